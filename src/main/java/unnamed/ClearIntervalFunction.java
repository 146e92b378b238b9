package unnamed;

import com.lanrino.ioioscript.ChromeClient;

/**
 * clearInterval(id) stops an interval timer
 */
public final class ClearIntervalFunction extends ClearTimeoutFunction
{
	public ClearIntervalFunction(ChromeClient client)
	{
		super(client);
	}
}
