package com.lanrino.ioioscript;

import android.content.Context;
import android.webkit.WebView;

/**
 * A web view created by a script (its pages run JavaScript); paused and resumed with the app.
 */
public class WebViewIF extends WebView {

  public WebViewIF(Context context, String options) {
    super(context);
    getSettings().setJavaScriptEnabled(true);
    IOIOScript.applyCommonFlags(this, options.toLowerCase());
  }

  public final void pauseOrResume(boolean pause) {
    if (pause)
      onPause();
    else
      onResume();
  }
}
