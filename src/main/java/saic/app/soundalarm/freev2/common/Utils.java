package saic.app.soundalarm.freev2.common;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Environment;
import android.provider.Settings;

import java.io.File;
import java.io.IOException;

import saic.app.soundalarm.freev2.database.DatabaseHandler;
import saic.app.soundalarm.freev2.database.DatabaseUtil;

/**
 * Static helpers for two-digit date and time text, for database setup and for the fallback alarm
 * sound.
 */
public class Utils {
	
	public Utils(){		
	}

	/**
	 * Values below 10 get a leading zero, negatives included: 5 gives "05", 12 gives "12".
	 */
	public static String getStringDay(int day){
		if(day < 10){
			return "0"+String.valueOf(day);
		} else {
			return String.valueOf(day);
		}
	}
	
	public static String getStringMonth(int month){
		if(month < 10){
			return "0"+String.valueOf(month);
		} else {
			return String.valueOf(month);
		}
	}
	
	/**
	 * No padding here, so year 7 gives "7".
	 */
	public static String getStringYear(int year){
		return String.valueOf(year);
	}

	public static String getStringHour(int hour){
		if(hour < 10){
			return "0"+String.valueOf(hour);
		} else {
			return String.valueOf(hour);
		} 
	}
	
	/**
	 * Takes a long, unlike the other helpers, but pads the same way: 3 gives "03".
	 */
	public static String getStringMinutes(long min){
		if(min < 10){
			return "0"+String.valueOf(min);
		} else{
			return String.valueOf(min);
		}
	}
	
	/**
	 * Loops the device's alarm sound on mp, for a track that is missing or cannot be played.
	 * Errors are only printed.
	 */
	public static void playAlarmSound(Context context, MediaPlayer mp){
		try {
			mp.reset();
			mp.setDataSource(context, Settings.System.DEFAULT_ALARM_ALERT_URI);
			mp.setLooping(true);
			mp.prepare();
			mp.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Picks the database folder, opens the shared handler and creates all eight tables in one
	 * transaction. Returns false, with everything rolled back, if any CREATE fails, and false too
	 * when the database folder cannot be made.
	 */
	public static Boolean initDatabase(Context context){

		// Only MEDIA_MOUNTED counts as present; a read-only mount falls back to the internal path.
		Boolean isSDPresent = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
		if(isSDPresent){
		   //yes SD-card is present
			Constants.DB_PATH = "/sdcard/soundalarm/";
			if(!(new File("/sdcard/soundalarm/").exists())){
				(new File("/sdcard/soundalarm/")).mkdirs();				
			}
		} else {
			// Falls back to the app's private databases directory.
			Constants.DB_PATH = String.format("/data/data/%s/databases/", context.getApplicationContext().getPackageName()); 
		}
		
        // The handler is created only on the first call. Later calls reuse it, even if DB_PATH has
        // changed since.
        if(DatabaseUtil.dbHandler == null){
        	try {
				DatabaseUtil.dbHandler = new DatabaseHandler(context);
			} catch (IOException e) {
				e.printStackTrace();
				return false;
			}
        }

        if (!DatabaseUtil.dbHandler.isOpen()){
        	DatabaseUtil.dbHandler.openDatabase();       
        }
        

        // The explicit begin makes all the CREATE statements commit or roll back together. IF NOT
        // EXISTS makes rerunning this on every start harmless.
        String strQuery = "begin";
        DatabaseUtil.dbHandler.executeSQL(strQuery);
        
        //create alarm header table
        strQuery = "CREATE TABLE IF NOT EXISTS " + Constants.TABLE_NAME_ALARM_HEADER + 
        		" (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
        		+"name text"
        		+", track text"
        		+", track_path text"
        		+", track_duration int"
        		+", snooze int"
        		+", repeat int"
        		+", vibration int"
        		+", once_play int"
        		+", snoozed_num int"
        		+", state int)";
        //add alarm header
   	 	if(DatabaseUtil.dbHandler.executeSQL(strQuery) != 0){
   	 		// A nonzero result from executeSQL counts as failure; the rollback also drops tables
   	 		// created earlier in this call.
   	 		DatabaseUtil.dbHandler.executeSQL("rollback");
   	 		return false;
   	 	}
   	 	
	 	//create time table
        strQuery = "CREATE TABLE IF NOT EXISTS " + Constants.TABLE_NAME_ALARM_TIME + 
        		" (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
        		+"alarm_id int"
        		+", time_type int"
        		+", time_hour int"
        		+", time_minute int)";
        //add alarm time
   	 	if(DatabaseUtil.dbHandler.executeSQL(strQuery) != 0){
   	 		DatabaseUtil.dbHandler.executeSQL("rollback");
   	 		return false;
   	 	}
   	 	
	 	//create volume table
        strQuery = "CREATE TABLE IF NOT EXISTS " + Constants.TABLE_NAME_ALARM_VOLUME + 
        		" (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
        		+"alarm_id int"
        		+", max_volume int" 
        		+", maturity_rate int" 
        		+", starting_volume int" 
        		+", creep_rate int)";
        //add alarm volume
   	 	if(DatabaseUtil.dbHandler.executeSQL(strQuery) != 0){
   	 		DatabaseUtil.dbHandler.executeSQL("rollback");
   	 		return false;
   	 	}

	 	//create snooze table
        strQuery = "CREATE TABLE IF NOT EXISTS " + Constants.TABLE_NAME_ALARM_SNOOZE + 
        		" (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
        		+"alarm_id int"
        		+", lap_duration int" 
        		+", lap_limit int)";
        //add alarm snooze
   	 	if(DatabaseUtil.dbHandler.executeSQL(strQuery) != 0){
   	 		DatabaseUtil.dbHandler.executeSQL("rollback");
   	 		return false;
   	 	}
   	 	
	 	//create disarm table
        strQuery = "CREATE TABLE IF NOT EXISTS " + Constants.TABLE_NAME_ALARM_DISARM + 
        		" (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
        		+"alarm_id int"
        		+", snooze int" 
        		+", disarm int"
        		+", nominated_method int)";
        //add alarm disarm
   	 	if(DatabaseUtil.dbHandler.executeSQL(strQuery) != 0){
   	 		DatabaseUtil.dbHandler.executeSQL("rollback");
   	 		return false;
   	 	}
   	 	
	 	//create repeat(week day) table
        strQuery = "CREATE TABLE IF NOT EXISTS " + Constants.TABLE_NAME_ALARM_REPEAT_WEEK_DAY + 
        		" (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
        		+"alarm_id int"
        		+", monday int" 
        		+", tuesday int"
        		+", wednesday int"
        		+", thursday int"
        		+", friday int"
        		+", saturday int"
        		+", sunday int)";
        //add alarm repeat(week day)
   	 	if(DatabaseUtil.dbHandler.executeSQL(strQuery) != 0){
   	 		DatabaseUtil.dbHandler.executeSQL("rollback");
   	 		return false;
   	 	}
   	 	
	 	//create repeat(particular day) table
        strQuery = "CREATE TABLE IF NOT EXISTS " + Constants.TABLE_NAME_ALARM_REPEAT_PARTICULAR_DAY + 
        		" (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
        		+"alarm_id int"
        		+", date text)";
        //add alarm repeat(particular day)
   	 	if(DatabaseUtil.dbHandler.executeSQL(strQuery) != 0){
   	 		DatabaseUtil.dbHandler.executeSQL("rollback");
   	 		return false;
   	 	}
   	 	
	 	//create vibration table
        strQuery = "CREATE TABLE IF NOT EXISTS " + Constants.TABLE_NAME_ALARM_VIBRATION + 
        		" (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
        		+"alarm_id int"
        		+", intensity int)";

		//add alarm vibration
   	 	if(DatabaseUtil.dbHandler.executeSQL(strQuery) != 0){
   	 		DatabaseUtil.dbHandler.executeSQL("rollback");
   	 		return false;
   	 	}
		// Reached only after all eight statements return 0.
		DatabaseUtil.dbHandler.executeSQL("commit");
		return true;
	}

}
