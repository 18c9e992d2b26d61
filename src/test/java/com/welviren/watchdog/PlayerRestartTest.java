/*
 * Checks that with the player running, the service kills its process within 5 s and launches it 8
 * s later: no start toast within 7 s, then one within the next 2 s.
 */
package com.welviren.watchdog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.shadows.ShadowProcess;

public class PlayerRestartTest extends Device {

	@Test
	public void eachPassKillsThePlayerAndLaunchesIt8sLater() throws Exception {
		installPlayer();
		openApp();
		assertTrue(waitFor("Kill SignagePlayer", 5));
		assertTrue(ShadowProcess.wasKilled(PLAYER_PID));
		assertFalse(waitFor("Start SignagePlayer 1", 7));
		assertTrue(waitFor("Start SignagePlayer 1", 2));
		assertEquals(DevConfig.PLAYER_APP_NAME, shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
	}
}
