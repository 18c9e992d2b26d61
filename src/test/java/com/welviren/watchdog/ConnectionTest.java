/*
 * Checks that a client connecting to the service's port brings a "SignageController connected"
 * toast within 5 seconds.
 */
package com.welviren.watchdog;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ConnectionTest extends Device {

	@Test
	public void thePlayerConnectingIsTold() throws Exception {
		openApp();
		connect();
		assertTrue(waitFor("SignageController connected", 5));
	}
}
