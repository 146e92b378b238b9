/*
 * Starts a GpsListener from a script for the GPS and network providers and checks the requests it
 * registers with the shadow LocationManager. It then simulates one fix and checks the JSON the
 * callback gets, along with the distance and bearing the listener computes from that fix. Finally
 * it checks that stopUpdates removes both requests.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.lanrino.ioioscript.ScriptRun;
import com.lanrino.ioioscript.UserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLocationManager;

@RunWith(RobolectricTestRunner.class)
public class GpsListenerTest {

	@Test
	public void updatesReachTheScriptWithDistanceAndBearing() throws Exception {
		UserActivity app = ScriptRun.start("var gps;\n"
			+ "function OnCreate() { gps = _Create('GpsListener', 'GPS,Network', ''); gps.Call('setCallback', 'OnLoc'); gps.Call('startUpdates'); }\n"
			+ "function OnLoc(loc) { console.log(JSON.stringify(loc)); console.log('to Paris ' + Math.round(gps.Call('distanceTo', 48.85, 2.35))"
			+ " + ' m ' + Math.round(gps.Call('bearingTo', 48.85, 2.35)) + ' deg'); }");
		ShadowLocationManager lm = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
		assertEquals(1, lm.getLocationRequests("gps").size());
		assertEquals(10000, lm.getLocationRequests("network").get(0).getIntervalMillis());
		Location london = new Location("gps");
		london.setLatitude(51.5);
		london.setLongitude(-0.12);
		london.setSpeed(2);
		london.setBearing(90);
		london.setAltitude(30);
		london.setAccuracy(5);
		london.setTime(1000);
		// The simulated fix goes to the gps request. idle(0) then runs what the listener posted,
		// so the callback's lines are logged before they are read.
		lm.simulateLocation(london);
		ScriptRun.idle(0);
		String logs = String.valueOf(ScriptRun.logs());
		// Whole numbers such as speed 2 appear without decimals, and the fields follow this order.
		assertTrue(logs, logs.contains("{\"latitude\":51.5,\"longitude\":-0.12,\"speed\":2,\"bearing\":90,\"altitude\":30,"
			+ "\"provider\":\"gps\",\"accuracy\":5,\"time\":1000}"));
		// From (51.5, -0.12) to (48.85, 2.35) is about 343 km at a bearing of about 148°. The
		// script rounds both.
		assertTrue(logs, logs.contains("to Paris 343493 m 148 deg"));
		app.runScript("gps.Call('stopUpdates')");
		assertTrue(lm.getLocationRequests("gps").isEmpty() && lm.getLocationRequests("network").isEmpty());
	}
}
