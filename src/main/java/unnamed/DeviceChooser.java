/*
 * Opens the device list activity as soon as it is constructed, passing the filter value as an
 * extra with request code 1. The context must be an instance of the activity type it is cast to,
 * because setChooserValue writes into that activity's chooserValue field.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.lanrino.ioioscript.DeviceListActivity;
import com.lanrino.ioioscript.IBase;
import com.lanrino.ioioscript.IOIOScript;

public final class DeviceChooser implements IBase {
	private String deviceFilter;
	private IOIOScript script;
	private String instanceId;
	
	public DeviceChooser(Context context, String extraValue) {
		this.script = (IOIOScript) context;
		Intent intent = new Intent(context, DeviceListActivity.class);
		intent.putExtra(DeviceListActivity.EXTRA_FILTER, extraValue);
		script.startActivityForResult(intent, 1);
	}

	public final void SetId(String id) {
		this.instanceId = id;
	}

	public final void setChooserValue(String value) {
		this.script.chooserValue = value;
	}

	public final void setDeviceFilter(String filter) {
		this.deviceFilter = filter;
	}
}
