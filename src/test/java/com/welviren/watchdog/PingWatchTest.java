/*
 * Checks that each byte the player sends restarts the ping wait, and that silence brings a
 * countdown from 9 to 0 that ends with the service closing the socket, read giving -1, and
 * starting the player again.
 */
package com.welviren.watchdog;

import static org.junit.Assert.*;

import java.io.OutputStream;
import java.net.Socket;

import org.junit.Test;

public class PingWatchTest extends Device {

	@Test
	public void pingsKeepTheSessionAndTheirEndRestartsThePlayer() throws Exception {
		installPlayer();
		openApp();
		Socket player = connect();
		OutputStream pings = player.getOutputStream();
		pings.write(1);
		assertFalse(waitFor("Waiting for ping", 30));
		pings.write(1);
		// Without the reset, the countdown would start 55 s after connecting.
		assertFalse(waitFor("Waiting for ping", 35));
		assertTrue(waitFor("Waiting for ping 9", 40));
		assertTrue(waitFor("Waiting for ping 0", 60));
		assertEquals(-1, player.getInputStream().read());
		assertTrue(waitFor("Start SignagePlayer 2", 15));
	}
}
