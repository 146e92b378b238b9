/*
 * Checks, on the default Robolectric context, that the hotspot reads as off. It also checks that
 * the missing enable method comes out as a NoSuchMethodException from enableHotspot instead of
 * being ignored.
 */
package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WifiApControllerTest {

	@Test
	public void reachesHiddenHotspotMethodsAndReportsMissingOnes() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		assertFalse(WifiApController.isHotspotOn(context));
		// setWifiApEnabled is gone from WifiManager since Android 8
		assertThrows(NoSuchMethodException.class, () -> WifiApController.enableHotspot(context, true, "DsHotspot", "secret12"));
	}
}
