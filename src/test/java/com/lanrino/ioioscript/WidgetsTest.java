/*
 * Robolectric tests of script-created widgets. Each script builds widgets with _Create and
 * configures them with Call. Java then drives them with clicks, touches or direct listener calls,
 * and checks what they show and which script callbacks ran. Callbacks log through the shared Log
 * helper, and calls() keeps only lines that begin with a callback name. Children are read from the
 * activity layout in the order the script created them.
 */
package com.lanrino.ioioscript;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.lanrino.androidscriptfree.R;

import net.tmtg.glesjs.GlesJSLib;
import net.tmtg.glesjs.GlesJSUtils;

import unnamed.GlRenderer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowVideoView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest
{
	/**
	 * Joins all arguments with spaces, so Log('OnCheck', true) logs "OnCheck true" and
	 * Log('OnTap') logs "OnTap".
	 */
	private static final String LOG = "function Log() { console.log(Array.prototype.join.call(arguments, ' ')); }\n";

	// What the script's callbacks logged
	private static List<String> calls()
	{
		List<String> lines = new ArrayList<>();
		// "OnClick #3" passes the filter, while lines such as "Hello" or "tick 1" do not.
		for (String line : ScriptRun.logs()) if (line.matches("On[A-Z].*")) lines.add(line);
		return lines;
	}

	private static View child(IOIOScript app, int n) { return app.layout.getChildAt(n); }

	private static boolean touch(View v, int action, float x, float y)
	{
		// Down time and event time are the same, and each call sends one event at x, y. The return
		// value tells whether the view consumed it.
		long t = SystemClock.uptimeMillis();
		return v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
	}

	/**
	 * The French locale checks that a plain "Cancel" label is shown translated, as asserted below.
	 */
	@Test @Config(qualifiers = "fr")
	public void buttonRunsCallbacksAndShowsLabels() throws Exception
	{
		UserActivity app = ScriptRun.start(LOG + "function OnCreate() {\n"
			+ " b = _Create('ButtonIF', 'Hi', ''); b.Call('setClickAction', 'OnClick'); b.Call('setLongClickAction', 'OnLong');\n"
			+ " _Create('ButtonIF', '<b>Bold</b> [fa-home]', 'html,fontawesome'); _Create('ButtonIF', 'Cancel', '');\n}\n"
			+ "function OnClick() { Log('OnClick', b.id); }\nfunction OnLong() { Log('OnLong', b.id); }");
		child(app, 0).performClick();
		child(app, 0).performLongClick();
		assertTrue(calls().containsAll(Arrays.asList("OnClick " + app.lastButtonId, "OnLong " + app.lastButtonId)));
		Spanned html = (Spanned) ((TextView) child(app, 1)).getText();
		assertEquals("Bold \uf015", html.toString());
		assertEquals(1, html.getSpans(0, 4, StyleSpan.class).length);
		((ButtonIF) child(app, 1)).applyScriptProperty(20, "px");
		assertEquals("Bold \uf015", ((TextView) child(app, 1)).getText().toString());
		assertEquals("Annuler", ((TextView) child(app, 2)).getText().toString());
	}

	@Test
	public void checkBoxAndToggleFireTheirEvents() throws Exception
	{
		UserActivity app = ScriptRun.start(LOG + "function OnCreate() {\n"
			+ " c = _Create('CheckBoxIF', ''); c.Call('setCheckAction', 'OnCheck');\n"
			+ " t = _Create('ToggleButtonIF', 'T', ''); t.Call('setToggleEvent', 'OnToggle');\n}\n"
			+ "function OnCheck(v) { Log('OnCheck', v); }\nfunction OnToggle(v) { Log('OnToggle', v); }");
		CheckBoxIF check = (CheckBoxIF) child(app, 0);
		check.performClick();
		check.performClick();
		// setCheckedSilently must not fire OnCheck, so only three callbacks appear: two clicks
		// give true then false, and the toggle gives true.
		check.setCheckedSilently(true);
		child(app, 1).performClick();
		assertEquals(Arrays.asList("OnCheck true", "OnCheck false", "OnToggle true"), calls());
		assertTrue(check.isChecked());
	}

	@Test
	public void textViewShowsTextHtmlLogAndReportsTouches() throws Exception
	{
		UserActivity app = ScriptRun.start(LOG + "function OnCreate() {\n"
			+ " t = _Create('TextViewIF', 'Hello', ''); t.Call('setDownEvent', 'OnDown'); t.Call('setLongClickEvent', 'OnLong');\n"
			+ " _Create('TextViewIF', '<i>It</i>', 'html');\n"
			+ " l = _Create('TextViewIF', '', 'log'); l.Call('setLogMaxLines', 2); l.Call('appendLog', 'a\\nb\\nc', '');\n"
			+ " _Create('TextViewIF', '', 'log').Call('appendLog', 'x\\ny', ''); _Create('TextViewIF', 'Hi\\nthere', 'multiline,autosize');\n}\n"
			+ "function OnDown(e) { Log('OnDown', e.action + ' ' + e.count + ' ' + e.X + ' ' + e.Y + ' ' + (e.source === t)); }\n"
			+ "function OnLong(e) { Log('OnLong', e.source === t); }");
		TextView text = (TextView) child(app, 0);
		assertEquals("Hello", text.getText().toString());
		assertEquals("It", ((TextView) child(app, 1)).getText().toString());
		// getHtml of a plain-text view is expected to contain the text between tags.
		assertTrue(((TextViewIF) text).getHtml().contains(">Hello<"));
		assertTrue(((TextViewIF) child(app, 1)).getHtml().contains("<i>It</i>"));
		// With at most 2 log lines, appending "a\nb\nc" keeps the last two, each ending with a
		// newline.
		assertEquals("b\nc\n", ((TextView) child(app, 2)).getText().toString());
		// a log that is not laid out yet keeps its lines; a multiline text grows to fill its box
		assertEquals("x\ny\n", ((TextView) child(app, 3)).getText().toString());
		TextView fit = (TextView) child(app, 4);
		float size = fit.getTextSize();
		// A 600 by 600 box is larger than the text needs, so autosize should raise the text size.
		fit.layout(0, 0, 600, 600);
		assertTrue(fit.getTextSize() > size);
		text.layout(0, 0, 200, 100);
		// A touch at 50, 25 in a 200 by 100 view is reported as X 0.25 and Y 0.25, count 1, with
		// the TextView as source.
		touch(text, MotionEvent.ACTION_DOWN, 50, 25);
		text.performLongClick();
		assertTrue(calls().containsAll(Arrays.asList("OnDown Down 1 0.25 0.25 true", "OnLong true")));
	}

	@Test
	public void cardLayoutHoldsChildrenAndReportsTouchesAndGestures() throws Exception
	{
		UserActivity app = ScriptRun.start(LOG + "function OnCreate() {\n"
			+ " c = _Create('CardLayoutIF', ''); b = _Create('ButtonIF', 'In', ''); c.Call('addChildView', b);\n"
			+ " c.Call('setDownAction', 'OnDown'); c.Call('setupGesture', 'OnTap', 'OnLongTap', 0);\n}\n"
			+ "function OnDown(e) { Log('OnDown', e.action + ' ' + e.X + ' ' + e.Y); }\nfunction OnTap() { Log('OnTap'); }\nfunction OnLongTap() { Log('OnLongTap'); }");
		CardLayoutIF card = (CardLayoutIF) child(app, 0);
		assertTrue(card.getChildAt(0) instanceof ButtonIF);
		card.layout(0, 0, 400, 400);
		// In the 400 by 400 card, 200, 300 gives 0.5 and 0.75. Down then up makes a tap, and the
		// second down held for 1000 ms makes a long tap.
		touch(card, MotionEvent.ACTION_DOWN, 200, 300);
		touch(card, MotionEvent.ACTION_UP, 200, 300);
		touch(card, MotionEvent.ACTION_DOWN, 200, 300);
		ScriptRun.idle(1000);
		assertEquals(Arrays.asList("OnDown Down 0.5 0.75", "OnTap", "OnDown Down 0.5 0.75", "OnLongTap"), calls());

		// a spying card reports a touch that no child takes once; in service mode it has no script to tell
		app.runScript("s = _Create('CardLayoutIF', 'touchspy'); s.Call('setDownAction', 'OnDown')");
		CardLayoutIF spy = (CardLayoutIF) child(app, 1);
		spy.layout(0, 0, 400, 400);
		touch(spy, MotionEvent.ACTION_DOWN, 100, 100);
		// The first four callbacks came from the first card, so the sublist holds only what the
		// spying card reported.
		assertEquals(Arrays.asList("OnDown Down 0.25 0.25"), calls().subList(4, calls().size()));
		// serviceMode is static and is restored in finally, so an assertion failure cannot leak it
		// into later tests.
		ChromeClient.serviceMode = true;
		try
		{
			CardLayoutIF service = new CardLayoutIF(app.getApplicationContext(), "");
			service.setDownAction("OnDown");
			service.layout(0, 0, 400, 400);
			touch(service, MotionEvent.ACTION_DOWN, 100, 100);
		}
		finally
		{
			ChromeClient.serviceMode = false;
		}
		// The count is still 5, so the card created in service mode reported no touch.
		assertEquals(5, calls().size());
	}

	@Test
	public void videoViewFiresStartCompletionAndErrorEvents() throws Exception
	{
		UserActivity app = ScriptRun.start(LOG + "function OnCreate() {\n"
			+ " v = _Create('VideoViewIF', ''); v.Call('setSource', '/sdcard/clip.mp4'); v.Call('playVideo');\n"
			+ " v.Call('setStartEvent', 'OnStart'); v.Call('setCompletionEvent', 'OnDone'); v.Call('setErrorEvent', 'OnError');\n}\n"
			+ "function OnStart() { Log('OnStart'); }\nfunction OnDone() { Log('OnDone'); }\nfunction OnError() { Log('OnError'); }");
		// The event callbacks are set after playVideo, and they must still fire when the listeners
		// are invoked directly below.
		ShadowVideoView video = shadowOf((VideoViewIF) child(app, 0));
		assertTrue(video.getVideoURIString().endsWith("/sdcard/clip.mp4"));
		assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
		MediaPlayer player = new MediaPlayer();
		video.getOnPreparedListener().onPrepared(player);
		video.getOnCompletionListener().onCompletion(player);
		video.getOnErrorListener().onError(player, 1, 0);
		assertTrue(((VideoViewIF) child(app, 0)).isPrepared());
		assertTrue(calls().containsAll(Arrays.asList("OnStart", "OnDone", "OnError")));
	}

	@Test
	public void glViewStartsGlesjsAndHandsItTouches() throws Exception
	{
		// touches is static, so entries from earlier tests are cleared first.
		GlesJSLib.touches.clear();
		UserActivity app = ScriptRun.start("function OnCreate() { gl = _Create('WebGLViewIF', ''); }");
		View gl = child(app, 0);
		GlRenderer renderer = new GlRenderer((WebGLViewIF) gl);
		// Frames are counted from here. With rendering off, onDrawFrame must add nothing; with
		// rendering on, it must add exactly one.
		int frames = GlesJSLib.frames;
		app.runScript("gl.Call('setRendering', false)");
		renderer.onDrawFrame(null);
		app.runScript("gl.Call('setRendering', true)");
		renderer.onDrawFrame(null);
		assertEquals(frames + 1, GlesJSLib.frames);
		assertEquals(app, GlesJSUtils.activity);
		assertEquals(app, GlesJSLib.context);
		assertTrue(touch(gl, MotionEvent.ACTION_DOWN, 5, 6));
		touch(gl, MotionEvent.ACTION_UP, 5, 6);
		// Each touch is recorded with its coordinates and two flags, the first true on down and
		// the second on up.
		assertEquals(Arrays.asList("0,5.0,6.0,true,false", "0,5.0,6.0,false,true"), GlesJSLib.touches);
	}

	@Test
	public void drawableOptionsSetTheirPlaceholders() throws Exception
	{
		// Each button uses its label as its option, followed by a custom toggle and a lego text
		// view, giving twelve children in the order of ids.
		UserActivity app = ScriptRun.start("var o = ['lego-bw', 'lego-screen', 'lego', 'grayxs', 'alum', 'bar-dark', 'bar-green', 'bar-gray', 'gray', 'custom'];\n"
			+ "function OnCreate() { for (var i in o) _Create('ButtonIF', o[i], o[i]);\n"
			+ " _Create('ToggleButtonIF', 'T', 'custom'); _Create('TextViewIF', 'L', 'lego'); }");
		int[] ids = { R.drawable.lego_bw, R.drawable.lego_screen, R.drawable.lego, R.drawable.buttonxs, R.drawable.list_btn_alum,
			R.drawable.bar_btn_dark_up, R.drawable.bar_btn_green_up, R.drawable.bar_btn_gray_up, R.drawable.button,
			R.drawable.custom_button, R.drawable.custom_toggle, R.drawable.lego_textbox };
		for (int n = 0; n < ids.length; n++)
		{
			// The custom button and toggle at 9 and 10 are exempt from the bitmap check, since the
			// custom button's background is a LayerDrawable, as read below.
			assertTrue(n == 9 || n == 10 || child(app, n).getBackground() instanceof BitmapDrawable);
			// The resource entry name is the assertion message, so a failure names the drawable
			// that did not match.
			assertEquals(app.getResources().getResourceEntryName(ids[n]), ids[n], shadowOf(child(app, n).getBackground()).getCreatedFromResId());
		}
		ButtonIF custom = (ButtonIF) child(app, 9);
		custom.applyCustomStyle(0xff0000ff, 0xff000088, 4, 0xffffff00, 2, 1);
		// setFillColor is expected to change the colour of layer 1, the face of the custom style
		// set just before.
		custom.setFillColor(0xff00ff00);
		GradientDrawable face = (GradientDrawable) ((LayerDrawable) custom.getBackground()).getDrawable(1);
		assertEquals(0xff00ff00, face.getColor().getDefaultColor());
	}

	@Test
	public void listReportsTouchedItemAndWebViewPausesWithTheApp() throws Exception
	{
		UserActivity app = ScriptRun.start(LOG + "function OnCreate() {\n"
			+ " l = _Create('ListIF', 'a,b', ''); l.Call('setTouchAction', 'OnTouch'); l.Call('setList', 'x,y,z');\n"
			+ " _Create('WebViewIF', '');\n}\nfunction OnTouch(item) { Log('OnTouch', item); }");
		ListIF list = (ListIF) child(app, 0);
		// setList replaces the two items given at creation with three, so position 1 is reported
		// as "y".
		assertEquals(3, list.getAdapter().getCount());
		list.performItemClick(null, 1, 1);
		assertEquals(Arrays.asList("OnTouch y"), calls());
		// Pausing all WebViews must reach the WebViewIF that the script created.
		ChromeClient.pauseOrResumeWebViews(true);
		assertTrue(shadowOf((android.webkit.WebView) child(app, 1)).wasOnPauseCalled());
	}
}
