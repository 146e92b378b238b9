/*
 * Registered as a V8 callback, it passes the first argument, plus the second or "" when only one
 * is given, to the client's handlePrompt. It returns that result to the script.
 */
package unnamed;

import com.eclipsesource.v8.JavaCallback;
import com.eclipsesource.v8.V8Array;
import com.eclipsesource.v8.V8Object;
import com.lanrino.ioioscript.ChromeClient;

/**
 * prompt(id, cmd): the script bridge
 */
public final class PromptFunction implements JavaCallback
{
	private ChromeClient client;

	public PromptFunction(ChromeClient client)
	{
		this.client = client;
	}

	@Override
	public Object invoke(V8Object receiver, V8Array parameters)
	{
		return client.handlePrompt(parameters.getString(0), parameters.length() > 1 ? parameters.getString(1) : "");
	}
}
