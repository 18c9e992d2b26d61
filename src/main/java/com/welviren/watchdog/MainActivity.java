/*
 * Shows the main layout and starts MainService on every creation, so opening the app is what sets
 * the watchdog running.
 */
package com.welviren.watchdog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		startService(new Intent(this, MainService.class));
	}
}
