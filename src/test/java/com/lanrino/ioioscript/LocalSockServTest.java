/*
 * Checks that a message passed to LocalSockServ's listener reaches the script's OnMsg callback
 * unchanged.
 */
package com.lanrino.ioioscript;

import static org.junit.Assert.assertTrue;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LocalSockServTest {

	// Robolectric can't open a LocalServerSocket ("socket not created"), so the message is handed over as LocalSocketThread does
	@Test
	public void messageReachesTheScriptIntact() throws Exception {
		ScriptRun.start("function OnCreate() { sock = _Create('LocalSockServ'); sock.Call('setOnMessage', 'OnMsg'); sock.Call('start'); }\n"
			+ "function OnMsg(m) { console.log('msg ' + m); }");
		LocalSockServ server = null;
		// The script keeps the server only in its own variable, so Java finds it among the
		// registered objects.
		for (RegisteredObject holder : ChromeClient.namedObjects.values())
			if (holder.object instanceof LocalSockServ)
				server = (LocalSockServ) holder.object;
		// Double quotes, an apostrophe and a backslash each break a JavaScript string literal
		// unless escaped, so all of them must come through unchanged.
		LocalSockServ.getListener(server).OnLocalSockMsg("say \"hi\" it's C:\\temp");
		// Runs anything the listener posted to the main thread before the logs are read.
		ScriptRun.idle(0);
		assertTrue(ScriptRun.logs().contains("msg say \"hi\" it's C:\\temp"));
	}
}
