package com.lanrino.ioioscript;

import android.util.Log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertTrue;

/**
 * The start command: runs UserActivity (or ChromeActivity with -Dchrome=true) on the script file
 * given as -Dscript=FILE and prints what the app logs and shows
 */
@RunWith(RobolectricTestRunner.class)
public class Start
{
	@Test
	public void runScript()
	{
		String script = System.getProperty("script");
		String path = script == null ? "src/test/resources/hello.js" : script;
		Class<? extends IOIOScript> cls = Boolean.getBoolean("chrome") ? ChromeActivity.class : UserActivity.class;
		IOIOScript app = ScriptRun.startFile(cls, path);
		ScriptRun.idle(Long.getLong("seconds", 1) * 1000);
		for (ShadowLog.LogItem item : ScriptRun.logItems())
			System.out.println("log: " + item.msg + (item.throwable == null ? "" : " " + Log.getStackTraceString(item.throwable)));
		for (String text : ScriptRun.shown(app)) System.out.println("shows: " + text);
		// Robolectric's WebView runs no script, so the example's line is checked in V8 mode alone
		if (script == null && cls == UserActivity.class) assertTrue(ScriptRun.logs().contains("Hello from OnCreate"));
	}
}
