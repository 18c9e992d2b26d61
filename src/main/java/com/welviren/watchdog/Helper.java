/*
 * Keeps one shared instance that finds a package's process by exact process name, kills it and
 * launches the package's launcher activity. getAppPid is the only lookup, and isAppActive just
 * compares its result with -1. launchApp shows a not-found toast instead of starting anything when
 * the package has no launch intent.
 */
package com.welviren.watchdog;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import java.util.List;

/**
 * Finds, kills and launches the player app for MainService.
 */
public class Helper {

	private static final Helper instance = new Helper();

	public static Helper getInstance() {
		return instance;
	}

	public boolean isAppActive(Context context, String packageName) {
		return getAppPid(context, packageName) != -1;
	}

	/** -1 when no process of that name runs. */
	public int getAppPid(Context context, String packageName) {
		// getRunningAppProcesses can return null, hence the guard; the first process whose name
		// equals packageName wins.
		List<RunningAppProcessInfo> processes = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses();
		if (processes != null) {
			for (RunningAppProcessInfo process : processes) {
				if (packageName.equals(process.processName)) {
					return process.pid;
				}
			}
		}
		return -1;
	}

	public void killAppProcess(Context context, int pid, String packageName) {
		android.os.Process.killProcess(pid);
		((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).killBackgroundProcesses(packageName);
	}

	public void launchApp(Context context, String packageName) {
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
		if (intent == null) {
			Toast.makeText(context, R.string.app_not_found, Toast.LENGTH_SHORT).show();
			return;
		}
		// An activity started from a non-activity context such as a service needs
		// FLAG_ACTIVITY_NEW_TASK.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
