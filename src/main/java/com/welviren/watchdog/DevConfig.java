package com.welviren.watchdog;

public class DevConfig {
	/**
	 * 2 * 60 * 1000 = 120000 ms, two minutes.
	 */
	public final static long DELAY_DURATION_WAITING = 2 * 60 * 1000;
	
	// Your player application name
	public final static String PLAYER_APP_NAME = "air.me.signage.player";
	
	// SignagePlayer connects to the watchdog on this port and sends pings.
	public final static int PORT_NUMBER = 55555;
}
