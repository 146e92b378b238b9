/*
 * Hosts a user's script. onCreate stores the screen size and the script's folder in static fields
 * and builds a frame whose vertical layout lies over a WebView in chromeMode. It then starts the
 * script, either through a page that loads app.js and the script file or through
 * ChromeClient.loadScripts. Events from script objects (the IEvent event methods and
 * onBluetoothData) all end in runScript, which wraps the text as _Run("...") and hands it to the
 * WebView or the V8 engine on the main thread. Results of request 1 go to each DeviceChooser and
 * results of request 99 to each ListViewLauncher. The static helpers size, place, tint and skin
 * the views that script objects create.
 */
package com.lanrino.ioioscript;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.io.File;
import java.util.Locale;

import unnamed.BluetoothListener;
import unnamed.ColorMatrixHelper;
import unnamed.DebugFlags;
import unnamed.DeviceChooser;
import unnamed.ListViewLauncher;
import unnamed.NxtUtils;

/**
 * Base activity that runs a user's script, in a V8 engine or (chromeMode) in a WebView, and
 * hands itself to the objects the script creates as the receiver of their events
 */
public class IOIOScript extends Activity implements IEvent, BluetoothListener
{
	public static String logTag = "Nxt";
	/**
	 * Folder of the script file with a trailing slash, set together with basePath in onCreate when
	 * appFile is given, and empty otherwise.
	 */
	public static String appPath = "";
	public static String basePath = "";
	public static Context appContext;
	// Assets are plain: there is no key
	public static String assetKey = null;
	public static float defaultTextSize = 14.0f;
	/**
	 * Set in pixels from the display metrics in onCreate; the display and screen pairs get the
	 * same values.
	 */
	public static int displayWidth, displayHeight, screenWidth, screenHeight;

	/**
	 * onCreate reads appFile, fullScreen, hideUi and chromeMode, so they must hold their values
	 * before IOIOScript.onCreate runs.
	 */
	protected String appFile, appOptions, appIntent, appAlarm;
	protected int appAlarmId;
	protected boolean hideUi, fullScreen, chromeMode;

	public String lastButtonId, lastCheckBoxId, eventSourceId, chooserValue, listViewResult;
	public Dialog activeDialog;
	public WebView mainWebView;
	public boolean allowGeolocation = true;
	public boolean ideMode = false;
	public boolean remoteMode = false;
	public ChromeClient chromeClient;
	public LinearLayout layout;

	// Part of the licence check; its library is not part of the app
	public static native int GetClock(int seed);

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		appContext = getApplicationContext();
		if (fullScreen) getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		if (hideUi) getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		displayWidth = screenWidth = dm.widthPixels;
		displayHeight = screenHeight = dm.heightPixels;
		// For example, appFile "/sdcard/App/main.js" gives "/sdcard/App/"; a relative path is
		// first resolved against the working directory.
		if (appFile != null) appPath = basePath = new File(appFile).getAbsoluteFile().getParent() + "/";
		NxtUtils.initReflection();

		FrameLayout root = new FrameLayout(this);
		layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		chromeClient = new ChromeClient();
		// The WebView is added to the frame before the layout, so the layout draws above it.
		if (chromeMode)
		{
			mainWebView = new WebView(this);
			mainWebView.getSettings().setJavaScriptEnabled(true);
			mainWebView.setWebChromeClient(chromeClient);
			root.addView(mainWebView);
		}
		root.addView(layout);
		setContentView(root);

		// A failed signature check leaves the app unstarted
		if (chromeClient.init(this, this, null, mainWebView)) return;
		// The base URL is the script's folder, so relative URLs in the page resolve there; once
		// loaded, the body calls _Run with OnCreate(true,false).
		if (chromeMode)
			mainWebView.loadDataWithBaseURL("file://" + appPath, "<html><head><script src='file:///android_asset/app.js'></script><script src='file://"
				+ appFile + "'></script></head><body onload='_Run(\"OnCreate(true,false)\")'></body></html>", "text/html", "UTF-8", null);
		else
			chromeClient.loadScripts("", appFile, true, false, false);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// Script web views follow the activity: true is passed here and false in onResume.
		ChromeClient.pauseOrResumeWebViews(true);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		ChromeClient.pauseOrResumeWebViews(false);
	}

	@Override
	protected void onDestroy()
	{
		// Objects registered by the script are released before the activity itself is torn down.
		chromeClient.releaseObjects();
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// A cancelled activity, or one that returned no intent, yields null, so the waiting object
		// still gets an answer.
		String value = (resultCode == RESULT_OK && data != null) ? data.getStringExtra("result") : null;
		// Every registered object is checked, so several objects of the matching type all receive
		// the same value; other request codes are ignored.
		for (RegisteredObject holder : ChromeClient.namedObjects.values())
		{
			Object obj = holder.object;
			if (requestCode == 1 && obj instanceof DeviceChooser) ((DeviceChooser) obj).setChooserValue(value);
			if (requestCode == 99 && obj instanceof ListViewLauncher) ((ListViewLauncher) obj).setResult(value);
		}
	}

	/**
	 * Runs code in the script engine as _Run("code"); the caller has escaped its double quotes
	 */
	public void runScript(final String code)
	{
		// Calls from other threads, such as the Bluetooth listen thread, re-post themselves to the
		// UI thread and return at once, so the engine is only driven from the main thread.
		if (Looper.myLooper() != Looper.getMainLooper())
		{
			runOnUiThread(() -> runScript(code));
			return;
		}
		// The code ends up inside a double-quoted string, so any quote or backslash in it must
		// already be escaped.
		String js = "_Run(\"" + code + "\")";
		if (DebugFlags.verboseEnabled) Log.v(logTag, js);
		if (chromeMode) mainWebView.evaluateJavascript(js, null);
		// After a failed signature check there is no engine: the app stays unstarted
		else if (chromeClient.v8Engine != null) chromeClient.v8Engine.executeScript(js, null, 0);
	}

	public void fireEvent(String id, String event, String data)
	{
		// Only event and data form the call, with data pasted in as the argument list; event
		// "OnTouch" with data "1,2" runs OnTouch(1,2).
		runScript(event + "(" + data + ")");
	}

	public void callScriptFunction(String name, String arg)
	{
		// With name "f" and arg "x", the code becomes f(\"x\"), so runScript evaluates
		// _Run("f(\"x\")").
		runScript(name + "(\\\"" + arg + "\\\")");
	}

	@Override
	public void OnEvent(String id, String event, String data)
	{
		fireEvent(id, event, data);
	}

	@Override
	public void OnEvent(String code)
	{
		runScript(code);
	}

	@Override
	public void OnError(String msg)
	{
		chromeClient.reportConsoleError(msg, 0, "");
	}

	@Override
	public void onBluetoothData(String key, String data)
	{
		// The data goes through escapeJavaScript twice, once for each level of quoting: the
		// argument string inside the call and the _Run string around it.
		fireEvent(null, key, "\\\"" + NxtUtils.escapeJavaScript(NxtUtils.escapeJavaScript(data)) + "\\\"");
	}

	public void showMessage(String msg, String title)
	{
		Log.i(logTag, title + ": " + msg);
		// Only one dialog is kept, so any previous one is dismissed before the new one takes its
		// place.
		if (activeDialog != null) activeDialog.dismiss();
		activeDialog = new AlertDialog.Builder(this).setTitle(title).setMessage(msg).setPositiveButton(ChromeClient.okButtonText, null).show();
	}

	public void showError(String msg, int line, String source, boolean hasSourceInfo)
	{
		// With source info the text becomes, for example, "x is undefined", a blank line, "Line:
		// 12" and "Source: main.js".
		showMessage(hasSourceInfo ? msg + "\n\nLine: " + line + "\nSource: " + source : msg, "Script Error");
	}

	public void applyTextSize(TextView view, float size, String unit)
	{
		// The size is converted to pixels, using "sp" when no unit is given, and set as pixels so
		// it is not scaled a second time.
		view.setTextSize(TypedValue.COMPLEX_UNIT_PX, unnamed.Utils.convertUnits(this, size, unit == null ? "sp" : unit));
	}

	public float getTextSize(TextView view, String unit)
	{
		// This reverses applyTextSize: the pixel size is divided by the pixels of one unit, so 42
		// px at 3 px per sp gives 14.
		return view.getTextSize() / unnamed.Utils.convertUnits(this, 1.0f, unit == null ? "sp" : unit);
	}

	public static void applyCommonFlags(View view, String flags)
	{
		applyLayoutOptions(view, flags, "Wrap");
	}

	// Size from the options fillx, filly, fillxy; otherwise the given default ("Wrap" or "Fill")
	public static void applyLayoutOptions(View view, String options, String defaultSize)
	{
		// Matching works on substrings of the lower-cased options, so "FillX" counts as fillx.
		String o = options.toLowerCase(Locale.ROOT);
		int def = defaultSize.equalsIgnoreCase("Fill") ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
		int w = o.contains("fillx") ? ViewGroup.LayoutParams.MATCH_PARENT : def;
		// "fillxy" does not contain "filly", so it needs its own test; it also contains "fillx",
		// so both sides fill.
		int h = (o.contains("filly") || o.contains("fillxy")) ? ViewGroup.LayoutParams.MATCH_PARENT : def;
		// New plain LayoutParams replace whatever params the view had.
		view.setLayoutParams(new ViewGroup.LayoutParams(w, h));
	}

	public static void addChild(View parent, View child, boolean front)
	{
		// A view can have only one parent, so it is first removed from its current one; both
		// parents are cast to ViewGroup.
		if (child.getParent() != null) ((ViewGroup) child.getParent()).removeView(child);
		// A child added at the front comes first among the children
		if (front) ((ViewGroup) parent).addView(child, 0);
		else ((ViewGroup) parent).addView(child);
	}

	// Moves the source object's view into the parent, at the given index
	public static void attachSource(View parent, RegisteredObject owner, RegisteredObject source, int index)
	{
		View child = (View) source.object;
		if (child.getParent() != null) ((ViewGroup) child.getParent()).removeView(child);
		ViewGroup group = (ViewGroup) parent;
		// The index is clamped to the child count, so index 10 with 3 children becomes 3
		// (appended), and anything below -1 becomes -1, which addView also appends.
		group.addView(child, Math.max(-1, Math.min(index, group.getChildCount())));
	}

	public static void setViewText(TextView view, String text)
	{
		view.setText(text);
	}

	public static void notifyViewChanged(View view, String id)
	{
		view.invalidate();
	}

	public static void applyTint(View view, int blue, int green, int red, int tone)
	{
		// Only views with a background are tinted; note that the helper takes red, tone, green,
		// blue while this method takes blue, green, red, tone.
		if (view.getBackground() != null)
			view.getBackground().setColorFilter(new ColorMatrixColorFilter(ColorMatrixHelper.create(red, tone, green, blue)));
	}

	public static void applyToggleSkin(ToggleButton view, int background, int checkedBackground, int textColor, int checkedTextColor)
	{
		// States are matched in the order they were added, so the checked state must come before
		// the empty set, which matches anything.
		StateListDrawable states = new StateListDrawable();
		states.addState(new int[] { android.R.attr.state_checked }, new ColorDrawable(checkedBackground));
		states.addState(new int[0], new ColorDrawable(background));
		view.setBackgroundDrawable(states);
		// Text colours follow the same rule: the checked colour first, then the colour for every
		// other state.
		view.setTextColor(new ColorStateList(new int[][] { { android.R.attr.state_checked }, {} }, new int[] { checkedTextColor, textColor }));
	}
}
