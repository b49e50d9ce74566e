/*
 * SQLite helper for the "MainMenu" database, version 1, holding the menu_main table of group names
 * and image paths. insert_main_menu_data adds one row per call and delete_all empties the table.
 * Any version change drops and recreates the table.
 */
package com.weldazo.new_my_order;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class com_main_menu_db_helper extends SQLiteOpenHelper {
        public static final String DATABASE_NAME = "MainMenu";
        public static final int DATABASE_VERSION = 1;
    /**
     * Last handle opened by insert_main_menu_data or delete_all.
     */
    SQLiteDatabase db;

        public static final String table_name = "menu_main";

        public String DBPath;
        public SQLiteDatabase DB;
        /**
         * Static, so each new helper replaces the context held by all instances.
         */
        public static Context currentContext;
        public com_main_menu_db_helper(Context context) {

            super(context, DATABASE_NAME, null, DATABASE_VERSION);
            currentContext = context;

            DBPath = "/data/data/" + currentContext.getPackageName() + "/databases";
            // Opens or creates the database file through the Context and closes it again at once;
            // the helper reopens it on demand.
            DB = currentContext.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
            DB.close();
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            String create_menu_main = "create table menu_main (img_path varchar(200),groupname varchar(80) )";

            db.execSQL(create_menu_main);
            Log.d("TABLE", "table  created successfully");
        }

        /**
         * Opens the writable database, inserts one row and closes it. Any exception is caught and
         * ignored, so the caller cannot tell whether the row was stored.
         */
        public void insert_main_menu_data(String img_path,String groupname) {

            try {
                 db = this.getWritableDatabase();

                ContentValues values = new ContentValues();
                values.put("groupname",groupname);
                values.put("img_path", img_path);
                long isInserted = db.insert(table_name, null, values);
                // insert returns the new row id, or -1 when the row could not be inserted.
                Log.d("ROWSSS", isInserted + "inserted");
                db.close();
            }catch(Exception e)
            {

            }


        }
        /**
         * A null where clause deletes every row; the database is left open afterwards.
         */
        public void delete_all()
        {
            db = this.getWritableDatabase();
            db.delete(table_name, null, null);
            Log.d("TRUNCATEDDDDD","menu_main table truncated");
        }
        /**
         * Data is not migrated; the table is recreated empty for any old and new version pair.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

            String drop_table="drop  table  if exists menu_main";
            db.execSQL(drop_table);
            onCreate(db);
        }
    }
