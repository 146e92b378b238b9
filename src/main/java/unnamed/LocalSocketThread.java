package unnamed;

import android.net.LocalServerSocket;
import android.net.LocalSocket;
import android.util.Log;

import com.lanrino.ioioscript.LocalSockServ;

import java.io.InputStream;

public final class LocalSocketThread extends Thread
{
  private LocalSockServ server;

  public LocalSocketThread(LocalSockServ paramLocalSockServ)
  {
    this.server = paramLocalSockServ;
  }

  @Override
  public final void run()
  {
    try
    {
      Object localObject = new LocalServerSocket("DsLocalSock");
      if (DebugFlags.loggingEnabled)
        Log.d("Nxt", "Server is ready.");
      while (LocalSockServ.isRunning(this.server))
      {
        LocalSocket localLocalSocket = ((LocalServerSocket)localObject).accept();
        if (localLocalSocket != null)
        {
          InputStream localInputStream = localLocalSocket.getInputStream();
          if (DebugFlags.loggingEnabled)
            Log.d("Nxt", "LocalSockServ: GOT DATA");
          byte[] arrayOfByte = new byte[1024];
          int i = 0;
          // append each chunk after the data already read, up to the buffer size
          while (i < arrayOfByte.length)
          {
            int j = localInputStream.read(arrayOfByte, i, arrayOfByte.length - i);
            if (j == -1)
              break;
            i += j;
          }
          String str = new String(arrayOfByte, 0, i);
          if (DebugFlags.loggingEnabled)
            Log.d("Nxt", str);
          if (LocalSockServ.getListener(this.server) != null)
            LocalSockServ.getListener(this.server).OnLocalSockMsg(str);
          localLocalSocket.close();
        }
      }
      ((LocalServerSocket)localObject).close();
      return;
    }
    catch (Exception localException)
    {
      Log.e("Nxt", "LocalSockServ server error: ", localException);
    }
  }
}
