package com.lanrino.ioioscript;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.LayoutInflaterCompatHC;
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
import unnamed.DimensionUtil;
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

public final class ChromeClient extends WebChromeClient
{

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
  public static Settings settings = new Settings("");
  public static ChromeClient instance = null;
  public static String appPath = null;
  public static String okText = "OK";
  private static String cancelText = "Cancel";
  public static String appName = null;
  public static String deviceName = null;

  //Ioio Helper object
  public static HashMap objectsById = new HashMap<>();
  public static HashMap namedObjects = new HashMap<>();
  private static int objectCounter = 0;

  private static String warningTitle = "WARNING";
  private static String modifiedApkMessage = "This APK has been modified!\n\nPlease download an official version from a trusted source.";

  //---Scripting interface---

  public String pageTitle;
  public String currentUrl;
  public FileManager fileManager;
  public V8 v8Engine;
  public String baseUrl;
  private String actionPrefix;

  //IOIOScript object being controlled
  public IOIOScript ioioScript = null;
  private ScriptService scriptService = null;
  public Context context = null;

  public WebView webView = null;
  /**
   * Field initialisers run in order while webView is still null, so this starts as null and must
   * be set on its own.
   */
  public WebView activeWebView = webView;

  private boolean serverRunning = false;
  private boolean startPending = false;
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
   * A Handler built with no arguments binds to the looper of the constructing thread, so this
   * object must be created on a thread that has one, normally the main thread.
   */
  private Handler mainHandler = new Handler();

  public volatile boolean stopRequested = false;
  public volatile boolean finished = false;
  private volatile boolean closing = false;

  private static float toFloatOrDefault(String str, float defValue)
  {
    try
    {
      defValue = Float.parseFloat(str);
    } catch (Exception e) {}
    return defValue;
  }

  /**
   * Reinterprets the bits as unsigned, so -1 becomes 4294967295.
   */
  private static long toUnsignedLong(int value)
  {
    return value & 0xffffffffL;
  }

  public static Integer getClientCounter(ChromeClient client)
  {
    return client.clientCounter;
  }

  public static Integer setClientCounter(ChromeClient client, Integer counter)
  {
    client.clientCounter = counter;
    return counter;
  }

  private static String registerObject(Object obj, WebView view)
  {
    String objId = null;
    if (obj != null) {
      // Ids look like "#0", "#1", and so on. The counter is static and shared by all instances,
      // and a null object neither takes an id nor advances it.
      objId = "#" + Integer.toString(objectCounter++);
      namedObjects.put(objId, new LayoutInflaterCompatHC(obj, null, view));
      if(DebugFlags.loggingEnabled) Log.d(logTag, "Object Count = " + Integer.toString(namedObjects.size()));

      // Objects that are not IBase fail the cast. The exception is caught, so they stay registered
      // but never learn their id.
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

  private String runProcess(String rootCmds, String cmds, int maxSize, int timeLimitSec) throws IOException
  {
    //Check for sh or su string
    cmds = cmds.toLowerCase(Locale.ROOT);
    // Options are matched by substring on the lowercased text, and "sh" is tested before "su", so
    // an option holding both runs "sh". Any other text runs rootCmds itself as the program.
    String exe = (cmds.contains("sh")) ? "sh" : (cmds.contains("su")) ? "su" : rootCmds;

    StringBuilder output = new StringBuilder();
    String result;
    // The program line is split on single spaces with no quoting, so an argument cannot contain a
    // space.
    ProcessBuilder processBuilder = new ProcessBuilder(exe.split(" "));
    processBuilder.redirectErrorStream(true);
    Process process = processBuilder.start();

    //Need to pass the commands to the shell?
    if(!exe.equals(rootCmds))
    {
      //Execute commands
      DataOutputStream os = new DataOutputStream(process.getOutputStream());
      // When a shell was chosen, rootCmds is not run directly but written to the shell's input as
      // one line.
      os.writeBytes(rootCmds + '\n');
      try
      {
        if(!isBananaPiDevice) os.flush();
      }catch(Exception e)
      {
        ;
      }
    }

    //Kill process after time limit (sec)
    if(timeLimitSec > 0)
    {
      new Thread(new ProcessWaiter(this, timeLimitSec, process)).start();
    }

    //Return results?
    if(!cmds.contains("noread"))//No buffering?
    {
      boolean bLogOut = cmds.contains("log");

      //Use buffer?
      if (maxSize == 0) maxSize = Integer.MAX_VALUE;

      BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));

      // maxSize counts lines, not characters. The line is read before the limit is tested, so when
      // the limit is reached one more line is consumed and dropped.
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

      return output.toString();
    }

    // With "noread" the output is never read and the caller gets null, not an empty string.
    return null;
  }

  private String launchTermux(String action, String cmds, String runAs, String outMode)
  {
    action = action.toLowerCase(Locale.ROOT);
    outMode = outMode.toLowerCase(Locale.ROOT);

    // Any action other than "termux" does nothing and gives "", the same as a successful launch.
    if(action.equals("termux"))
    {
      //Check Termux installed
      if(!DimensionUtil.isPackageInstalled(context, "com.termux"))
      {
        return "NoTermux";
      }

      //Check plugin installed
      if(!DimensionUtil.isPackageInstalled(context, "com.termux.tasker"))
      {
        return "NoPlugin";
      }

      Intent launchIntent = new Intent();
      launchIntent.setAction("com.twofortyfouram.locale.intent.action.FIRE_SETTING");
      launchIntent.setPackage("com.termux.tasker");//Specify the package
      launchIntent.setComponent(new ComponentName("com.termux.tasker", "com.termux.tasker.FireReceiver"));
      Bundle bundle = new Bundle();
      bundle.putString("com.termux.tasker.extra.EXECUTABLE", cmds);
      bundle.putString("com.termux.execute.arguments", runAs);
      // The terminal is shown unless the mode contains "hide".
      bundle.putBoolean("com.termux.tasker.extra.TERMINAL", (outMode.contains("hide")) ? false : true);
      bundle.putInt("com.termux.tasker.extra.VERSION_CODE", 1);
      launchIntent.putExtra("com.twofortyfouram.locale.intent.extra.BUNDLE", bundle);
      context.sendBroadcast(launchIntent);
    }

    return "";
  }

  public static void pauseOrResumeWebViews(boolean pause) {
    String name;

    try {
      if (DebugFlags.loggingEnabled) {
        Log.d(logTag, "Pausing or Resuming webviews");
      }
      Iterator itr = namedObjects.keySet().iterator();
      while (itr.hasNext()) {
        name = (String) itr.next();

        // Matches the exact class only, so a subclass of WebViewIF is not paused or resumed. Any
        // exception ends the loop, and later views are left as they are.
        if (((LayoutInflaterCompatHC) namedObjects.get(name)).a.getClass() == WebViewIF.class) {
          ((WebViewIF) ((LayoutInflaterCompatHC) namedObjects.get(name)).a).pauseOrResume(pause);
        }
      }

    } catch (Exception e) {
      Log.e(logTag, "Failed to pause/resume webviews", e);
    }
  }

  public static boolean clearPauseRequested(ChromeClient client, boolean value)
  {
    // Always clears the flag and returns false; the value argument has no effect.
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

  private static int toIntOrDefault(String str, int defValue)
  {
    try
    {
      // Rounds half up before narrowing: "2.5" gives 3 and "-2.5" gives -2. Values beyond int
      // range wrap, so "3e9" gives -1294967296.
      defValue = (int) Math.round(Double.parseDouble(str));
    } catch (Exception e) {}
    return defValue;
  }

  public static Handler getMainHandler(ChromeClient client)
  {
    return client.mainHandler;
  }

  private void showAlertDialog(final String title, final String msg)
  {
    //Dismiss any open dialog first
    if (ioioScript != null)
    {
      // Only one dialog is kept open; the earlier one is dismissed first.
      if (ioioScript.activeDialog != null) ioioScript.activeDialog.dismiss();
    }

    //Show alert box...
    AlertDialog.Builder builder = new AlertDialog.Builder(context);
    builder.setTitle(title);
    builder.setIcon(android.R.drawable.ic_dialog_alert);
    builder.setMessage(msg);
    // Back and outside touches do not close it, so only the button dismisses it.
    builder.setCancelable(false);

    builder.setPositiveButton("Ok", new DialogDismissListener(this));

    AlertDialog dialog = builder.create();
    dialog.show();
  }

  private static int toColor(String str, int defValue)
  {
    try
    {
      defValue = Color.parseColor(str);
    } catch (Exception e) {}
    return defValue;
  }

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

  private static String valueOrDefault(String str, String defValue)
  {
    // Script values arrive as text, so "undefined" and "null" in any case count as missing. A null
    // reference throws here rather than taking the default.
    if(str.compareToIgnoreCase("undefined") == 0 || str.compareToIgnoreCase("null") == 0) return defValue;
    return str;
  }

  private void initV8() {

    // The native library must be loaded before the first V8 object is built.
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
    V8Object v8Console = new V8Object(v8Engine);
    v8Engine.add("console", v8Console);
    v8Console.registerJavaMethod(console, "log", "log", new Class<?>[] { Object.class });
    v8Console.registerJavaMethod(console, "error", "error", new Class<?>[] { String.class });
    v8Console.registerJavaMethod(console, "err", "err", new Class<?>[] { String.class });
    // Only the Java handle is released; scripts still reach the object through the global
    // "console".
    v8Console.release();
  }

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

  private static float toFloatOrMinusOne(String str)
  {
    float value = -1.0F;
    try
    {
      value = Float.parseFloat(str);
    } catch (Exception e) {}
    return value;
  }

  private static double toDouble(String str)
  {
    // Unparsable input gives -1.0, which cannot be told apart from a real -1.
    double value = -1.0;
    try
    {
      value = Double.parseDouble(str);
    } catch (Exception e) {}
    return value;
  }

  private static boolean toBoolean(String str)
  {
    boolean value = false;
    try
    {
      value = Boolean.parseBoolean(str);
    } catch (Exception e) {}
    return value;
  }

  private static String nullIfUndefined(String str)
  {
    if(str.compareToIgnoreCase("undefined") == 0 || str.compareToIgnoreCase("null") == 0) return null;
    return str;
  }

  private static String nullIfUndefinedB(String str)
  {
    if(str.compareToIgnoreCase("undefined") == 0 || str.compareToIgnoreCase("null") == 0) return null;
    return str;
  }

  public final void flushMessages()
  {
    messageSender.flush();
  }

  public final void showWarning(String msg)
  {
    if (DebugFlags.warningsEnabled)
    {
      // Nothing is shown unless warnings are enabled.
      messageSender.appendToConsole(new String[]{"WARNING: " + msg}, true, true, 0, true);
    }
  }

  // The delay argument is not used: the message is posted at once
  public final void queueMessage(String msg, int delay)
  {
    DelayedMessageTask task = new DelayedMessageTask(this, msg);
    mainHandler.postDelayed(task, 0L);
  }

  public final void reportConsoleError(String msg, int line, String source)
  {
    // Routed through onConsoleMessage at ERROR level so V8 errors are handled the same way as page
    // errors.
    onConsoleMessage(new ConsoleMessage(msg, source, line, ConsoleMessage.MessageLevel.ERROR));
  }

  public final void broadcast(String type, String msg)
  {
    broadcastMessage(type, msg, true);
  }

  public final void broadcastMessage(String type, String msg, boolean log)
  {
    if (log && DebugFlags.loggingEnabled)
    {
      Log.d(logTag, "Broadcasting message:" + type + " " + msg);
    }

    if (type.equals("SmartWatch"))
    {
      // actionPrefix must be set before any broadcast, or the action name starts with "null".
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
        // App commands go out only when not in IDE or DS mode. With no script attached the message
        // is tagged as coming from the service.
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

  public final void loadScripts(String path1, String path2, boolean run1, boolean startListeniner, boolean run2)
  {
    try
    {
      // Library scripts run in this fixed order, each able to use what the ones before it defined.
      // A failure in any one skips the rest, including OnCreate, and is only logged.
      String contents = DimensionUtil.readAsset(context.getAssets(), "/android_asset/app.js", null, IOIOScript.assetKey);
      v8Engine.executeScript(contents, "app.js", 0);

      contents = DimensionUtil.readAsset(context.getAssets(), "/android_asset/v8.js", null, IOIOScript.assetKey);
      v8Engine.executeScript(contents, "v8.js", 0);

      contents = DimensionUtil.readAsset(context.getAssets(), "/android_asset/util.js", null, IOIOScript.assetKey);
      v8Engine.executeScript(contents, "util.js", 0);

      contents = DimensionUtil.readAsset(context.getAssets(), "/android_asset/sql.js", null, IOIOScript.assetKey);
      v8Engine.executeScript(contents, "sql.js", 0);

      contents = DimensionUtil.readAsset(context.getAssets(), "/android_asset/tabs.js", null, IOIOScript.assetKey);
      v8Engine.executeScript(contents, "tabs.js", 0);

      contents = DimensionUtil.readAsset(context.getAssets(), "/android_asset/dlg.js", null, IOIOScript.assetKey);
      v8Engine.executeScript(contents, "dlg.js", 0);

      contents = DimensionUtil.readAsset(context.getAssets(), "/android_asset/nxt.js", null, IOIOScript.assetKey);
      v8Engine.executeScript(contents, "nxt.js", 0);

      contents = DimensionUtil.readAsset(context.getAssets(), "/android_asset/bws.js", null, IOIOScript.assetKey);
      v8Engine.executeScript(contents, "bws.js", 0);

      //Only if not pre-loading...
      if(!startListeniner)
      {
        contents = DimensionUtil.readAsset(context.getAssets(), path1 + path2, null, IOIOScript.assetKey);
        v8Engine.executeScript(contents, path1 + path2, 0);
        // For example run1 true and run2 false gives _Run('OnCreate(true,false)').
        contents = "_Run('OnCreate(" + ((run1) ? "true" : "false") + "," + ((run2) ? "true" : "false") + ")')";
        v8Engine.executeScript(contents, null, 0);
      }

    }catch (Exception e)
    {
      Log.e(logTag, "Error loading V8:", e);
    }

  }

  private static class Console {
    private ChromeClient parent;
    public Console(ChromeClient parent)
    {
      this.parent = parent;
    }

    public void log(Object msg) {
      // A null message would throw here, since toString is called directly.
      if (DebugFlags.loggingEnabled) Log.d(logTag, msg.toString());
    }

    public void error(String msg)
    {
      Log.e(logTag, msg);
    }

    public void err(String msg)
    {
      // Errors from scripts run through V8 carry no source or line, so line 0 and an empty source
      // are passed.
      parent.reportConsoleError(msg, 0, "");
    }
  }

}
