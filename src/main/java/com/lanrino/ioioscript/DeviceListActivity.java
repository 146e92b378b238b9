/*
 * Shows the bonded Bluetooth devices whose names contain the caller's filter text, ignoring case,
 * and returns the tapped one to the caller. onCreate fills two lists in the same order: devices
 * holds the "name|address" results and labels holds the two-line texts shown, so a list position
 * indexes both.
 */
package com.lanrino.ioioscript;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Locale;

import unnamed.DebugFlags;

/**
 * Lists the bonded Bluetooth devices whose name holds the filter and returns the chosen one as "name|address".
 */
public class DeviceListActivity extends Activity
  implements AdapterView.OnItemClickListener
{
	/**
	 * Key of the intent extra holding the filter text, which onCreate lower-cases, so the caller
	 * must supply it.
	 */
	public static String EXTRA_FILTER = "device_filter";

	private ArrayList<String> devices = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		String filter = getIntent().getStringExtra(EXTRA_FILTER).toLowerCase(Locale.ROOT);

		ArrayList<String> labels = new ArrayList<String>();
		for (BluetoothDevice device : BluetoothAdapter.getDefaultAdapter().getBondedDevices())
		{
			String name = device.getName();
			// Devices with no name are skipped, and an empty filter matches every named device.
			if (name != null && name.toLowerCase(Locale.ROOT).contains(filter))
			{
				devices.add(name + "|" + device.getAddress());
				labels.add(name + "\n" + device.getAddress());
			}
		}
		if (DebugFlags.loggingEnabled)
			Log.d("Nxt", "DeviceListActivity: " + devices.size() + " devices");

		ListView list = new ListView(this);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, labels));
		list.setOnItemClickListener(this);
		setContentView(list);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		setResult(RESULT_OK, new Intent().putExtra("result", devices.get(position)));
		finish();
	}
}
