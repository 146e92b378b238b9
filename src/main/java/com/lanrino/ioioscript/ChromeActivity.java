/*
 * An activity that copies its launch extras into the inherited script fields and turns on chrome
 * mode before the base class's onCreate runs, so those values are already set during base
 * creation. After creation, it sends this process's id to the script through a "SetData" function
 * call.
 */
package com.lanrino.ioioscript;

import android.os.Bundle;
import android.util.Log;

import unnamed.DebugFlags;

public class ChromeActivity extends IOIOScript {
	
  /**
   * Bundle keys for the app file, options, intent, alarm and alarm id passed in the launch intent.
   */
  private static String appFileExtra = "app_file";
  private static String appOptionsExtra = "app_options";
  private static String appIntentExtra = "app_intent";
  private static String appAlarmExtra = "app_alarm";
  private static String appAlarmIdExtra = "app_alarm_id";

  @Override
  public void onCreate(Bundle savedInstanceState) {
	  if (DebugFlags.loggingEnabled) Log.d(logTag, "Starting ChromeActivity");
	  Bundle bundle = getIntent().getExtras();  
      // Without extras, the inherited fields keep whatever values they already had.
      if (bundle!= null) { 
    	  appFile = bundle.getString(appFileExtra);
    	  if (DebugFlags.loggingEnabled) Log.d(logTag, "EXTRA_APP_FILE = " + appFile);
    	  appOptions = bundle.getString(appOptionsExtra);
    	  if (DebugFlags.loggingEnabled) Log.d(logTag, "EXTRA_APP_OPTIONS = " + appOptions);
    	  appIntent = bundle.getString(appIntentExtra);
    	  if (DebugFlags.loggingEnabled) Log.d(logTag, "EXTRA_APP_INTENT = " + appIntent);
    	  appAlarm = bundle.getString(appAlarmExtra);
    	  if (DebugFlags.loggingEnabled) Log.d(logTag, "EXTRA_APP_ALARM = " + appAlarm);
    	  // A missing alarm id reads as 0, which is Bundle's default for getInt.
    	  appAlarmId = bundle.getInt(appAlarmIdExtra);
    	  if (DebugFlags.loggingEnabled) Log.d(logTag, "EXTRA_APP_ALARM_ID = " + appAlarmId);
      }    	  
	  chromeMode = true;
	  super.onCreate(savedInstanceState);
	  // The argument looks like "PID,12345", a tag and the process id separated by a comma.
	  callScriptFunction("SetData", "PID," + android.os.Process.myPid());
  }
  
}
