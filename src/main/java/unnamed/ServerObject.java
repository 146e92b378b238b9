package unnamed;

import java.io.IOException;
import java.net.ServerSocket;

/**
 * A server socket listening on a port for a script; stopped when the app ends
 */
public final class ServerObject
{
	private ServerSocket socket;

	public ServerObject(int port) throws IOException
	{
		socket = new ServerSocket(port);
	}

	public boolean isActive()
	{
		return !socket.isClosed();
	}

	public void stop() throws IOException
	{
		socket.close();
	}
}
