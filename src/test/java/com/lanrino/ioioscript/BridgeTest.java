/*
 * Robolectric tests of the bridge between a script and Java objects. Each test writes a script,
 * starts UserActivity or ChromeActivity through ScriptRun, and drives it from Java. The tests
 * cover creating widgets with _Create and calling them with Call, running callbacks, timers,
 * errors thrown back into the script, calls to the live ChromeClient, and WebView prompts that act
 * as bridge calls.
 */
package com.lanrino.ioioscript;

import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BridgeTest
{
	@Test
	public void buttonClickRunsCallbackThatSetsText() throws Exception
	{
		// The script creates the text before the button, so they are children 0 and 1 of the
		// layout read below.
		UserActivity app = ScriptRun.start("function OnCreate() {\n"
			+ " txt = _Create('TextViewIF', 'Press', '');\n"
			+ " btn = _Create('ButtonIF', 'Go', '');\n"
			+ " btn.Call('setClickAction', 'OnClick');\n"
			+ " console.log(btn.id + ' ' + txt.Call('getPlainText'));\n}\n"
			+ "function OnClick() { txt.Call('setText', 'Clicked \"quoted\"'); }");
		// btn.id is expected as "#" followed by digits, and getPlainText returns the text the view
		// was created with.
		assertTrue(ScriptRun.logs().stream().anyMatch(line -> line.matches("#\\d+ Press")));
		Button button = (Button) app.layout.getChildAt(1);
		button.performClick();
		// The label holds double quotes, so this checks that they pass from the callback through
		// setText unchanged.
		assertEquals("Clicked \"quoted\"", ((TextView) app.layout.getChildAt(0)).getText().toString());
	}

	@Test
	public void timersFireAndClearIntervalStops() throws Exception
	{
		ScriptRun.start("var ticks = 0;\nfunction OnCreate() {\n"
			+ " setTimeout(function() { console.log('timeout'); }, 100);\n"
			+ " var gone = setTimeout(function() { console.log('cleared'); }, 100); clearTimeout(gone);\n"
			+ " var id = setInterval(function() { if (++ticks == 3) clearInterval(id); console.log('tick ' + ticks); }, 50);\n}");
		// At 1000 ms a 50 ms interval would have ticked twenty times, so a missing "tick 4" shows
		// that clearInterval inside the third tick stopped it. A missing "cleared" shows the
		// cancelled timeout never ran.
		ScriptRun.idle(1000);
		assertTrue(ScriptRun.logs().contains("timeout"));
		assertTrue(ScriptRun.logs().contains("tick 3"));
		assertTrue(!ScriptRun.logs().contains("tick 4") && !ScriptRun.logs().contains("cleared"));
	}

	@Test
	public void errorsReachTheScript() throws Exception
	{
		UserActivity app = ScriptRun.start("function OnCreate() {\n"
			+ " try { _Call('#999', 'setText', 'x'); } catch (e) { console.log('caught ' + e.message); }\n"
			+ " try { _Create('ButtonIF', 'too', 'many', 'args'); } catch (e) { console.log('caught ' + e.message); }\n"
			+ " console.log(_Call('#NxtUtils', 'escapeHtml', 'a<b', false));\n"
			+ " try { alert(); } catch (e) { console.log('caught ' + e.message); }\n"
			+ " console.log(null); console.log(5); console.log(_GfxExec('1+2'));\n"
			+ " clearTimeout();\n}");
		// An unknown id reaches the script as an IllegalArgumentException naming the id. A
		// constructor arity mismatch reports the class, "new" and the argument count, here 3.
		assertTrue(ScriptRun.logs().contains("caught java.lang.IllegalArgumentException: Unknown object #999"));
		assertTrue(ScriptRun.logs().contains("caught java.lang.NoSuchMethodException: ButtonIF.new with 3 arguments"));
		assertTrue(ScriptRun.logs().contains("a&lt;b"));
		// alert() with no argument is expected to fail with an empty-array index message, which
		// the script catches.
		assertTrue(ScriptRun.logs().contains("caught Index 0 out of bounds for length 0"));
		// console.log prints null and numbers as text, and _GfxExec('1+2') is expected to return
		// 3.
		assertTrue(ScriptRun.logs().containsAll(java.util.Arrays.asList("null", "5", "3")));
		// Besides the caught errors, the run is also expected to leave a Script Error text on
		// screen.
		assertTrue(ScriptRun.shown(app).contains("Script Error"));
	}

	@Test
	public void classCallsReachTheLiveClientAndTakeLists() throws Exception
	{
		UserActivity app = ScriptRun.start("function OnCreate() {\n"
			+ " _Call('#ChromeClient', 'showWarning', 'x');\n"
			+ " _Call('#NxtUtils', 'requestPermissions', 'android.permission.CAMERA,android.permission.RECORD_AUDIO', 5);\n}");
		// The call goes to the client of the running app, which logs the warning with a "WARNING:
		// " prefix.
		assertTrue(ScriptRun.logs().contains("WARNING: x"));
		org.robolectric.shadows.ShadowActivity.PermissionsRequest request = org.robolectric.Shadows.shadowOf(app).getLastRequestedPermission();
		assertEquals(5, request.requestCode);
		// The comma-joined permission string must reach the request as a two-item array, in order,
		// with request code 5.
		assertEquals(java.util.Arrays.asList("android.permission.CAMERA", "android.permission.RECORD_AUDIO"), java.util.Arrays.asList(request.requestedPermissions));
	}

	@Test
	public void webViewPromptsReachTheBridge() throws Exception
	{
		// An empty script file is enough, because the bridge is driven by calling onJsPrompt
		// directly.
		java.io.File file = java.io.File.createTempFile("app", ".js");
		ChromeActivity app = ScriptRun.startFile(ChromeActivity.class, file.getPath());
		android.webkit.JsPromptResult result = new android.webkit.JsPromptResult(r -> {});
		// A prompt whose message starts with "#" is a bridge call, and its default text holds the
		// method and arguments separated by form feeds. The result is the new object's id, and the
		// TextView appears as child 0 showing "Hello".
		app.chromeClient.onJsPrompt(app.mainWebView, "", "#TextViewIF", "new\fHello\f", result);
		assertTrue(result.getStringResult().matches("#\\d+"));
		assertEquals("Hello", ((TextView) app.layout.getChildAt(0)).getText().toString());
		// A plain message is not a bridge call, so it opens a real prompt dialog showing that
		// message.
		app.chromeClient.onJsPrompt(app.mainWebView, "", "Name?", "Bob", new android.webkit.JsPromptResult(r -> {}));
		assertTrue(ScriptRun.shown(app).contains("Name?"));
	}
}
