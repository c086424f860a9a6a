package app.macro;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import app.util.Logger;

/**
 * Thin wrapper over one SQLite table. Call open() before any other method and close() afterwards,
 * since every method uses the database field that open() sets.
 */
public class AccountDb
{
	static String dbTag = "MyInfoDb";
	static String dbFileName = "MyInfo.db";
	/**
	 * Static, so every instance shares it. open() sets it, and close() only logs it.
	 */
	static String tableName;
	static String accountTable = "MyAccount";
	static final int dbVersion=16;
	
	public static final String playMode="play_mode";
	public static final int modeZero=0;
	public static final int modeOne=1;
	public static final int modeTwo=2;
	public static final int modeThree=3;

	public static final String restartWhenChargedColumn="restart_when_charged";

	public static final String autoPlayPeriod="auto_play_period";

	public static final String playArena="play_arenna";

	public static final String playCount="play_count";
	public static final String winWidth="win_width";
	public static final String winHeight="win_height";
	public static final String rawWidth="raw_width";
	public static final String rawHeight="raw_height";
	public static final String statusBarHeight="status_bar_height";
	public static final String convertPortrait ="convert_portrate";
	public static final int codeZero=0;
	public static final int codeOne=1;
	public static final int codeTwo=2;
	public static final int codeThree=3;
	public static final int codeFour=4;
	public static final int codeFive=5;
	public static final int codeSix=6;
	public static final int codeSeven=7;
	public static final int codeEight=8;
	public static final int codeNine=9;
	public static final int codeTen=10;
	public static final int codeEleven=11;
	public static final int codeTwelve=12;
	public static final int codeThirteen=13;
	public static final int codeFourteen=14;
	public static final String playAutoSave="play_auto_save";

	private Context context;

	public static String idColumn="_id";
	public static final String nameColumn="name";
	public static final String agreementColumn="agreement";
	
	private SQLiteDatabase database;
	private SettingsDatabaseHelper dbHelper;
	
	public AccountDb(Context context)
	{
		this.context=context;
	}
	
	public AccountDb open()
	{
		Logger.infoLog(dbTag,accountTable+" Open");
		tableName=accountTable;
		// Each open() makes a new helper and database handle, and passes the version number to the
		// helper every time.
		dbHelper=new SettingsDatabaseHelper(this,context, dbFileName,null,dbVersion);
		database = dbHelper.getWritableDatabase();
		return this;
	}
	
	public void close()
	{
		Logger.infoLog(dbTag,tableName+" Close");
		database.close();
	}
	
	
	public Cursor getAllEntries()
	{
		Logger.infoLog(dbTag,"getAllEntries");
		Cursor cursor=null;
		try {
			// This column order fixes the indexes that findEntryByColumn takes: 0 is _id, 1 is
			// name, 2 is agreement, and so on.
			cursor = database.query(tableName, new String[]{idColumn, nameColumn, agreementColumn,restartWhenChargedColumn,playMode,autoPlayPeriod,playArena,playCount,winWidth,winHeight,rawWidth,rawHeight,
					statusBarHeight, convertPortrait, playAutoSave}, null, null, null, null, null, null);
		}catch (SQLiteException sqlException)
		{
			// On any SQLiteException the cursor stays null. The missing-table case is only logged;
			// no table is created here.
			if(sqlException.getMessage().contains("no such table"))
			{
				Logger.errorLog(dbTag,"Creating table "+tableName+"because it doesn't exist!");
			}
		}
		return cursor;
	}
	
	// Inserts an account with the given name.
	public long addAccount(String name)
	{
		ContentValues v=new ContentValues();
		Logger.infoLog(dbTag,"inserted");
		v.put(nameColumn, name);
		// Only the name is set. insert returns the new row id, or -1 when the row cannot be
		// written.
		return database.insert(tableName, null, v);
	}
	
	public int deleteAll()
	{
		Logger.infoLog(dbTag,"deleteAll "+tableName);
		return database.delete("'"+tableName+"'", null, null);
	}
	
	public boolean deleteRow(String rowId)
	{
		Logger.infoLog(dbTag,"deleteRow");
		return database.delete(tableName, idColumn+"=?", new String[]{String.valueOf(rowId)})>0;
	}
	
	public Cursor getEntry(long rowId)
	{
		Logger.infoLog(dbTag,"getEntry with rowID");
		// The result of moveToFirst is ignored, so when no row matches, the cursor is empty and
		// callers must check getCount.
		Cursor cursor=database.query(tableName, new String[]{"*"}, idColumn+"="+rowId, null, null, null, null, null);
		if(cursor!=null)
			cursor.moveToFirst();
		return cursor;
	}

	public Cursor getEntryByKey(String key,String value)
	{
		Logger.infoLog(dbTag,"getEntry with key");
		// The key is joined into the SQL as a column name, while the value is bound as an
		// argument. A null value becomes the text "null".
		Cursor cursor=database.query(tableName, new String[]{"*"}, key+"=?", new String[]{String.valueOf(value)}, null, null, null, null);
		if(cursor!=null)
			cursor.moveToFirst();
		return cursor;
	}

	// Scans all rows and returns the cursor positioned on the first row whose column matches the value.
	public Cursor findEntryByColumn(int keyIndex,String value)
	{
		Logger.infoLog(dbTag,"getEntry with registration ID");
		if(value==null)
			return null;
		Cursor cursor= getAllEntries();
		if(cursor.getCount()<=0)
		{
			cursor.close();
			Logger.infoLog(dbTag,"No Relatives!!");
			return null;
		}
		cursor.moveToFirst();
		do
		{
			String keyValue=cursor.getString(keyIndex);
			// Exact, case-sensitive comparison; a null cell never matches.
			if(keyValue!=null && keyValue.contentEquals(value))
				return cursor;
		}while(cursor.moveToNext());
		cursor.close();
		return null;
	}
	
	public int updateField(long rowId,String field,String value)
	{
		ContentValues args=new ContentValues();
		Logger.infoLog(dbTag,"updateField rowId="+rowId+" field="+field+" value="+value);
		args.put(field, value);
		// Returns the number of rows changed, which is 0 when no row has that id.
		return  database.update(tableName, args, idColumn+"="+rowId, null);
	}

	public int updateIntField(long rowId,String field,int intVal)
	{
		ContentValues args=new ContentValues();
		// Unlike updateField, the value is left out of the log.
		Logger.infoLog(dbTag,"updateField rowId="+rowId+" field="+field+" value=?");
		args.put(field, intVal);
		return  database.update(tableName, args, idColumn+"="+rowId, null);
	}

}
