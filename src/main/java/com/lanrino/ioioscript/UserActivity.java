/*
 * Copies the launch intent's extras into the inherited app fields, forces hidden-UI full-screen
 * mode, runs the base onCreate, and then sends the process id to the script through SetData. The
 * fields and flags are all assigned before super.onCreate is called.
 */
package com.lanrino.ioioscript;

import android.content.Intent;
import android.os.Bundle;
import android.os.Process;
import android.util.Log;

import unnamed.DebugFlags;

/**
 * Activity for user scripts, reading app-specific intent extras
 */
public class UserActivity extends IOIOScript 
{
	/**
	 * Extra keys a caller must use when starting this activity.
	 */
	private static String appFileKey = "app_file";
	private static String appOptionsKey = "app_options";
	private static String appIntentKey = "app_intent";	
	private static String appAlarmKey = "app_alarm";	
	private static String appAlarmIdKey = "app_alarm_id";
	
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
    	if ( DebugFlags.loggingEnabled)
    		Log.d(logTag, "Starting UserActivity");
    	
    	// Get intent data from caller (specific to the UserActivity class)
		Intent intent = getIntent();		
		Bundle extras = intent.getExtras();
		// With no extras, each app field keeps the value it already had.
		if (extras != null)
		{
			appFile = extras.getString(appFileKey);
			if ( DebugFlags.loggingEnabled)
    	    	Log.d(logTag, "EXTRA_APP_FILE = " + appFile);
			appOptions = extras.getString(appOptionsKey);
			if ( DebugFlags.loggingEnabled)
    	    	Log.d(logTag, "EXTRA_APP_OPTIONS = " + appOptions);			
			appIntent = extras.getString(appIntentKey);
			if ( DebugFlags.loggingEnabled)
    	    	Log.d(logTag, "EXTRA_APP_INTENT = " + appIntent);			
			appAlarm = extras.getString(appAlarmKey);
			if ( DebugFlags.loggingEnabled)
    	    	Log.d(logTag, "EXTRA_APP_ALARM = " + appAlarm);			
			// getInt returns 0 when the alarm id extra is absent.
			appAlarmId = extras.getInt(appAlarmIdKey);
			if ( DebugFlags.loggingEnabled)
    	    	Log.d(logTag, "EXTRA_APP_ALARM_ID = " + appAlarmId);			
		}

		hideUi = true;
		fullScreen = true;
				
		// Called only after the fields and flags above are set, and SetData runs only after it
		// returns.
		super.onCreate(savedInstanceState);	

        // Pass the process id to the script
		callScriptFunction("SetData", "PID," + Process.myPid());				
    }     
}
