package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Service;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.PowerManager;
import android.util.Log;
import android.widget.TextView;

import com.lanrino.androidscriptfree.R;
import com.lanrino.ioioscript.ChromeClient;
import com.lanrino.ioioscript.IOIOScript;

/**
 * Sends the script's messages to the user: console lines and alerts. Holds the locks the script
 * took, so they can be freed when it ends.
 */
public final class ScriptHost
{
	public PowerManager.WakeLock wakeLock;
	public WifiManager.WifiLock wifiLock;
	// Console text not yet flushed to the log
	public StringBuilder logTarget = new StringBuilder();

	private Context context;
	private IOIOScript script;
	private ChromeClient client;

	public ScriptHost(Context context, IOIOScript script, Service service, ChromeClient client)
	{
		this.context = context;
		this.script = script;
		this.client = client;
	}

	// Adds the lines to the console; flushNow shows them at once. The warning and delay arguments are not used here.
	public void appendToConsole(String[] lines, boolean warning, boolean newLine, int delay, boolean flushNow)
	{
		for (String line : lines)
		{
			logTarget.append(line);
			if (newLine) logTarget.append('\n');
		}
		if (flushNow) flush();
	}

	// Shows the console text gathered so far, a log line for each line
	public void flush()
	{
		if (logTarget.length() == 0) return;
		for (String line : logTarget.toString().split("\n")) Log.i(ChromeClient.logTag, line);
		logTarget.setLength(0);
	}

	// Only an activity can show the dialog; the message is logged in any case
	public void showAlert(String title, String msg, Settings style)
	{
		Log.i(ChromeClient.logTag, title + ": " + msg);
		if (!(context instanceof Activity)) return;
		AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialog);
		if (title.length() > 0) builder.setTitle(title);
		builder.setMessage(msg);
		builder.setPositiveButton(ChromeClient.okButtonText, new DialogDismissListener(client));
		AlertDialog dialog = builder.create();
		dialog.show();
		if (script != null) script.activeDialog = dialog;
		if (style.textColor > -1) ((TextView) dialog.findViewById(android.R.id.message)).setTextColor((int) style.textColor);
		DialogUtil.styleButtons(dialog, style.buttonColor, style.buttonTextColor);
	}

	public void setFailed(boolean failed)
	{
		if (failed) Log.e(ChromeClient.logTag, "Script failed");
	}
}
