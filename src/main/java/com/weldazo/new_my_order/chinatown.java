/*
 * Lists the menu items of the "China Town" group from the local comp_menu table, sorted by name,
 * reusing the breads layout and its button ids. getlocaldata fills one HashMap per row for
 * ListViewadapter_table. A tap passes that row's fields to quantity_db_cart in a Bundle, while the
 * buttons open the cart or log out.
 */
package com.weldazo.new_my_order;

import android.app.ListActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class chinatown extends ListActivity {
     Button logout;
    Button home_button,order_button;
    /**
     * Opened in getlocaldata and closed again before it returns, so it is not usable from the
     * click handlers.
     */
    public SQLiteDatabase newdb;
    com_menu_db_helper obj;
    /**
     * Row maps shared between getlocaldata, which fills them, and the item click handler, which
     * reads them through the list view.
     */
    ArrayList<HashMap<String, String>> List;
    ListView listView;
    List<String> jsonlist = new ArrayList<>();
    SharedPreferences sp;
    SharedPreferences.Editor e;
    /**
     * Group filter for the query; it must equal the stored groupname exactly, including case and
     * spacing.
     */
    String gname="China Town";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the same layout as breads, which is why the button ids below carry the _breads
        // suffix.
        setContentView(R.layout.breads);
        sp = PreferenceManager.getDefaultSharedPreferences(this);
        List = new ArrayList<HashMap<String, String>>();
        listView = getListView();
        // Rows are loaded before the buttons are wired, on the UI thread.
        getlocaldata();
        home_button = (Button) findViewById(R.id.home_button_breads);
        order_button = (Button) findViewById(R.id.orders_button_breads);
        logout = (Button) findViewById(R.id.logout);
        home_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        order_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish before startActivity closes this list, so back from the cart skips it.
                Intent i = new Intent(chinatown.this, view_cart_db.class);
                finish();
                startActivity(i);

            }
        });
        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences.Editor edit = sp.edit();
                // Removes only loginid; the server settings stay, so User_Ip still skips to
                // Menu_group on the next launch.
                edit.remove("loginid");
                edit.commit();
                final Intent intent = new Intent(chinatown.this, Login.class);
                startActivity(intent);
                finish();

            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {

                // The cast expects the adapter to return the HashMaps built in getlocaldata.
                HashMap<String, String> itemValue = (HashMap<String, String>) listView.getItemAtPosition(position);
                String name = itemValue.get("First");
                String price = itemValue.get("Third");
                String ino = itemValue.get("itemno");


                String vat = itemValue.get("vat");
                String addvat = itemValue.get("addvat");
                String extratax = itemValue.get("extratax");
                String servicetax = itemValue.get("servicetax");
                String vatper = itemValue.get("vatper");
                String extrataxper = itemValue.get("extrataxper");
                String servicetaxper = itemValue.get("servicetaxper");
                String addvatpercent = itemValue.get("addvatpercent");
                String groupname = itemValue.get("groupname");

                // The clicked row's fields travel to quantity_db_cart as Bundle strings; a key
                // missing from the map is stored as null.
                Intent intent = new Intent(chinatown.this, quantity_db_cart.class);
                Bundle b = new Bundle();
                b.putString("name", name);
                b.putString("price", price);
                b.putString("ino", ino);

                b.putString("vat", vat);
                b.putString("addvat", addvat);
                b.putString("extratax", extratax);
                b.putString("servicetax", servicetax);
                b.putString("vatper", vatper);
                b.putString("extrataxper", extrataxper);
                b.putString("servicetaxper", servicetaxper);
                b.putString("addvatpercent", addvatpercent);
                b.putString("groupname", groupname);
                intent.putExtras(b);
                startActivity(intent);

            }
        });

    }

    /**
     * Reads every comp_menu row with groupname "China Town", ordered by pname, into List, then
     * attaches the adapter. If nothing matches, moveToFirst fails and no adapter is set.
     */
    public void getlocaldata() {
        obj = new com_menu_db_helper(this);
        newdb = obj.getWritableDatabase();
        // The ? placeholder takes gname as a bound argument, so its spaces and characters need no
        // quoting.
        Cursor c = newdb.rawQuery("select itemno, img_path, groupname, pname ,price , vat ,addvat,extratax ,servicetax ,vatper ,extrataxper ,servicetaxper,addvatpercent from comp_menu where groupname=? order by pname ", new String[]{gname});
        if (c != null) {

            if (c.moveToFirst()) {
                do {
                    String p_name = c.getString(c.getColumnIndex("pname"));
                    // A NULL price would come back as the text "null" here; a stored 85 comes back
                    // as "85".
                    String p_price = String.valueOf(c.getString(c.getColumnIndex("price")));
                    String img_path = c.getString(c.getColumnIndex("img_path"));

                    String itemno = c.getString(c.getColumnIndex("itemno"));


                    String vat = c.getString(c.getColumnIndex("vat"));
                    String addvat = c.getString(c.getColumnIndex("addvat"));
                    String extratax = c.getString(c.getColumnIndex("extratax"));
                    String servicetax = c.getString(c.getColumnIndex("servicetax"));
                    String vatper = c.getString(c.getColumnIndex("vatper"));
                    String extrataxper = c.getString(c.getColumnIndex("extrataxper"));
                    String servicetaxper = c.getString(c.getColumnIndex("servicetaxper"));
                    String addvatpercent = c.getString(c.getColumnIndex("addvatpercent"));
                    String groupname = c.getString(c.getColumnIndex("groupname"));

                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("First", p_name);
                    map.put("Second", img_path);

                    map.put("Third", p_price);
                    map.put("itemno", itemno);


                    map.put("vat", vat);
                    map.put("addvat", addvat);
                    map.put("extratax", extratax);
                    map.put("servicetax", servicetax);
                    map.put("vatper", vatper);
                    map.put("extrataxper", extrataxper);
                    map.put("servicetaxper", servicetaxper);
                    map.put("addvatpercent", addvatpercent);
                    map.put("groupname", groupname);
                    List.add(map);

                } while (c.moveToNext());

                // Built after the loop so the adapter receives all rows at once.
                ListViewadapter_table adapter = new ListViewadapter_table(chinatown.this, List);
                listView.setAdapter(adapter);
            }
        }
        // The cursor and helper are closed before returning; the maps in List keep their copies of
        // the values.
        c.close();
        obj.close();
    }
}
