/*
 * Run on its own thread, it blocks for up to timeLimitSec waiting for the process to exit, and
 * destroys it if it is still alive. The client argument is not kept.
 */
package unnamed;

import android.util.Log;

import com.lanrino.ioioscript.ChromeClient;

import java.util.concurrent.TimeUnit;

/**
 * Ends a process that is still running when its time limit is up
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
		// An interrupt during the wait is swallowed, and the process is left running.
		try
		{
			if (!process.waitFor(timeLimitSec, TimeUnit.SECONDS))
			{
				if (DebugFlags.loggingEnabled) Log.d(ChromeClient.logTag, "Process time limit reached");
				process.destroy();
			}
		}
		catch (InterruptedException e) {}
	}
}
