/*
 * Backs the script's alert(msg) in the V8 engine: only the first argument is read, as a string,
 * and passed to the client's sendMessage.
 */
package unnamed;

import com.eclipsesource.v8.JavaVoidCallback;
import com.eclipsesource.v8.V8Array;
import com.eclipsesource.v8.V8Object;
import com.lanrino.ioioscript.ChromeClient;

/**
 * alert(msg) shows the message
 */
public final class AlertFunction implements JavaVoidCallback
{
	private ChromeClient client;

	public AlertFunction(ChromeClient client)
	{
		this.client = client;
	}

	@Override
	public void invoke(V8Object receiver, V8Array parameters)
	{
		client.sendMessage(parameters.getString(0));
	}
}
