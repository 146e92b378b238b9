package android.support.v4.view;

import android.webkit.WebView;

/**
 * Holds an object registered for scripts (the extra value and web view are not kept)
 */
public final class LayoutInflaterCompatHC
{
	public final Object a;

	public LayoutInflaterCompatHC(Object obj, Object extra, WebView view)
	{
		this.a = obj;
	}
}
