/*
 * Backs clearTimeout(id): removes the timer's Runnable from SetTimeoutFunction.timers and takes it
 * off the client's main handler so it does not run; an id that is not in the map does nothing.
 */
package unnamed;

import com.eclipsesource.v8.JavaVoidCallback;
import com.eclipsesource.v8.V8Array;
import com.eclipsesource.v8.V8Object;
import com.lanrino.ioioscript.ChromeClient;

/**
 * clearTimeout(id) removes a pending timer
 */
public class ClearTimeoutFunction implements JavaVoidCallback
{
	private ChromeClient client;

	public ClearTimeoutFunction(ChromeClient client)
	{
		this.client = client;
	}

	@Override
	public void invoke(V8Object receiver, V8Array parameters)
	{
		Runnable task = SetTimeoutFunction.timers.remove(parameters.getInteger(0));
		if (task != null) ChromeClient.getMainHandler(client).removeCallbacks(task);
	}
}
