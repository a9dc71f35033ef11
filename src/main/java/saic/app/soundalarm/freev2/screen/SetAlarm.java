/*
 * Screen for creating or editing one alarm. onCreate stores the current date in Constants, picks
 * the Alarm to work on from Constants.ALARM_ACTION_TYPE, and shows its settings as groups of an
 * expandable list. Other classes reach the public setters through getInstance(). The setters and
 * picker listeners change only the in-memory alarmInfo, refreshing the list where needed, and
 * nothing is written to the database until Save passes saveAlarmInfo. The test methods play the
 * chosen track, optionally ramp its volume on a background thread, and vibrate; onPause stops
 * them. Type 3 is the stored custom alarm, and only then are the groups' open or closed states
 * saved.
 */
package saic.app.soundalarm.freev2.screen;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ExpandableListView;
import android.widget.TimePicker;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import saic.app.soundalarm.freev2.R;
import saic.app.soundalarm.freev2.adapter.ExpandListAdapter;
import saic.app.soundalarm.freev2.adapter.SessionManager;
import saic.app.soundalarm.freev2.common.Constants;
import saic.app.soundalarm.freev2.common.Utils;
import saic.app.soundalarm.freev2.database.DatabaseUtil;
import saic.app.soundalarm.freev2.entity.Alarm;
import saic.app.soundalarm.freev2.entity.ExpandHeader;
import saic.app.soundalarm.freev2.entity.RepeatParticularDay;
import saic.app.soundalarm.freev2.entity.RepeatWeekDay;

public class SetAlarm extends Activity {
	/**
	 * DECLARATION
	 */
	// Android components
	private Button buttonSave = null;
	private Button buttonCancel = null;

	private ExpandableListView configListView;
	private ArrayList<ExpandHeader> headerList;
	private ExpandListAdapter listAdapter;

	private SessionManager mSessionManager;

	// Data
	private Alarm alarmInfo = null;
    /**
     * Set at the end of each onCreate and never cleared, so getInstance returns the latest
     * SetAlarm, or null before the first one is created.
     */
    private static SetAlarm instance = null;
	/**
	 * Reused by showAToast; stays null until the first message is shown.
	 */
	private Toast toast;

	/**
	 * ON CREATE FUNCTION
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView adds content, so this call has
		// to come first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.setalarm);
		// Raises the music stream to its maximum when the screen opens; test playback is then
		// scaled down per player with MediaPlayer.setVolume.
		setMaxDeviceVolume();
		
		// Date info
		initDateInfo();
		// The order matters: initAlarmInfo reads the CURRENT_HOUR and CURRENT_MINUTE just set,
		// initComponent builds the adapter from headerList, and initListener needs the buttons and
		// list view that initComponent looks up.
		initAlarmInfo();
		initHeaderList();

		initComponent();
		initListener();
        instance = this;
	}

	/**
	 * INIT
	 */
	private void setMaxDeviceVolume() {
		audioManager = ((AudioManager) getSystemService(AUDIO_SERVICE));
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
				audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
	}

	private void initDateInfo() {
		Calendar cal = Calendar.getInstance();
		Constants.CURRENT_YEAR = cal.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, which is the form setDateShowDialog later passes to
		// DatePickerDialog.
		Constants.CURRENT_MONTH = cal.get(Calendar.MONTH);
		Constants.CURRENT_DAY = cal.get(Calendar.DATE);
		Constants.CURRENT_HOUR = cal.get(Calendar.HOUR_OF_DAY);
		Constants.CURRENT_MINUTE = cal.get(Calendar.MINUTE);
	}

	private void initComponent() {

		buttonSave = ((Button) findViewById(R.id.button_save));
		buttonCancel = ((Button) findViewById(R.id.button_cancel));

		configListView = (ExpandableListView) findViewById(R.id.configList);

		Display newDisplay = getWindowManager().getDefaultDisplay();
		int width = newDisplay.getWidth();
		// Places each group's expand indicator in the rightmost 70 pixels of the screen width.
		configListView.setIndicatorBounds(width - 70, width);

		listAdapter = new ExpandListAdapter(this, headerList);
		configListView.setAdapter(listAdapter);

		// Each expandGroup call below checks this count first, so a saved flag for a group the
		// adapter doesn't have is ignored.
		int count = listAdapter.getGroupCount();

        mSessionManager = new SessionManager(this);
		
		// Reopens each group whose saved flag is set, using the group order listed above
		// saveCollapseExpandStatus. This runs before initListener registers the expand listeners,
		// so restoring the groups does not write the flags again.
		if (mSessionManager.isNameExpandable() && count > 0) {
			configListView.expandGroup(0);
		}
		
		if (mSessionManager.isTimeExpandable() && count > 1) {
			configListView.expandGroup(1);
		}
	
		if (mSessionManager.isSnoozeExpandable() && count > 2) {
			configListView.expandGroup(2);
		}
		if (mSessionManager.isRepeatExpandable() && count > 3) {
			configListView.expandGroup(3);
		}
		if (mSessionManager.isSoundTrackExpandable()&& count > 4) {
			configListView.expandGroup(4);
		}
		if (mSessionManager.isTrackDurationExpandable() && count > 5) {
			configListView.expandGroup(5);
		}
		if (mSessionManager.isVolumeExpandable() && count > 6) {
			configListView.expandGroup(6);
		}
		
		if (mSessionManager.isVibrationExpandable() && count > 7) {
			configListView.expandGroup(7);
		}
		if (mSessionManager.isTestAlarmExpandable()&& count > 8) {
			configListView.expandGroup(8);
		}
		if (mSessionManager.isDisarmExpandable() && count > 9) {
			configListView.expandGroup(9);
		}
		
	}

	private void initListener() {
		buttonSave.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// saveAlarmInfo returns false when repeat is on but no day is chosen; the screen
				// then stays open and shows a toast.
				if (saveAlarmInfo()) {
					finish();
					
					//finish edit custom alarm: back to settings
					if (Constants.ALARM_ACTION_TYPE == 3) {
						Intent intent = new Intent(getApplicationContext(), Setting.class);
						startActivity(intent);
					}
				}
			}
		});

		buttonCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		
		// The expand and collapse listeners are registered only for the custom alarm, so group
		// states changed on the other alarm screens are never stored.
		if (Constants.ALARM_ACTION_TYPE == 3) {
			configListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
	            @Override
	            public void onGroupExpand(int groupPosition) {
	            	saveCollapseExpandStatus(groupPosition, true);
	            }
	        });
		
			configListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
				 @Override
	            public void onGroupCollapse(int groupPosition) {
					saveCollapseExpandStatus(groupPosition, false);
				 }
			});
		 }		
		
	}
	
	
	//GROUP:
	//Name--0
	//Time--1
	//Snooze--2
	//Repeat--3
	//Sound track--4
	//track duration--5
	//Volume--6
	//vibration--7
	//Test alarm--8
	//Disarm--9
	private void saveCollapseExpandStatus (int group, boolean isExpand) {
		Log.e("GROUP", group+"");
		// Maps a group index to its session flag. Indexes outside 0 to 9 change nothing.
		switch (group) {
		case 0:
			mSessionManager.setNameExpandable(isExpand);
			break;
		case 1:
			mSessionManager.setTimeExpandable(isExpand);
			break;
		case 2:
			mSessionManager.setSnoozeExpandable(isExpand);
			break;
		case 3:
			mSessionManager.setRepeatExpandable(isExpand);
			break;
		case 4:
			mSessionManager.setSoundTrackExpandable(isExpand);
			break;
		case 5:
			mSessionManager.setTrackDurationExpandable(isExpand);
			break;
		case 6:
			mSessionManager.setVolumeExpandable(isExpand);
			break;
		case 7:
			mSessionManager.setVibrationExpandable(isExpand);
			break;
		case 8:
			mSessionManager.setTestAlarmExpandable(isExpand);
			break;
		case 9:
			mSessionManager.setDisarmExpandable(isExpand);
			break;
		default:
			break;
		}
	}
	
	private void initAlarmInfo() {
		// Types 1 and 3 start from the alarm stored under id -1. An id of 0 means nothing was
		// stored, and defaults are built instead: enabled, max volume 100, time type 1 at the
		// current hour and minute, nominated method 1, snooze and disarm on.
		if (Constants.ALARM_ACTION_TYPE == 1 || Constants.ALARM_ACTION_TYPE == 3) {
			// Load alarm info
			alarmInfo = DatabaseUtil.loadAlarmInfo(-1);
			if (alarmInfo.getId() == 0) {
				// Default alarm information
				
				alarmInfo = new Alarm(); 
				
				alarmInfo.setState(true);
				alarmInfo.getVolume_info().setMax_volume(100);
				alarmInfo.getTime_info().setType(1);
				alarmInfo.getTime_info().setHour(Constants.CURRENT_HOUR);
				alarmInfo.getTime_info().setMinutes(Constants.CURRENT_MINUTE);
				alarmInfo.getDisam_info().setNominated_method(1);
				
				// Snooze (activated)
				alarmInfo.getDisam_info().setSnooze(true);
				// Disarm (activated)
				alarmInfo.getDisam_info().setDisarm(true);

			}
		}
		// Type 2 works on the same Alarm object held in Constants.alarmInfo, so the setters change
		// that shared object even if the user then presses Cancel.
		if (Constants.ALARM_ACTION_TYPE == 2) {
			// Load edit alarm info
			alarmInfo = Constants.alarmInfo;
			// Snooze (activated)
			alarmInfo.getDisam_info().setSnooze(true);
			// Disarm (activated)
			alarmInfo.getDisam_info().setDisarm(true);

		} else if (Constants.ALARM_ACTION_TYPE == 3) {
			// The custom alarm was loaded above; with none stored yet it is the default with id 0,
			// and saving must still write the custom alarm.
			alarmInfo.setId(-1);
			alarmInfo.getDisam_info().setSnooze(true);
			alarmInfo.getDisam_info().setDisarm(true);
		}
	}

	private void initHeaderList() {
		headerList = new ArrayList<ExpandHeader>();
		String nameList[] = this.getResources().getStringArray(R.array.config_header_name_array);
		String iconList[] = this.getResources().getStringArray(R.array.config_header_icon_array);

		// iconList is indexed with the same i as nameList, so the icon array must be at least as
		// long as the name array.
		for (int i = 0; i < nameList.length; i++) {
			ExpandHeader headerInfo = new ExpandHeader();
			headerInfo.setConfigName(nameList[i]);
			headerInfo.setImageName(iconList[i]);
			headerList.add(headerInfo);
		}
	}

	/**
	 * METHODS
	 */
	public static SetAlarm getInstance() {
		return instance;
	}

    public Alarm getAlarmInfo() {
		return alarmInfo;
	}

	/**
	 * SETTER
	 */
	// Sound
	public void setSoundName(String soundName, String soundPath) {
		alarmInfo.setSound_track(soundName);
		alarmInfo.setSound_path(soundPath);
		// Refreshes the list so the row shows the new track name.
		listAdapter.notifyDataSetChanged();
	}

	// When user select track duration
	public void setSoundDuration(int duration) {
		// Only the model changes here; the list is not refreshed.
		alarmInfo.setTrack_duration(duration);
	}

	private TimePickerDialog.OnTimeSetListener mTimeSetListener = new TimePickerDialog.OnTimeSetListener() {
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			// hourOfDay arrives in 0 to 23 form, whatever clock style the dialog shows.
			alarmInfo.getTime_info().setHour(hourOfDay);
			alarmInfo.getTime_info().setMinutes(minute);
			listAdapter.notifyDataSetChanged();
		}
	};

	AlertDialog myDialog = null;

	// When user select time
	public void setTimeShowDialog() {
		
		// Opens at the alarm's current time; the last argument false gives a 12-hour AM/PM picker.
		myDialog = new TimePickerDialog(this,
				mTimeSetListener,
				alarmInfo.getTime_info().getHour(),
				alarmInfo.getTime_info().getMinutes(),
				false);
		myDialog.show();
	}

	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			Calendar oldDate = Calendar.getInstance(Locale.getDefault());
			Calendar newDate = Calendar.getInstance(Locale.getDefault());
			newDate.set(year, monthOfYear, dayOfMonth);

			// Days before today are rejected with a toast. newDate keeps the time of day and is
			// taken after oldDate, so today itself is accepted.
			if (newDate.compareTo(oldDate) >= 0) {
				RepeatParticularDay info = new RepeatParticularDay();
				// monthOfYear is zero-based, hence +1, and the date is stored as a day/month/year
				// string. The duplicate check compares these strings, so picking a date already in
				// the list does nothing.
				info.setDate(Utils.getStringDay(dayOfMonth) + "/" + Utils.getStringMonth(monthOfYear + 1) + "/" + Utils.getStringYear(year));
				for(int i = 0; i < alarmInfo.getRepeat_particular_info().size(); i++) {
					if(alarmInfo.getRepeat_particular_info().get(i).getDate().equals(info.getDate())) {
						return;
					}
				}
				alarmInfo.getRepeat_particular_info().add(info);
				listAdapter.notifyDataSetChanged();
			} else {
				showAToast("The date have to after current date!");
			}
		}
	};

	// When user select particular days to repeat alarm : PickerDialog
	public void setDateShowDialog() {
		// Opens on the date captured by initDateInfo when the screen was created, not on a freshly
		// read date.
		myDialog = new DatePickerDialog(this,
				 mDateSetListener,
				 Constants.CURRENT_YEAR,
				 Constants.CURRENT_MONTH,
				 Constants.CURRENT_DAY);
		myDialog.show();
	}

	// Volume : every action does here

	// Sound max volume
	public void setSoundMaxVolume(int max) {
		alarmInfo.getVolume_info().setMax_volume(max);
	}

	// Sound maturity state
	public void setSoundMaturityState(boolean state) {
		alarmInfo.getVolume_info().setMaturity_rate(state);
	}

	// Sound maturity start value
	public void setSoundMaturityStartingVolume(int startValue) {
		alarmInfo.getVolume_info().setStarting_volume(startValue);
	}

	// Sound creep rate
	public void setSoundCreepRate(int rate) {
		alarmInfo.getVolume_info().setCreep_rate(rate);
	}

	// Sound vibration state
	public void setVibrationState(boolean state) {
		alarmInfo.setVibration(state);
	}

	// Sound vibration value
	public void setVibrationValue(int value) {
		alarmInfo.getVibration_info().setIntensity(value);
	}

	// Remove a particular date
	public void removeParticularInfo(int index) {
		// index must be a valid position in the list, otherwise List.remove throws
		// IndexOutOfBoundsException.
		alarmInfo.getRepeat_particular_info().remove(index);
		listAdapter.notifyDataSetChanged();
	}

	/**
	 * SAVE
	 */
	private boolean saveAlarmInfo() {
		// repeat
		if (alarmInfo.isRepeat()) {
			boolean check = false;
			RepeatWeekDay repeat = alarmInfo.getRepeat_weekday_info();
			if (repeat.isMonday()
					|| repeat.isTuesday()
					|| repeat.isWednesday()
					|| repeat.isThursday()
					|| repeat.isFriday()
					|| repeat.isSaturday()
					|| repeat.isSunday()) {
				check = true;
			}
			
			// With repeat on, saving needs at least one weekday or one particular date. For
			// example, no weekdays and one chosen date saves; no weekdays and an empty or null
			// date list shows the toast and stops.
			if (!check && (alarmInfo.getRepeat_particular_info() == null || alarmInfo.getRepeat_particular_info().isEmpty())) {
				showAToast("Please select a day");
				return false;
				
			}
		}
		
		// For type 1 the id is forced to 0 and the alarm is inserted only if loadAlarmList(true)
		// returns an empty list. Otherwise nothing is written, yet the method still returns true
		// and the screen closes.
		if (Constants.ALARM_ACTION_TYPE == 1) {
			alarmInfo.setId(0);
			if (DatabaseUtil.loadAlarmList(true).size() == 0) {
				// No other alarms available
				DatabaseUtil.insertAlarmInfo(alarmInfo);
			}
		} else {
			// Deleting the row with the same id before inserting makes an edit replace the stored
			// alarm instead of adding a second one; for type 3 that id is -1.
			DatabaseUtil.deleteAlarmInfo(alarmInfo.getId());
			DatabaseUtil.insertAlarmInfo(alarmInfo);
		}

		return true;
	}

	/**
	 * Alarm test functions
	 */
	// Sound player
	MediaPlayer mp;
	/**
	 * Volumes are fractions from 0 to 1, as MediaPlayer.setVolume takes them, and are shared with
	 * creepThread.
	 */
	float max_volume = 0;
	float now_volume = 0;
	Thread creepThread;
	AudioManager audioManager = null;

	public void testStart() {
		// Play sound
		playSound(alarmInfo.getSound_path());

		if (alarmInfo.getVolume_info().isMaturity_rate()) {
			// Percentages become fractions, so a max of 80 gives 0.8 and a start of 20 gives 0.2.
			max_volume = (float) alarmInfo.getVolume_info().getMax_volume() / 100;
			now_volume = (float) alarmInfo.getVolume_info().getStarting_volume() / 100;
			mp.setVolume(now_volume, now_volume);
			
			// Creep rate ON
			creepThread = new Thread() {
				public void run() {
					// A new test or Stop replaces creepThread, and this loop then ends.
					while (now_volume < max_volume && creepThread == this) {
						try {
							sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						// Each second adds creep_rate percent. For example, start 20, rate 10 and
						// max 80 go 0.2, 0.3, 0.4 and so on, stopping after about six steps.
						now_volume += (float) alarmInfo.getVolume_info().getCreep_rate() / 100;
						try {
							// mp can be released or set to null by testStop while this thread
							// sleeps; any exception from that call is ignored.
							mp.setVolume(now_volume, now_volume);
						} catch (Exception e) {
						}
					}
				}
			};

			creepThread.start();
		} else {
			// Creep rate OFF
			max_volume = (float) alarmInfo.getVolume_info().getMax_volume() / 100;
			mp.setVolume(max_volume, max_volume);
		}

		// Vibrate
		if (alarmInfo.isVibration()) {
			long pattern[] = new long[3];
			// Pattern entries are wait, vibrate and pause in milliseconds: no delay, intensity ×
			// 100 ms on, 50 ms off. Repeat index 0 loops until cancel, so intensity 5 gives 500 ms
			// on and 50 ms off.
			pattern[1] = alarmInfo.getVibration_info().getIntensity() * 100;
			pattern[2] = 50;
			Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
			v.vibrate(pattern, 0);
		}

	}

	public void testStop() {
		// Stop sound
		stopSound();
		// Clearing the field makes the creep loop's identity check fail, so the ramp ends after
		// its current sleep.
		creepThread = null;

		// Cancelled even if vibration was switched off after the test started.
		Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		vibrator.cancel();
	}

	boolean isLooping = false;

	/**
	 * Stops any earlier player, then loops the file at soundPath. Setup errors are only printed, and
	 * the device's alarm sound plays instead.
	 */
	private void playSound(String soundPath) {
		try {
			stopSound();

			mp = new MediaPlayer();
			mp.setDataSource(soundPath);
			mp.setLooping(true);
			mp.prepare();
			mp.start();

		} catch (IllegalArgumentException | NullPointerException e) {
			// No track chosen (null path) throws NullPointerException.
			e.printStackTrace();

		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// When setup threw, mp is still the new, unstarted player from above, and
		// Utils.playAlarmSound is handed that player.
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
		// Leaving the screen stops test sound, the volume ramp and vibration.
		testStop();
		super.onPause();
	}

	/**
	 * onBackPressed
	 */
	@Override
	public void onBackPressed() {
		// For the custom alarm, Back returns to Setting, just as Save does.
		finish();
		if (Constants.ALARM_ACTION_TYPE == 3) {
			Intent intent = new Intent(getApplicationContext(), Setting.class);
			startActivity(intent);
		}
		super.onBackPressed();
	}
	
	public void showAToast(String st){
	    try {
	        // On the first call toast is null, so this throws and the catch creates a centered
	        // toast. Later calls reuse that toast and change its text, so a new message replaces
	        // the shown one instead of queuing behind it.
	        toast.getView().isShown();     // true if visible
	        toast.setText(st);
	    } catch (Exception e) {         // invisible if exception
	        toast = Toast.makeText(this, st, Toast.LENGTH_SHORT);
	        toast.setGravity(Gravity.CENTER, 0, 0);
	    }
	    toast.show();  //finally display it
	}

}
