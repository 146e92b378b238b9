package com.lanrino.droidscript;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Service that runs scripts in the background (the app runs none yet)
 */
public class ScriptService extends Service
{
	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}
}
