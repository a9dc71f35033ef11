/*
 * Wakes at each full minute, refreshes the shared Constants date and time fields (which ViewAlarm
 * also reads) and reloads the stored alarms. For each enabled alarm whose hour and minute equal
 * the current ones, it asks AlarmManager to start AlarmReceive at once. Per alarm, today's weekday
 * flag is checked first, then the particular dates, then a one-off fallback. A non-repeating alarm
 * is used up when it fires: its weekday flag is cleared, its date deleted, or oncePlay set. The
 * static instance and isLoading fields let a newer thread or AlarmService end an older loop.
 */
package saic.app.soundalarm.freev2.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import saic.app.soundalarm.freev2.common.Constants;
import saic.app.soundalarm.freev2.common.Utils;
import saic.app.soundalarm.freev2.database.DatabaseUtil;
import saic.app.soundalarm.freev2.entity.Alarm;
import saic.app.soundalarm.freev2.screen.AlarmReceive;

public class AlarmCheckThread extends Thread {

	public static boolean isLoading;
	static String TAG = "AlarmCheckThread";
	public static AlarmCheckThread instance;
	public static Context ctx;
	private ArrayList<Alarm> alarmList = null;

	public AlarmCheckThread(Context context) {
		// Setting isLoading to true here re-enables the loop even after AlarmService.onDestroy has
		// cleared it.
		isLoading = true;
		// A newer thread takes over: this one's loop then ends.
		instance = this;

		ctx = context;
	}

	public void run() {

		// The database is opened before any DatabaseUtil call in the loop.
		Utils.initDatabase(ctx);

		// Both conditions are checked only between passes, so a stop takes effect after the
		// current sleep.
		while (isLoading && instance == this) {
		
			updateDateInfo();
			
			alarmList = DatabaseUtil.loadAlarmList(false);
			for (int i = 0; i < alarmList.size(); i++)
			{
				Alarm alarm = alarmList.get(i);
				
				if (alarm.isState())
				{
					int hour = alarm.getTime_info().getHour();
					int minutes = alarm.getTime_info().getMinutes();
					
					// One Calendar per alarm supplies both the weekday and the fire time, which is
					// the present moment.
					Calendar cal = Calendar.getInstance(Locale.getDefault());
					
					boolean checkIsUsing = false;
					
					// Only an exact match to the current hour and minute fires.
					if (Constants.CURRENT_HOUR == hour && Constants.CURRENT_MINUTE == minutes)
					{
						int day = cal.get(Calendar.DAY_OF_WEEK);
						
						if (day == Calendar.MONDAY)
						{
							if (alarm.getRepeat_weekday_info().isMonday())
							{
								checkIsUsing = true;
								// A repeating alarm fires and keeps its weekday flag; continue
								// skips the date and fallback checks for this alarm.
								if (alarm.isRepeat()) // always play
								{
									setAlarm(alarm.getId(), cal.getTimeInMillis());
									continue;
								}
								else
								{
									// A non-repeating alarm that has not played yet fires once and
									// has this weekday cleared. One already marked oncePlay
									// schedules nothing and falls through to the date check.
									if (!alarm.isOncePlay())
									{
										setAlarm(alarm.getId(), cal.getTimeInMillis());

										DatabaseUtil.updateRepeatWeek(alarm.getId(), "monday", false);
										continue;
									}
								} 
								
							}
						}
						else if (day == Calendar.TUESDAY)
						{
							if (alarm.getRepeat_weekday_info().isTuesday())
							{
								checkIsUsing = true;
								if (alarm.isRepeat()) // always play
								{
									setAlarm(alarm.getId(), cal.getTimeInMillis());
									continue;
								}
								else
								{
									if (!alarm.isOncePlay())
									{
										setAlarm(alarm.getId(), cal.getTimeInMillis());

										DatabaseUtil.updateRepeatWeek(alarm.getId(), "tuesday", false);
										continue;
									}
								} 
							}
							
						}
						else if (day == Calendar.WEDNESDAY)
						{
							if (alarm.getRepeat_weekday_info().isWednesday())
							{
								checkIsUsing = true;
								if (alarm.isRepeat()) // always play
								{
									setAlarm(alarm.getId(), cal.getTimeInMillis());
									continue;
								}
								else
								{
									if (!alarm.isOncePlay())
									{
										setAlarm(alarm.getId(), cal.getTimeInMillis());

										DatabaseUtil.updateRepeatWeek(alarm.getId(), "wednesday", false);
										continue;
									}
								} 
							}
						}
						else if (day == Calendar.THURSDAY)
						{
							if (alarm.getRepeat_weekday_info().isThursday())
							{
								checkIsUsing = true;
								if (alarm.isRepeat()) // always play
								{
									setAlarm(alarm.getId(), cal.getTimeInMillis());
									continue;
								}
								else
								{
									if (!alarm.isOncePlay())
									{
										setAlarm(alarm.getId(), cal.getTimeInMillis());

										DatabaseUtil.updateRepeatWeek(alarm.getId(), "thursday", false);
										continue;
									}
								} 
							}
						}
						else if (day == Calendar.FRIDAY)
						{
							if (alarm.getRepeat_weekday_info().isFriday())
							{
								checkIsUsing = true;
								if (alarm.isRepeat()) // always play
								{
									setAlarm(alarm.getId(), cal.getTimeInMillis());
									continue;
								}
								else
								{
									if (!alarm.isOncePlay())
									{
										setAlarm(alarm.getId(), cal.getTimeInMillis());

										DatabaseUtil.updateRepeatWeek(alarm.getId(), "friday", false);
										continue;
									}
								} 
							}
						}
						else if (day == Calendar.SATURDAY)
						{
							if (alarm.getRepeat_weekday_info().isSaturday())
							{
								checkIsUsing = true;
								if (alarm.isRepeat()) // always play
								{
									setAlarm(alarm.getId(), cal.getTimeInMillis());
									continue;
								}
								else
								{
									if (!alarm.isOncePlay())
									{
										setAlarm(alarm.getId(), cal.getTimeInMillis());

										DatabaseUtil.updateRepeatWeek(alarm.getId(), "saturday", false);
										continue;
									}
								} 
							}
						}
						else if (day == Calendar.SUNDAY)
						{
							if (alarm.getRepeat_weekday_info().isSunday())
							{
								checkIsUsing = true;
								if (alarm.isRepeat()) // always play
								{
									setAlarm(alarm.getId(), cal.getTimeInMillis());
									continue;
								}
								else
								{
									if (!alarm.isOncePlay())
									{
										setAlarm(alarm.getId(), cal.getTimeInMillis());

										DatabaseUtil.updateRepeatWeek(alarm.getId(), "sunday", false);
										continue;
									}
								} 
							}
						}
						
						// Constants.CURRENT_MONTH is 0-based, hence the +1. The text must equal
						// the stored date string exactly, in the dd/MM/yyyy order that ViewAlarm
						// parses.
						String now_day = Utils.getStringDay(Constants.CURRENT_DAY) + "/"
								+ Utils.getStringMonth(Constants.CURRENT_MONTH + 1) + "/"
								+ String.valueOf(Constants.CURRENT_YEAR);

						for (int j = 0; j < alarm.getRepeat_particular_info().size(); j++)
						{
							if (now_day.equals(alarm.getRepeat_particular_info().get(j).getDate()))
							{
								checkIsUsing = true;
								if (alarm.isRepeat()) // always play
								{
									setAlarm(alarm.getId(), cal.getTimeInMillis());
									// One matching date is enough, and a repeating alarm keeps it.
									break;
								}
								else
								{
									if (!alarm.isOncePlay())
									{
										setAlarm(alarm.getId(), cal.getTimeInMillis());

										// A non-repeating alarm consumes the date, so it does not
										// fire again on that date.
										DatabaseUtil.deleteParticularDate(alarm.getId(), now_day);

										break;
									}
								} 
								
								
							}
						}
						
						// Fallback for an alarm with no weekday or date match today: it fires once
						// and oncePlay is set, which later passes and ViewAlarm's countdown check.
						if (!checkIsUsing && !alarm.isRepeat() && !alarm.isOncePlay())
						{
							setAlarm(alarm.getId(), cal.getTimeInMillis());
							
							DatabaseUtil.updateOncePlay(alarm.getId(), true);
						}
						
						
						
					}
					
				}
			}
			
			// Sleeps until the next full minute, so the processing time does not shift later passes
			// and no minute is skipped.
			SystemClock.sleep(60000L - System.currentTimeMillis() % 60000L);

		}
	}
	
	private void updateDateInfo()
	{
		// Read once per pass, so every alarm in the pass is compared against the same minute.
		Calendar cal = Calendar.getInstance();
		Constants.CURRENT_YEAR = cal.get(Calendar.YEAR);
		Constants.CURRENT_MONTH = cal.get(Calendar.MONTH);
		Constants.CURRENT_DAY= cal.get(Calendar.DAY_OF_MONTH);
		
		Constants.CURRENT_HOUR = cal.get(Calendar.HOUR_OF_DAY);
		Constants.CURRENT_MINUTE = cal.get(Calendar.MINUTE);
	}
	
	/**
	 * Resets the snooze count and schedules AlarmReceive with RTC_WAKEUP. Request code alarmId
	 * gives each alarm its own PendingIntent, so setting the same id again replaces that entry,
	 * and ViewAlarm.removeAlarm can cancel it using the same parts.
	 */
	private void setAlarm(int alarmId, long time)
	{
		DatabaseUtil.updateSnoozedNum(alarmId, 0);
		
		Intent intent=new Intent(ctx,AlarmReceive.class);
		
		//here we are setting data
		Bundle b = new Bundle();
		b.putInt("alarmId", alarmId);
		intent.putExtras(b);
		
		PendingIntent pendingIntent=PendingIntent.getActivity(ctx, alarmId, intent, Intent.FLAG_ACTIVITY_NEW_TASK);
		AlarmManager am=(AlarmManager)ctx.getSystemService(Context.ALARM_SERVICE);
		am.set(AlarmManager.RTC_WAKEUP, time, pendingIntent);
	}

}
