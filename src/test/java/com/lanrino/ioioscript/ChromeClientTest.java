/*
 * Robolectric tests of ChromeClient. Each test starts with a UserActivity on an empty OnCreate
 * script and its live client. Helpers send script-style calls straight to handlePrompt, set
 * private fields by reflection, read the broadcasts the application has sent, and click dialog
 * buttons, draining the main looper so result callbacks run before assertions. The static theme is
 * rebuilt after every test because some tests style dialogs through it, and static state outlives
 * each test instance.
 */
package com.lanrino.ioioscript;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.drawable.ColorDrawable;
import android.location.LocationManager;
import android.view.WindowManager;
import android.webkit.JsPromptResult;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import unnamed.PanelRect;
import unnamed.RecorderObject;
import unnamed.ServerObject;
import unnamed.Settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChromeClientTest
{
	/**
	 * Recreated before each test, so no test sees views, dialogs or objects left by another.
	 */
	private UserActivity app;
	private ChromeClient client;

	@Before
	public void start() throws Exception
	{
		app = ScriptRun.start("function OnCreate() {}");
		client = app.chromeClient;
	}

	/**
	 * ChromeClient.theme is static, so without this reset the colours and bounds set for a styled
	 * dialog would carry into later tests.
	 */
	@After
	public void resetTheme()
	{
		ChromeClient.theme = new Settings("");
	}

	private static AlertDialog dialog()
	{
		// The cast holds only while the most recent dialog shown is an AlertDialog.
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	private static void click(AlertDialog dialog, int which)
	{
		dialog.getButton(which).performClick();
		// The button handler may post its work, so idle(0) runs it before the caller checks the
		// JsPromptResult.
		ScriptRun.idle(0);
	}

	private static JsPromptResult result()
	{
		// The receiver does nothing, so the result only records its state for getResult,
		// getStringResult or the shadow's wasCancelled.
		return new JsPromptResult(r -> {});
	}

	// A script's _Call("#ChromeClient", method, args...)
	private String call(String... parts)
	{
		// For example, call("runProcess", "echo a", "sh", "0", "0") sends "runProcess\fecho
		// a\fsh\f0\f0".
		return client.handlePrompt("#ChromeClient", String.join("\f", parts));
	}

	private void set(String name, Object value) throws Exception
	{
		// The name must match a field declared on ChromeClient itself, otherwise getDeclaredField
		// throws NoSuchFieldException.
		Field f = ChromeClient.class.getDeclaredField(name);
		f.setAccessible(true);
		f.set(client, value);
	}

	private static List<Intent> broadcasts()
	{
		Application context = RuntimeEnvironment.getApplication();
		// The copy is a snapshot, so a size taken now stays fixed when later broadcasts are sent.
		return new ArrayList<>(shadowOf(context).getBroadcastIntents());
	}

	private static Intent lastBroadcast()
	{
		List<Intent> all = broadcasts();
		// Throws when nothing has been broadcast yet, because the index becomes -1.
		return all.get(all.size() - 1);
	}

	@Test
	public void alertConfirmAndPromptResolveTheirResults() throws Exception
	{
		set("initialized", true);
		JsPromptResult r = result();
		// With initialized true, the alert is expected to show its plain message.
		client.onJsAlert(null, "", "Plain", r);
		assertTrue(ScriptRun.shown(app).contains("Plain"));
		click(dialog(), AlertDialog.BUTTON_POSITIVE);
		assertTrue(r.getResult());

		set("initialized", false);
		// With initialized false, the alert takes the theme: text colour on the message,
		// background on contentPanel, and the bounds' left and width as the window's x and width.
		ChromeClient.theme.backgroundColor = 0xff112233L;
		ChromeClient.theme.textColor = 0xffeeddccL;
		ChromeClient.theme.bounds = new PanelRect();
		ChromeClient.theme.bounds.left = 10;
		ChromeClient.theme.bounds.width = 300;
		client.onJsAlert(null, "", "Styled", r = result());
		AlertDialog d = dialog();
		assertEquals(0xffeeddcc, ((TextView) d.findViewById(android.R.id.message)).getCurrentTextColor());
		// contentPanel is looked up by name in the android package to find the panel whose
		// background the theme sets.
		int panel = app.getResources().getIdentifier("contentPanel", "id", "android");
		assertEquals(0xff112233, ((ColorDrawable) d.findViewById(panel).getBackground()).getColor());
		WindowManager.LayoutParams params = d.getWindow().getAttributes();
		assertEquals(10, params.x);
		assertEquals(300, params.width);
		click(d, AlertDialog.BUTTON_POSITIVE);
		assertTrue(r.getResult());

		// Confirm: positive gives true, negative gives false, and cancelling the dialog marks the
		// result cancelled.
		client.onJsConfirm(null, "", "Sure?", r = result());
		click(dialog(), AlertDialog.BUTTON_POSITIVE);
		assertTrue(r.getResult());
		client.onJsConfirm(null, "", "Sure?", r = result());
		click(dialog(), AlertDialog.BUTTON_NEGATIVE);
		assertFalse(r.getResult());
		client.onJsConfirm(null, "", "Sure?", r = result());
		dialog().cancel();
		ScriptRun.idle(0);
		assertTrue(shadowOf(r).wasCancelled());

		// Prompt: text typed over the default "Bob" is returned, negative gives false, and a
		// cancel also gives false rather than a cancelled result, unlike confirm.
		client.onJsPrompt(null, "", "Name?", "Bob", r = result());
		((EditText) dialog().findViewById(com.lanrino.androidscriptfree.R.id.prompt_input_field)).setText("Alice");
		click(dialog(), AlertDialog.BUTTON_POSITIVE);
		assertEquals("Alice", r.getStringResult());
		client.onJsPrompt(null, "", "Name?", "Bob", r = result());
		click(dialog(), AlertDialog.BUTTON_NEGATIVE);
		assertFalse(r.getResult());
		client.onJsPrompt(null, "", "Name?", "Bob", r = result());
		dialog().cancel();
		ScriptRun.idle(0);
		assertFalse(r.getResult());
	}

	@Test
	public void consoleErrorsWarningsAndGeolocation() throws Exception
	{
		// The "Uncaught TypeError:" prefix is dropped and the leading space kept, giving two
		// spaces after "Script Error:". The broadcast joins message, line and source with "|", and
		// the dialog puts Line and Source on their own lines.
		client.reportConsoleError("Uncaught TypeError: x is undefined", 3, "app.js");
		assertEquals("ScriptError", lastBroadcast().getStringExtra("Type"));
		assertEquals("Script Error:  x is undefined|3|app.js", lastBroadcast().getStringExtra("Msg"));
		assertTrue(ScriptRun.shown(app).contains("Script Error:  x is undefined\n\nLine: 3\nSource: app.js"));

		// The count taken before the error proves that suppressErrors stops the broadcast itself.
		int count = broadcasts().size();
		set("suppressErrors", true);
		client.reportConsoleError("Uncaught Error: hidden", 4, "app.js");
		assertEquals(count, broadcasts().size());

		// A queued message must not appear before its 100 ms delay has passed on the clock.
		client.queueMessage("Later", 100);
		ScriptRun.idle(0);
		assertFalse(ScriptRun.shown(app).contains("Later"));
		ScriptRun.idle(100);
		assertTrue(ScriptRun.shown(app).contains("Later"));

		// allowed starts true, so reading false proves the callback ran and refused while
		// allowGeolocation is off. With ioioScript null, the same prompt is granted.
		boolean[] allowed = { true };
		app.allowGeolocation = false;
		client.onGeolocationPermissionsShowPrompt("site", (origin, allow, retain) -> allowed[0] = allow);
		assertFalse(allowed[0]);
		client.ioioScript = null;
		client.onGeolocationPermissionsShowPrompt("site", (origin, allow, retain) -> allowed[0] = allow);
		assertTrue(allowed[0]);
	}

	@Test
	public void initKeepsLicenceAndSignatureChecksAndReadsProductFlags() throws Exception
	{
		// Both licence flags are expected to be false in the test environment.
		assertFalse(ChromeClient.isLicensed);
		assertFalse(ChromeClient.isPremium);

		// The GETPROP_FILE environment variable names a file that holds the product name. Writing
		// "odroid-bpi-m3" there should set only isBananaPiDevice, and init is still expected to
		// return false.
		File product = new File(System.getenv("GETPROP_FILE"));
		Files.write(product.toPath(), "odroid-bpi-m3\n".getBytes());
		try
		{
			assertFalse(new ChromeClient().init(app, app, null, null));
			assertTrue(ChromeClient.isBananaPiDevice && !ChromeClient.isRemixOs && !ChromeClient.isVimDevice);
		}
		finally
		{
			// The file and the static flag are restored so that later tests see an ordinary
			// device.
			product.delete();
			ChromeClient.isBananaPiDevice = false;
		}

		PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
		// A one-entry signature list replaces the package's own. Restarting is then expected to
		// show the modified-APK message and never run OnCreate.
		info.signatures = new Signature[] { new Signature("0102") };
		app = ScriptRun.start("function OnCreate() { console.log('started'); }");
		assertTrue(ScriptRun.shown(app).contains("This APK has been modified!\n\nPlease download an official version from a trusted source."));
		assertFalse(ScriptRun.logs().contains("started"));
	}

	@Test
	public void runProcessAndTermux() throws Exception
	{
		// The test expects these results: with the third argument 2 only two of three output lines
		// come back, with 0 all lines come back, an empty shell runs the command directly, and
		// "noread" gives null.
		assertEquals("a\nb\n", call("runProcess", "echo a; echo b; echo c", "sh", "2", "0"));
		assertEquals("a\nb\n", call("runProcess", "echo a; echo b", "sh", "0", "0"));
		assertEquals("direct\n", call("runProcess", "echo direct", "", "0", "0"));
		assertNull(call("runProcess", "echo a", "sh,noread", "0", "0"));
		long started = System.nanoTime();
		// Last argument 1 on a 30 s sleep must return an empty string well inside 20 s.
		assertEquals("", call("runProcess", "sleep 30", "", "0", "1"));
		assertTrue(System.nanoTime() - started < 20_000_000_000L);

		// Results step from NoTermux to NoPlugin as each package is installed. Once both are
		// present, a broadcast goes to the plugin's FireReceiver with the executable in the locale
		// bundle, and "Hide" makes TERMINAL false.
		assertEquals("NoTermux", call("launchTermux", "Termux", "ls", "", ""));
		PackageInfo termux = new PackageInfo();
		termux.packageName = "com.termux";
		shadowOf(app.getPackageManager()).installPackage(termux);
		assertEquals("NoPlugin", call("launchTermux", "Termux", "ls", "", ""));
		PackageInfo plugin = new PackageInfo();
		plugin.packageName = "com.termux.tasker";
		shadowOf(app.getPackageManager()).installPackage(plugin);
		assertEquals("", call("launchTermux", "Termux", "ls", "-l", "Hide"));
		Intent sent = lastBroadcast();
		assertEquals("com.termux.tasker.FireReceiver", sent.getComponent().getClassName());
		assertEquals("ls", sent.getBundleExtra("com.twofortyfouram.locale.intent.extra.BUNDLE").getString("com.termux.tasker.extra.EXECUTABLE"));
		assertFalse(sent.getBundleExtra("com.twofortyfouram.locale.intent.extra.BUNDLE").getBoolean("com.termux.tasker.extra.TERMINAL"));
	}

	@Test
	public void releaseObjectsReleasesEachKindAndEmptiesTheMap() throws Exception
	{
		// A temporary .3gp path gives the recorder somewhere to write.
		String file = File.createTempFile("rec", ".3gp").getPath();
		// One object of each kind is created, and the GPS listener is started so that a gps
		// location request exists before release.
		app.runScript("_Create('ServerObject', 0); _Create('RecorderObject', '" + file + "'); _Create('GpsListener', 'gps', '').Call('startUpdates');"
			+ " _Create('NetworkObject'); _Create('PluginIF'); _Create('AudioPlayer'); _Create('MediaObject'); _Create('SensorObject');");
		// The objects are collected first because releaseObjects empties namedObjects, leaving
		// nothing to inspect afterwards.
		List<Object> objects = new ArrayList<>();
		for (RegisteredObject holder : ChromeClient.namedObjects.values()) objects.add(holder.object);
		LocationManager locations = (LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE);
		assertFalse(shadowOf(locations).getLocationRequests("gps").isEmpty());
		client.releaseObjects();
		assertTrue(ChromeClient.namedObjects.isEmpty());
		// After release, the gps request is gone and every server or recorder reports inactive.
		assertTrue(shadowOf(locations).getLocationRequests("gps").isEmpty());
		for (Object obj : objects)
		{
			if (obj instanceof ServerObject) assertFalse(((ServerObject) obj).isActive());
			if (obj instanceof RecorderObject) assertFalse(((RecorderObject) obj).isActive());
		}
	}

	@Test
	public void broadcastsGoToTheAppTheIdeOrTheWatch()
	{
		// Routing: by default the action is the package name plus "_AppCmd". ideMode switches it
		// to "_DsCmd", the SmartWatch type uses "_SWA", and with no ioioScript the Tag extra is
		// "svc: ".
		client.broadcastMessage("Debug", "hi", false);
		assertEquals(app.getPackageName() + "_AppCmd", lastBroadcast().getAction());
		assertEquals("hi", lastBroadcast().getStringExtra("Msg"));
		app.ideMode = true;
		client.broadcastMessage("Debug", "hi", false);
		assertTrue(lastBroadcast().getAction().endsWith("_DsCmd"));
		client.broadcastMessage("SmartWatch", "tick", false);
		assertTrue(lastBroadcast().getAction().endsWith("_SWA"));
		client.ioioScript = null;
		client.broadcastMessage("Debug", "hi", false);
		assertEquals("svc: ", lastBroadcast().getStringExtra("Tag"));
	}
}
