/*
 * Serves as the WebView's chrome client and as the bridge between script and Java. It handles the
 * WebView callbacks for console, alert, confirm, prompt and geolocation. A prompt whose message
 * starts with "#" goes to handlePrompt, which calls methods on registered objects or app classes
 * by reflection. Objects returned this way are kept in the static namedObjects map under "#N" ids
 * until releaseObjects empties it. init must run first: it sets the context, message sender,
 * action prefix and the static device, licence and mode flags that later calls read, and it may
 * create a V8 engine whose global functions call back into this client.
 */
package com.lanrino.ioioscript;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.eclipsesource.v8.V8;
import com.eclipsesource.v8.V8Object;
import com.lanrino.droidscript.ScriptService;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import unnamed.DebugFlags;
import unnamed.DialogDismissListener;
import unnamed.Utils;
import unnamed.ClearIntervalFunction;
import unnamed.ClearTimeoutFunction;
import unnamed.AlertFunction;
import unnamed.GfxExecFunction;
import unnamed.SetIntervalFunction;
import unnamed.SetTimeoutFunction;
import unnamed.ProcessWaiter;
import unnamed.PromptFunction;
import unnamed.DelayedMessageTask;
import unnamed.V8Engine;
import unnamed.ScriptHost;
import unnamed.Settings;
import unnamed.FileManager;
import android.app.Service;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import unnamed.AlertOkListener;
import unnamed.AudioPlayer;
import unnamed.ConfirmCancelListener;
import unnamed.DialogUtil;
import unnamed.GpsListener;
import unnamed.MediaObject;
import unnamed.NetworkObject;
import unnamed.PanelRect;
import unnamed.PromptOkListener;
import unnamed.RecorderObject;
import unnamed.SensorObject;
import unnamed.ServerObject;

public final class ChromeClient extends WebChromeClient
{

  /**
   * Static flags are shared by every instance and are set mainly by init; instance is the most
   * recently initialised client.
   */
  public static String logTag = "Nxt";
  public static boolean dsMode = false;
  public static boolean debugToConsole = false;
  private static String ideType = "device";
  public static boolean optionsLoaded = false;
  public static boolean remoteDebug = false;
  public static boolean serviceStarted = false;
  public static boolean useGpu = false;
  public static boolean isBananaPiDevice = false;
  public static boolean noConsole = false;
  public static boolean keepAwake = false;
  public static boolean autoHome = false;
  public static boolean screenLocked = false;
  public static boolean touchEnabled = false;
  public static float displayScale = 0.0F;
  public static boolean appRunning = false;
  private static float defaultScale = 1.8F;
  public static boolean isTablet = false;
  public static boolean legacyMode = false;
  /**
   * Dialog styling handed to the themed alert path and injected into any bridged parameter of type
   * Settings.
   */
  public static Settings theme = new Settings("");
  public static ChromeClient instance = null;
  public static String appPath = null;
  public static String okButtonText = "OK";
  public static String cancelButtonText = "Cancel";
  public static boolean isDroidScriptService = false;
  public static boolean isRemixOs = false;
  public static boolean isVimDevice = false;
  public static boolean isChromebook = false;
  public static boolean initDeferred = false;
  public static boolean isKioskMode = false;
  public static boolean isLicensed = false;
  public static float appVersion = 0.0f;
  public static boolean isPremium = false;
  public static boolean serviceMode = false;
  public static boolean remapAssets = false;
  public static String customPositiveLabel = null;
  public static String customNegativeLabel = null;
  public static String appName = null;
  public static String deviceName = null;

  //Ioio Helper object
  public static HashMap objectsById = new HashMap<>();
  /**
   * Registry of bridged objects keyed by "#N"; filled by registerObject, looked up by handlePrompt
   * and toValue, and emptied by releaseObjects.
   */
  public static HashMap<String, RegisteredObject> namedObjects = new HashMap<>();
  /**
   * Source of the N in "#N" ids; it only increases, so an id is not reused while the process
   * lives, even after releaseObjects.
   */
  private static int objectCounter = 0;

  private static String warningTitle = "WARNING";
  private static String modifiedApkMessage = "This APK has been modified!\n\nPlease download an official version from a trusted source.";

  //---Scripting interface---

  public String pageTitle;
  public String currentUrl = null;
  public FileManager connectionManager;
  private String deviceId;
  private boolean suppressErrors = false;
  /**
   * Set only when init calls initV8; it stays null in the WebView path.
   */
  public V8 v8Engine;
  public String baseUrl;
  /**
   * Package name set in init; it prefixes every broadcast action, so broadcastMessage needs init
   * to have run.
   */
  private String actionPrefix;

  //IOIOScript object being controlled
  public IOIOScript ioioScript = null;
  private ScriptService scriptService = null;
  public Context context = null;

  public WebView webView = null;
  /**
   * Takes the value of webView at construction, which is still null at that point.
   */
  public WebView activeWebView = webView;

  private boolean serverRunning = false;
  private boolean startPending = false;
  /**
   * "Broadcast" selects the broadcast branch of onConsoleMessage; any other non-null value is
   * treated as a script function name that receives errors.
   */
  private String transportName = "Broadcast";

  public String dataUrl = null;
  private String lastCommand = null;
  private BroadcastReceiver broadcastReceiver = null;
  private boolean pauseRequested = false;

  public ScriptHost messageSender = null;

  private boolean initialized = false;
  private int maxLines = 5;
  private int lineCount = 0;

  //Timeout/throttle counter
  private Integer clientCounter = 0;
  /**
   * Built with no Looper argument, so it posts to the Looper of the thread that constructs the
   * client; that thread must have one.
   */
  private Handler mainHandler = new Handler();

  /**
   * Volatile because these flags are read and written from more than one thread; closing is set by
   * releaseObjects.
   */
  public volatile boolean stopRequested = false;
  public volatile boolean finished = false;
  private volatile boolean closing = false;

  /**
   * Parses a float and keeps defValue when parsing fails, for example when the input is null or
   * "abc".
   */
  private static float toFloatOrDefault(String str, float defValue)
  {
    try
    {
      defValue = Float.parseFloat(str);
    } catch (Exception e) {}
    return defValue;
  }

  /**
   * Reads the int's bits as unsigned, for example -1 gives 4294967295.
   */
  private static long toUnsignedLong(int value)
  {
    return value & 0xffffffffL;
  }

  /**
   * Static accessors let code outside the class read and write private state; setClientCounter
   * returns the value it stores.
   */
  public static Integer getClientCounter(ChromeClient client)
  {
    return client.clientCounter;
  }

  public static Integer setClientCounter(ChromeClient client, Integer counter)
  {
    client.clientCounter = counter;
    return counter;
  }

  /**
   * Registers an object under the next "#N" id and returns that id, or null for a null object. The
   * RegisteredObject keeps the view the object belongs to.
   */
  private static String registerObject(Object obj, WebView view)
  {
    String objId = null;
    if (obj != null) {
      // The first object gets "#0", the next "#1", and so on.
      objId = "#" + Integer.toString(objectCounter++);
      namedObjects.put(objId, new RegisteredObject(obj, null, view));
      if(DebugFlags.loggingEnabled) Log.d(logTag, "Object Count = " + Integer.toString(namedObjects.size()));

      // Objects that are not IBase fail the cast; the ClassCastException is caught and logged, and
      // the object stays registered without being told its id.
      try
      {
        ((IBase) obj).SetId(objId);
      } catch (Exception e)
      {
        if (DebugFlags.loggingEnabled) Log.d(logTag, "IBase not implemented: " + obj.getClass().getName());
      }
    }
    return objId;
  }

  /**
   * Starts a process and returns up to maxSize lines of its combined stdout and stderr, each
   * ending in "\n", or null when cmds contains "noread". With rootCmds "getprop ro.build.product"
   * and cmds "", exe is the command itself, split on spaces and run directly, with nothing written
   * to its stdin.
   */
  public String runProcess(String rootCmds, String cmds, int maxSize, int timeLimitSec) throws IOException
  {
    //Check for sh or su string
    cmds = cmds.toLowerCase(Locale.ROOT);
    // Matching is done on the lowercased cmds: "sh" is checked before "su", so options containing
    // both run sh. In either case rootCmds becomes the script fed to that shell.
    String exe = (cmds.contains("sh")) ? "sh" : (cmds.contains("su")) ? "su" : rootCmds;

    StringBuilder output = new StringBuilder();
    String result;
    // Split on single spaces, so arguments cannot contain spaces. Merging stderr into stdout means
    // one reader drains both streams.
    ProcessBuilder processBuilder = new ProcessBuilder(exe.split(" "));
    processBuilder.redirectErrorStream(true);
    Process process = processBuilder.start();

    //Need to pass the commands to the shell?
    if(!exe.equals(rootCmds))
    {
      //Execute commands
      DataOutputStream os = new DataOutputStream(process.getOutputStream());
      // When a shell was chosen, rootCmds becomes its stdin as one line. Closing the stream ends
      // the shell's input, so it can exit after running that line.
      os.writeBytes(rootCmds + '\n');
      try
      {
        // Flush is skipped on isBananaPiDevice, and close still runs; any failure here is ignored.
        if(!isBananaPiDevice) os.flush();
        os.close();
      }catch(Exception e)
      {
        ;
      }
    }

    //Kill process after time limit (sec)
    if(timeLimitSec > 0)
    {
      // ProcessWaiter gets this client, the limit and the process, and runs on its own thread so
      // reading below is not held up.
      new Thread(new ProcessWaiter(this, timeLimitSec, process)).start();
    }

    //Return results?
    if(!cmds.contains("noread"))//No buffering?
    {
      // "log" in cmds also forwards each line as it arrives: as a "Debug" broadcast, or appended
      // to the message sender's log target when debugToConsole is set.
      boolean bLogOut = cmds.contains("log");

      //Use buffer?
      if (maxSize == 0) maxSize = Integer.MAX_VALUE;

      BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));

      try
      {
        // readLine runs before the count is checked. With maxSize 2, two lines are kept, a third
        // is read and dropped, and the loop ends.
        while ((result = reader.readLine()) != null && maxSize-- > 0)
        {
          output.append(result + "\n");

          //Using logging? (slow!)
          if(bLogOut)
          {
            if(!debugToConsole) broadcastMessage("Debug", result + "\n", false);
            else
              messageSender.logTarget.append(result + "\n");
          }
        }
      }
      finally
      {
        // Once read, the process ends and its streams close
        process.destroy();
      }

      // The process is destroyed in the finally block whether reading ended normally or threw.
      return output.toString();
    }

    return null;
  }

  /**
   * For the action "termux" (any case), checks that the terminal package and its plugin package
   * are installed, returning a distinct error string for each one that is missing. It then
   * broadcasts a fire-setting intent to the plugin's receiver. Any other action does nothing, and
   * both that case and a sent intent return "".
   */
  public String launchTermux(String action, String cmds, String runAs, String outMode)
  {
    action = action.toLowerCase(Locale.ROOT);
    outMode = outMode.toLowerCase(Locale.ROOT);

    if(action.equals("termux"))
    {
      //Check Termux installed
      if(!Utils.isPackageInstalled(context, "com.termux"))
      {
        return "NoTermux";
      }

      //Check plugin installed
      if(!Utils.isPackageInstalled(context, "com.termux.tasker"))
      {
        return "NoPlugin";
      }

      // The extras go in an inner Bundle wrapped under the plugin host's bundle key; they hold the
      // executable, the run-as argument and a flag for showing the terminal.
      Intent launchIntent = new Intent();
      launchIntent.setAction("com.twofortyfouram.locale.intent.action.FIRE_SETTING");
      launchIntent.setPackage("com.termux.tasker");//Specify the package
      launchIntent.setComponent(new ComponentName("com.termux.tasker", "com.termux.tasker.FireReceiver"));
      Bundle bundle = new Bundle();
      bundle.putString("com.termux.tasker.extra.EXECUTABLE", cmds);
      bundle.putString("com.termux.execute.arguments", runAs);
      // The terminal is shown unless outMode contains "hide", for example "Hide" becomes "hide"
      // and runs in the background.
      bundle.putBoolean("com.termux.tasker.extra.TERMINAL", !outMode.contains("hide"));
      bundle.putInt("com.termux.tasker.extra.VERSION_CODE", 1);
      launchIntent.putExtra("com.twofortyfouram.locale.intent.extra.BUNDLE", bundle);
      context.sendBroadcast(launchIntent);
    }

    return "";
  }

  /**
   * Pauses or resumes every registered object whose class is exactly WebViewIF; subclasses are not
   * matched. An exception stops the loop and is logged, so later entries are skipped.
   */
  public static void pauseOrResumeWebViews(boolean pause) {
    String name;

    try {
      if (DebugFlags.loggingEnabled) {
        Log.d(logTag, "Pausing or Resuming webviews");
      }
      Iterator<String> itr = namedObjects.keySet().iterator();
      while (itr.hasNext()) {
        name = itr.next();

        if (namedObjects.get(name).object.getClass() == WebViewIF.class) {
          ((WebViewIF) namedObjects.get(name).object).pauseOrResume(pause);
        }
      }

    } catch (Exception e) {
      Log.e(logTag, "Failed to pause/resume webviews", e);
    }
  }

  /**
   * Always clears pauseRequested and returns false; value is not read.
   */
  public static boolean clearPauseRequested(ChromeClient client, boolean value)
  {
    client.pauseRequested = false;
    return false;
  }

  // The default value is not used: unparsable input gives false
  private static boolean parseBooleanArg(String str, boolean defValue)
  {
    boolean result = false;
    try
    {
      result = Boolean.parseBoolean(str);
    } catch (Exception e) {}
    return result;
  }

  /**
   * Accepts decimals and rounds half up: "2.5" gives 3, "-2.5" gives -2, and "abc" keeps defValue.
   */
  private static int toIntOrDefault(String str, int defValue)
  {
    try
    {
      defValue = (int) Math.round(Double.parseDouble(str));
    } catch (Exception e) {}
    return defValue;
  }

  public static Handler getMainHandler(ChromeClient client)
  {
    return client.mainHandler;
  }

  /**
   * Only one dialog is tracked on the script: the previous one is dismissed and the new one
   * replaces it as activeDialog. Without a script the dialog is shown but not tracked.
   */
  private void showAlertDialog(final String title, final String msg)
  {
    //Dismiss any open dialog first
    if (ioioScript != null)
    {
      if (ioioScript.activeDialog != null) ioioScript.activeDialog.dismiss();
    }

    //Show alert box...
    AlertDialog.Builder builder = new AlertDialog.Builder(context);
    builder.setTitle(title);
    builder.setIcon(android.R.drawable.ic_dialog_alert);
    builder.setMessage(msg);
    // Not cancelable, so only the OK button, which has a DialogDismissListener, can close it.
    builder.setCancelable(false);

    builder.setPositiveButton("Ok", new DialogDismissListener(this));

    AlertDialog dialog = builder.create();
    dialog.show();
    if (ioioScript != null) ioioScript.activeDialog = dialog;
  }

  /**
   * Color.parseColor accepts "#RRGGBB", "#AARRGGBB" or a color name. "#FF0000" gives 0xFFFF0000,
   * which is -65536 as an int; anything unparsable keeps defValue.
   */
  private static int toColor(String str, int defValue)
  {
    try
    {
      defValue = Color.parseColor(str);
    } catch (Exception e) {}
    return defValue;
  }

  /**
   * Rounds a decimal string to the nearest long; "7.6" gives 8, and a failed parse gives 0.
   */
  private static long toLong(String str)
  {
    long value = 0L;
    try
    {
      value = Math.round(Double.parseDouble(str));
    } catch (Exception e) {}
    return value;
  }

  public static String getLastCommand(ChromeClient client)
  {
    return client.lastCommand;
  }

  /**
   * Maps "undefined" and "null", in any case, to defValue. str must not be null because
   * compareToIgnoreCase is called on it.
   */
  private static String valueOrDefault(String str, String defValue)
  {
    if(str.compareToIgnoreCase("undefined") == 0 || str.compareToIgnoreCase("null") == 0) return defValue;
    return str;
  }

  /**
   * Creates the V8 runtime and installs Java-backed globals: prompt, alert, _GfxExec, the timer
   * functions and a console object, each bound to this client.
   */
  private void initV8() {

    // The native library must be loaded before any V8 object is created.
    System.loadLibrary("j2v8_android_armv7l");
    if(DebugFlags.loggingEnabled) Log.d(logTag, "Creating V8 engine");
    v8Engine = new V8Engine(this);

    PromptFunction promptFunction = new PromptFunction(this);
    v8Engine.registerJavaMethod(promptFunction, "prompt");

    AlertFunction alertFunction = new AlertFunction(this);
    v8Engine.registerJavaMethod(alertFunction, "alert");

    GfxExecFunction execFunc = new GfxExecFunction(this);
    v8Engine.registerJavaMethod(execFunc, "_GfxExec");

    SetTimeoutFunction setTimeoutFunc = new SetTimeoutFunction(this);
    v8Engine.registerJavaMethod(setTimeoutFunc, "setTimeout");

    ClearTimeoutFunction clearTimeoutFunc = new ClearTimeoutFunction(this);
    v8Engine.registerJavaMethod(clearTimeoutFunc, "clearTimeout");

    SetIntervalFunction setIntervalFunc = new SetIntervalFunction(this);
    v8Engine.registerJavaMethod(setIntervalFunc, "setInterval");

    ClearIntervalFunction clearIntervalFunc = new ClearIntervalFunction(this);
    v8Engine.registerJavaMethod(clearIntervalFunc, "clearInterval");

    Console console = new Console(this);
    // The console object is added to the global scope first, then its three methods are bound to
    // the Java Console below.
    V8Object v8Console = new V8Object(v8Engine);
    v8Engine.add("console", v8Console);
    v8Console.registerJavaMethod(console, "log", "log", new Class<?>[] { Object.class });
    v8Console.registerJavaMethod(console, "error", "error", new Class<?>[] { String.class });
    v8Console.registerJavaMethod(console, "err", "err", new Class<?>[] { String.class });
    // Only the Java handle is released here; scripts still reach the object through the global
    // console property added above.
    v8Console.release();
  }

  /**
   * Like toIntOrDefault with a fixed fallback of 0.
   */
  private static int toIntOrZero(String str)
  {
    int value = 0;
    try
    {
      value = (int) Math.round(Double.parseDouble(str));
    } catch (Exception e) {}
    return value;
  }

  public static boolean isPauseRequested(ChromeClient client)
  {
    return client.pauseRequested;
  }

  /**
   * Returns -1.0 when the string does not parse.
   */
  private static float toFloatOrMinusOne(String str)
  {
    float value = -1.0F;
    try
    {
      value = Float.parseFloat(str);
    } catch (Exception e) {}
    return value;
  }

  /**
   * -1.0 is the result for unparsable input, so it cannot be told apart from a real "-1".
   */
  private static double toDouble(String str)
  {
    double value = -1.0;
    try
    {
      value = Double.parseDouble(str);
    } catch (Exception e) {}
    return value;
  }

  /**
   * Boolean.parseBoolean does not throw: "TRUE" or "true" gives true, and anything else, null
   * included, gives false.
   */
  private static boolean toBoolean(String str)
  {
    boolean value = false;
    try
    {
      value = Boolean.parseBoolean(str);
    } catch (Exception e) {}
    return value;
  }

  /**
   * Gives null for "undefined" or "null" in any case; toValue uses it to mark missing script
   * arguments. str must not be null.
   */
  private static String nullIfUndefined(String str)
  {
    if(str.compareToIgnoreCase("undefined") == 0 || str.compareToIgnoreCase("null") == 0) return null;
    return str;
  }

  /**
   * Same mapping as nullIfUndefined.
   */
  private static String nullIfUndefinedB(String str)
  {
    if(str.compareToIgnoreCase("undefined") == 0 || str.compareToIgnoreCase("null") == 0) return null;
    return str;
  }

  /**
   * These helpers forward to messageSender, which init creates, so they must not be called before
   * init.
   */
  public final void flushMessages()
  {
    messageSender.flush();
  }

  /**
   * Appears only when DebugFlags.warningsEnabled is set, prefixed with "WARNING: ".
   */
  public final void showWarning(String msg)
  {
    if (DebugFlags.warningsEnabled)
    {
      messageSender.appendToConsole(new String[]{"WARNING: " + msg}, true, true, 0, true);
    }
  }

  /**
   * DelayedMessageTask runs on mainHandler's thread after delay milliseconds.
   */
  public final void queueMessage(String msg, int delay)
  {
    DelayedMessageTask task = new DelayedMessageTask(this, msg);
    mainHandler.postDelayed(task, delay);
  }

  /**
   * Wraps the text as an ERROR ConsoleMessage so it follows the same rules as WebView errors,
   * including suppressErrors and the transport choice.
   */
  public final void reportConsoleError(String msg, int line, String source)
  {
    onConsoleMessage(new ConsoleMessage(msg, source, line, ConsoleMessage.MessageLevel.ERROR));
  }

  public final void broadcast(String type, String msg)
  {
    broadcastMessage(type, msg, true);
  }

  /**
   * Sends type and msg as extras of a broadcast whose action is the package name plus a suffix, so
   * receivers must listen for this package's actions.
   */
  public final void broadcastMessage(String type, String msg, boolean log)
  {
    if (log && DebugFlags.loggingEnabled)
    {
      Log.d(logTag, "Broadcasting message:" + type + " " + msg);
    }

    // The exact type "SmartWatch" goes to a separate "_SWA" action.
    if (type.equals("SmartWatch"))
    {
      Intent intent = new Intent(actionPrefix + "_SWA");
      intent.putExtra("Type", type);
      intent.putExtra("Msg", msg);
      context.sendBroadcast(intent);
    }
    else
    {
      Intent intent;
      if (ioioScript != null)
      {
        // "_AppCmd" is used only when a script is attached and neither its ideMode nor dsMode is
        // set; otherwise "_DsCmd", with Tag "" for a script and "svc: " without one.
        intent = new Intent(actionPrefix + ((!ioioScript.ideMode && !dsMode) ? "_AppCmd" : "_DsCmd"));
        intent.putExtra("Tag", "");
      }
      else
      {
        intent = new Intent(actionPrefix + "_DsCmd");
        intent.putExtra("Tag", "svc: ");
      }
      intent.putExtra("Type", type);
      intent.putExtra("Msg", msg);
      context.sendBroadcast(intent);
    }
  }

  /**
   * Runs the bundled library scripts in a fixed order. Unless preload is set, it then runs the
   * asset at path1 + path2 and calls OnCreate with run1 and run2; run1 true and run2 false run
   * "_Run('OnCreate(true,false)')". An exception stops the remaining steps and is only logged.
   */
  public final void loadScripts(String path1, String path2, boolean run1, boolean preload, boolean run2)
  {
    try
    {
      // Each asset is read with IOIOScript.assetKey and executed in turn, so later scripts run
      // after the earlier ones have finished.
      String contents = Utils.readAsset(context.getAssets(), "/android_asset/app.js", null, IOIOScript.assetKey);
      v8Engine.executeScript(contents, "app.js", 0);

      contents = Utils.readAsset(context.getAssets(), "/android_asset/v8.js", null, IOIOScript.assetKey);
      v8Engine.executeScript(contents, "v8.js", 0);

      contents = Utils.readAsset(context.getAssets(), "/android_asset/util.js", null, IOIOScript.assetKey);
      v8Engine.executeScript(contents, "util.js", 0);

      contents = Utils.readAsset(context.getAssets(), "/android_asset/sql.js", null, IOIOScript.assetKey);
      v8Engine.executeScript(contents, "sql.js", 0);

      contents = Utils.readAsset(context.getAssets(), "/android_asset/tabs.js", null, IOIOScript.assetKey);
      v8Engine.executeScript(contents, "tabs.js", 0);

      contents = Utils.readAsset(context.getAssets(), "/android_asset/dlg.js", null, IOIOScript.assetKey);
      v8Engine.executeScript(contents, "dlg.js", 0);

      contents = Utils.readAsset(context.getAssets(), "/android_asset/nxt.js", null, IOIOScript.assetKey);
      v8Engine.executeScript(contents, "nxt.js", 0);

      contents = Utils.readAsset(context.getAssets(), "/android_asset/bws.js", null, IOIOScript.assetKey);
      v8Engine.executeScript(contents, "bws.js", 0);

      //Only if not pre-loading...
      if(!preload)
      {
        // path1 and path2 are joined with no separator, so path1 must end with one if it is
        // needed.
        contents = Utils.readAsset(context.getAssets(), path1 + path2, null, IOIOScript.assetKey);
        v8Engine.executeScript(contents, path1 + path2, 0);
        contents = "_Run('OnCreate(" + ((run1) ? "true" : "false") + "," + ((run2) ? "true" : "false") + ")')";
        v8Engine.executeScript(contents, null, 0);
      }

    }catch (Exception e)
    {
      Log.e(logTag, "Error loading V8:", e);
    }

  }

    /**
     * Initialises this client and makes it the static instance. It returns false after full setup,
     * or true early when the signature check fails outside dsMode. The early return skips device
     * detection, V8 creation, the FileManager and cookie setup, so connectionManager stays null in
     * that case.
     */
    public final boolean init(Context ctx, IOIOScript ios, Object service, WebView webView) {
        boolean tamperResult = true;
        instance = this;
        this.context = ctx;
        this.ioioScript = ios;
        this.webView = webView;
        this.messageSender = new ScriptHost(ctx, ios, (Service) service, this);
        this.deviceId = Utils.getDeviceId(ctx);
        this.actionPrefix = ctx.getPackageName();
        okButtonText = ctx.getString(android.R.string.ok);
        cancelButtonText = ctx.getString(android.R.string.cancel);
        // Only a ScriptService sets isDroidScriptService; other services still feed the message
        // sender.
        if (service instanceof ScriptService) {
            this.scriptService = (ScriptService) service;
            isDroidScriptService = true;
        }
        // dsMode is on for any package whose name lacks that string.
        if (ctx.getPackageName().indexOf("com.lanrino.androidscript") == -1) {
            dsMode = true;
        }
        // debugToConsole needs a script that is not in remoteMode, outside dsMode.
        if (!(this.ioioScript == null || this.ioioScript.remoteMode || dsMode)) {
            debugToConsole = true;
        }
        // Without a script, baseUrl is the device id in dsMode, or otherwise the saved "_CurApp"
        // value.
        if (this.ioioScript == null) {
            if (dsMode) {
                this.baseUrl = this.deviceId;
            } else {
                this.baseUrl = Utils.loadText(this.context, "_CurApp", "", "spremote");
            }
        }
        String licPath = new StringBuilder().append("/sdcard/DroidScript/.li").append("cense.t").toString() + "xt";
        // Outside dsMode, isLicensed is set when the licence file exists and contains GetClock
        // applied to the first seven hex digits of the device hash, written in decimal.
        if (!dsMode && Utils.fileExists(licPath, IOIOScript.appContext) && Utils.readFile(licPath, IOIOScript.appContext).contains(Integer.toString(IOIOScript.GetClock(Integer.parseInt(Utils.getDeviceHash(this.context).substring(0, 7), 16))))) {
            isLicensed = true;
        }
        try {
            // Commas in the version name become dots before conversion, so "2,5" is read as "2.5".
            appVersion = Utils.toFloat(this.context.getPackageManager().getPackageInfo(this.context.getPackageName(), 0).versionName.replace(',', '.'));
            // Hash of the first signing certificate, compared with the official build's
            this.lineCount = this.context.getPackageManager().getPackageInfo(this.context.getPackageName(), 64).signatures[0].hashCode();
            // Flag 64 is PackageManager.GET_SIGNATURES. If package info cannot be read, the
            // exception is logged and setup continues without this check.
            if (!(dsMode || this.lineCount == 950538577)) {
                showAlertDialog(warningTitle, modifiedApkMessage);
                return tamperResult;
            }
        } catch (Exception e) {
            Log.e(logTag, "Failed to get package info " + e);
        }
        if (DebugFlags.loggingEnabled) {
            Log.d(logTag, "Version = " + appVersion);
        }
        try {
            // Runs getprop directly. The product string selects at most one device flag, checked
            // in the order shown; a failure leaves all three unset.
            String product = runProcess("getprop ro.build.product", "", 0, 0);
            if (DebugFlags.loggingEnabled) {
                Log.d(logTag, "Product:" + product);
            }
            if (product.contains("remix_x86")) {
                isRemixOs = true;
            } else if (product.contains("vim")) {
                isVimDevice = true;
            } else if (product.contains("-bpi-")) {
                isBananaPiDevice = true;
            }
        } catch (Exception e2) {
            Log.e(logTag, "Failed to get product info " + e2);
        }
        if (DebugFlags.loggingEnabled) {
            Log.d(logTag, "OS Brand:" + Build.BRAND);
        }
        isChromebook = this.context.getPackageManager().hasSystemFeature("org.chromium.arc.device_management")
                || Build.MODEL.contains("Chrome") || Build.MODEL.contains("PixelBook");
        // appRunning is true when a config.json asset is bundled.
        appRunning = Utils.assetExists(this.context.getAssets(), "/assets/sdcard/config.json", IOIOScript.appContext);
        ideType = Utils.loadText(this.context, "_IdeType", "device", "spremote");
        String subscriptions = Utils.loadText(ctx, "_Subscriptions", "", "spremote");
        // Premium comes from a valid licence or a saved subscription list that contains
        // "subs_premium".
        if (isLicensed || subscriptions.contains("subs_premium")) {
            isPremium = true;
        } else {
            isPremium = false;
        }
        // V8 is created when init is deferred, or when there is neither a WebView nor a service to
        // host scripts.
        if (initDeferred || (this.webView == null && service == null)) {
            initV8();
        }
        this.connectionManager = new FileManager(ctx, this.messageSender);
        // Cookie sync is started here; releaseObjects syncs again on shutdown unless initDeferred
        // is set.
        CookieSyncManager.createInstance(this.context);
        CookieSyncManager.getInstance().startSync();
        CookieManager.getInstance().setAcceptCookie(true);
        return false;
    }

    /**
     * Shows a two-button dialog with a text field. The prompt listeners resolve the
     * JsPromptResult, and Back counts as Cancel. It returns true, so the WebView waits for those
     * listeners instead of showing its own prompt.
     */
    public final boolean showJsPrompt(String message, String defaultValue, JsPromptResult result) {
        View view = LayoutInflater.from(this.ioioScript).inflate(com.lanrino.androidscriptfree.R.layout.javascript_prompt_dialog, null);
        ((TextView) view.findViewById(com.lanrino.androidscriptfree.R.id.prompt_message_text)).setText(message);
        ((EditText) view.findViewById(com.lanrino.androidscriptfree.R.id.prompt_input_field)).setText(defaultValue);
        // customPositiveLabel and customNegativeLabel, when set, replace the platform OK and
        // Cancel labels read in init.
        new AlertDialog.Builder(this.ioioScript).setView(view).setPositiveButton(customPositiveLabel != null ? customPositiveLabel : okButtonText, new PromptOkListener(this, view, result)).setNegativeButton(customNegativeLabel != null ? customNegativeLabel : cancelButtonText, new ConfirmCancelListener(this, result)).setOnCancelListener(new ConfirmCancelListener(this, result)).show();
        return true;
    }

    /**
     * Shuts down the script side and then releases and removes every registered object. Each
     * object is matched by its exact class, so subclasses get no release call but are still
     * removed.
     */
    public final void releaseObjects() {
        try {
            if (DebugFlags.loggingEnabled) {
                Log.d(logTag, "Releasing all objects");
            }
            if (this.ioioScript != null) {
                if (!initDeferred) {
                    CookieSyncManager.getInstance().sync();
                }
                // The main WebView is paused before it is destroyed.
                this.closing = true;
                if (this.ioioScript.mainWebView != null) {
                    this.ioioScript.mainWebView.onPause();
                }
                if (this.ioioScript.mainWebView != null) {
                    this.ioioScript.mainWebView.destroy();
                }
                // Clears the saved "_SharedFiles" and "_SharedText" values.
                Utils.saveText(this.context, "_SharedFiles", null, "spremote");
                Utils.saveText(this.context, "_SharedText", null, "spremote");
                if (this.messageSender.wakeLock != null) {
                    this.messageSender.wakeLock.release();
                }
                if (this.messageSender.wifiLock != null) {
                    this.messageSender.wifiLock.release();
                }
                if (this.connectionManager != null) {
                    this.connectionManager.close();
                }
            }
            // Entries are removed through the iterator, which is the only removal that is allowed
            // during iteration. If a release throws, the loop stops and the remaining entries stay
            // in the map.
            Iterator<String> it = namedObjects.keySet().iterator();
            while (it.hasNext()) {
                String key = it.next();
                Object obj = namedObjects.get(key).object;
                if (obj.getClass() == AudioPlayer.class) {
                    ((AudioPlayer) obj).releasePlayer();
                }
                if (obj.getClass() == MediaObject.class) {
                    ((MediaObject) obj).release();
                }
                if (obj.getClass() == SensorObject.class) {
                    ((SensorObject) obj).stop();
                }
                if (obj.getClass() == RecorderObject.class) {
                    RecorderObject recorder = (RecorderObject) obj;
                    if (recorder.isActive()) {
                        recorder.stop();
                    }
                }
                if (obj.getClass() == ServerObject.class) {
                    ServerObject server = (ServerObject) obj;
                    if (server.isActive()) {
                        server.stop();
                    }
                }
                if (obj.getClass() == GpsListener.class) {
                    ((GpsListener) obj).stopUpdates();
                }
                if (obj.getClass() == PluginIF.class) {
                    ((PluginIF) obj).Release();
                }
                if (obj.getClass() == NetworkObject.class) {
                    ((NetworkObject) obj).close();
                }
                // Removal happens for every object, whatever its class.
                it.remove();
            }
        } catch (Exception e) {
            Log.e(logTag, "Failed to release objects!", e);
        }
    }

    /**
     * Shows message in the message sender's alert with an empty title, styled by theme.
     */
    public final void sendMessage(String message) {
        this.messageSender.showAlert("", message, theme);
    }

    /**
     * Handles every console message and returns true, which tells the WebView the message was
     * dealt with. Errors are dropped when suppressErrors is set; other levels reach the console
     * only when verbose output is on.
     */
    @Override
    public final boolean onConsoleMessage(ConsoleMessage cm) {
        boolean hasSourceInfo = false;
        String sMessage = cm.message();
        int nLine = cm.lineNumber();
        String sSourceId = cm.sourceId();
        if (cm.messageLevel() == ConsoleMessage.MessageLevel.ERROR && this.suppressErrors) {
            return true;
        }
        if (cm.messageLevel() == ConsoleMessage.MessageLevel.ERROR) {
            // A line below -1 marks the error as a syntax error, so no in-app error view is used.
            boolean syntax = nLine < -1;
            // Only the text after the first colon is kept: "Uncaught Error: bad value" keeps " bad
            // value", which is then prefixed with "Script Error:".
            int pos = sMessage.indexOf(":");
            if (pos >= 0) {
                sMessage = sMessage.substring(pos + 1);
            }
            sMessage = "Script Error: " + sMessage.replace("#<Obj> ", "").replace("#<an Obj> ", "");
            // With a script, a custom transport is called as transportName("msg", line, "source"),
            // with escaped quotes. With no script, the branch below shows nothing.
            if (this.transportName != "Broadcast" && this.transportName != null) {
                if (this.transportName == null || this.ioioScript == null) {
                    if (!(syntax || this.ioioScript == null)) {
                        this.ioioScript.showMessage(sMessage + "\n\n" + "Line: " + nLine + "\n" + "Source: " + sSourceId, "Script Error");
                    }
                } else {
                    this.ioioScript.runScript(this.transportName + "(\\\"" + sMessage + "\\\", " + nLine + ", \\\"" + sSourceId + "\\\")");
                }
            } else {
                // The broadcast carries message, line and source joined by "|", for example
                // "Script Error: x|12|app.js".
                broadcast("ScriptError", sMessage + "|" + nLine + "|" + sSourceId);
                if (syntax || this.ioioScript == null) {
                    broadcast("ShowError", sMessage + "|" + nLine + "|" + sSourceId);
                } else {
                    // A line of 0 or more tells showError that source information is present;
                    // Console.err passes 0, so its errors count as having a line.
                    if (nLine >= 0) {
                        hasSourceInfo = true;
                    }
                    this.ioioScript.showError(sMessage, nLine, sSourceId, hasSourceInfo);
                }
                // With no script attached, the message sender is also marked as failed.
                if (this.ioioScript == null) {
                    this.messageSender.setFailed(true);
                }
            }
        } else if (DebugFlags.verboseEnabled) {
            this.messageSender.appendToConsole(new String[]{sMessage}, false, true, 0, true);
        }
        return true;
    }

    /**
     * Grants access whenever no script is attached; otherwise the script's allowGeolocation
     * decides.
     */
    @Override
    public final void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        // The last argument is false, so the decision is not retained. allowGeolocation is
        // consulted again on every request; with no script it keeps its default, true.
        callback.invoke(origin, this.ioioScript == null || this.ioioScript.allowGeolocation, false);
    }

    /**
     * Returns true, so the page's alert waits until AlertOkListener resolves result. Before
     * initialized is set, the dialog is built on the context with the AlertDialog style and then
     * themed from theme.
     */
    @Override
    public final boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
        if (this.initialized) {
            new AlertDialog.Builder(this.ioioScript).setMessage(message).setPositiveButton(customPositiveLabel != null ? customPositiveLabel : okButtonText, new AlertOkListener(this, result)).setCancelable(false).create().show();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this.context, com.lanrino.androidscriptfree.R.style.AlertDialog);
            builder.setMessage(message);
            builder.setCancelable(false);
            builder.setPositiveButton(customPositiveLabel != null ? customPositiveLabel : okButtonText, new AlertOkListener(this, result));
            AlertDialog dlg = builder.create();
            dlg.show();
            // The frame panels are found through the framework ids "contentPanel" and
            // "buttonPanel" after show(). Errors while applying a background image are ignored,
            // and an image takes priority over a color.
            if (theme.backgroundImage != null) {
                try {
                    LinearLayout l = (LinearLayout) dlg.findViewById(this.context.getResources().getIdentifier("contentPanel", "id", "android"));
                    DialogUtil.setBackground(this.context, l, theme.backgroundImage, theme.backgroundOptions);
                    l = (LinearLayout) dlg.findViewById(this.context.getResources().getIdentifier("buttonPanel", "id", "android"));
                    DialogUtil.setBackground(this.context, l, theme.backgroundImage, theme.backgroundOptions);
                } catch (Exception e) {
                }
            } else if (theme.backgroundColor > -1) {
                ((LinearLayout) dlg.findViewById(this.context.getResources().getIdentifier("contentPanel", "id", "android"))).setBackgroundDrawable(new ColorDrawable((int) theme.backgroundColor));
                ((LinearLayout) dlg.findViewById(this.context.getResources().getIdentifier("buttonPanel", "id", "android"))).setBackgroundDrawable(new ColorDrawable((int) theme.backgroundColor));
            }
            // The text color is applied only when it is above -1.
            if (theme.textColor > -1) {
                ((TextView) dlg.findViewById(android.R.id.message)).setTextColor((int) theme.textColor);
            }
            DialogUtil.styleButtons(dlg, theme.buttonColor, theme.buttonTextColor);
            PanelRect rect = theme.bounds;
            // Bounds, when set, are applied after the dialog is shown.
            if (rect != null) {
                DialogUtil.setBounds(dlg, this.context, rect.left, rect.top, rect.width, rect.height);
            }
        }
        return true;
    }

    @Override
    public final boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        // The confirm listeners resolve the JsResult for the OK and Cancel buttons and for Back.
        new AlertDialog.Builder(this.ioioScript).setMessage(message).setPositiveButton(customPositiveLabel != null ? customPositiveLabel : okButtonText, new AlertOkListener(this, result)).setNegativeButton(customNegativeLabel != null ? customNegativeLabel : cancelButtonText, new ConfirmCancelListener(this, result)).setOnCancelListener(new ConfirmCancelListener(this, result)).create().show();
        return true;
    }

  /**
   * Prompts are the channel for bridge calls: message is the target id and defaultValue holds the
   * command text. The result string goes back to the page through result.confirm.
   */
  @Override
  public final boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result)
  {
    // Bridge calls name an object ("#0") or a class ("#ButtonIF"); any other prompt is a real one
    if (message == null || !message.startsWith("#")) return showJsPrompt(message, defaultValue, result);
    result.confirm(handlePrompt(message, defaultValue));
    return true;
  }

  /**
   * The script bridge: cmd is "method\fArg1\fArg2...". The id "#N" names a registered object; "#Class"
   * names a class of the app, whose "new" creates and registers an object and whose other methods
   * are static. Results that are not plain values are registered too, and their id is returned.
   */
  public final String handlePrompt(String id, String cmd)
  {
    // Kept so getLastCommand can report the most recent bridge call.
    lastCommand = cmd;
    // The -1 limit keeps trailing empty fields: "SetText\fHello\f" gives ["SetText","Hello",""],
    // so the method receives two arguments, the second empty.
    String[] parts = cmd.split("\f", -1);
    String[] args = java.util.Arrays.copyOfRange(parts, 1, parts.length);
    try
    {
      Object result;
      // "#12" is an object id because its second character is a digit; "#ButtonIF" is a class
      // name.
      if (id.length() > 1 && Character.isDigit(id.charAt(1)))
      {
        RegisteredObject holder = namedObjects.get(id);
        if (holder == null) throw new IllegalArgumentException("Unknown object " + id);
        result = invoke(holder.object.getClass(), holder.object, parts[0], args);
      }
      else
      {
        Class<?> cls;
        // The class is looked up in com.lanrino.ioioscript first and then in unnamed. If neither
        // has it, ClassNotFoundException reaches the catch below.
        try { cls = Class.forName("com.lanrino.ioioscript." + id.substring(1)); }
        catch (ClassNotFoundException e) { cls = Class.forName("unnamed." + id.substring(1)); }
        // Instance methods of the client and of the activity run on the live ones
        result = invoke(cls, cls == ChromeClient.class ? this : cls.isInstance(ioioScript) ? ioioScript : null, parts[0], args);
        // A View made by "new" is added to the script's layout as well as registered.
        if (parts[0].equals("new") && result instanceof View && ioioScript != null) ioioScript.layout.addView((View) result);
      }
      // Strings, numbers and booleans go back as text, and null goes back as null; any other
      // result is registered and its "#N" id is returned.
      if (result == null || result instanceof String || result instanceof Number || result instanceof Boolean) return result == null ? null : result.toString();
      return registerObject(result, webView);
    }
    catch (Exception e)
    {
      // Exceptions thrown inside the called method are unwrapped, so the caller gets "Err:"
      // followed by the real cause.
      Throwable cause = (e instanceof java.lang.reflect.InvocationTargetException) ? e.getCause() : e;
      Log.e(logTag, "Bridge call failed: " + id + " " + parts[0], cause);
      return "Err:" + cause;
    }
  }

  // Calls the public method (or constructor, for "new") whose script parameters match the arguments
  private Object invoke(Class<?> cls, Object target, String name, String[] args) throws Exception
  {
    // Candidates come from getConstructors or getMethods, whose order Java does not define. When
    // two overloads both fit the arguments, which one runs is not fixed.
    java.lang.reflect.Executable[] candidates = name.equals("new") ? cls.getConstructors() : cls.getMethods();
    for (java.lang.reflect.Executable m : candidates)
    {
      // For "new", every public constructor is tried; otherwise only methods with the requested
      // name are tried.
      if (!name.equals("new") && !m.getName().equals(name)) continue;
      Class<?>[] types = m.getParameterTypes();
      Object[] values = new Object[types.length];
      int next = 0;
      // Context-compatible parameters get the client's context and Settings parameters get theme,
      // without using up a script argument. Every other parameter takes the next argument through
      // toValue. For foo(Context, String, int) with ["abc","5"], the values are context, "abc" and
      // 5.
      for (int n = 0; n < types.length; n++)
      {
        if (context != null && types[n].isInstance(context)) values[n] = context;
        else if (types[n] == Settings.class) values[n] = theme;
        else if (next < args.length && (values[n] = toValue(types[n], args[next++])) != NO_MATCH) continue;
        else { next = -1; break; }
      }
      // The candidate is accepted only when every argument was used exactly once; a failed
      // conversion sets next to -1, so the candidate is skipped.
      if (next != args.length) continue;
      if (m instanceof java.lang.reflect.Constructor) return ((java.lang.reflect.Constructor<?>) m).newInstance(values);
      return ((java.lang.reflect.Method) m).invoke(target, values);
    }
    // With no arguments, a public field of that name gives its value
    for (java.lang.reflect.Field f : cls.getFields()) if (f.getName().equals(name) && args.length == 0) return f.get(target);
    // This is reached when no method, constructor or zero-argument field fits; handlePrompt then
    // returns the message as "Err:".
    throw new NoSuchMethodException(cls.getSimpleName() + "." + name + " with " + args.length + " arguments");
  }

  /**
   * A sentinel distinct from null, because null is a valid converted value for a missing object
   * argument.
   */
  private static final Object NO_MATCH = new Object();

  // Converts a script argument for a parameter type, or gives NO_MATCH when it doesn't fit
  private static Object toValue(Class<?> type, String str) throws Exception
  {
    // missing means "undefined" or "null"; the numeric converters then parse that text and fall
    // back to 0, 0.0, -1.0 or false.
    boolean missing = nullIfUndefined(str) == null;
    // The pattern accepts forms such as "-3", "2.5" and "1e-3", but not "1e+3" or "abc".
    boolean number = missing || str.matches("-?[0-9.]+(e-?[0-9]+)?");
    // A leading "#" is parsed as a color for int parameters, so "#FF0000" gives -65536, and an id
    // such as "#3" gives 0.
    if (type == int.class || type == Integer.class) return str.startsWith("#") ? toColor(str, 0) : number ? toIntOrDefault(str, 0) : NO_MATCH;
    if (type == float.class) return number ? toFloatOrDefault(str, 0.0F) : NO_MATCH;
    if (type == double.class) return number ? toDouble(str) : NO_MATCH;
    if (type == long.class) return number ? toLong(str) : NO_MATCH;
    // Only the exact lowercase words, or a missing value, fit a boolean.
    if (type == boolean.class) return (missing || str.equals("true") || str.equals("false")) ? toBoolean(str) : NO_MATCH;
    // byte[] uses the platform default charset, and String[] splits on every comma. JSONArray
    // parse errors propagate to handlePrompt.
    if (type == byte[].class) return str.getBytes();
    if (type == String[].class) return str.split(",");
    if (type == org.json.JSONArray.class) return new org.json.JSONArray(str);
    // A registered id is passed as its RegisteredObject when the parameter accepts that, which
    // includes Object, or else as the object it holds.
    RegisteredObject holder = namedObjects.get(str);
    if (holder != null && type.isInstance(holder)) return holder;
    if (holder != null && type.isInstance(holder.object)) return holder.object;
    // Any type that can hold a String, such as CharSequence, takes the text, or null when it is
    // missing.
    if (type.isAssignableFrom(String.class)) return nullIfUndefined(str);
    // A missing value fits any other reference type as null; anything else rejects this candidate.
    return missing ? null : NO_MATCH;
  }

  /**
   * Backs the global console in V8: log writes to logcat only when logging is on, error always
   * writes, and err is reported as a script error.
   */
  private static class Console {
    private ChromeClient parent;
    public Console(ChromeClient parent)
    {
      this.parent = parent;
    }

    public void log(Object msg) {
      if (DebugFlags.loggingEnabled) Log.d(logTag, String.valueOf(msg));
    }

    public void error(String msg)
    {
      Log.e(logTag, msg);
    }

    public void err(String msg)
    {
      parent.reportConsoleError(msg, 0, "");
    }
  }

}
