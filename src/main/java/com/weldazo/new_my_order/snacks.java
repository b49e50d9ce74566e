/*
 * Lists the "Hot & Spicy" menu items from the local comp_menu table, sorted by name, and opens
 * quantity_db_cart for the tapped item. onCreate calls getlocaldata before attaching listeners; it
 * turns each row into a HashMap, and the item-click listener copies those map values into the
 * Bundle extras the quantity dialog reads. The other buttons open the cart view, or clear the
 * stored login id and return to the Login screen.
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

public class snacks extends ListActivity {

	ListView listView;	//list of menu items

	Button home_button;

	Button order_button;//opens the cart

	Button logout;  //logout the user 
	
	SharedPreferences sp;  //shared preferences holding the login
	SharedPreferences.Editor e;
	List<String> jsonlist = new ArrayList<String>();

	/**
	 * Filled by getlocaldata with one map per row: name under "First", image path under "Second",
	 * price under "Third", and the tax columns and groupname under their own names.
	 */
	ArrayList<HashMap<String,String>> List; // one map per menu item
	
	public SQLiteDatabase newdb;
	com_menu_db_helper obj;
	/**
	 * Bound to the query's ? placeholder, which selects which menu group is shown.
	 */
	String gname="Hot & Spicy";



	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.snacks);
		
		sp = PreferenceManager.getDefaultSharedPreferences(this);
		
		List = new ArrayList<HashMap<String,String>>();

		
		listView = getListView();
		// Must come after getListView, because getlocaldata sets the adapter on listView.
		getlocaldata();

		home_button=(Button)findViewById(R.id.home_button_snacks);

		order_button=(Button)findViewById(R.id.orders_button_snacks);

		logout = (Button)findViewById(R.id.logout);




		home_button.setOnClickListener(new View.OnClickListener() {

			@Override

			public void onClick(View v) {
				// no action
			}
		});

		order_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The menu closes before the cart opens, so it is not left behind the cart.
				Intent i = new Intent(snacks.this,view_cart_db.class);
				finish();
				startActivity(i);
			}
		});

		logout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SharedPreferences.Editor editor = sp.edit();
				// The login id is removed and committed synchronously before the Login screen
				// starts.
				editor.remove("loginid");
				editor.commit();	/// committing the cleared login

				Intent i = new Intent(snacks.this,Login.class);
				startActivity(i);  //back to the login screen

				finish();		//finishes the current page

			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View subview,int position, long id) 
			{

				// The cast assumes the adapter's items are the HashMaps built in getlocaldata.
				HashMap<String, String> selecteddata = (HashMap<String, String>) listView.getItemAtPosition(position);
				
				String name = selecteddata.get("First");
				String price = selecteddata.get("Third");
				String ino = selecteddata.get("itemno");
				String vat = selecteddata.get("vat");
				String addvat = selecteddata.get("addvat");
				String extratax = selecteddata.get("extratax");
				String servicetax = selecteddata.get("servicetax");
				String vatper = selecteddata.get("vatper");
				String extrataxper = selecteddata.get("extrataxper");
				String servicetaxper = selecteddata.get("servicetaxper");
				String addvatper = selecteddata.get("addvatpercent");
				String groupname = selecteddata.get("groupname");
				

				Intent i = new Intent(snacks.this,quantity_db_cart.class);
				Bundle b = new Bundle();


				// Keys must match those read in quantity_db_cart.onCreate; "price" carries the raw
				// price text, whose first character the dialog strips.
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
				b.putString("addvatpercent", addvatper);
				b.putString("groupname", groupname);
				i.putExtras(b);

				startActivity(i);
			}

		});

	}// onCreate ends

	

	////***---get list items from local DB---

	public void getlocaldata()
	{

		obj = new com_menu_db_helper(snacks.this);
		newdb=obj.getWritableDatabase();

		
		// The group name is passed as a bound argument, not joined into the SQL, and results are
		// ordered by pname.
		String query="select itemno, img_path, groupname, pname ,price , vat ,addvat,extratax ,servicetax ,vatper ,extrataxper ,servicetaxper,addvatpercent from comp_menu where groupname=? order by pname ";
		Cursor c=newdb.rawQuery(query,new String[]{gname});
		
		
		// With no matching rows, moveToFirst is false, no adapter is set and the list stays empty.
		if(c!=null && c.moveToFirst())	//fetching the list of menu items
		{
			do{

				String name=c.getString(c.getColumnIndex("pname")); 
				// String.valueOf turns a null price into the text "null".
				String cost=String.valueOf(c.getString(c.getColumnIndex("price")));
				String img=c.getString(c.getColumnIndex("img_path"));
				String ino=c.getString(c.getColumnIndex("itemno"));
				String vat=c.getString(c.getColumnIndex("vat"));
				String addvat=c.getString(c.getColumnIndex("addvat")); 
				String extratax=c.getString(c.getColumnIndex("extratax"));
				String servicetax=c.getString(c.getColumnIndex("servicetax")); 
				String vatper=c.getString(c.getColumnIndex("vatper"));
				String extrataxper=c.getString(c.getColumnIndex("extrataxper")); 
				String servicetaxper=c.getString(c.getColumnIndex("servicetaxper"));
				String addvatpercent=c.getString(c.getColumnIndex("addvatpercent")); 
				String groupname=c.getString(c.getColumnIndex("groupname")); 
				
				
				HashMap<String, String> list = new HashMap<String, String>();

				list.put("First", name);
				list.put("Second",img);
				list.put("Third", cost);
				list.put("itemno",ino);
				list.put("vat", vat);
				list.put("addvat", addvat);
				list.put("extratax", extratax);
				list.put("servicetax", servicetax);
				list.put("vatper", vatper);
				list.put("extrataxper", extrataxper);
				list.put("servicetaxper", servicetaxper);
				list.put("addvatpercent", addvatpercent);
				list.put("groupname", groupname);
				
				
				List.add(list);
			}

			while(c.moveToNext());		///iterating row by row
			ListViewadapter_table la = new ListViewadapter_table(snacks.this,List);
			listView.setAdapter(la);
		}
		// Cursor and helper are closed once the maps are built; later clicks read only the List
		// maps.
		c.close();
		obj.close();
	}

}// menu ends
