/*
 * invoke takes the next id from the client's counter, stores a Runnable for the action in the
 * shared timers map, and posts it on the client's main handler after delay ms. A one-shot task
 * removes its map entry before running. A repeating task reposts itself first, so the next run
 * stays queued even when the action throws. Functions are called directly, other values run as
 * script text, and script errors go to the client's console.
 */
package unnamed;

import com.eclipsesource.v8.JavaCallback;
import com.eclipsesource.v8.V8Array;
import com.eclipsesource.v8.V8Function;
import com.eclipsesource.v8.V8Object;
import com.eclipsesource.v8.V8ScriptException;
import com.lanrino.ioioscript.ChromeClient;

import java.util.HashMap;

/**
 * setTimeout(func or code, ms): runs it once on the main thread, gives the timer id
 */
public class SetTimeoutFunction implements JavaCallback
{
	// Pending timers by id, shared with clearTimeout/clearInterval
	static HashMap<Integer, Runnable> timers = new HashMap<>();
	protected ChromeClient client;
	private boolean repeat;

	public SetTimeoutFunction(ChromeClient client)
	{
		this(client, false);
	}

	SetTimeoutFunction(ChromeClient client, boolean repeat)
	{
		this.client = client;
		this.repeat = repeat;
	}

	@Override
	public Object invoke(V8Object receiver, V8Array parameters)
	{
		final Object action = parameters.get(0);
		// A missing delay means 0, which still runs later from the handler queue, not inside this
		// call.
		final long delay = parameters.length() > 1 ? parameters.getInteger(1) : 0;
		final int id = ChromeClient.setClientCounter(client, ChromeClient.getClientCounter(client) + 1);
		Runnable task = new Runnable()
		{
			public void run()
			{
				if (!repeat) timers.remove(id);
				else ChromeClient.getMainHandler(client).postDelayed(this, delay);
				try
				{
					if (action instanceof V8Function) ((V8Function) action).call(null, null);
					else client.v8Engine.executeScript(String.valueOf(action), null, 0);
				}
				catch (V8ScriptException e)
				{
					client.reportConsoleError(e.getJSMessage(), e.getLineNumber(), e.getFileName());
				}
			}
		};
		timers.put(id, task);
		ChromeClient.getMainHandler(client).postDelayed(task, delay);
		return id;
	}
}
