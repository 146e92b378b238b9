package com.lanrino.ioioscript;
import android.app.AlertDialog;
import android.app.Service;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.v4.view.LayoutInflaterCompatHC;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.lanrino.droidscript.ScriptService;
import java.util.HashMap;
import java.util.Iterator;

import unnamed.AlertOkListener;
import unnamed.AudioPlayer;
import unnamed.ConfirmCancelListener;
import unnamed.ConfirmOkListener;
import unnamed.DebugFlags;
import unnamed.DialogUtil;
import unnamed.DimensionUtil;
import unnamed.FileManager;
import unnamed.GpsListener;
import unnamed.MediaObject;
import unnamed.NetworkObject;
import unnamed.PanelRect;
import unnamed.PromptCancelListener;
import unnamed.PromptDismissListener;
import unnamed.PromptOkListener;
import unnamed.RecorderObject;
import unnamed.ScriptHost;
import unnamed.SensorObject;
import unnamed.ServerObject;
import unnamed.Settings;
import unnamed.StyledAlertOkListener;

/**
 * WebChromeClient that shows the page's JavaScript dialogs, routes console errors and answers
 * geolocation requests. The static fields are process-wide flags. Each init() overwrites them, and
 * instance always points at the most recently initialised client.
 */
public final class ChromeClient extends WebChromeClient {
    public static String logTag = "Nxt";
    public static boolean dsMode = false;
    public static boolean debugToConsole = false;
    private static String ideType = "device";
    public static boolean isDroidScriptService = false;
    public static boolean appRunning = false;
    public static boolean isRemixOs = false;
    public static boolean isVimDevice = false;
    public static boolean isBananaPiDevice = false;
    public static boolean ioioConnected = false;
    public static boolean initDeferred = false;
    public static boolean isKioskMode = false;
    public static boolean isLicensed = false;
    public static float appVersion = 0.0f;
    public static boolean isPremium = false;
    public static Settings dialogStyle = new Settings("");
    public static ChromeClient instance = null;
    public static String okButtonText = "OK";
    private static String cancelButtonText = "Cancel";
    public static String customPositiveLabel = null;
    public static String customNegativeLabel = null;
    public static HashMap namedObjects = new HashMap();
    private static String tamperTitle = "WARNING";
    private static String tamperMessage = "This APK has been modified!\n\nPlease download an official version from a trusted source.";
    public String baseUrl;
    public FileManager connectionManager;
    private String deviceId;
    public IOIOScript ioioScript = null;
    private ScriptService scriptService = null;
    public Context context = null;
    public WebView webView = null;
    private boolean suppressErrors = false;
    private String transportName = "Broadcast";
    public String currentUrl = null;
    public ScriptHost messageSender = null;
    private boolean initialized = false;
    private int lineCount = 0;
    private volatile boolean closing = false;

    /**
     * Returns true only when the signing-certificate check fails. In that case the rest of setup
     * is skipped. Otherwise it returns false after the cookie manager is prepared.
     */
    public final boolean init(Context ctx, IOIOScript ios, Object service, WebView webView) {
        boolean tamperResult = true;
        instance = this;
        this.context = ctx;
        this.ioioScript = ios;
        this.webView = webView;
        this.messageSender = new ScriptHost(ctx, ios, (Service) service, this);
        this.deviceId = DimensionUtil.getDeviceId(ctx);
        okButtonText = ctx.getString(android.R.string.ok);
        cancelButtonText = ctx.getString(android.R.string.cancel);
        if (service instanceof ScriptService) {
            this.scriptService = (ScriptService) service;
            isDroidScriptService = true;
        }
        // dsMode is set when the package name does not contain this string.
        if (ctx.getPackageName().indexOf("com.lanrino.androidscript") == -1) {
            dsMode = true;
        }
        // Console debugging is enabled only when there is an IOIOScript that is neither in remote
        // mode nor in dsMode.
        if (!(this.ioioScript == null || this.ioioScript.remoteMode || dsMode)) {
            debugToConsole = true;
        }
        // baseUrl is only assigned here when there is no IOIOScript.
        if (this.ioioScript == null) {
            if (dsMode) {
                this.baseUrl = this.deviceId;
            } else {
                this.baseUrl = DimensionUtil.loadText(this.context, "_CurApp", "", "spremote");
            }
        }
        String licPath = new StringBuilder().append("/sdcard/DroidScript/.li").append("cense.t").toString() + "xt";
        // Licensed only outside dsMode, and only if the file's text contains the decimal result of
        // GetClock. GetClock is fed the first 7 hex digits of the device hash. Seven digits cap
        // the value at 0xFFFFFFF = 268435455, which always fits an int. This is outside the try,
        // so a hash shorter than 7 characters or with non-hex characters throws out of init.
        if (!dsMode && DimensionUtil.fileExists(licPath, IOIOScript.appContext) && DimensionUtil.readFile(licPath, IOIOScript.appContext).contains(Integer.toString(IOIOScript.GetClock(Integer.parseInt(DimensionUtil.getDeviceHash(this.context).substring(0, 7), 16))))) {
            isLicensed = true;
        }
        try {
            // Commas become dots so the version parses as a float, e.g. "1,25" becomes 1.25.
            appVersion = DimensionUtil.toFloat(this.context.getPackageManager().getPackageInfo(this.context.getPackageName(), 0).versionName.replace(',', '.'));
            // Hash of the first signing certificate, compared with the official build's
            this.lineCount = this.context.getPackageManager().getPackageInfo(this.context.getPackageName(), 64).signatures[0].hashCode();
            // In dsMode the certificate hash is ignored.
            if (!(dsMode || this.lineCount == 950538577)) {
                showAlertDialog(tamperTitle, tamperMessage);
                return tamperResult;
            }
        } catch (Exception e) {
            Log.e(logTag, "Failed to get package info " + e);
        }
        if (DebugFlags.loggingEnabled) {
            Log.d(logTag, "Version = " + appVersion);
        }
        try {
            String product = runProcess("getprop ro.build.product", "", 0, 0);
            if (DebugFlags.loggingEnabled) {
                Log.d(logTag, "Product:" + product);
            }
            // The checks are exclusive, so only the first matching product flag is set.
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
        // True on devices reporting the ARC device-management feature, or whose model name
        // contains "Chrome" or "PixelBook".
        ioioConnected = this.context.getPackageManager().hasSystemFeature("org.chromium.arc.device_management")
                || Build.MODEL.contains("Chrome") || Build.MODEL.contains("PixelBook");
        appRunning = DimensionUtil.assetExists(this.context.getAssets(), "/assets/sdcard/config.json", IOIOScript.appContext);
        ideType = DimensionUtil.loadText(this.context, "_IdeType", "device", "spremote");
        String subscriptions = DimensionUtil.loadText(ctx, "_Subscriptions", "", "spremote");
        // This is recomputed on every init, so a lapsed subscription resets it to false.
        if (isLicensed || subscriptions.contains("subs_premium")) {
            isPremium = true;
        } else {
            isPremium = false;
        }
        // initV8 runs when initialisation was deferred, or when there is neither a WebView nor a
        // service.
        if (initDeferred || (this.webView == null && service == null)) {
            initV8();
        }
        this.connectionManager = new FileManager(ctx, this.messageSender);
        // createInstance must come before getInstance, which throws if no instance has been
        // created.
        CookieSyncManager.createInstance(this.context);
        CookieSyncManager.getInstance().startSync();
        CookieManager.getInstance().setAcceptCookie(true);
        return false;
    }

    public final boolean showJsPrompt(String message, String defaultValue, JsPromptResult result) {
        View view = LayoutInflater.from(this.ioioScript).inflate(com.lanrino.androidscriptfree.R.layout.javascript_prompt_dialog, null);
        ((TextView) view.findViewById(com.lanrino.androidscriptfree.R.id.prompt_message_text)).setText(message);
        ((EditText) view.findViewById(com.lanrino.androidscriptfree.R.id.prompt_input_field)).setText(defaultValue);
        // The OK, Cancel and dismiss listeners receive the JsPromptResult. One of them has to
        // complete it, or the page stays blocked on prompt().
        new AlertDialog.Builder(this.ioioScript).setView(view).setPositiveButton(customPositiveLabel != null ? customPositiveLabel : okButtonText, new PromptOkListener(this, view, result)).setNegativeButton(customNegativeLabel != null ? customNegativeLabel : cancelButtonText, new PromptCancelListener(this, result)).setOnCancelListener(new PromptDismissListener(this, result)).show();
        // Returning true tells the WebView this client handles the prompt itself.
        return true;
    }

    /**
     * When ioioScript is set, this assumes init has already created messageSender. Any exception
     * stops the whole release, and it is only logged.
     */
    public final void releaseObjects() {
        try {
            if (DebugFlags.loggingEnabled) {
                Log.d(logTag, "Releasing all objects");
            }
            if (this.ioioScript != null) {
                // Cookies are flushed before the WebView is destroyed so they are kept.
                if (!initDeferred) {
                    CookieSyncManager.getInstance().sync();
                }
                // closing is raised before the WebView is paused and destroyed.
                this.closing = true;
                if (this.ioioScript.mainWebView != null) {
                    this.ioioScript.mainWebView.onPause();
                }
                if (this.ioioScript.mainWebView != null) {
                    this.ioioScript.mainWebView.destroy();
                }
                DimensionUtil.saveText(this.context, "_SharedFiles", null, "spremote");
                DimensionUtil.saveText(this.context, "_SharedText", null, "spremote");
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
            // Every entry is removed as it is visited, so the map ends up empty unless an
            // exception cuts the loop short. Types are matched by exact class, so subclasses are
            // not released.
            Iterator it = namedObjects.keySet().iterator();
            while (it.hasNext()) {
                String key = (String) it.next();
                Object obj = ((LayoutInflaterCompatHC) namedObjects.get(key)).a;
                if (obj.getClass() == AudioPlayer.class) {
                    ((AudioPlayer) ((LayoutInflaterCompatHC) namedObjects.get(key)).a).releasePlayer();
                }
                if (obj.getClass() == MediaObject.class) {
                    ((MediaObject) ((LayoutInflaterCompatHC) namedObjects.get(key)).a).release();
                }
                if (obj.getClass() == SensorObject.class) {
                    ((SensorObject) ((LayoutInflaterCompatHC) namedObjects.get(key)).a).stop();
                }
                // Recorders and servers are stopped only if they are still active.
                if (obj.getClass() == RecorderObject.class) {
                    RecorderObject recorder = (RecorderObject) ((LayoutInflaterCompatHC) namedObjects.get(key)).a;
                    if (recorder.isActive()) {
                        recorder.stop();
                    }
                }
                if (obj.getClass() == ServerObject.class) {
                    ServerObject server = (ServerObject) ((LayoutInflaterCompatHC) namedObjects.get(key)).a;
                    if (server.isActive()) {
                        server.stop();
                    }
                }
                if (obj.getClass() == GpsListener.class) {
                    ((GpsListener) ((LayoutInflaterCompatHC) namedObjects.get(key)).a).stopUpdates();
                }
                if (obj.getClass() == PluginIF.class) {
                    ((PluginIF) ((LayoutInflaterCompatHC) namedObjects.get(key)).a).Release();
                }
                if (obj.getClass() == NetworkObject.class) {
                    ((NetworkObject) ((LayoutInflaterCompatHC) namedObjects.get(key)).a).close();
                }
                it.remove();
            }
        } catch (Exception e) {
            Log.e(logTag, "Failed to release objects!", e);
        }
    }

    public final void sendMessage(String message) {
        this.messageSender.showAlert("", message, dialogStyle);
    }

    @Override
    public final boolean onConsoleMessage(ConsoleMessage cm) {
        boolean hasSourceInfo = false;
        String sMessage = cm.message();
        int nLine = cm.lineNumber();
        String sSourceId = cm.sourceId();
        // Returning true marks the message as consumed, so suppressed errors produce no output at
        // all.
        if (cm.messageLevel() == ConsoleMessage.MessageLevel.ERROR && this.suppressErrors) {
            return true;
        }
        if (cm.messageLevel() == ConsoleMessage.MessageLevel.ERROR) {
            // A line number below -1 is treated as a syntax error.
            boolean syntax = nLine < -1;
            // Everything up to the first colon is dropped. For example "Uncaught TypeError: x is
            // undefined" becomes " x is undefined", keeping its leading space.
            int pos = sMessage.indexOf(":");
            if (pos >= 0) {
                sMessage = sMessage.substring(pos + 1);
            }
            sMessage = "Script Error: " + sMessage.replace("#<Obj> ", "").replace("#<an Obj> ", "");
            if (this.transportName != "Broadcast" && this.transportName != null) {
                if (this.transportName == null || this.ioioScript == null) {
                    if (!(syntax || this.ioioScript == null)) {
                        this.ioioScript.showMessage(sMessage + "\n\n" + "Line: " + nLine + "\n" + "Source: " + sSourceId, "Script Error");
                    }
                } else {
                    this.ioioScript.execute(this.transportName + "(\\\"" + sMessage + "\\\", " + nLine + ", \\\"" + sSourceId + "\\\")");
                }
            } else {
                // Broadcast mode: the error is always broadcast as "message|line|source".
                broadcastMessage("ScriptError", sMessage + "|" + nLine + "|" + sSourceId);
                if (syntax || this.ioioScript == null) {
                    broadcastMessage("ShowError", sMessage + "|" + nLine + "|" + sSourceId);
                } else {
                    IOIOScript iOIOScript2 = this.ioioScript;
                    // Source details are reported only for a non-negative line number.
                    if (nLine >= 0) {
                        hasSourceInfo = true;
                    }
                    iOIOScript2.showError(sMessage, nLine, sSourceId, hasSourceInfo);
                }
                // Without an IOIOScript the run is marked as failed.
                if (this.ioioScript == null) {
                    this.messageSender.setFailed(true);
                }
            }
        } else if (DebugFlags.verboseEnabled) {
            this.messageSender.log(new String[]{sMessage}, false, true, 0, true);
        }
        return true;
    }

    @Override
    public final void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        // The last argument is false, so the decision is not retained. allowGeolocation is
        // consulted again on every request.
        callback.invoke(origin, this.ioioScript.allowGeolocation, false);
    }

    @Override
    public final boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
        if (this.initialized) {
            // The dialog is not cancelable, so the only way to resolve the JsResult is the OK
            // listener.
            new AlertDialog.Builder(this.ioioScript).setMessage(message).setPositiveButton(customPositiveLabel != null ? customPositiveLabel : okButtonText, new AlertOkListener(this, result)).setCancelable(false).create().show();
        } else {
            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this.context, com.lanrino.androidscriptfree.R.style.AlertDialog);
            builder.setMessage(message);
            builder.setCancelable(false);
            builder.setPositiveButton(customPositiveLabel != null ? customPositiveLabel : okButtonText, new StyledAlertOkListener(this, result));
            AlertDialog dlg = builder.create();
            // Styling happens after show() because the platform's contentPanel and buttonPanel
            // views exist only once the dialog is built.
            dlg.show();
            if (dialogStyle.backgroundImage != null) {
                // Background-image failures are swallowed, and the dialog keeps its default look.
                try {
                    LinearLayout l = (LinearLayout) dlg.findViewById(this.context.getResources().getIdentifier("contentPanel", "id", "android"));
                    DialogUtil.applyBackground(this.context, l, dialogStyle.backgroundImage, dialogStyle.backgroundOptions);
                    l = (LinearLayout) dlg.findViewById(this.context.getResources().getIdentifier("buttonPanel", "id", "android"));
                    DialogUtil.applyBackground(this.context, l, dialogStyle.backgroundImage, dialogStyle.backgroundOptions);
                } catch (Exception e) {
                }
            } else if (dialogStyle.backgroundColor > -1) {
                ((LinearLayout) dlg.findViewById(this.context.getResources().getIdentifier("contentPanel", "id", "android"))).setBackgroundDrawable(new ColorDrawable((int) dialogStyle.backgroundColor));
                ((LinearLayout) dlg.findViewById(this.context.getResources().getIdentifier("buttonPanel", "id", "android"))).setBackgroundDrawable(new ColorDrawable((int) dialogStyle.backgroundColor));
            }
            if (dialogStyle.textColor > -1) {
                ((TextView) dlg.findViewById(android.R.id.message)).setTextColor((int) dialogStyle.textColor);
            }
            DialogUtil.styleButtons(dlg, dialogStyle.buttonColor, dialogStyle.buttonTextColor);
            PanelRect rect = dialogStyle.bounds;
            // Bounds are applied only when the style defines them.
            if (rect != null) {
                DialogUtil.applyBounds(dlg, this.context, rect.height, rect.width, rect.left, rect.top);
            }
        }
        return true;
    }

    @Override
    public final boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        // The confirm listeners resolve the JsResult for the OK and Cancel buttons.
        new AlertDialog.Builder(this.ioioScript).setMessage(message).setPositiveButton(customPositiveLabel != null ? customPositiveLabel : okButtonText, new ConfirmOkListener(this, result)).setNegativeButton(customNegativeLabel != null ? customNegativeLabel : cancelButtonText, new ConfirmCancelListener(this, result)).create().show();
        return true;
    }
}
