/*
 * SQLite helper for the "storeJSON" database, which holds the comp_menu table of menu items with
 * group, name, price, tax fields, serial number and quantity. insert_data adds one item,
 * delete_all empties the table, and update_qty and setqtytozero change quantities. The breads and
 * chinatown lists read this table by groupname.
 */
package com.weldazo.new_my_order;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class com_menu_db_helper extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "storeJSON";
    /**
     * Raising this number makes onUpgrade drop comp_menu and recreate it empty on the next open.
     */
    public static final int DATABASE_VERSION =5  ;
    SQLiteDatabase db;
    public static final String table_name = "comp_menu";

    public String DBPath;
    public SQLiteDatabase DB;
    /**
     * Static, so it holds the context of the most recently constructed helper.
     */
    public static Context currentContext;
    public com_menu_db_helper(Context context) {

        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        currentContext = context;

        DBPath = "/data/data/" + currentContext.getPackageName() + "/databases";
        // Opens or creates the database file once and closes it at once; queries go through
        // getWritableDatabase.
        DB = currentContext.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
        DB.close();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // price has integer affinity, so a numeric string such as "120" passed in by insert_data
        // is stored as the integer 120; the other columns keep text.
        String create_menu = "create table comp_menu (itemno varchar(10),img_path varchar(200),groupname varchar(80), pname  varchar(200),price int,vat varchar(20),addvat varchar(20),extratax varchar(20),servicetax varchar(20),vatper varchar(10),extrataxper varchar(10),servicetaxper varchar(10),addvatpercent varchar(20),srno varchar(10),qty varchar(10) )";
        db.execSQL(create_menu);
        Log.d("TABLE", "table  created successfully");
    }

    /**
     * Inserts one item with all fifteen values as strings and closes the database. Exceptions are
     * swallowed, so a failed insert is silent apart from a -1 row id in the log.
     */
    public void insert_data(String itemno,String img_path, String groupname, String pname, String price,String vat,String addvat,String extratax,String servicetax,String vatper,String extrataxper,String servicetaxper,String addvatpercent,String srno,String qty) {

        try {
            db = this.getWritableDatabase();

            ContentValues values = new ContentValues();
            values.put("itemno",itemno);
            values.put("groupname", groupname);
            values.put("pname", pname);
            values.put("price", price);

            values.put("img_path", img_path);


            values.put("vat",vat);
            values.put("addvat",addvat);
            values.put("extratax",extratax);
            values.put("servicetax",servicetax);
            values.put("vatper",vatper);
            values.put("extrataxper",extrataxper);
            values.put("servicetaxper",servicetaxper);
            values.put("addvatpercent",addvatpercent);
            values.put("srno",srno);
            values.put("qty", qty);


            // On a constraint or SQL error, insert returns -1 instead of throwing.
            long isInserted = db.insert(table_name, null, values);
            Log.d("ROWSSS", isInserted + "inserted" + vat+"and"+extratax);
            db.close();
            Log.d("srno insert ::", srno);
        }catch(Exception e)
        {

        }


    }

    /**
     * Deletes every comp_menu row; the handle stays open.
     */
    public void delete_all()
    {
        db = this.getWritableDatabase();
        db.delete(table_name, null, null);
        Log.d("TRUNCATEDDDDD","comp_menu table truncated");
    }
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // A version change discards all stored menu items.
        String drop_table="drop  table  if exists comp_menu";
        db.execSQL(drop_table);
        onCreate(db);
    }

    /**
     * Sets qty on every row whose itemno matches, so duplicate item numbers all get the same
     * value; itemno is written back unchanged. getReadableDatabase normally returns a writable
     * database, which update needs.
     */
    public void update_qty(String qty,String itemno)
    {
        db=this.getReadableDatabase();
        ContentValues values = new ContentValues();
        values.put("qty", qty);
        values.put("itemno", itemno);
       db.update(table_name, values, "itemno=?", new String[]{itemno});
    }

    /**
     * An empty where clause adds no WHERE to the update, so every row's qty becomes "0".
     */
    public void setqtytozero()
    {
        db=this.getReadableDatabase();
        ContentValues values = new ContentValues();
        values.put("qty","0");
        db.update(table_name, values, "", null);
        Log.d("All floag set to  0","");
    }

}
