package com.lanrino.ioioscript;

import android.app.Activity;
import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.Log;
import android.view.MotionEvent;

import net.tmtg.glesjs.GlesJSLib;
import net.tmtg.glesjs.GlesJSUtils;

import unnamed.DebugFlags;
import unnamed.GlRenderer;

/**
 * Wrapper for GL view providing simple web gl 1-like api
 */
public class WebGLViewIF extends GLSurfaceView
{
	private static String logTag = "Nxt";
	public static WebGLViewIF instance;
	public static boolean debugEnabled = false;
	public volatile boolean rendering = true;
	private boolean active = true;
	private GlRenderer renderer = null;
	public volatile int frameRate = 60;
	public String scriptName = "game.js";
	private volatile String pendingScript = null;
	public Context context;
	private String flags;
	private IEvent eventHandler;

	// Constructor
	public WebGLViewIF(Context context, IEvent _eventHandler, String _flags)
	{
		super(context);
		instance = this;
		this.context = context;
		this.flags = _flags.toLowerCase();
		this.eventHandler = _eventHandler;

		// Use OpenGL ES 2.0
		setEGLContextClientVersion(2);

		// Setup renderer
		renderer = new GlRenderer(this);
		setRenderer(renderer);

		GlesJSUtils.init((Activity)context, IOIOScript.appPath);
		GlesJSLib.init(context);

		// Preserve on pause so doesn't need to reload the scripts and assets
		setPreserveEGLContextOnPause(true);

	}

	// Frame rate to run the script at
	public final void setFrameRate(int _frames)
	{
		frameRate = _frames;
	}

	// Change the name of the script loaded by the view
	public final void setScriptName(String _name)
	{
		scriptName = _name;
	}

	// Stop (false) or resume (true) rendering the contents of the gl view
	public final void setRendering(boolean _value)
	{
		rendering = _value;
	}

	public static void logReleasing()
	{
		if (DebugFlags.loggingEnabled)
			Log.d(logTag, "!!!!!!!!!!! RELEASING !!!!!!!!!!!!!");
	}

	@Override
	protected void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();


		logReleasing();
	}

	public static void logInjection()
	{
		if (DebugFlags.loggingEnabled)
			Log.d(logTag, "Injecting script");
	}

	public static String getLogTag()
	{
		return logTag;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		if (DebugFlags.loggingEnabled)
			Log.d(logTag, "onTouchEvent (" + event.getX() + "," + event.getY() + ")");

		switch (event.getAction())
		{
			case MotionEvent.ACTION_DOWN:
				if (DebugFlags.loggingEnabled)
					Log.d(logTag, "ACTION_DOWN");
				break;
			case MotionEvent.ACTION_MOVE:
				if (DebugFlags.loggingEnabled)
					Log.d(logTag, "ACTION_MOVE");
				break;
			case MotionEvent.ACTION_UP:
				if (DebugFlags.loggingEnabled)
					Log.d(logTag, "ACTION_UP");
				break;
		}

		// Pass a copy of the event on to the renderer
		if (renderer != null)
			renderer.handleTouch(MotionEvent.obtain(event));

		return true; // event consumed
	}

}
