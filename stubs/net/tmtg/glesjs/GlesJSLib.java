// Stand-in for the native glesjs GL renderer library, which can't be had: it records what it gets and renders nothing.
package net.tmtg.glesjs;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class GlesJSLib {
	public static Context context;
	public static String script;
	public static int width, height, frames;
	public static List<String> touches = new ArrayList<String>();

	public static void init(Context ctx) { context = ctx; }

	public static void loadScript(String name) { script = name; }

	public static void onSurfaceChanged(int w, int h) { width = w; height = h; }

	public static void onDrawFrame() { frames++; }

	public static void onTouchEvent(int id, double x, double y, boolean down, boolean up) {
		touches.add(id + "," + x + "," + y + "," + down + "," + up);
	}
}
