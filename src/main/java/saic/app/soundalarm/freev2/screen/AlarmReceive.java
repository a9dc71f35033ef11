/*
 * Rings one alarm on screen: onCreate reads the alarm id from the intent extras, loads that alarm
 * from the database, raises the device music stream to its maximum and starts sound, vibration and
 * up to two timer threads. Sound loops through MediaPlayer, either at the fixed maximum volume or
 * creeping up from the starting volume. The snooze and disarm controls, the back key and the
 * duration timer all end in alarmStop. It stops sound and vibration, then either schedules a
 * snooze through AlarmManager or cancels the pending ring and may switch the alarm off, and always
 * closes the screen.
 */
package saic.app.soundalarm.freev2.screen;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import saic.app.soundalarm.freev2.R;
import saic.app.soundalarm.freev2.common.Constants;
import saic.app.soundalarm.freev2.common.Utils;
import saic.app.soundalarm.freev2.database.DatabaseUtil;
import saic.app.soundalarm.freev2.entity.Alarm;
import saic.app.soundalarm.freev2.entity.RepeatParticularDay;
import saic.app.soundalarm.freev2.entity.RepeatWeekDay;
import saic.app.soundalarm.views.SwipeDismissTouchListener;

public class AlarmReceive extends Activity {

	RelativeLayout layoutContent = null;
	private TextView textName = null;
	private Button buttonSnooze = null;
	private Button buttonDisarm = null;

	AudioManager audioManager = null;
	MediaPlayer mp = null;
	Alarm alarmInfo;
	Thread creepThread = null;
	Thread trackThread = null;
	/**
	 * Volumes are percentages divided by 100 and are shared with creepThread; durations are
	 * seconds shared with trackThread.
	 */
	float max_volume = 0;
	float now_volume = 0;
	float max_duration = 0;
	float now_duration = 0;
	boolean isLooping = false;
	int alarmId = 0;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.alarmreceive);
		initComponent();
		setAlarmInfo();
		setMaxDeviceVolume();
		initInfo();
		alarmStart();

	}

	/**
	 * Wires the two controls by disarm method, where 1 means swipe to dismiss and anything else a
	 * click. Either way, snooze calls alarmStop(true), and disarm calls alarmStop(false) and then
	 * starts ViewAlarm.
	 */
	private void initInfo() {
		// name
		textName.setText(alarmInfo.getName());
		if (alarmInfo.getDisam_info().getNominated_method() == 1) {
			buttonSnooze.setOnTouchListener(new SwipeDismissTouchListener(
					buttonSnooze, null,
					new SwipeDismissTouchListener.OnDismissCallback() {

						@Override
						public void onDismiss(View view, Object token) {
							buttonSnooze.setVisibility(View.GONE);
							alarmStop(true);
						}
					}));

			buttonDisarm.setOnTouchListener(new SwipeDismissTouchListener(
					buttonDisarm, null,
					new SwipeDismissTouchListener.OnDismissCallback() {

						@Override
						public void onDismiss(View view, Object token) {
							buttonDisarm.setVisibility(View.GONE);
							alarmStop(false);
							Intent intent = new Intent(getApplicationContext(),
							    ViewAlarm.class);
							startActivity(intent);
						}
					}));
		} else {
			buttonSnooze.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					alarmStop(true);

				}
			});

			buttonDisarm.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					alarmStop(false);
					Intent intent = new Intent(getApplicationContext(),
					    ViewAlarm.class);
					startActivity(intent);
				}
			});

		}

	}

	private void initComponent() {
		// layout
		layoutContent = (RelativeLayout) findViewById(R.id.layout_content);
		// name
		textName = (TextView) findViewById(R.id.text_name);
		// snooze
		buttonSnooze = (Button) findViewById(R.id.text_snooze);
		// disarm
		buttonDisarm = (Button) findViewById(R.id.text_disarm);
	}

	private void setMaxDeviceVolume() {
		// set max device volume
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
		    audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
	}

	/**
	 * Expects an alarmId extra; a Bundle without that key yields id 0.
	 */
	private void setAlarmInfo() {
		Bundle extras = getIntent().getExtras();

		alarmId = extras.getInt("alarmId");
		// load alarm info
		alarmInfo = DatabaseUtil.loadAlarmInfo(alarmId);
		// make layout according to snooze
		if (alarmInfo.isSnooze()) {
			buttonSnooze.setVisibility(Button.VISIBLE);
		} else {
			buttonSnooze.setVisibility(Button.GONE);
		}
	}

	public void alarmStart() {
		// play the alarm sound
		playSound(alarmInfo.getSound_path());

		// play with what volume
		if (alarmInfo.getVolume_info().isMaturity_rate()) {
			// create creeping
			max_volume = (alarmInfo.getVolume_info().getMax_volume()) / 100f;
			// E.g. start 20, max 80, creep 25: the volume goes 0.2, 0.45, 0.7, then 0.95 after
			// three seconds, where the loop stops.
			now_volume = (alarmInfo.getVolume_info().getStarting_volume()) / 100f;
			mp.setVolume(now_volume, now_volume);
			creepThread = new Thread() {
				@Override
				public void run() {
					// Each second adds creep_rate percent. The last step may go past max_volume. The
					// loop ends when the screen closes, so a creep rate of 0 does not keep it running.
					while (now_volume < max_volume && !isFinishing()) {
						try {
							sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						now_volume += alarmInfo.getVolume_info().getCreep_rate() / 100f;
						try {
							// alarmStop may release and null the player while this thread runs, so
							// errors here are caught and the loop ends through isFinishing.
							mp.setVolume(now_volume, now_volume);
						} catch (Exception e) {

						}
					}

				}
			};
			creepThread.start();
		} else {
			max_volume = (alarmInfo.getVolume_info().getMax_volume()) / 100f;
			mp.setVolume(max_volume, max_volume);
		}

		// on vibration
		if (alarmInfo.isVibration()) {
			// Wait 0 ms, vibrate pattern[1] ms, pause 50 ms; repeat index 0 loops the pattern
			// until alarmStop cancels it. E.g. intensity 3 vibrates 300 ms per cycle.
			long[] pattern = { 0, 100, 50 };
			// vibration length scales with the intensity setting
			pattern[1] = alarmInfo.getVibration_info().getIntensity() * 100;
			Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
			v.vibrate(pattern, 0);
		}
		// track duration check
		if (alarmInfo.getTrack_duration() > 0) {
			max_duration = alarmInfo.getTrack_duration();
			now_duration = 0;
			trackThread = new Thread() {
				@Override
				public void run() {
					// The loop ends right after the tick that passes max_duration, so this thread
					// calls alarmStop at most once.
					while (now_duration <= max_duration) {
						try {
							sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						now_duration += 1;
						// E.g. duration 30: the alarm snoozes itself after the 31st one-second
						// tick, unless the user has snoozed or disarmed it already.
						if (now_duration > max_duration && !isFinishing()) {
							alarmStop(true);
						}
					}
				}
			};
			trackThread.start();
		}

	}

	/**
	 * Stops sound and vibration first, then snoozes or disarms. A snooze reschedules only when the
	 * alarm has snooze on and snoozed_num is below lap_limit; otherwise nothing is scheduled.
	 */
	public void alarmStop(boolean isSnooze) {
		// sound stop
		stopSound();
		// check vibration
		if (alarmInfo.isVibration()) {
			Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
			v.cancel();
		}
		if (isSnooze) {
			int snoozed_num = alarmInfo.getSnoozed_num();
			int lap_duration = alarmInfo.getSnooze_info().getLap_duration();
			int lap_limit = alarmInfo.getSnooze_info().getLap_limit();
			if (alarmInfo.isSnooze() && snoozed_num < lap_limit) {
				Calendar cal = Calendar.getInstance();
				// The calendar rolls minutes past 59 into the next hour, e.g. 10:55 plus 10 gives
				// 11:05; seconds are kept, so the ring comes lap_duration minutes from now.
				cal.set(Calendar.MINUTE, cal.get(Calendar.MINUTE) + lap_duration);
				setAlarm(alarmId, cal.getTimeInMillis());
				snoozed_num++;
				// This runs after setAlarm, which writes 0 for the count, so the stored value ends
				// as the incremented one.
				DatabaseUtil.updateSnoozedNum(alarmInfo.getId(), snoozed_num);
			}
		} else {
			boolean check = false;
			Toast.makeText(AlarmReceive.this, "disarm", Toast.LENGTH_LONG).show();

			RepeatWeekDay repeat = alarmInfo.getRepeat_weekday_info();
			check = (repeat.isMonday() || repeat.isTuesday()
			    || repeat.isWednesday() || repeat.isThursday()
			    || repeat.isFriday() || repeat.isSaturday() || repeat.isSunday());

			// no weekday repeat: keep the alarm on only if a particular day is still ahead
			if (!check) {
				if (alarmInfo.getRepeat_particular_info() != null
				    && !alarmInfo.getRepeat_particular_info().isEmpty()) {

					SimpleDateFormat simple = new SimpleDateFormat("dd/MM/yyyy",
					    Locale.getDefault());

					for (RepeatParticularDay iterable_element : alarmInfo
					    .getRepeat_particular_info()) {
						try {
							// A particular date parses to that day's midnight, so e.g. tomorrow's
							// date compares above the current moment and keeps the alarm on.
							int compare = simple.parse(iterable_element.getDate())
							    .compareTo(
							        Calendar.getInstance(Locale.getDefault())
							            .getTime());
							if (compare == 0) {
								// The alarm time is compared with Constants.CURRENT_HOUR and
								// CURRENT_MINUTE; e.g. hour 7 against CURRENT_HOUR 6 keeps the
								// alarm on.
								if (alarmInfo.getTime_info().getHour() > Constants.CURRENT_HOUR) {
									check = true;
									break;
								} else if (alarmInfo.getTime_info().getHour() == Constants.CURRENT_HOUR) {
									if (alarmInfo.getTime_info().getMinutes() > Constants.CURRENT_MINUTE) {
										check = true;
										break;
									}
								}

							} else if (compare > 0) {
								check = true;
								break;
							}
						} catch (ParseException e) {
							e.printStackTrace();
						}
					}
					// No listed date is ahead, so the alarm is switched off both in memory and in
					// the database.
					if (!check) {
						alarmInfo.setState(false);
						DatabaseUtil.updateAlarmState(alarmInfo.getId(), false);
					}
				} else {
					alarmInfo.setState(false);
					DatabaseUtil.updateAlarmState(alarmInfo.getId(), false);
				}
			}
			// Cancels any pending ring for this id, including an earlier snooze, because
			// removeAlarm builds the same PendingIntent as setAlarm.
			removeAlarm(alarmId);
		}

		// Both paths reach this, so every stop closes the screen; isFinishing then turns true,
		// which ends creepThread and keeps trackThread from stopping the alarm again.
		finish();
	}

	// Plays the given sound file in a loop
	private void playSound(String soundPath) {
		try {
			stopSound();
			mp = new MediaPlayer();
			mp.setDataSource(soundPath);
			mp.setLooping(true);
			mp.prepare();
			mp.start();
		} catch (IllegalArgumentException | NullPointerException e) {
			// A missing path (null) throws NullPointerException.
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// A track that is missing or cannot be played gives way to the device's alarm sound, so the
		// alarm does not ring silently.
		if (!mp.isPlaying()) {
			Utils.playAlarmSound(this, mp);
		}
	}

	// Releases the player whether or not it got to play.
	private void stopSound() {
		if (mp != null) {
			mp.release();
			mp = null;
		}
	}

	@Override
	public void onPause() {

		super.onPause();
	}

	@Override
	public void onBackPressed() {
		// Back counts as a snooze, so pressing it never disarms the alarm.
		alarmStop(true);
		super.onBackPressed();
	}

	/**
	 * Schedules this screen to open again at a wall-clock time and wakes the device. Request code
	 * alarmId keeps one pending ring per alarm, so a later call with the same id replaces the
	 * earlier one.
	 */
	private void setAlarm(int alarmId, long time) {

		// reset snooze
		DatabaseUtil.updateSnoozedNum(alarmId, 0);
		Intent intent = new Intent(this, AlarmReceive.class);
		Bundle b = new Bundle();
		b.putInt("alarmId", alarmId);
		intent.putExtras(b);

		PendingIntent pendingIntent = PendingIntent.getActivity(
		    AlarmReceive.this, alarmId, intent,
		    Intent.FLAG_ACTIVITY_NEW_TASK);
		AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
		am.set(AlarmManager.RTC_WAKEUP, time, pendingIntent);
	}

	/**
	 * Rebuilds the intent and request code used in setAlarm so that AlarmManager matches and
	 * cancels that ring; the extras do not take part in the match.
	 */
	public void removeAlarm(int alarmId) {
		AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(this, AlarmReceive.class);
		Bundle b = new Bundle();
		b.putInt("alarmId", alarmId);
		intent.putExtras(b);
		PendingIntent sender = PendingIntent.getActivity(AlarmReceive.this,
		    alarmId, intent, Intent.FLAG_ACTIVITY_NEW_TASK);
		alarmManager.cancel(sender);
	}
}
