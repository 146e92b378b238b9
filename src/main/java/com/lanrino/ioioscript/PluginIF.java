package com.lanrino.ioioscript;

/**
 * A plug-in a script has loaded; released when the app ends (no plug-ins are shipped)
 */
public final class PluginIF
{
	public void Release()
	{
	}
}
