/*
 * Background thread serving a local socket named "DsLocalSock". While the owning LocalSockServ
 * reports it is running, the thread accepts one connection at a time and reads up to 1024 bytes,
 * until the sender closes or the buffer fills. It turns those bytes into a string and hands it to
 * the server's listener if one is set. Any exception ends the loop and is logged.
 */
package unnamed;

import android.net.LocalServerSocket;
import android.net.LocalSocket;
import android.util.Log;

import com.lanrino.ioioscript.LocalSockServ;

import java.io.InputStream;

public final class LocalSocketThread extends Thread
{
  private LocalSockServ server;

  public LocalSocketThread(LocalSockServ server)
  {
    this.server = server;
  }

  @Override
  public final void run()
  {
    try
    {
      LocalServerSocket serverSocket = new LocalServerSocket("DsLocalSock");
      if (DebugFlags.loggingEnabled)
        Log.d("Nxt", "Server is ready.");
      // The running flag is only checked between connections, so clearing it does not interrupt an
      // accept that is already waiting.
      while (LocalSockServ.isRunning(this.server))
      {
        LocalSocket socket = serverSocket.accept();
        if (socket != null)
        {
          InputStream in = socket.getInputStream();
          if (DebugFlags.loggingEnabled)
            Log.d("Nxt", "LocalSockServ: GOT DATA");
          byte[] buffer = new byte[1024];
          int length = 0;
          // append each chunk after the data already read, up to the buffer size
          while (length < buffer.length)
          {
            int read = in.read(buffer, length, buffer.length - length);
            // -1 means the sender closed its end; any bytes beyond 1024 are never read and are
            // dropped when the socket closes.
            if (read == -1)
              break;
            length += read;
          }
          // Decoded with the platform default charset.
          String msg = new String(buffer, 0, length);
          if (DebugFlags.loggingEnabled)
            Log.d("Nxt", msg);
          if (LocalSockServ.getListener(this.server) != null)
            LocalSockServ.getListener(this.server).OnLocalSockMsg(msg);
          socket.close();
        }
      }
      serverSocket.close();
      return;
    }
    catch (Exception e)
    {
      Log.e("Nxt", "LocalSockServ server error: ", e);
    }
  }
}
