/*
 * Runnable that passes its stored message to the client's sendMessage when run, so a message can
 * be posted for later.
 */
package unnamed;

import com.lanrino.ioioscript.ChromeClient;

/**
 * Shows a queued message
 */
public final class DelayedMessageTask implements Runnable
{
	private ChromeClient client;
	private String msg;

	public DelayedMessageTask(ChromeClient client, String msg)
	{
		this.client = client;
		this.msg = msg;
	}

	@Override
	public void run()
	{
		client.sendMessage(msg);
	}
}
