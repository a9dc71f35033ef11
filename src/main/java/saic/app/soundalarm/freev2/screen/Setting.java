/*
 * Settings screen for the custom alarm. One button opens SetAlarm in custom-alarm mode (type 3).
 * Another overwrites the stored alarm with id -1 with defaults and closes all of SetAlarm's saved
 * groups. Two handlers open market listings, one for this app's own package and one for a fixed
 * package id, and show a toast when no app can open the link.
 */
package saic.app.soundalarm.freev2.screen;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

import saic.app.soundalarm.freev2.R;
import saic.app.soundalarm.freev2.adapter.SessionManager;
import saic.app.soundalarm.freev2.common.Constants;
import saic.app.soundalarm.freev2.database.DatabaseUtil;
import saic.app.soundalarm.freev2.entity.Alarm;

public class Setting extends Activity {
	/**
	 * DECLARATION
	 */
	// Android components
	private Button btnDefault;
	private Button btnSet;
	
	/**
	 * ON CREATE FUNCTION
	 */
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        //Remove title bar
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
    	
        //Load UI
    	setContentView(R.layout.setting);
    	
    	initComponent();
    	initListener();
    }

	/**
	 * INIT
	 */
	private void initComponent() {

		btnSet = (Button) findViewById(R.id.button_set);
		btnDefault = (Button) findViewById(R.id.button_default);
	}
	
	private void initListener() {
		btnSet.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The type must be set in Constants before SetAlarm starts, because SetAlarm reads
				// it in onCreate. This screen finishes, and SetAlarm reopens it on Save or Back.
				finish();
				// Edit the custom alarm
				Constants.ALARM_ACTION_TYPE = 3;
				Intent intent = new Intent(getApplicationContext(), SetAlarm.class);
		    	startActivity(intent);
			}
		});
		
		btnDefault.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// These are the same defaults SetAlarm builds, except snooze and disarm, which
				// SetAlarm turns on whenever it loads type 3.
				Alarm alarmInfo = new Alarm();
				alarmInfo.setId(-1);
				alarmInfo.setState(true);
				alarmInfo.getVolume_info().setMax_volume(100);
				alarmInfo.getTime_info().setType(1);
				alarmInfo.getTime_info().setHour(Constants.CURRENT_HOUR);
				alarmInfo.getTime_info().setMinutes(Constants.CURRENT_MINUTE);
				alarmInfo.getDisam_info().setNominated_method(1);
				// Delete then insert, so the custom row with id -1 is replaced rather than
				// duplicated.
				DatabaseUtil.deleteAlarmInfo(alarmInfo.getId());
                DatabaseUtil.insertAlarmInfo(alarmInfo);

                SessionManager mSessionManager = new SessionManager(Setting.this);
                // Clears every saved group flag, so SetAlarm next opens with all groups closed.
                mSessionManager.setAll(false);

				Toast.makeText(getApplicationContext(), "Custom alarm information formatted!", Toast.LENGTH_LONG).show();
			}
		});
	}
	
	/**
	 * PUBLIC METHODS
	 */
	public void onRate(View v) {
		// Builds a market: link to this app's own package; startActivity throws
		// ActivityNotFoundException when nothing handles that scheme.
		Uri uri = Uri.parse("market://details?id=" + this.getPackageName());
		Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
		try {
		    startActivity(goToMarket); 
		} catch (ActivityNotFoundException e) {
		    Toast.makeText(this, "Couldn't launch the market", Toast.LENGTH_SHORT).show();
		}
	}
	
	public void onPurchase(View v) {
		Uri uri = Uri.parse("market://details?id=saic.app.soundalarm");
		Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
		try {
		    startActivity(goToMarket); 
		} catch (ActivityNotFoundException e) {
		    Toast.makeText(this, "Couldn't launch the market", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * onBackPressed
	 */
	@Override
	public void onBackPressed() {
		finish();
		super.onBackPressed();
	}
}
