package unnamed;

import android.content.Context;

/**
 * Files the app has open for a script; closed when the app ends (none are opened yet)
 */
public final class FileManager
{
	public FileManager(Context context, ScriptHost host)
	{
	}

	public void close()
	{
	}
}
