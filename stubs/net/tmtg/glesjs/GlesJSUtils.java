// Stand-in for the helpers of the native glesjs GL renderer library, which can't be had: it records what it gets.
package net.tmtg.glesjs;

import android.app.Activity;

public class GlesJSUtils {
	public static Activity activity;
	public static String appPath;

	public static void init(Activity act, String path) { activity = act; appPath = path; }
}
