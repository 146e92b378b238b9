/*
 * Robolectric tests of app start-up through ScriptRun. One starts UserActivity on a script and
 * checks that top-level code, OnCreate and a timer run, and that the window is fullscreen. The
 * other starts ChromeActivity and checks that its WebView loads the file and receives the process
 * id.
 */
package com.lanrino.ioioscript;

import android.view.WindowManager;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileWriter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest
{
	@Test
	public void userActivityRunsLibrariesThenAppThenOnCreateAndGetsPid() throws Exception
	{
		UserActivity app = ScriptRun.start("var lib = typeof _Run;\n"
			+ "function OnCreate(first, alarm) { console.log('OnCreate ' + first + ' ' + alarm + ' ' + lib); setTimeout('console.log(\"pid \" + _data.PID)', 5); }");
		// The timer is set for 5 ms, so moving the clock 10 ms lets it fire before the logs are
		// read.
		ScriptRun.idle(10);
		// The expected line means first is true and alarm is false, and that typeof _Run at top
		// level already gives "function".
		assertTrue(ScriptRun.logs().contains("OnCreate true false function"));
		assertTrue(ScriptRun.logs().contains("pid " + android.os.Process.myPid()));
		assertNotEquals(0, app.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	@Test
	public void chromeActivityLoadsTheAppFileInItsWebView() throws Exception
	{
		File file = File.createTempFile("app", ".js");
		try (FileWriter w = new FileWriter(file)) { w.write("function OnCreate() {}"); }
		ChromeActivity app = ScriptRun.startFile(ChromeActivity.class, file.getPath());
		WebView view = app.mainWebView;
		assertTrue(shadowOf(view).getWebChromeClient() instanceof ChromeClient);
		assertTrue(shadowOf(view).getLastLoadDataWithBaseURL().data.contains("file://" + file.getPath()));
		// The PID string is quoted twice, once inside SetData and once inside _Run, so its inner
		// quotes arrive escaped.
		assertEquals("_Run(\"SetData(\\\"PID," + android.os.Process.myPid() + "\\\")\")", shadowOf(view).getLastEvaluatedJavascript());
	}
}
