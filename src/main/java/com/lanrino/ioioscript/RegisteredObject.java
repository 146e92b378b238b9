package com.lanrino.ioioscript;

import android.webkit.WebView;

/**
 * Holds an object registered for scripts (the extra value and web view are not kept)
 */
public final class RegisteredObject
{
	public final Object object;

	public RegisteredObject(Object obj, Object extra, WebView view)
	{
		this.object = obj;
	}
}
