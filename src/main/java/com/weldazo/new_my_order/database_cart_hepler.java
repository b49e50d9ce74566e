/*
 * Stores cart lines in the customer_cart SQLite table: item number, product name, price, quantity,
 * line total, remarks and tax fields. Each write method opens the writable database itself;
 * insert_product and delete_product close it afterwards. Deletion and quantity updates match rows
 * by product_name, so every row sharing that name is affected.
 */
package com.weldazo.new_my_order;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class database_cart_hepler extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "cart";
    /**
     * Raising this number runs onUpgrade, which drops the cart table and its contents.
     */
    public static final int DATABASE_VERSION = 6;
    public static final String table_name = "customer_cart";
    SQLiteDatabase db;

    /**
     * Static, so it holds the context of the most recently constructed helper and is shared by all
     * instances.
     */
    public static Context currentContext;
    public String DBPath;


    public database_cart_hepler(Context context) {

        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        DBPath = "/data/data/" + context.getPackageName() + "/databases";
        database_cart_hepler.currentContext = context;
        // Opens the database file, creating it if absent, in private mode and closes it at once; a
        // new file has version 0, so onCreate still runs on the helper's first getWritableDatabase
        // or getReadableDatabase call.
        db = currentContext.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
        db.close();
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {

        // SQLite column types are loose, so the tax fields hold whatever strings callers pass, and
        // price and quantity are stored from text values.
        db.execSQL("create table if not exists " + table_name + "(itemno varchar(10), product_name varchar(100)," +
                "price float,quantity int,unit_total float,remarks varchar(100) , vat varchar(20),addvat varchar(20)," +
                "extratax varchar(20),servicetax varchar(20),vatper varchar(10),extrataxper varchar(10)," +
                "servicetaxper varchar(10), addvatpercent varchar(20) )");
        Log.d("table ", "customer_carttable created successfully");

    }

    public void insert_product(String itemnum, String p_name, String price, String quantity, String remarks, String vat,
                               String addvat, String extratax, String servicetax, String vatper, String extrataxper,
                               String servicetaxpercent, String addvatpercent) {

        db = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put("itemno", itemnum);
        values.put("product_name", p_name);
        values.put("price", price);
        values.put("quantity", quantity);
        values.put("remarks", remarks);
        // unit_total is price times quantity, e.g. price "12.5" and quantity "3" give 37.5. Both
        // must be plain numeric text, or a NumberFormatException is thrown before anything is
        // written.
        float unittotal = Float.parseFloat(price) * Integer.parseInt(quantity);
        values.put("unit_total", String.valueOf(unittotal));
        values.put("vat", vat);
        values.put("addvat", addvat);
        values.put("extratax", extratax);
        values.put("servicetax", servicetax);
        values.put("vatper", vatper);
        values.put("extrataxper", extrataxper);
        values.put("servicetaxper", servicetaxpercent);
        values.put("addvatpercent", addvatpercent);
        // insert returns the new row id, or -1 on failure; the result is only logged.
        long i = db.insert(table_name, null, values);
        Log.d("ROWSSS", i + "inserted");
        db.close();

    }

    public void delete_product(String name)
    {
        db = this.getWritableDatabase();
        // Removes every row with exactly this product name, not just one.
        db.delete(table_name, "product_name=?", new String[]{name});
        db.close();
        Log.d("DELETEDDDDDDDD", "1 row" + " deleted");
    }

    /**
     * Sets quantity and unit_total on every row with this name; the caller supplies the new total,
     * which is not recalculated from price here.
     */
    public void update_qty(String name, String qty, String uprice) {
        db = this.getReadableDatabase();
        ContentValues values = new ContentValues();
        values.put("product_name", name);
        values.put("quantity", qty);
        values.put("unit_total", uprice);

        db.update(table_name, values, "product_name=?", new String[]{name});
    }

    /**
     * Empties the table but keeps its schema.
     */
    public void delete_all()
    {
        db = this.getWritableDatabase();
        db.delete(table_name, null, null);
        Log.d("TRUNCATEDDDDD", table_name + " table truncated");
    }


    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any change of version drops and rebuilds the table, so all cart lines are lost.
        db.execSQL("drop table if exists " + table_name);
        onCreate(db);
    }
}
