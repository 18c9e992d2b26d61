/*
 * Base for the Robolectric tests: it can fake an installed, running player, opens MainActivity and
 * starts the service it asks for, then drives the main looper along with wall-clock time while
 * tests poll for toasts. clock holds when the looper was last advanced; openApp sets it, and step
 * moves it on.
 */
package com.welviren.watchdog;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import java.net.ConnectException;
import java.net.Socket;
import java.time.Duration;
import java.util.List;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

/** The device's part, for the tests and RunApp. */
@RunWith(RobolectricTestRunner.class)
public abstract class Device {

	static final int PLAYER_PID = 4321;

	final Application app = RuntimeEnvironment.getApplication();

	long clock;

	/** The player installed with a launcher activity, its process running. */
	void installPlayer() {
		ComponentName player = new ComponentName(DevConfig.PLAYER_APP_NAME, DevConfig.PLAYER_APP_NAME + ".Main");
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(player);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(player, filter);
		// Replaces the process list with the player alone, so Helper.getAppPid finds it and
		// returns PLAYER_PID.
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(
				List.of(new RunningAppProcessInfo(DevConfig.PLAYER_APP_NAME, PLAYER_PID, null)));
	}

	/** Opens MainActivity, then creates and starts the service that it asked for. */
	Service openApp() throws Exception {
		Robolectric.buildActivity(MainActivity.class).setup();
		// Robolectric only records a started service, so the test takes the queued intent and
		// builds the service from its class name.
		Intent intent = shadowOf(app).getNextStartedService();
		Class<? extends Service> service = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
		Service created = Robolectric.buildService(service, intent).create().startCommand(0, 1).get();
		clock = System.currentTimeMillis();
		return created;
	}

	Socket connect() throws Exception {
		for (int i = 0;; i++) {
			try {
				return new Socket("localhost", DevConfig.PORT_NUMBER);
			} catch (ConnectException e) {
				// After 51 attempts and 50 steps, about 5 s, the last ConnectException is thrown
				// on.
				if (i == 50) throw e;
				step();
			}
		}
	}

	/** Runs the main looper in step with real time. */
	void step() throws InterruptedException {
		Thread.sleep(100);
		long now = System.currentTimeMillis();
		// Idles by the real time since the last step, not a fixed 100 ms, so delayed posts fire
		// once their real delay has passed, even when polling itself took time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - clock));
		clock = now;
	}

	List<String> toasts() {
		return shadowOf(app).getShownToasts().stream()
				.map(toast -> (String) ReflectionHelpers.getField(Shadow.extract(toast), "text")).toList();
	}

	/** Whether a toast starting with text shows within the given seconds. */
	boolean waitFor(String text, int seconds) throws InterruptedException {
		long end = System.currentTimeMillis() + seconds * 1000L;
		// Every toast shown so far counts, so a toast from before this call also matches.
		while (toasts().stream().noneMatch(toast -> toast.startsWith(text))) {
			if (System.currentTimeMillis() > end) return false;
			step();
		}
		return true;
	}
}
