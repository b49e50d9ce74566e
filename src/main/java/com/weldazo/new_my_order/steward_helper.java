/*
 * Keeps a local SQLite database named "stewarddb" with two tables, steward (id, name) and
 * table_master (tblid, tblname), and offers methods that insert one row into either table or
 * delete all rows from it. Each method gets a writable database from the helper, which runs
 * onCreate on the first open and onUpgrade when DATABASE_VERSION is higher than the stored
 * version.
 */
package com.weldazo.new_my_order;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class steward_helper extends SQLiteOpenHelper {

	public static final String DATABASE_NAME = "stewarddb";
	SQLiteDatabase db;
	/**
	 * Static, so it holds the context of whichever helper was constructed most recently.
	 */
	public static Context currentContext;
	public static final int DATABASE_VERSION = 6;
	public String DBPath;
	public static final String table_name = "steward";
	public static final String TABLE_MASTER = "table_master";

	public steward_helper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	    DBPath = "/data/data/" + context.getPackageName()
				+ "/databases";
		currentContext = context;
		// Opens the database file under the same name, creating it if absent, and then closes it
		// at once; the tables come from onCreate on the helper's first getWritableDatabase.
		db = currentContext.openOrCreateDatabase(DATABASE_NAME,
				Context.MODE_PRIVATE, null);
		db.close();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
			// "if not exists" lets this run again from onUpgrade without failing on a table that
			// is already there.
			String cre_steward="create table if not exists " + table_name + "(id int ,"
					+ "name varchar(100))";
			db.execSQL(cre_steward);
			String cre_table="create  table if not exists " + TABLE_MASTER + "(tblid int,"
					+ "tblname varchar(50))";
			db.execSQL(cre_table);
			Log.d("table ", "stewardtable created successfully");
			Log.d("table ", "table_mastertable created successfully");
	}
	public void insert_steward(String id,String name){
		db = this.getWritableDatabase();
		ContentValues cv=new ContentValues();
		cv.put("id", id);
		cv.put("name", name);
		// insert returns the new row id, or -1 if the row could not be inserted, and that value is
		// logged.
		long b=db.insert("steward", null, cv);
		Log.d("ROWSSS", b + "inserted");
		db.close();
	}
	public void delete_steward(){
		db = this.getWritableDatabase();
		// A null where clause deletes every row.
		db.delete("steward", null, null);
		Log.d("TRUNCATEDDDDD", "steward table truncated");
	}
	public void insert_table(String id,String name){
		db = this.getWritableDatabase();
		ContentValues cv1=new ContentValues();
		cv1.put("tblid", id);
		cv1.put("tblname", name);
		long b1=db.insert("table_master", null, cv1);
		Log.d("ROWStable ", b1 + " inserted");
	}
	
	public void delete_tables(){
		db = this.getWritableDatabase();
		db.delete("table_master", null, null);
		Log.d("TRUNCATEDDDDD", "steward table truncated");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Only steward is dropped, so a version change loses its rows, while table_master and its
		// rows survive because onCreate skips tables that already exist.
		String drop_steward="drop table if exists " + table_name ;
		db.execSQL(drop_steward);
		// recreate the dropped table so the helper stays usable after an upgrade
		onCreate(db);

	}
	
}
