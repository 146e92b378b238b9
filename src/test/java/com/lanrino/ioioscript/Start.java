package com.lanrino.ioioscript;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
		String path = System.getProperty("script", "src/test/resources/hello.js");
		Class<? extends IOIOScript> cls = Boolean.getBoolean("chrome") ? ChromeActivity.class : UserActivity.class;
		IOIOScript app = ScriptRun.startFile(cls, path);
		ScriptRun.idle(Long.getLong("seconds", 1) * 1000);
		for (String line : ScriptRun.logs()) System.out.println("log: " + line);
		for (String text : ScriptRun.shown(app)) System.out.println("shows: " + text);
		if (path.endsWith("hello.js")) assertTrue(ScriptRun.logs().contains("Hello from OnCreate"));
	}
}
