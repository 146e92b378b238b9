package com.lanrino.ioioscript;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileWriter;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as Android does, on a script, and reads what it shows and logs
 */
public final class ScriptRun
{
	public static UserActivity start(String js) throws Exception
	{
		File file = File.createTempFile("app", ".js");
		try (FileWriter w = new FileWriter(file)) { w.write(js); }
		return startFile(UserActivity.class, file.getPath());
	}

	public static <T extends IOIOScript> T startFile(Class<T> cls, String path)
	{
		ShadowLog.clear();
		T activity = Robolectric.buildActivity(cls, new Intent().putExtra("app_file", path)).setup().get();
		idle(0);
		return activity;
	}

	// Runs what is due on the main thread, after moving the clock on by ms
	public static void idle(long ms)
	{
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	// What the app logged under its tag, each line with the exception logged beside it, if any
	public static List<ShadowLog.LogItem> logItems()
	{
		return ShadowLog.getLogsForTag(IOIOScript.logTag);
	}

	// The lines the app logged under its tag
	public static List<String> logs()
	{
		List<String> lines = new ArrayList<>();
		for (ShadowLog.LogItem item : logItems()) lines.add(item.msg);
		return lines;
	}

	// The texts of the views on screen and of the last dialog
	public static List<String> shown(IOIOScript activity)
	{
		List<String> texts = new ArrayList<>();
		collect(activity.getWindow().getDecorView(), texts);
		android.app.Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing())
		{
			texts.add("[dialog]");
			collect(dialog.getWindow().getDecorView(), texts);
		}
		return texts;
	}

	private static void collect(View view, List<String> texts)
	{
		if (view instanceof TextView && view.getVisibility() == View.VISIBLE && ((TextView) view).getText().length() > 0)
			texts.add(((TextView) view).getText().toString());
		if (view instanceof ViewGroup)
			for (int n = 0; n < ((ViewGroup) view).getChildCount(); n++) collect(((ViewGroup) view).getChildAt(n), texts);
	}
}
