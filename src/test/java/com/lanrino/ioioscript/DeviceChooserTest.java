/*
 * Robolectric test of the Bluetooth chooser. The script creates a DeviceChooser with filter 'nxt',
 * which starts DeviceListActivity. The test builds that activity from the started intent, clicks a
 * device, and feeds the chooser's result intent back to the app so that the script can read it
 * through chooserValue.
 */
package com.lanrino.ioioscript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;

@RunWith(RobolectricTestRunner.class)
public class DeviceChooserTest {

	@Test
	public void listsMatchingBondedDevicesAndHandsBackTheChosenOne() throws Exception {
		// The connect permission is granted before any Bluetooth data is set up or read.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
		HashSet<BluetoothDevice> bonded = new HashSet<BluetoothDevice>();
		// Two names start with "NXT" and "Phone" does not, which is why the list below is expected
		// to hold exactly 2 entries.
		String[][] devices = { { "NXT-1", "00:16:53:00:00:01" }, { "NXT-2", "00:16:53:00:00:02" }, { "Phone", "00:16:53:00:00:03" } };
		for (String[] d : devices) {
			BluetoothDevice device = ShadowBluetoothDevice.newInstance(d[1]);
			shadowOf(device).setName(d[0]);
			bonded.add(device);
		}
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(bonded);

		UserActivity app = ScriptRun.start("function OnCreate() { _Create('DeviceChooser', 'nxt'); }");
		Intent request = shadowOf(app).getNextStartedActivity();
		DeviceListActivity chooser = Robolectric.buildActivity(DeviceListActivity.class, request).setup().get();
		ListView list = (ListView) ((ViewGroup) chooser.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(2, list.getCount());
		// A HashSet has no fixed order, so the test finds which of the two positions holds NXT-2
		// before clicking.
		int pos = list.getItemAtPosition(0).toString().startsWith("NXT-2") ? 0 : 1;
		list.performItemClick(null, pos, pos);

		shadowOf(app).receiveResult(request, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
		app.runScript("console.log('picked ' + _Call('#IOIOScript', 'chooserValue'))");
		// The value comes back as name and address joined by "|".
		assertTrue(ScriptRun.logs().contains("picked NXT-2|00:16:53:00:00:02"));
	}
}
