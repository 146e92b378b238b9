package unnamed;

import com.eclipsesource.v8.V8;
import com.eclipsesource.v8.V8ScriptException;
import com.lanrino.ioioscript.ChromeClient;

/**
 * The V8 engine of a client: script errors go to the client's console error handling
 */
public final class V8Engine extends V8
{
	private ChromeClient client;

	public V8Engine(ChromeClient client)
	{
		this.client = client;
	}

	@Override
	public Object executeScript(String script, String scriptName, int lineNumber)
	{
		try
		{
			return super.executeScript(script, scriptName, lineNumber);
		}
		catch (V8ScriptException e)
		{
			client.reportConsoleError(e.getJSMessage(), e.getLineNumber(), e.getFileName());
			return null;
		}
	}
}
