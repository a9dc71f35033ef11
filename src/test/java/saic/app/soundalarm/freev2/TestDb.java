package saic.app.soundalarm.freev2;

import android.database.Cursor;

import org.robolectric.RuntimeEnvironment;

import saic.app.soundalarm.freev2.common.Utils;
import saic.app.soundalarm.freev2.database.DatabaseUtil;
import saic.app.soundalarm.freev2.entity.Alarm;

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

	/** A switched-on alarm at hour:minutes, stored under id. */
	public static Alarm store(int id, String name, int hour, int minutes) {
		Alarm alarm = new Alarm();
		alarm.setId(id);
		alarm.setName(name);
		alarm.setState(true);
		alarm.getTime_info().setHour(hour);
		alarm.getTime_info().setMinutes(minutes);
		alarm.getVolume_info().setMax_volume(100);
		DatabaseUtil.insertAlarmInfo(alarm);
		return alarm;
	}
}
