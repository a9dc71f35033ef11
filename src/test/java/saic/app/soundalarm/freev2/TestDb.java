package saic.app.soundalarm.freev2;

import android.database.Cursor;

import java.util.Calendar;

import org.robolectric.RuntimeEnvironment;

import saic.app.soundalarm.freev2.common.Utils;
import saic.app.soundalarm.freev2.database.DatabaseUtil;
import saic.app.soundalarm.freev2.entity.Alarm;
import saic.app.soundalarm.freev2.entity.RepeatParticularDay;
import saic.app.soundalarm.freev2.entity.RepeatWeekDay;

/**
 * Test helper: the app's database, prepared as Splash does and emptied.
 */
public class TestDb {

	public static final String[] TABLES = { "alarm_header", "alarm_time", "alarm_volume", "alarm_snooze",
			"alarm_disarm", "alarm_repeat_week_day", "alarm_repeat_particular_day", "alarm_vibration" };

	public static void reset() {
		Utils.initDatabase(RuntimeEnvironment.getApplication());
		for (String table : TABLES) {
			DatabaseUtil.dbHandler.executeSQL("DELETE FROM " + table);
		}
	}

	/** Rows of a table whose id column (id for the header, alarm_id for the others) is id. */
	public static int rows(String table, int id) {
		String column = table.equals("alarm_header") ? "id" : "alarm_id";
		Cursor c = DatabaseUtil.dbHandler.query("SELECT count(*) FROM " + table + " WHERE " + column + " = ?",
				new String[] { String.valueOf(id) });
		c.moveToFirst();
		int n = c.getInt(0);
		c.close();
		return n;
	}

	/** A switched-on alarm at hour:minutes with id, not stored yet. */
	public static Alarm alarm(int id, String name, int hour, int minutes) {
		Alarm alarm = new Alarm();
		alarm.setId(id);
		alarm.setName(name);
		alarm.setState(true);
		alarm.getTime_info().setHour(hour);
		alarm.getTime_info().setMinutes(minutes);
		alarm.getVolume_info().setMax_volume(100);
		return alarm;
	}

	/** Selects only this weekday (Calendar numbering). */
	public static void setDay(Alarm alarm, int day) {
		RepeatWeekDay week = alarm.getRepeat_weekday_info();
		week.setSunday(day == Calendar.SUNDAY);
		week.setMonday(day == Calendar.MONDAY);
		week.setTuesday(day == Calendar.TUESDAY);
		week.setWednesday(day == Calendar.WEDNESDAY);
		week.setThursday(day == Calendar.THURSDAY);
		week.setFriday(day == Calendar.FRIDAY);
		week.setSaturday(day == Calendar.SATURDAY);
	}

	/** Adds a particular date, "dd/MM/yyyy". */
	public static void addDate(Alarm alarm, String date) {
		RepeatParticularDay day = new RepeatParticularDay();
		day.setDate(date);
		alarm.setRepeat_particular_info(day);
	}
}
