/*
 * Shows the menu items of the "South Indian" group as a list and hands a tapped item to the
 * quantity screen. onCreate loads rows from the comp_menu table through getlocaldata before wiring
 * the buttons, so the list is filled once each time the screen is created. Each row becomes a
 * HashMap keyed by display keys ("First", "Second", "Third") and by column names, and the
 * item-click handler reads those same keys back to build the extras for quantity_db_cart. The cart
 * and logout buttons leave this screen for view_cart_db or Login.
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

public class southindian extends ListActivity {
	Button home_button, order_button,logout;
	com_menu_db_helper obj;
	SharedPreferences sp;
	SharedPreferences.Editor e;
	public SQLiteDatabase newdb;
	/**
	 * Row maps built by getlocaldata in pname order; this is the list handed to
	 * ListViewadapter_table, so a position in the list view is an index here.
	 */
	ArrayList<HashMap<String, String>> List;
	ListView listView;
	List<String> jsonlist = new ArrayList<String>();
	/**
	 * Bound into the query in getlocaldata; only comp_menu rows whose groupname equals this exact
	 * text are shown.
	 */
	String gname="South Indian";

	public void onCreate(Bundle b) {
		super.onCreate(b);
		setContentView(R.layout.breads);
		sp = PreferenceManager.getDefaultSharedPreferences(this);
		// Created before getlocaldata runs, because that method appends to it and sets the adapter
		// on listView, which must already be fetched.
		List = new ArrayList<HashMap<String, String>>();
		listView = getListView();
		getlocaldata();

		home_button = (Button) findViewById(R.id.home_button_breads);

		order_button = (Button) findViewById(R.id.orders_button_breads);
		logout = (Button) findViewById(R.id.logout);

		home_button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
			}

		});
		order_button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {

				Intent i = new Intent(southindian.this, view_cart_db.class);
				finish();
				startActivity(i);
			}

		});
		logout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {

				// commit writes synchronously, so loginid is already gone from the preferences
				// when Login starts.
				SharedPreferences.Editor e = sp.edit();
				e.remove("loginid");
				e.commit();
				Intent i = new Intent(southindian.this, Login.class);
				startActivity(i);
				finish();

			}

		});
		

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {

				// The item at a position is a HashMap built in getlocaldata, so the keys read
				// below must match the ones put there; a key that is absent gives null, which is
				// then stored in the bundle as null.
				HashMap<String,String> selectedItem = (HashMap) listView.getItemAtPosition(position); 
				String pname = selectedItem.get("First");  
				String price = selectedItem.get("Third");
				String itemno = selectedItem.get("itemno"); 
				String vat = selectedItem.get("vat");  
				String addvat = selectedItem.get("addvat"); 
				String extratax = selectedItem.get("extratax");  
				String servicetax = selectedItem.get("servicetax");
				String vatper = selectedItem.get("vatper");
				String extrataxper = selectedItem.get("extrataxper");
				String servicetaxper = selectedItem.get("servicetaxper");
				String addvatpercent = selectedItem.get("addvatpercent"); 
				String groupname = selectedItem.get("groupname");  
				Intent i = new Intent(southindian.this,quantity_db_cart.class);
			    Bundle b_itemdetails =new Bundle();
			    // The bundle keys for the name, price and item number ("name", "price", "ino")
			    // differ from the map keys, and the image path under "Second" is not passed on.
			    b_itemdetails.putString("name", pname);
				b_itemdetails.putString("price", price);
				b_itemdetails.putString("ino", itemno);
				b_itemdetails.putString("vat", vat);
			    b_itemdetails.putString("addvat", addvat);
				b_itemdetails.putString("extratax", extratax);
				b_itemdetails.putString("servicetax", servicetax);
				b_itemdetails.putString("vatper", vatper);
				b_itemdetails.putString("extrataxper", extrataxper);
				b_itemdetails.putString("servicetaxper", servicetaxper);
				b_itemdetails.putString("addvatpercent", addvatpercent); 
				b_itemdetails.putString("groupname", groupname); 
			    i.putExtras(b_itemdetails);
				startActivity(i);
			}

		});

	}

	public void getlocaldata() {
		obj = new com_menu_db_helper(southindian.this);
		newdb = obj.getWritableDatabase();
		// The array binds gname to the ? placeholder, and ordering by pname decides the order of
		// rows in the list.
		Cursor c = newdb
				.rawQuery(
						"select itemno, img_path, groupname, pname ,price , vat ,addvat,extratax ,servicetax ,vatper ,extrataxper ,servicetaxper,addvatpercent from comp_menu where groupname=? order by pname ",
					new String[]{gname});
		if (c != null) {
			// moveToFirst is false for an empty result, which skips both the loop and the adapter
			// setup, leaving the list without an adapter.
			if (c.moveToFirst()) {

				do {
					String pname = c.getString(c.getColumnIndex("pname"));
					// String.valueOf turns a null price column into the text "null", whereas the
					// other columns stay null in the map.
					String price = String.valueOf(c.getString(c.getColumnIndex("price")));
		            String image_path= c.getString(c.getColumnIndex("img_path"));
		            String ItemNo= c.getString(c.getColumnIndex("itemno"));
		            String vat= c.getString(c.getColumnIndex("vat"));
					String addvat= c.getString(c.getColumnIndex("addvat"));
					String extratax= c.getString(c.getColumnIndex("extratax"));
					String servicetax= c.getString(c.getColumnIndex("servicetax"));
					String vatper= c.getString(c.getColumnIndex("vatper"));
					String extrataxper= c.getString(c.getColumnIndex("extrataxper"));
					String servicetaxper= c.getString(c.getColumnIndex("servicetaxper"));
					String addvatpercent= c.getString(c.getColumnIndex("addvatpercent"));
		            String groupname = c.getString(c.getColumnIndex("groupname"));
					HashMap<String, String> temp = new HashMap<String, String>();
					temp.put("First", pname);
					temp.put("Second", image_path);
					temp.put("Third", price);
					temp.put("itemno", ItemNo);
					temp.put("vat", vat);
					temp.put("addvat", addvat);
					temp.put("extratax", extratax);
					temp.put("servicetax", servicetax);
					temp.put("vatper", vatper);
					temp.put("extrataxper", extrataxper);
					temp.put("servicetaxper", servicetaxper);
					temp.put("addvatpercent", addvatpercent);
					temp.put("groupname", groupname);
					List.add(temp);
				} while (c.moveToNext());

				// The adapter is set once, after every row has been added to List.
				ListViewadapter_table adapter = new ListViewadapter_table(
						southindian.this, List);
				listView.setAdapter(adapter);
			}
		}
		c.close();
		obj.close();
	}
}
