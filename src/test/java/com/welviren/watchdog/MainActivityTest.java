/*
 * Checks that opening the app creates MainService, which toasts its start message within a second
 * and accepts a connection.
 */
package com.welviren.watchdog;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MainActivityTest extends Device {

	@Test
	public void openingTheAppStartsTheServiceOnThePort() throws Exception {
		assertTrue(openApp() instanceof MainService);
		assertTrue(waitFor("Start SignageWatchdog 4.33.12", 1));
		connect().close();
	}
}
