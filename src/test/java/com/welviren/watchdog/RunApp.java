/*
 * Runs the service against the fake player for watchdog.seconds seconds, 300 by default, printing
 * each new toast and each started activity instead of asserting anything.
 */
package com.welviren.watchdog;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.util.List;

import org.junit.Test;

/** The start command: see README. */
public class RunApp extends Device {

	@Test
	public void run() throws Exception {
		installPlayer();
		openApp();
		int shown = 0;
		long end = System.currentTimeMillis() + Long.getLong("watchdog.seconds", 300) * 1000;
		while (System.currentTimeMillis() < end) {
			step();
			List<String> toasts = toasts();
			while (shown < toasts.size()) {
				System.out.println(toasts.get(shown++));
			}
			// Draining the queue prints each launch only once.
			for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null;) {
				System.out.println(intent);
			}
		}
	}
}
