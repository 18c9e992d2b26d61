/*
 * Without an installed player, the launch must end in the not-found toast, with no kill toast and
 * no started activity, while the service still accepts connections.
 */
package com.welviren.watchdog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;

public class PlayerMissingTest extends Device {

	@Test
	public void aMissingPlayerIsToldAndTheServiceRunsOn() throws Exception {
		openApp();
		assertTrue(waitFor(app.getString(R.string.app_not_found), 10));
		assertFalse(toasts().contains("Kill SignagePlayer"));
		assertNull(shadowOf(app).getNextStartedActivity());
		connect().close();
	}
}
