/*
 * Checks that a debug.txt file in the SignagePlayer folder of external storage makes the service
 * toast its counters once a client has connected.
 */
package com.welviren.watchdog;

import static org.junit.Assert.assertTrue;

import android.os.Environment;

import java.io.File;

import org.junit.Test;

public class DebugModeTest extends Device {

	@Test
	public void aDebugFileShowsTheCountersOnEachPoll() throws Exception {
		File folder = new File(Environment.getExternalStorageDirectory(), "SignagePlayer");
		assertTrue(folder.mkdirs() && new File(folder, "debug.txt").createNewFile());
		openApp();
		connect();
		assertTrue(waitFor("countRestartPlayer=", 10));
	}
}
