package unnamed;

import android.app.AlertDialog;
import android.app.Service;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.PowerManager;
import android.util.Log;

import com.lanrino.ioioscript.ChromeClient;
import com.lanrino.ioioscript.IOIOScript;

/**
 * Sends what the app has to say: console lines and alerts
 */
public final class ScriptHost
{
	public PowerManager.WakeLock wakeLock;
	public WifiManager.WifiLock wifiLock;
	// Console text waiting to be shown
	public StringBuilder logTarget = new StringBuilder();
	private Context context;
	private IOIOScript script;
	private boolean failed;

	public ScriptHost(Context context, IOIOScript script, Service service, ChromeClient client)
	{
		this.context = context;
		this.script = script;
	}

	public void appendToConsole(String[] lines, boolean a, boolean b, int c, boolean d)
	{
		for (String line : lines) logTarget.append(line).append("\n");
		flush();
	}

	public void flush()
	{
		if (logTarget.length() == 0) return;
		Log.i(ChromeClient.logTag, logTarget.toString().trim());
		logTarget.setLength(0);
	}

	public void showAlert(String title, String msg, Settings style)
	{
		Log.i(ChromeClient.logTag, "Alert: " + msg);
		AlertDialog dialog = new AlertDialog.Builder(context).setTitle(title).setMessage(msg).setPositiveButton(ChromeClient.okButtonText, null).show();
		if (script != null) script.activeDialog = dialog;
	}

	public void setFailed(boolean failed)
	{
		this.failed = failed;
	}
}
