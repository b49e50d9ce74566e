/*
 * Lists the local comp_menu rows of one group, sorted by name, as a tappable list and forwards a
 * tapped item to quantity_db_cart. onCreate looks up the buttons and the ListView. It then calls
 * getlocaldata, which turns each matching row into a HashMap in List and binds
 * ListViewadapter_table to it. The click handler fetches that map by position and copies its
 * values into a Bundle for the next screen. The order button opens view_cart_db. The logout button
 * deletes loginid from the default SharedPreferences and opens Login.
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

import org.json.JSONArray;

public class maincourse extends ListActivity {
	
	SharedPreferences sp;
	SharedPreferences.Editor prefEditor;
	Button home_button,order_button,logout;
	JSONArray contacts = null;
	/**
	 * Backing list for the adapter; each map holds one row under the keys First, Second, Third,
	 * itemno and the tax column names.
	 */
	ArrayList<HashMap<String, String>> List;
	/**
	 * Text matched exactly against groupname in getlocaldata; only rows of this one group appear.
	 */
	String gname="Main Course";
	public com_menu_db_helper obj;
	public SQLiteDatabase newdb;
	ListView listView;
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.maincourse);
        
        sp = PreferenceManager.getDefaultSharedPreferences(this);
        
       // The list must exist before getlocaldata appends to it.
       List  = new ArrayList<HashMap<String, String>>();
       home_button = (Button)findViewById(R.id.home_button);
        
        order_button = (Button)findViewById(R.id.orders_button);
        logout  = (Button)findViewById(R.id.logout);
        
        
      
        // listView is assigned before getlocaldata because that method calls setAdapter on it.
        listView =getListView();
        
        getlocaldata();
        
       
        
       home_button.setOnClickListener(new View.OnClickListener() {
        	
			@Override
			public void onClick(View v) {
				
			}
		});
       
       
       
       
        order_button.setOnClickListener(new View.OnClickListener() {
        	
			@Override
			public void onClick(View v) {
				
				Intent i = new Intent(maincourse.this,view_cart_db.class);
				// finish only requests closing, so the following startActivity still opens the
				// cart, and back from the cart skips this screen.
				finish();
				startActivity(i);
				
			}
		});
       
       
       
       
        logout.setOnClickListener(new View.OnClickListener() {
        	
			@Override
			public void onClick(View v) {
				SharedPreferences.Editor editor = sp.edit();
				editor.remove("loginid");
				// commit stores the removal synchronously before the Login screen is launched.
				editor.commit();

				Intent reg = new Intent(maincourse.this, Login.class);
				startActivity(reg);
				finish();
				
			}
		});
  
      
      
       
		
		// Positions match List indices, because the adapter is built directly on List.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> l, View v, int position,
					long id) {

				@SuppressWarnings("unchecked")
				HashMap<String, String> o = (HashMap<String, String>) listView
						.getItemAtPosition(position);
				// Keys are renamed on the way out: First to name, Third to price and itemno to
				// ino; the tax values keep their keys.
				String name = o.get("First");
				String price = o.get("Third");
				String ino = o.get("itemno");
				String vat = o.get("vat");
				String addvat = o.get("addvat");
				String extratax = o.get("extratax");
				String servicetax = o.get("servicetax");
				String vatper = o.get("vatper");
				String extrataxper = o.get("extrataxper");
				String servicetaxper = o.get("servicetaxper");
				
				String addvatpercent = o.get("addvatpercent");
				String groupname = o.get("groupname");
				
				
				Intent intent = new Intent(maincourse.this, quantity_db_cart.class);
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
		
	
    
    
    public void getlocaldata(){
		obj = new com_menu_db_helper(this);
		
		
		newdb = obj.getWritableDatabase();
		// Rows are sorted by pname, so the list shows items of the group alphabetically by name.
		Cursor localCursor = newdb.rawQuery("select itemno, img_path, groupname, pname ,price , vat ,addvat,extratax ,servicetax ,vatper ,extrataxper ,servicetaxper,addvatpercent from comp_menu where groupname=? order by pname ", new String [] { gname });
		
		if (localCursor != null) {
			// With no matching rows, moveToFirst is false, so no adapter is set and the list
			// remains empty.
			if (localCursor.moveToFirst()) {

				do {
					String item_name = localCursor.getString(localCursor.getColumnIndex("pname"));
					// String.valueOf turns a null price into the text "null", while the other
					// columns are stored as real nulls.
					String prices = String.valueOf(localCursor.getString(localCursor.getColumnIndex("price")));
					String img_path = localCursor.getString(localCursor.getColumnIndex("img_path"));
					String itemnos = localCursor.getString(localCursor.getColumnIndex("itemno"));
					
					String vat = localCursor.getString(localCursor.getColumnIndex("vat"));
					String addvat = localCursor.getString(localCursor.getColumnIndex("addvat"));
					String extratax = localCursor.getString(localCursor.getColumnIndex("extratax"));
					String servicetax = localCursor.getString(localCursor.getColumnIndex("servicetax"));
					String vatper = localCursor.getString(localCursor.getColumnIndex("vatper"));
					String extrataxper = localCursor.getString(localCursor.getColumnIndex("extrataxper"));
					String servicetaxper = localCursor.getString(localCursor.getColumnIndex("servicetaxper"));
					String addvatpercent = localCursor.getString(localCursor.getColumnIndex("addvatpercent"));
					String groupname = localCursor.getString(localCursor.getColumnIndex("groupname"));

					HashMap<String, String> map = new HashMap<String, String>();

					map.put("First", item_name);
					map.put("Second", img_path);
					map.put("Third", prices);
					map.put("itemno", itemnos);
					
					map.put("vat", vat);
					map.put("addvat",addvat);
					map.put("extratax",extratax);
					map.put("servicetax",servicetax);
					map.put("vatper",vatper);
					map.put("extrataxper",extrataxper);
					map.put("servicetaxper",servicetaxper);
					map.put("addvatpercent",addvatpercent);
					map.put("groupname",groupname);

					List.add(map);

				} while (localCursor.moveToNext());

				// Built once after the loop, so the adapter receives every row together.
				ListViewadapter_table adapter = new ListViewadapter_table(this, List);
				listView.setAdapter(adapter);
			}
		}
		localCursor.close();
		// The helper is closed after reading, since the maps hold copies of every value the list
		// and the click handler need.
		obj.close();
		
	}
    
}
