/*
 * Gathers values shared across the app: the database file name and folder, table and column names,
 * weekday numbers taken from Calendar, dialog ids, a row height and a few mutable static fields.
 * The fields that are not final, such as DB_PATH, the CURRENT_ date and time parts, MUSIC_TYPE,
 * ALARM_ACTION_TYPE and alarmInfo, are process-wide state that any class can overwrite. Their
 * values therefore depend on what ran before, and they return to their initial values when the
 * process restarts. Utils.initDatabase assigns DB_PATH, so it has to run before anything reads
 * that folder.
 */
package saic.app.soundalarm.freev2.common;

import java.util.Calendar;

import saic.app.soundalarm.freev2.entity.Alarm;

/**
 * All members are static, so they are read and written without an instance.
 */
public class Constants {
	
	/**
	 * Only the file name; the folder is kept apart in DB_PATH.
	 */
	public static final String DB_NAME = "soundalarm.sqlite";
	/**
	 * Holds no folder until Utils.initDatabase sets it to /sdcard/soundalarm/ when external
	 * storage is mounted, or else to the app's databases folder under /data/data.
	 */
	public static String DB_PATH = "";

	//music type
	public static int MUSIC_TYPE = 0;

	//current year
	public static int CURRENT_YEAR = 0;

	//current month
	public static int CURRENT_MONTH = 0;

	//current day
	public static int CURRENT_DAY = 0;

	//current hour
	public static int CURRENT_HOUR = 0;

	//current minute
	public static int CURRENT_MINUTE = 0;

	//alarm action type
	public static int ALARM_ACTION_TYPE = 1;
	
	
	//table names
	public static final String TABLE_NAME_ALARM_HEADER = "alarm_header";
	/**
	 * Utils.initDatabase places each table name into its CREATE TABLE text and gives every table
	 * an autoincrement id; every table except alarm_header also gets an alarm_id column.
	 */
	public static final String TABLE_NAME_ALARM_TIME = "alarm_time";
	public static final String TABLE_NAME_ALARM_VOLUME = "alarm_volume";
	public static final String TABLE_NAME_ALARM_SNOOZE = "alarm_snooze";
	public static final String TABLE_NAME_ALARM_DISARM = "alarm_disarm";
	public static final String TABLE_NAME_ALARM_REPEAT_WEEK_DAY = "alarm_repeat_week_day";
	public static final String TABLE_NAME_ALARM_REPEAT_PARTICULAR_DAY = "alarm_repeat_particular_day";
	public static final String TABLE_NAME_ALARM_VIBRATION = "alarm_vibration";
	
	
	//common column names
	public static final String COLUME_NAME_ID = "id";
	/**
	 * initDatabase writes column names out literally instead of using these constants, so renaming
	 * a constant here does not rename the column in the schema.
	 */
	public static final String COLUME_NAME_ALARM_ID = "alarm_id";
	
	//alarm time types and table column names
	public static final String TIME_TYPE_AM = "AM";
	/**
	 * These time types are text, while initDatabase declares time_type as int; SQLite keeps a
	 * value like "AM", which cannot become a number, as text in that column.
	 */
	public static final String TIME_TYPE_PM = "PM";
	public static final String TIME_TYPE_24 = "24";
	public static final String COLUME_NAME_ALARM_TIME_TYPE = "time_type";
	public static final String COLUME_NAME_ALARM_TIME_HOUR = "time_hour";
	public static final String COLUME_NAME_ALARM_TIME_MINUTE = "time_minute";
	
	//alarm volume table column names
	public static final String COLUME_NAME_ALARM_VOLUME_MAX_VOLUME = "max_volume";
	/**
	 * initDatabase declares all four volume columns as int.
	 */
	public static final String COLUME_NAME_ALARM_VOLUME_MATURITY_RATE = "maturity_rate";
	public static final String COLUME_NAME_ALARM_VOLUME_STARTING_VOLUME = "starting_volume";
	public static final String COLUME_NAME_ALARM_VOLUME_CREEP_RATE = "creep_rate";
	
	//alarm snooze table column names
	public static final String COLUME_NAME_ALARM_SNOOZE_LAP_DURATION = "lap_duration";
	/**
	 * Both snooze columns are declared int.
	 */
	public static final String COLUME_NAME_ALARM_SNOOZE_LAP_LIMIT = "lap_limit";
	
	//alarm vibration table column names
	public static final String COLUME_NAME_ALARM_VIBRATION_INTENSITY = "intensity"; // integer
	
	//alarm disarm table column names
	public static final String COLUME_NAME_ALARM_DISARM_SNOOZE = "snooze";
	/**
	 * The same text, "snooze", also names a column in alarm_header; the two columns sit in
	 * different tables.
	 */
	public static final String COLUME_NAME_ALARM_DISARM_DISARM = "disarm";
	public static final String COLUME_NAME_ALARM_DISARM_NOMINATED_METHOD = "nominated_method";

	//alarm header table column names
	public static final String COLUME_NAME_ALARM_HEADER_NAME = "name";
	/**
	 * In the created header table only name, track and track_path are text; the remaining columns
	 * are int.
	 */
	public static final String COLUME_NAME_ALARM_HEADER_TRACK = "track";
	public static final String COLUME_NAME_ALARM_HEADER_TRACK_PATH = "track_path";
	public static final String COLUME_NAME_ALARM_HEADER_TRACK_DURATION = "track_duration";
	public static final String COLUME_NAME_ALARM_HEADER_SNOOZE = "snooze";
	public static final String COLUME_NAME_ALARM_HEADER_REPEAT = "repeat";
	public static final String COLUME_NAME_ALARM_HEADER_VIBRATION = "vibration";
	public static final String COLUME_NAME_ALARM_HEADER_ONCE_PLAY = "once_play";
	public static final String COLUME_NAME_ALARM_HEADER_SNOOZED_NUM = "snoozed_num";
	public static final String COLUME_NAME_ALARM_HEADER_STATE = "state";
	
	//alarm repeat(week day) table column names
	public static final String COLUME_NAME_ALARM_REPEAT_WEEK_MONDAY = "monday";
	/**
	 * One int column per day, each in its own column of the alarm_repeat_week_day table.
	 */
	public static final String COLUME_NAME_ALARM_REPEAT_WEEK_TUESDAY = "tuesday";
	public static final String COLUME_NAME_ALARM_REPEAT_WEEK_WEDNESDAY = "wednesday";
	public static final String COLUME_NAME_ALARM_REPEAT_WEEK_THURSDAY = "thursday";
	public static final String COLUME_NAME_ALARM_REPEAT_WEEK_FRIDAY = "friday";
	public static final String COLUME_NAME_ALARM_REPEAT_WEEK_SATURDAY = "saturday";
	public static final String COLUME_NAME_ALARM_REPEAT_WEEK_SUNDAY = "sunday";
	
	//alarm repeat(particular day) table column names
	public static final String COLUME_NAME_ALARM_REPEAT_PARTICULAR_DAY = "date";
	
	//weekday
	public static final int MONDAY = Calendar.MONDAY;
	public static final int TUESDAY = Calendar.TUESDAY;
	public static final int WEDNESDAY = Calendar.WEDNESDAY;
	public static final int THURSDAY = Calendar.THURSDAY;
	public static final int FRIDAY = Calendar.FRIDAY;
	public static final int SATURDAY = Calendar.SATURDAY;
	/**
	 * Calendar numbers the days Sunday 1, Monday 2 and so on up to Saturday 7, so SUNDAY has the
	 * smallest value here even though it is listed last.
	 */
	public static final int SUNDAY = Calendar.SUNDAY;
	
	//pick a date, time dialog
	public static final int DATE_DIALOG_ID = 500;
	/**
	 * This is one more than DATE_DIALOG_ID (500), so each of the two ids maps to a different
	 * dialog.
	 */
	public static final int TIME_DIALOG_ID = 501;
	
	//row height
	public static final int ROW_HEIGHT = 80;
	
	//entity
	public static Alarm alarmInfo = null;
	
}
