package unnamed;

import java.net.DatagramSocket;
import java.net.SocketException;

/**
 * A UDP socket a script holds; closed when the app ends
 */
public final class NetworkObject
{
	private DatagramSocket socket;

	public NetworkObject() throws SocketException
	{
		socket = new DatagramSocket();
	}

	public void close()
	{
		socket.close();
	}
}
