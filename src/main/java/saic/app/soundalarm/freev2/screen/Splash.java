/*
 * Startup screen: it initialises the database, makes sure AlarmService is running, then waits
 * three seconds on a background thread before finishing itself and opening Main.
 */
package saic.app.soundalarm.freev2.screen;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.Toast;

import saic.app.soundalarm.freev2.R;
import saic.app.soundalarm.freev2.common.Utils;
import saic.app.soundalarm.freev2.service.AlarmService;

public class Splash extends Activity {
	/**
	 * Called when the activity is first created.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Remove title bar
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Load UI
		setContentView(R.layout.splash);

		// Init database
		gotoDBCreate();
		//start alarm service
		checkAlarmService();
		// Thread sleep
		gotoMainAfterSleep();
	}

	/**
	 * METHODS
	 */
	private void gotoDBCreate() {
		Utils.initDatabase(Splash.this);
	}

	private void gotoMainAfterSleep() {
		Thread oThread = new Thread() {
			public void run() {
				try {
					// Thread will sleep for 3 seconds
					sleep(3000);
					// After sleep - redirect to main screen
					go();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		
		// start thread
		oThread.start();
	}

	private void go() {
		finish();
		Intent intent = new Intent(this, Main.class);
		startActivity(intent);
	}
	
	private void checkAlarmService() {
		// The toast reports whether the service was already found running.
		if (!isMyServiceRunning()) {
				AlarmService.startRunService(getApplicationContext());
				Toast.makeText(this, "not running", Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(this, "already running", Toast.LENGTH_LONG).show();
		}
	}

	private boolean isMyServiceRunning() {
	    ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
	    // Integer.MAX_VALUE as the limit lists every running service, and a match is made on the
	    // full class name of AlarmService.
	    for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
	        if (AlarmService.class.getName().equals(service.service.getClassName())) {
	            return true;
	        }
	    }
	    return false;
	}
}
