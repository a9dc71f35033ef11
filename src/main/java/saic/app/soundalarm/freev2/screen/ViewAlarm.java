/*
 * Lists the stored alarms and shows in the header how long until the next enabled alarm rings,
 * recomputed every five seconds. A Runnable posted on mHandler reloads the alarms, resets
 * milisecondsCount to -1, and passes each enabled alarm's candidate times to checkMin and
 * checkMinWeek. Those times are particular dates, weekdays, or a one-off time today or tomorrow,
 * and both methods keep the smallest positive delay, which setNextAlarm then formats. Tapping a
 * row records its position and opens a context menu whose choice toggles, edits or deletes that
 * alarm; disabling and deleting also cancel its AlarmManager entry.
 */
package saic.app.soundalarm.freev2.screen;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import saic.app.soundalarm.freev2.R;
import saic.app.soundalarm.freev2.adapter.AlarmListAdapter;
import saic.app.soundalarm.freev2.common.Constants;
import saic.app.soundalarm.freev2.common.Utils;
import saic.app.soundalarm.freev2.database.DatabaseUtil;
import saic.app.soundalarm.freev2.entity.Alarm;

public class ViewAlarm extends Activity {
	private ListView alarmList;
	private TextView textHeader;
	private ImageView imageHeader;
	private Button buttonClose;
	private AlarmListAdapter alarmAdapter;
	private int sel_row;
	private Handler mHandler;
	private Runnable mRunableTimer;
	/**
	 * Smallest positive delay in milliseconds found in the current pass; -1 means none yet, and
	 * every comparison lets the first candidate replace it.
	 */
	private long milisecondsCount = -1;

	/**
	 * Calendar day of week of the current pass (Sunday is 1, Saturday is 7), read by checkMinWeek.
	 */
	private int thisDayOfWeek = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.view);
		// initComponent must run before initNextAlarm because it creates mHandler, mRunableTimer
		// and textHeader, which the timer uses.
		initComponent();
		initNextAlarm();
		initListener();
		 
	}

	private void initComponent() {

		imageHeader = (ImageView) findViewById(R.id.image_icon);
		imageHeader.setImageResource(R.drawable.ic_launcher);

		textHeader = (TextView) findViewById(R.id.text_header);

		buttonClose = (Button) findViewById(R.id.button_close);

		alarmList = (ListView) findViewById(R.id.alarmList);

		alarmAdapter = new AlarmListAdapter(this, DatabaseUtil.loadAlarmList(true));

		alarmList.setAdapter(alarmAdapter);
		
		mHandler = new Handler();
		mRunableTimer = new Runnable() {
			
			@Override
			public void run() {
				ArrayList<Alarm> alarmListTimer = DatabaseUtil.loadAlarmList(false);
				textHeader.setText("");
				// start each pass without a previous minimum
				milisecondsCount = -1;
				
				// Matches the dd/MM/yyyy text of particular dates; a date that fails to parse is
				// logged and skipped.
				SimpleDateFormat simpleDate = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
				
				Calendar cal = Calendar.getInstance(Locale.getDefault());
				
				thisDayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
				
				for (int i = 0; i < alarmListTimer.size(); i++)
				{
					Alarm alarm = alarmListTimer.get(i);
					
					if (alarm.isState())
					{
						int hour = alarm.getTime_info().getHour();
						int minutes = alarm.getTime_info().getMinutes();
						
						// Becomes true when a particular date still lies ahead or any weekday is
						// set, which rules out the one-off calculation below.
						boolean checkIsUsing = false;
						
						for (int j = 0; j < alarm.getRepeat_particular_info().size(); j++)
						{
							Date date;
							try {
								date = simpleDate.parse(alarm.getRepeat_particular_info().get(j).getDate());
								
								// Date.getMonth is 0-based like Calendar.set, and getYear counts
								// from 1900, hence the +1900.
								if (checkMin(hour, minutes, date.getDate(), date.getMonth(), date.getYear() + 1900))
								{
									checkIsUsing = true;
								}
									
							} catch (ParseException e) {
								e.printStackTrace();
							}
							
							
							
						}
						
						if (alarm.getRepeat_weekday_info().isMonday())
						{
							checkMinWeek(hour, minutes, Calendar.MONDAY);
							checkIsUsing = true;
						}
						
						if (alarm.getRepeat_weekday_info().isTuesday())
						{
							checkMinWeek(hour, minutes, Calendar.TUESDAY);
							checkIsUsing = true;
						}
						
						if (alarm.getRepeat_weekday_info().isWednesday())
						{
							checkMinWeek(hour, minutes, Calendar.WEDNESDAY);
							checkIsUsing = true;
						}
						
						if (alarm.getRepeat_weekday_info().isThursday())
						{
							checkMinWeek(hour, minutes, Calendar.THURSDAY);
							checkIsUsing = true;
						}
						
						if (alarm.getRepeat_weekday_info().isFriday())
						{
							checkMinWeek(hour, minutes, Calendar.FRIDAY);
							checkIsUsing = true;
						}
						
						if (alarm.getRepeat_weekday_info().isSaturday())
						{
							checkMinWeek(hour, minutes, Calendar.SATURDAY);
							checkIsUsing = true;
						}
						
						if (alarm.getRepeat_weekday_info().isSunday())
						{
							checkMinWeek(hour, minutes, Calendar.SUNDAY);
							checkIsUsing = true;
						}
						
						// A one-off alarm is one that does not repeat, has not played yet, and has
						// no future date or weekday. It uses its time today if that is still
						// ahead, otherwise the same time tomorrow. E.g. at 22:00, an alarm for
						// 07:00 gives tomorrow 07:00, about 9 hours away.
						if (!checkIsUsing && !alarm.isRepeat() && !alarm.isOncePlay())
						{
							if (hour > Constants.CURRENT_HOUR || (hour == Constants.CURRENT_HOUR && minutes > Constants.CURRENT_MINUTE))
							{
								checkMin(hour, minutes, Constants.CURRENT_DAY, Constants.CURRENT_MONTH, Constants.CURRENT_YEAR);
							}
							else
							{
								// time already passed today, so it rings tomorrow
								Calendar newDate = Calendar.getInstance(Locale.getDefault());
								Calendar currentDate = Calendar.getInstance(Locale.getDefault());
								
								newDate.set(Constants.CURRENT_YEAR,
												Constants.CURRENT_MONTH,
												Constants.CURRENT_DAY,
												hour, minutes);
								
								newDate.add(Calendar.DATE, 1);
								
								long result = newDate.getTimeInMillis() - currentDate.getTimeInMillis();
								
								if (result > 0 && (result < milisecondsCount || milisecondsCount == -1))
									milisecondsCount = result;
							}
						}
					}
				}
				

				// The header was cleared at the start of the pass, so it stays empty when no
				// candidate was found.
				setNextAlarm();
				
				
				// Reposts itself, so the countdown keeps running until initNextAlarm or onDestroy
				// removes it.
				mHandler.postDelayed(mRunableTimer, 5000);
			
			}
		};
		
		
	}
	
	/**
	 * Builds the time for the given date and alarm time and, if it is still ahead, stores its
	 * delay when that beats milisecondsCount. Returns true for any future time, even one that is
	 * not the new minimum. Seconds and milliseconds are kept from when newDate was created, so the
	 * delay is whole minutes minus a few milliseconds.
	 */
	private boolean checkMin(int alHour, int alMinute, int day, int month, int year)
	{
		Calendar newDate = Calendar.getInstance(Locale.getDefault());
		Calendar currentDate = Calendar.getInstance(Locale.getDefault());
		
		newDate.set(year, month, day, alHour, alMinute);
		
		long result = newDate.getTimeInMillis() - currentDate.getTimeInMillis();
		
		if (result > 0)
		{
			if (result < milisecondsCount || milisecondsCount == -1)
			{
				milisecondsCount = result;
			}
			return true;
		}
		
		return false;
	}
	
	/**
	 * Offers the delay to the next occurrence of a weekday alarm, counted from the Constants hour
	 * and minute, so seconds are ignored. A weekday later this week, or today at a later time,
	 * uses the plain day difference; otherwise a week is added. E.g. on Wednesday (4) at 09:00,
	 * Monday (2) 07:00 gives 5 days minus 2 hours, 424,800,000 ms. The largest product, 13 days,
	 * is 1,123,200,000 and still fits in an int.
	 */
	private void checkMinWeek(int alHour, int alMinute, int day)
	{
		// true when the weekday is still ahead in the current week
		boolean check = false;
		
		if (thisDayOfWeek < day)
		{
			check = true;
		}
		else
		{
			
			if (thisDayOfWeek == day)
			{
				if (alHour > Constants.CURRENT_HOUR || (alHour == Constants.CURRENT_HOUR && alMinute > Constants.CURRENT_MINUTE))
				{
					check = true;
				}
					
			}
		}
		
		long result = 0;
		
		if (check)
			result = ((day-thisDayOfWeek) * 86400000) + ((alHour - Constants.CURRENT_HOUR) * 3600000) + ((alMinute - Constants.CURRENT_MINUTE) * 60000);
		else
			result = ((day + 7- thisDayOfWeek) * 86400000) + ((alHour - Constants.CURRENT_HOUR) * 3600000) + ((alMinute - Constants.CURRENT_MINUTE) * 60000);

		if (result > 0)
		{
			
			
			if (result < milisecondsCount || milisecondsCount == -1)
			{
				
				milisecondsCount = result;
			}
			
		}
	}

	private void initListener() {
		buttonClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		alarmList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				sel_row = position;
				// The menu is registered on and opened from the close button, so the tapped row
				// has to be kept in sel_row for onContextItemSelected.
				registerForContextMenu(buttonClose);
				openContextMenu(buttonClose);

			}
		});
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		menu.setHeaderTitle("Choices");
		// Items are told apart by their title text, so these strings must match the ones compared
		// in onContextItemSelected.
		menu.add("Enable/Disable");
		menu.add("Edit");
		menu.add("Delete");

	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {

		String menuItemName = item.getTitle().toString();

		// sel_row is the last tapped position; the adapter's order must not have changed since the
		// tap.
		Alarm alarmInfo = (Alarm) alarmAdapter.getItem(sel_row);
		if (menuItemName.equals("Enable/Disable")) {

			if (alarmInfo.isState()) {
				alarmInfo.setState(false);

				DatabaseUtil.updateAlarmState(alarmInfo.getId(), false);

				// Disabling also cancels the scheduled AlarmManager entry; enabling only updates
				// the stored state.
				removeAlarm(alarmInfo.getId());
			} else {
				alarmInfo.setState(true);

				DatabaseUtil.updateAlarmState(alarmInfo.getId(), true);

			}

			// Restarts the countdown at once instead of waiting up to five seconds.
			initNextAlarm();
			
			alarmAdapter.notifyDataSetChanged();
		}
		else if (menuItemName.equals("Edit")){
			// The alarm to edit and action type 2 are handed to SetAlarm through static Constants
			// fields.
			Constants.ALARM_ACTION_TYPE = 2;
			Constants.alarmInfo = alarmInfo;
			finish();
			// open the SetAlarm activity
			Intent intent = new Intent(getApplicationContext(), SetAlarm.class);
			startActivity(intent);	
			
		} 
		else if (menuItemName.equals("Delete")){
			
			// The steps run in this order: database row, pending alarm, adapter entry, then the
			// list refresh and the countdown.
			DatabaseUtil.deleteAlarmInfo(alarmInfo.getId());
			
			removeAlarm(alarmInfo.getId());
			
			alarmAdapter.deleteItem(sel_row);
			alarmAdapter.notifyDataSetChanged();
			initNextAlarm();			

		}

		return true;

	}
	
	/**
	 * Removing before posting keeps a single timer chain, even though this is called after every
	 * menu action.
	 */
	private void initNextAlarm() {

		if (mHandler == null)
			mHandler = new Handler();

		mHandler.removeCallbacks(mRunableTimer);

		mHandler.post(mRunableTimer);
	}
	
	/**
	 * Splits the delay into hours and remaining minutes, e.g. 5,430,000 ms gives 1 hr and 30 min.
	 * For -1, or any delay under a minute, both are 0 and the header is not set.
	 */
	private void setNextAlarm()
	{
		
		long hours = milisecondsCount/(1000*60*60);

		long minutes = ((milisecondsCount%(1000*60*60))/(1000*60));
		if (hours > 0 || minutes > 0)
			textHeader.setText("Next Alarm : " + String.format("%shr : %smin", String.valueOf(hours), Utils.getStringMinutes(minutes)));

		
	}

	@Override
	protected void onDestroy() {
		
		// Stops the five-second chain so it does not run after the activity is gone.
		if (mHandler != null)
			mHandler.removeCallbacks(mRunableTimer);
		
		super.onDestroy();
	}

	@Override
    public void onBackPressed() {
    	finish();
    	super.onBackPressed();
    }
	
	/**
	 * Builds the same PendingIntent as AlarmCheckThread.setAlarm, with the AlarmReceive target,
	 * request code alarmId and the same flags, so that AlarmManager.cancel matches that alarm's
	 * entry. The extras do not count in the match, but the request code does.
	 */
	public void removeAlarm(int alarmId)
	{
		AlarmManager am=(AlarmManager)getSystemService(ALARM_SERVICE);
		Intent intent=new Intent(ViewAlarm.this, AlarmReceive.class);
		
		//here we are setting data
    	Bundle b = new Bundle();
    	b.putInt("alarmId", alarmId);
    	intent.putExtras(b); 
    	
	    PendingIntent sender=PendingIntent.getActivity(ViewAlarm.this, alarmId, intent, Intent.FLAG_ACTIVITY_NEW_TASK);
	    am.cancel(sender);
	}

	
	
}
