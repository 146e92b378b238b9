package unnamed;

import com.lanrino.ioioscript.ChromeClient;

/**
 * setInterval(func or code, ms): runs it every ms until clearInterval
 */
public final class SetIntervalFunction extends SetTimeoutFunction
{
	public SetIntervalFunction(ChromeClient client)
	{
		super(client, true);
	}
}
