package unnamed;

import com.lanrino.ioioscript.ChromeClient;

/**
 * Ends a process once its time limit has passed
 */
public final class ProcessWaiter implements Runnable
{
	private int timeLimitSec;
	private Process process;

	public ProcessWaiter(ChromeClient client, int timeLimitSec, Process process)
	{
		this.timeLimitSec = timeLimitSec;
		this.process = process;
	}

	@Override
	public void run()
	{
		try
		{
			Thread.sleep(timeLimitSec * 1000L);
		}
		catch (InterruptedException e) {}
		process.destroy();
	}
}
