/*
 * Opens the app's settings database with a fixed file name and version. It creates the one
 * settings table whose column order loadSettings depends on, and rebuilds that table on upgrade.
 */
package app.macro;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.util.Logger;

class SettingsDatabaseHelper extends SQLiteOpenHelper {
	

	final AccountDb settingsDb;
	public SettingsDatabaseHelper(AccountDb db, Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version){
		// The name, factory and version arguments are ignored, and the file name and dbVersion
		// are fixed. Raising dbVersion triggers onUpgrade on existing databases.
		super(context,AccountDb.dbFileName,null,AccountDb.dbVersion);
		this.settingsDb = db;
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		Logger.warnLog(AccountDb.dbTag, "DB onCreate");
		Logger.infoLog(AccountDb.dbTag, AccountDb.tableName + " create");
		// Column order is the index map loadSettings reads by: _id 0, name 1, agreement 2, on to
		// play_auto_save 14. Inserting or reordering columns shifts every index after it.
		db.execSQL(
			"CREATE TABLE IF NOT EXISTS "
			+AccountDb.accountTable
			+ "( _id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, agreement TEXT, restart_when_charged TEXT, play_mode INTEGER, auto_play_period INTEGER, play_arenna INTEGER, play_count INTEGER, " +
			"win_width INTEGER, win_height INTEGER, raw_width INTEGER, raw_height INTEGER," +
			" status_bar_height INTEGER, " +
			"convert_portrate TEXT, play_auto_save INTEGER)");
		Logger.warnLog(AccountDb.dbTag, "DB onCreate success");

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Logger.warnLog(AccountDb.dbTag,"Upgrading DB from version" + oldVersion + " to"
				+ newVersion + ", which will destroy all old data");

		// Dropping the table discards all saved settings. onCreate then rebuilds it, and IF NOT
		// EXISTS keeps that step from failing if the table is still there.
		if(newVersion>oldVersion)
			db.execSQL("DROP TABLE IF EXISTS " + AccountDb.tableName);
		onCreate(db);

	}

}
