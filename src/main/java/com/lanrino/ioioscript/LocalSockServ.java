package com.lanrino.ioioscript;

import android.net.LocalSocket;
import android.net.LocalSocketAddress;
import android.util.Log;

import java.io.IOException;

import unnamed.DebugFlags;
import unnamed.LocalSocketThread;
import unnamed.NxtUtils;

/**
 * Receives the messages written to the local socket "DsLocalSock" and passes each to the script's callback.
 */
public class LocalSockServ
{
	private IEvent events;
	private String callback;
	private volatile boolean running;

	public LocalSockServ(IEvent events)
	{
		this.events = events;
	}

	public static boolean isRunning(LocalSockServ server)
	{
		return server.running;
	}

	public static LocalSockServ getListener(LocalSockServ server)
	{
		return server.running ? server : null;
	}

	public void setOnMessage(String callback)
	{
		this.callback = callback;
	}

	public void start()
	{
		running = true;
		new LocalSocketThread(this).start();
	}

	public void stop()
	{
		running = false;
		// wake the thread waiting in accept() so that it closes the server socket
		try
		{
			LocalSocket socket = new LocalSocket();
			socket.connect(new LocalSocketAddress("DsLocalSock"));
			socket.close();
		}
		catch (IOException e)
		{
			Log.e("Nxt", "LocalSockServ stop: ", e);
		}
	}

	public void OnLocalSockMsg(String msg)
	{
		if (DebugFlags.loggingEnabled)
			Log.d("Nxt", "LocalSockServ message: " + msg);
		if (callback != null)
			events.OnEvent(callback + "(\\\"" + NxtUtils.escapeJavaScript(NxtUtils.escapeJavaScript(msg)) + "\\\")");
	}
}
