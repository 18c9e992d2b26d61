/*
 * Checks that with no client connecting, the service toasts the first of 20 wait notices within 40
 * s.
 */
package com.welviren.watchdog;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class WaitingTest extends Device {

	@Test
	public void noConnectionFor30sIsTold() throws Exception {
		openApp();
		assertTrue(waitFor("Waiting for SignagePlayer to connect: 1 of 20", 40));
	}
}
