/*
 * Gives the shadow Bluetooth adapter one bonded device named NXT, then lets a script connect by
 * address and by name, test bonded names, send "hello" and start listening. The test finds the
 * BluetoothConnection in ChromeClient.namedObjects to reach the shadow of its socket. Through that
 * shadow it reads what was sent and feeds incoming bytes to the script. Finally it disables the
 * adapter and checks that connecting then fails.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.lanrino.ioioscript.ChromeClient;
import com.lanrino.ioioscript.RegisteredObject;
import com.lanrino.ioioscript.ScriptRun;
import com.lanrino.ioioscript.UserActivity;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothSocket;

@RunWith(RobolectricTestRunner.class)
public class BluetoothConnectionTest {

	@Test
	public void connectsToBondedDeviceSendsReceivesAndListens() throws Exception {
		// The permission is granted before the script runs any Bluetooth calls.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
		BluetoothDevice nxt = ShadowBluetoothDevice.newInstance("00:16:53:0A:0B:0C");
		shadowOf(nxt).setName("NXT");
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		shadowOf(adapter).setBondedDevices(Collections.singleton(nxt));
		shadowOf(adapter).setEnabled(true);

		UserActivity app = ScriptRun.start("function OnCreate() {\n"
			+ " console.log('by address ' + _Create('BluetoothConnection').Call('connectTo', '00:16:53:0A:0B:0C', 0));\n"
			+ " bt = _Create('BluetoothConnection');\n"
			+ " console.log('bonded ' + bt.Call('hasBondedDevice', 'nxt') + ' ' + bt.Call('hasBondedDevice', 'Phone'));\n"
			+ " console.log('unknown ' + bt.Call('connectTo', 'Phone', 0));\n"
			+ " console.log('by name ' + bt.Call('connectTo', 'NXT', 0));\n"
			+ " bt.Call('send', 'hello', false);\n"
			+ " bt.Call('startListening', 'OnData');\n}\n"
			+ "function OnData(data) { console.log('got ' + data); }");
		// hasBondedDevice('nxt') is true against the name NXT, so that name match ignores case,
		// while the unbonded name 'Phone' fails both checks.
		assertTrue(ScriptRun.logs().containsAll(java.util.Arrays.asList("by address true", "bonded true false", "unknown false", "by name true")));
		BluetoothConnection conn = null;
		for (RegisteredObject holder : ChromeClient.namedObjects.values())
			if (holder.object instanceof BluetoothConnection)
				conn = (BluetoothConnection) holder.object;
		ShadowBluetoothSocket device = shadowOf(conn.socket);
		byte[] sent = new byte[5];
		// Reads exactly five bytes, the length of "hello".
		device.getOutputStreamSink().read(sent);
		assertEquals("hello", new String(sent));

		device.getInputStreamFeeder().write("say \"hi\"".getBytes());
		// Incoming data is read on another thread, so this polls up to 500 × 10 ms. Each round
		// runs posted work with idle(0) until OnData has logged the line. The quotes show the text
		// reaches the script unchanged.
		for (int n = 0; n < 500 && !ScriptRun.logs().contains("got say \"hi\""); n++) {
			Thread.sleep(10);
			ScriptRun.idle(0);
		}
		assertTrue(ScriptRun.logs().contains("got say \"hi\""));
		// Stops listening before the adapter is disabled.
		conn.stopListening();

		shadowOf(adapter).setEnabled(false);
		// bt can be used here because the script assigned it without var, making it a global.
		app.runScript("console.log('disabled ' + bt.Call('connectTo', 'NXT', 0))");
		assertTrue(ScriptRun.logs().contains("disabled false"));
	}
}
