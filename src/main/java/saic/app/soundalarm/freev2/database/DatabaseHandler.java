package saic.app.soundalarm.freev2.database;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.IOException;

import saic.app.soundalarm.freev2.common.Constants;

/**
 * Opens the SQLite file at Constants.DB_PATH + Constants.DB_NAME and runs statements on it.
 */
public class DatabaseHandler {

	private String dbFile;
	private SQLiteDatabase database = null;

	/**
	 * Makes the database folder; throws when it cannot be made.
	 */
	public DatabaseHandler(Context context) throws IOException {
		File folder = new File(Constants.DB_PATH);
		if (!folder.exists() && !folder.mkdirs()) {
			throw new IOException("Cannot create " + Constants.DB_PATH);
		}
		dbFile = Constants.DB_PATH + Constants.DB_NAME;
	}

	public boolean isOpen() {
		return database != null && database.isOpen();
	}

	/**
	 * Opens the file, creating it when it does not exist yet.
	 */
	public void openDatabase() {
		database = SQLiteDatabase.openOrCreateDatabase(dbFile, null);
	}

	/**
	 * Runs one statement ("begin", "commit" and "rollback" too). Returns 0 on success, 1 on
	 * failure.
	 */
	public int executeSQL(String strQuery) {
		return executeSQL(strQuery, new Object[0]);
	}

	public int executeSQL(String strQuery, Object[] args) {
		try {
			database.execSQL(strQuery, args);
			return 0;
		} catch (SQLException e) {
			e.printStackTrace();
			return 1;
		}
	}

	/**
	 * The caller closes the returned cursor.
	 */
	public Cursor query(String strQuery, String[] args) {
		return database.rawQuery(strQuery, args);
	}
}
