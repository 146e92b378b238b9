package unnamed;

import com.eclipsesource.v8.JavaCallback;
import com.eclipsesource.v8.V8Array;
import com.eclipsesource.v8.V8Object;
import com.lanrino.ioioscript.ChromeClient;

/**
 * _GfxExec(code) runs graphics commands in the engine and gives back their result as text
 */
public final class GfxExecFunction implements JavaCallback
{
	private ChromeClient client;

	public GfxExecFunction(ChromeClient client)
	{
		this.client = client;
	}

	@Override
	public Object invoke(V8Object receiver, V8Array parameters)
	{
		Object result = client.v8Engine.executeScript(parameters.getString(0), "_GfxExec", 0);
		return result == null ? null : result.toString();
	}
}
