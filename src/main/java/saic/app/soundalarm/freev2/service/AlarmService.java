/*
 * Runs AlarmCheckThread under a partial wake lock so its per-minute checks continue while the
 * screen is off. onStart starts a new thread only when the previous one is not alive, and
 * onDestroy stops the loop and releases the lock. The static Instance lets Kill stop the service
 * from elsewhere, while startRunService starts it after a one-second pause on the caller's thread.
 */
package saic.app.soundalarm.freev2.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.SystemClock;

public class AlarmService extends Service {
	static AlarmCheckThread loader = null;
	PowerManager.WakeLock lock = null;
	public static AlarmService Instance;

	@Override
	public void onCreate() {
		Instance = this;
	}

	public static AlarmService getInstance() {
		return Instance;
	}

	@Override
	public void onStart(Intent intent, int startId) {
		// A start request while the check thread runs changes nothing.
		if (loader != null && loader.isAlive()) {
			return;
		}
		initWake();

		// loader holds the running check thread.
		loader = new AlarmCheckThread(getApplicationContext());
		loader.start();
	}

	private void initWake() {
		PowerManager mgr = (PowerManager) getApplicationContext()
				.getSystemService(Context.POWER_SERVICE);

		// Acquired without a timeout and held until onDestroy releases it.
		lock = mgr.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "MyWakeLock");

		lock.acquire();

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Ends the check thread after its current sleep and lets the CPU sleep again.
		AlarmCheckThread.isLoading = false;
		loader = null;
		lock.release();

	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	public static void Kill() {
		// Before onCreate has run there is no instance to stop.
		if (Instance != null) {
			Intent service = new Intent(Instance, AlarmService.class);
			Instance.stopService(service);
		}
	}

	public static void startRunService(Context context) {
		SystemClock.sleep(1000);

		Intent serviceLauncher = new Intent(context, AlarmService.class);
		context.startService(serviceLauncher);
	}
	

}
