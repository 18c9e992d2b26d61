/*
 * Holding the port first forces a "Socket Error" toast; once the port is freed, the service must
 * listen within 31 s with no exception toast.
 */
package com.welviren.watchdog;

import static org.junit.Assert.*;

import java.net.ServerSocket;

import org.junit.Test;

public class PortInUseTest extends Device {

	@Test
	public void aPortInUseIsListenedOnOnceFree() throws Exception {
		ServerSocket other = new ServerSocket(DevConfig.PORT_NUMBER);
		openApp();
		assertTrue(waitFor("Socket Error", 5));
		other.close();
		assertFalse(waitFor("Exception", 31));
		connect().close();
	}
}
