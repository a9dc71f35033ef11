/*
 * Maps an Alarm to one header row keyed by the alarm's id plus rows in seven part tables, each
 * keyed by that id in an alarm-id column, and maps them back. Writes to the part tables go through
 * insertChild, which builds a parameterised INSERT from a column list. Reads go through
 * selectByColumn, which orders rows by the id column. Booleans are written through flag as 1 or 0
 * and read back as nonzero. Every method works on the shared static dbHandler, so it must hold an
 * open handler before the first call.
 */
package saic.app.soundalarm.freev2.database;

import android.database.Cursor;

import java.util.ArrayList;

import saic.app.soundalarm.freev2.common.Constants;
import saic.app.soundalarm.freev2.entity.Alarm;
import saic.app.soundalarm.freev2.entity.Disarm;
import saic.app.soundalarm.freev2.entity.RepeatParticularDay;
import saic.app.soundalarm.freev2.entity.RepeatWeekDay;
import saic.app.soundalarm.freev2.entity.Snooze;
import saic.app.soundalarm.freev2.entity.Time;
import saic.app.soundalarm.freev2.entity.Vibration;
import saic.app.soundalarm.freev2.entity.Volume;

/**
 * Reads and writes alarms in the tables Utils.initDatabase creates. Flags are stored as 0 and 1;
 * the custom alarm, the template for new alarms, has id -1.
 */
public class DatabaseUtil {

	/**
	 * Left null here; any method below that runs before this is assigned an open handler throws
	 * NullPointerException.
	 */
	public static DatabaseHandler dbHandler = null;

	/**
	 * The part tables that deleteAlarmInfo clears; a new part table left out of this list would
	 * keep its rows after its alarm is deleted.
	 */
	private static final String[] CHILD_TABLES = { Constants.TABLE_NAME_ALARM_TIME,
			Constants.TABLE_NAME_ALARM_VOLUME, Constants.TABLE_NAME_ALARM_SNOOZE,
			Constants.TABLE_NAME_ALARM_DISARM, Constants.TABLE_NAME_ALARM_REPEAT_WEEK_DAY,
			Constants.TABLE_NAME_ALARM_REPEAT_PARTICULAR_DAY, Constants.TABLE_NAME_ALARM_VIBRATION };

	/**
	 * An id with no stored alarm gives new Alarm(), whose id is 0.
	 */
	public static Alarm loadAlarmInfo(int id) {
		// Parts whose table has no row for this id keep the values this new Alarm gave them.
		Alarm alarm = new Alarm();
		Cursor c = selectByColumn(Constants.TABLE_NAME_ALARM_HEADER, Constants.COLUME_NAME_ID, id);
		try {
			// Returning here skips every part table, so an alarm whose header row is gone reads as
			// new even if part rows remain.
			if (!c.moveToFirst()) {
				return alarm;
			}
			alarm.setId(id);
			alarm.setName(c.getString(c.getColumnIndexOrThrow(Constants.COLUME_NAME_ALARM_HEADER_NAME)));
			alarm.setSound_track(c.getString(c.getColumnIndexOrThrow(Constants.COLUME_NAME_ALARM_HEADER_TRACK)));
			alarm.setSound_path(c.getString(c.getColumnIndexOrThrow(Constants.COLUME_NAME_ALARM_HEADER_TRACK_PATH)));
			alarm.setTrack_duration(getInt(c, Constants.COLUME_NAME_ALARM_HEADER_TRACK_DURATION));
			alarm.setSnooze(getInt(c, Constants.COLUME_NAME_ALARM_HEADER_SNOOZE) != 0);
			alarm.setRepeat(getInt(c, Constants.COLUME_NAME_ALARM_HEADER_REPEAT) != 0);
			alarm.setVibration(getInt(c, Constants.COLUME_NAME_ALARM_HEADER_VIBRATION) != 0);
			alarm.setOncePlay(getInt(c, Constants.COLUME_NAME_ALARM_HEADER_ONCE_PLAY) != 0);
			alarm.setSnoozed_num(getInt(c, Constants.COLUME_NAME_ALARM_HEADER_SNOOZED_NUM));
			alarm.setState(getInt(c, Constants.COLUME_NAME_ALARM_HEADER_STATE) != 0);
		} finally {
			c.close();
		}

		// Each part cursor is closed before the next query opens, and only the first row of a
		// single-row part table is used; any extra rows are ignored.
		c = selectChild(Constants.TABLE_NAME_ALARM_TIME, id);
		if (c.moveToFirst()) {
			Time time = alarm.getTime_info();
			time.setType(getInt(c, Constants.COLUME_NAME_ALARM_TIME_TYPE));
			time.setHour(getInt(c, Constants.COLUME_NAME_ALARM_TIME_HOUR));
			time.setMinutes(getInt(c, Constants.COLUME_NAME_ALARM_TIME_MINUTE));
		}
		c.close();

		c = selectChild(Constants.TABLE_NAME_ALARM_VOLUME, id);
		if (c.moveToFirst()) {
			Volume volume = alarm.getVolume_info();
			volume.setAlarm_id(id);
			volume.setMax_volume(getInt(c, Constants.COLUME_NAME_ALARM_VOLUME_MAX_VOLUME));
			volume.setMaturity_rate(getInt(c, Constants.COLUME_NAME_ALARM_VOLUME_MATURITY_RATE) != 0);
			volume.setStarting_volume(getInt(c, Constants.COLUME_NAME_ALARM_VOLUME_STARTING_VOLUME));
			volume.setCreep_rate(getInt(c, Constants.COLUME_NAME_ALARM_VOLUME_CREEP_RATE));
		}
		c.close();

		c = selectChild(Constants.TABLE_NAME_ALARM_SNOOZE, id);
		if (c.moveToFirst()) {
			Snooze snooze = alarm.getSnooze_info();
			snooze.setAlarm_id(id);
			snooze.setLap_duration(getInt(c, Constants.COLUME_NAME_ALARM_SNOOZE_LAP_DURATION));
			snooze.setLap_limit(getInt(c, Constants.COLUME_NAME_ALARM_SNOOZE_LAP_LIMIT));
		}
		c.close();

		c = selectChild(Constants.TABLE_NAME_ALARM_DISARM, id);
		if (c.moveToFirst()) {
			Disarm disarm = alarm.getDisam_info();
			disarm.setAlarm_id(id);
			disarm.setSnooze(getInt(c, Constants.COLUME_NAME_ALARM_DISARM_SNOOZE) != 0);
			disarm.setDisarm(getInt(c, Constants.COLUME_NAME_ALARM_DISARM_DISARM) != 0);
			disarm.setNominated_method(getInt(c, Constants.COLUME_NAME_ALARM_DISARM_NOMINATED_METHOD));
		}
		c.close();

		c = selectChild(Constants.TABLE_NAME_ALARM_REPEAT_WEEK_DAY, id);
		if (c.moveToFirst()) {
			RepeatWeekDay week = alarm.getRepeat_weekday_info();
			week.setMonday(getInt(c, Constants.COLUME_NAME_ALARM_REPEAT_WEEK_MONDAY) != 0);
			week.setTuesday(getInt(c, Constants.COLUME_NAME_ALARM_REPEAT_WEEK_TUESDAY) != 0);
			week.setWednesday(getInt(c, Constants.COLUME_NAME_ALARM_REPEAT_WEEK_WEDNESDAY) != 0);
			week.setThursday(getInt(c, Constants.COLUME_NAME_ALARM_REPEAT_WEEK_THURSDAY) != 0);
			week.setFriday(getInt(c, Constants.COLUME_NAME_ALARM_REPEAT_WEEK_FRIDAY) != 0);
			week.setSaturday(getInt(c, Constants.COLUME_NAME_ALARM_REPEAT_WEEK_SATURDAY) != 0);
			week.setSunday(getInt(c, Constants.COLUME_NAME_ALARM_REPEAT_WEEK_SUNDAY) != 0);
		}
		c.close();

		// Particular dates come back in the order they were stored.
		c = selectChild(Constants.TABLE_NAME_ALARM_REPEAT_PARTICULAR_DAY, id);
		// moveToNext starts before the first row, so every row is visited, and a table with no
		// rows adds no date.
		while (c.moveToNext()) {
			RepeatParticularDay day = new RepeatParticularDay();
			day.setAlarm_id(id);
			day.setDate(c.getString(c.getColumnIndexOrThrow(Constants.COLUME_NAME_ALARM_REPEAT_PARTICULAR_DAY)));
			alarm.setRepeat_particular_info(day);
		}
		c.close();

		c = selectChild(Constants.TABLE_NAME_ALARM_VIBRATION, id);
		if (c.moveToFirst()) {
			Vibration vibration = alarm.getVibration_info();
			vibration.setAlarm_id(id);
			vibration.setIntensity(getInt(c, Constants.COLUME_NAME_ALARM_VIBRATION_INTENSITY));
		}
		c.close();

		return alarm;
	}

	/**
	 * The stored alarms without the custom alarm: all of them, or only those switched on.
	 */
	public static ArrayList<Alarm> loadAlarmList(boolean all) {
		ArrayList<Alarm> list = new ArrayList<Alarm>();
		// When all is false the WHERE also tests the state column for 1, so the query keeps ids
		// other than -1 that are switched on, in ascending id order.
		String strQuery = "SELECT " + Constants.COLUME_NAME_ID + " FROM " + Constants.TABLE_NAME_ALARM_HEADER
				+ " WHERE " + Constants.COLUME_NAME_ID + " <> ?"
				+ (all ? "" : " AND " + Constants.COLUME_NAME_ALARM_HEADER_STATE + " = 1")
				+ " ORDER BY " + Constants.COLUME_NAME_ID;
		Cursor c = dbHandler.query(strQuery, new String[] { "-1" });
		// The ids are gathered and the cursor closed first, so no cursor stays open while each
		// loadAlarmInfo below runs its own queries.
		ArrayList<Integer> ids = new ArrayList<Integer>();
		while (c.moveToNext()) {
			ids.add(c.getInt(0));
		}
		c.close();
		// Each id costs eight more queries, one for the header and one for each of the seven part
		// tables.
		for (int id : ids) {
			list.add(loadAlarmInfo(id));
		}
		return list;
	}

	/**
	 * Stores the header under the alarm's own id and one row per part under that alarm_id.
	 */
	public static void insertAlarmInfo(Alarm alarm) {
		// The header uses this id as its key and every part row repeats it, so the caller chooses
		// the id; a fresh Alarm's id 0 is a normal key and loadAlarmList lists it.
		int id = alarm.getId();
		// Eleven columns and eleven values in matching order; a new header field must be added to
		// both lists and to the read in loadAlarmInfo.
		dbHandler.executeSQL("INSERT INTO " + Constants.TABLE_NAME_ALARM_HEADER + " ("
				+ Constants.COLUME_NAME_ID + ", " + Constants.COLUME_NAME_ALARM_HEADER_NAME + ", "
				+ Constants.COLUME_NAME_ALARM_HEADER_TRACK + ", " + Constants.COLUME_NAME_ALARM_HEADER_TRACK_PATH + ", "
				+ Constants.COLUME_NAME_ALARM_HEADER_TRACK_DURATION + ", " + Constants.COLUME_NAME_ALARM_HEADER_SNOOZE + ", "
				+ Constants.COLUME_NAME_ALARM_HEADER_REPEAT + ", " + Constants.COLUME_NAME_ALARM_HEADER_VIBRATION + ", "
				+ Constants.COLUME_NAME_ALARM_HEADER_ONCE_PLAY + ", " + Constants.COLUME_NAME_ALARM_HEADER_SNOOZED_NUM + ", "
				+ Constants.COLUME_NAME_ALARM_HEADER_STATE + ") VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
				new Object[] { id, alarm.getName(), alarm.getSound_track(), alarm.getSound_path(),
						alarm.getTrack_duration(), flag(alarm.isSnooze()), flag(alarm.isRepeat()),
						flag(alarm.isVibration()), flag(alarm.isOncePlay()), alarm.getSnoozed_num(),
						flag(alarm.isState()) });

		Time time = alarm.getTime_info();
		insertChild(Constants.TABLE_NAME_ALARM_TIME, id, new String[] { Constants.COLUME_NAME_ALARM_TIME_TYPE,
				Constants.COLUME_NAME_ALARM_TIME_HOUR, Constants.COLUME_NAME_ALARM_TIME_MINUTE },
				time.getType(), time.getHour(), time.getMinutes());

		Volume volume = alarm.getVolume_info();
		insertChild(Constants.TABLE_NAME_ALARM_VOLUME, id, new String[] { Constants.COLUME_NAME_ALARM_VOLUME_MAX_VOLUME,
				Constants.COLUME_NAME_ALARM_VOLUME_MATURITY_RATE, Constants.COLUME_NAME_ALARM_VOLUME_STARTING_VOLUME,
				Constants.COLUME_NAME_ALARM_VOLUME_CREEP_RATE },
				volume.getMax_volume(), flag(volume.isMaturity_rate()), volume.getStarting_volume(), volume.getCreep_rate());

		Snooze snooze = alarm.getSnooze_info();
		insertChild(Constants.TABLE_NAME_ALARM_SNOOZE, id, new String[] { Constants.COLUME_NAME_ALARM_SNOOZE_LAP_DURATION,
				Constants.COLUME_NAME_ALARM_SNOOZE_LAP_LIMIT }, snooze.getLap_duration(), snooze.getLap_limit());

		Disarm disarm = alarm.getDisam_info();
		insertChild(Constants.TABLE_NAME_ALARM_DISARM, id, new String[] { Constants.COLUME_NAME_ALARM_DISARM_SNOOZE,
				Constants.COLUME_NAME_ALARM_DISARM_DISARM, Constants.COLUME_NAME_ALARM_DISARM_NOMINATED_METHOD },
				flag(disarm.isSnooze()), flag(disarm.isDisarm()), disarm.getNominated_method());

		RepeatWeekDay week = alarm.getRepeat_weekday_info();
		insertChild(Constants.TABLE_NAME_ALARM_REPEAT_WEEK_DAY, id, new String[] {
				Constants.COLUME_NAME_ALARM_REPEAT_WEEK_MONDAY, Constants.COLUME_NAME_ALARM_REPEAT_WEEK_TUESDAY,
				Constants.COLUME_NAME_ALARM_REPEAT_WEEK_WEDNESDAY, Constants.COLUME_NAME_ALARM_REPEAT_WEEK_THURSDAY,
				Constants.COLUME_NAME_ALARM_REPEAT_WEEK_FRIDAY, Constants.COLUME_NAME_ALARM_REPEAT_WEEK_SATURDAY,
				Constants.COLUME_NAME_ALARM_REPEAT_WEEK_SUNDAY },
				flag(week.isMonday()), flag(week.isTuesday()), flag(week.isWednesday()), flag(week.isThursday()),
				flag(week.isFriday()), flag(week.isSaturday()), flag(week.isSunday()));

		// One row per date; an empty list writes no row, so the alarm reads back with no dates.
		for (RepeatParticularDay day : alarm.getRepeat_particular_info()) {
			insertChild(Constants.TABLE_NAME_ALARM_REPEAT_PARTICULAR_DAY, id,
					new String[] { Constants.COLUME_NAME_ALARM_REPEAT_PARTICULAR_DAY }, day.getDate());
		}

		insertChild(Constants.TABLE_NAME_ALARM_VIBRATION, id,
				new String[] { Constants.COLUME_NAME_ALARM_VIBRATION_INTENSITY }, alarm.getVibration_info().getIntensity());
	}

	/**
	 * Removes the header and every child row of that alarm.
	 */
	public static void deleteAlarmInfo(int id) {
		// The header row goes first, then the rows in each part table; a table with no matching
		// row is simply left unchanged.
		dbHandler.executeSQL("DELETE FROM " + Constants.TABLE_NAME_ALARM_HEADER + " WHERE "
				+ Constants.COLUME_NAME_ID + " = ?", new Object[] { id });
		for (String table : CHILD_TABLES) {
			dbHandler.executeSQL("DELETE FROM " + table + " WHERE " + Constants.COLUME_NAME_ALARM_ID + " = ?",
					new Object[] { id });
		}
	}

	/**
	 * Each of these three sets one header column and leaves the rest of the alarm alone; an id
	 * with no header row updates nothing.
	 */
	public static void updateAlarmState(int id, boolean state) {
		updateHeader(id, Constants.COLUME_NAME_ALARM_HEADER_STATE, flag(state));
	}

	public static void updateSnoozedNum(int id, int snoozedNum) {
		updateHeader(id, Constants.COLUME_NAME_ALARM_HEADER_SNOOZED_NUM, snoozedNum);
	}

	public static void updateOncePlay(int id, boolean oncePlay) {
		updateHeader(id, Constants.COLUME_NAME_ALARM_HEADER_ONCE_PLAY, flag(oncePlay));
	}

	/**
	 * day is a column of alarm_repeat_week_day, "monday" to "sunday".
	 */
	public static void updateRepeatWeek(int id, String day, boolean state) {
		// day is written into the SQL text as the column name, so it must name one of the week-day
		// columns; only the flag and the id are bound.
		dbHandler.executeSQL("UPDATE " + Constants.TABLE_NAME_ALARM_REPEAT_WEEK_DAY + " SET " + day + " = ? WHERE "
				+ Constants.COLUME_NAME_ALARM_ID + " = ?", new Object[] { flag(state), id });
	}

	/**
	 * date is in "dd/MM/yyyy" form, as stored.
	 */
	public static void deleteParticularDate(int id, String date) {
		// Removes every row of this alarm with exactly this date string, so a date stored twice is
		// removed in one call.
		dbHandler.executeSQL("DELETE FROM " + Constants.TABLE_NAME_ALARM_REPEAT_PARTICULAR_DAY + " WHERE "
				+ Constants.COLUME_NAME_ALARM_ID + " = ? AND " + Constants.COLUME_NAME_ALARM_REPEAT_PARTICULAR_DAY + " = ?",
				new Object[] { id, date });
	}

	/**
	 * column is written into the SQL text, so callers pass header column names from Constants;
	 * value and id are bound.
	 */
	private static void updateHeader(int id, String column, int value) {
		dbHandler.executeSQL("UPDATE " + Constants.TABLE_NAME_ALARM_HEADER + " SET " + column + " = ? WHERE "
				+ Constants.COLUME_NAME_ID + " = ?", new Object[] { value, id });
	}

	/**
	 * Example: three columns with values 1, 18, 5 for alarm 7 give the alarm-id column followed by
	 * the three names, marks "?, ?, ?, ?" and args {7, 1, 18, 5}; values must match columns in
	 * count and order.
	 */
	private static void insertChild(String table, int id, String[] columns, Object... values) {
		StringBuilder names = new StringBuilder(Constants.COLUME_NAME_ALARM_ID);
		StringBuilder marks = new StringBuilder("?");
		for (String column : columns) {
			names.append(", ").append(column);
			marks.append(", ?");
		}
		Object[] args = new Object[values.length + 1];
		args[0] = id;
		System.arraycopy(values, 0, args, 1, values.length);
		dbHandler.executeSQL("INSERT INTO " + table + " (" + names + ") VALUES (" + marks + ")", args);
	}

	private static Cursor selectChild(String table, int id) {
		return selectByColumn(table, Constants.COLUME_NAME_ALARM_ID, id);
	}

	/**
	 * Every table passed here must have the id column used by ORDER BY as well as the filter
	 * column; the id is bound as a string.
	 */
	private static Cursor selectByColumn(String table, String column, int id) {
		return dbHandler.query("SELECT * FROM " + table + " WHERE " + column + " = ? ORDER BY "
				+ Constants.COLUME_NAME_ID, new String[] { String.valueOf(id) });
	}

	/**
	 * getColumnIndexOrThrow throws IllegalArgumentException for a column the cursor lacks, rather
	 * than returning -1 as getColumnIndex would.
	 */
	private static int getInt(Cursor c, String column) {
		return c.getInt(c.getColumnIndexOrThrow(column));
	}

	/**
	 * Writes the 0 and 1 that the reads turn back into booleans with != 0.
	 */
	private static int flag(boolean value) {
		return value ? 1 : 0;
	}
}
