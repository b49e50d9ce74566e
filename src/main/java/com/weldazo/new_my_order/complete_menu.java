/*
 * Shows the full menu as a searchable list and keeps its local copy in step with the server. At
 * start, menu_sync_function asks the server whether a sync is due. If the last entry's flag is 1,
 * it starts three Volley downloads (menu items, stewards, tables), each of which replaces its
 * local table; otherwise it reads the local comp_menu table straight away. The menu download ends
 * in getlocaldata whether it succeeds or fails, and getlocaldata turns each table row into a map
 * for ListViewadapter_table. Tapping a row passes that row's fields to quantity_db_cart, and the
 * shared downloads_done count decides when update_flag is sent.
 */
package com.weldazo.new_my_order;

import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class complete_menu extends AppCompatActivity implements SearchView.OnQueryTextListener{
    /**
     * Both are overwritten by every response handler; each handler reads them only inside its own
     * loop.
     */
    JSONArray jarray;
    private JSONObject jobj;
    ListView listView;
    /**
     * Rows shown by the adapter: each map holds the product name under "First", image path under
     * "Second" and price under "Third", plus itemno, the tax fields and groupname, as built in
     * getlocaldata.
     */
    ArrayList<HashMap<String, String>> List =null;
    ListViewadapter_table adapter;
    SharedPreferences.Editor e;
    Button logout,home_button,order_button;
    public com_menu_db_helper obj;
    public SQLiteDatabase newdb;
    public SharedPreferences sp;
    List<String> jsonlist = new ArrayList<>();
    public ArrayList<String> results = new ArrayList<String>();
    private String imgpath;
    /**
     * Holds the syncfalg of the last entry in the sync response; it stays at its default 0 when
     * the data array is empty, which leads to the local table being shown.
     */
    public int menu_sync_decider;
    // downloads of a sync that are stored; the server's sync flag is cleared once all three are
    int downloads_done;
    /**
     * Created in onCreate so getlocaldata can dismiss it even when no download ran;
     * get_data_from_server replaces it with a visible dialog.
     */
    ProgressDialog pdialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.complete_menu);
         // These preferences hold loginid and siteid, plus the tax rates written during a menu
         // download.
         sp=PreferenceManager.getDefaultSharedPreferences(this);
        List = new ArrayList<HashMap<String, String>>();
        listView=(ListView)findViewById(R.id.list);


        // Directory prefix stored with each menu image name, e.g. image "tea.jpg" becomes
        // <external storage>/food_images/tea.jpg.
        imgpath = Environment.getExternalStorageDirectory() + File.separator + "food_images";

       home_button =(Button)findViewById(R.id.home_button_complete) ;

        order_button=(Button)findViewById(R.id.orders_button_complete);

        logout =(Button)findViewById(R.id.logout) ;

        pdialog= new ProgressDialog(this);


       home_button.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {

           }
       });

       order_button.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               Intent intent = new Intent(complete_menu.this,view_cart_db.class);
               // finish only schedules the close, so the cart still opens; with this screen
               // finished, Back from the cart does not return here.
               finish();
               startActivity(intent);
           }
       });


        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // commit writes synchronously, so the login id is gone before Login starts; finish
                // keeps this screen out of the back stack.
                SharedPreferences.Editor editor = sp.edit();
                editor.remove("loginid");
                editor.commit();
                Intent intent= new Intent(complete_menu.this,Login.class);
                startActivity(intent);
                finish();
            }
        });
        // The sync runs asynchronously, so the list stays empty until a callback reaches
        // getlocaldata.
        menu_sync_function();




        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3)
            {
                Log.d("position ::",String.valueOf(position));
                HashMap<String, String> hm = (HashMap<String, String>) listView.getItemAtPosition(position);
                String name = hm.get("First");
                String ino = hm.get("itemno");
                Intent intent = new Intent(complete_menu.this,quantity_db_cart.class);
                Bundle bundle = new Bundle();
                bundle.putString("name",name);
                bundle.putString("ino",ino);
                Log.d("name ::",name);
                Log.d("ino ::",ino);
                intent.putExtras(bundle);
                startActivity(intent);



            }

        });

        // Passes every field of the tapped row to quantity_db_cart as string extras; the cast
        // relies on the adapter's items being the maps built in getlocaldata.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3)
            {
                HashMap<String, String> hm = (HashMap<String, String>) listView.getItemAtPosition(position);

                Log.d("position ::",String.valueOf(position));
                String name = hm.get("First");
                String price = hm.get("Third");
                String image = hm.get("Second");
                String ino = hm.get("itemno");
                String vat = hm.get("vat");
                String addvat = hm.get("addvat");
                String extratax = hm.get("extratax");
                String servicetax = hm.get("servicetax");
                String vatper = hm.get("vatper");
                String extrataxper = hm.get("extrataxper");
                String servicetaxper = hm.get("servicetaxper");
                String addvatpercent = hm.get("addvatpercent");
                String groupname = hm.get("groupname");
                Intent intent = new Intent(complete_menu.this,quantity_db_cart.class);
                Bundle bundle = new Bundle();
                bundle.putString("name",name);
                bundle.putString("price",price);
                bundle.putString("ino",ino);
                Log.d("name ::",name);
                Log.d("ino ::",ino);
                bundle.putString("vat",vat);
                bundle.putString("addvat",addvat);
                bundle.putString("extratax",extratax);
                bundle.putString("servicetax",servicetax);
                bundle.putString("vatper",vatper);
                bundle.putString("extrataxper",extrataxper);
                bundle.putString("servicetaxper",servicetaxper);
                bundle.putString("addvatpercent",addvatpercent);
                bundle.putString("groupname",groupname);
                intent.putExtras(bundle);
                startActivity(intent);



                Log.d("position ::",String.valueOf(position));
                Log.d("name ::",name);

            }

        });

    }


    /**
     * Reads every comp_menu row ordered by product name, appends one map per row to List and
     * attaches a new ListViewadapter_table. When the table is empty no adapter is set, so adapter
     * keeps its old value (null on first load). Exceptions are logged and shown as a toast rather
     * than thrown, which lets the download callbacks call this as their fallback.
     */
    public void getlocaldata()
   {

       try {
           Log.d("abc ::", "********************************************");

           // Dismissing first closes the dialog even if the query fails; dismissing a dialog that
           // is not showing has no effect.
           pdialog.dismiss();
           obj = new com_menu_db_helper(complete_menu.this);
           newdb = obj.getWritableDatabase();
           // The selected column names must match the names read below: getColumnIndex gives -1
           // for a missing column, getString then throws, and the whole load ends in the catch.
           Cursor c = newdb.rawQuery("select itemno, img_path, groupname, pname ,price , vat ,addvat,extratax ,servicetax ,vatper ,extrataxper ,servicetaxper,addvatpercent  from comp_menu order by pname", null);

           if (c != null && c.moveToFirst())
           {

               do {

                   String pname = c.getString(c.getColumnIndex("pname"));
                   // The price is already text, such as the currency-prefixed value stored by
                   // get_data_from_server; String.valueOf only turns a null into the text "null".
                   String price = String.valueOf(c.getString(c.getColumnIndex("price")));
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
                   HashMap<String, String> hm = new HashMap<String, String>();
                           Log.d("pathdb ", img_path);
                   hm.put("First", pname);
                   hm.put("Second", img_path);
                   hm.put("Third", price);
                   hm.put("itemno", itemno);
                   hm.put("vat", vat);
                   hm.put("addvat", addvat);
                   hm.put("extratax", extratax);
                   hm.put("servicetax", servicetax);
                   hm.put("vatper", vatper);
                   hm.put("extrataxper", extrataxper);
                   hm.put("servicetaxper", servicetaxper);
                   hm.put("addvatpercent", addvatpercent);
                   hm.put("groupname", groupname);
                           List.add(hm);
                   Log.d("pname get ::",pname);
                   Log.d("itemno get ::",itemno);

                   } while (c.moveToNext());

                   // The adapter is built only after the loop, and only when at least one row
                   // exists.
                   adapter = new ListViewadapter_table(complete_menu.this, List);
                   listView.setAdapter(adapter);


               }
           c.close();
           obj.close();
           }
        catch (Exception e)
        {
            Log.d("ERROR", "" + e.getMessage());
            Toast.makeText(complete_menu.this, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
        }

   }




    /**
     * Shows a cancelable progress dialog and posts siteid. On success it deletes every comp_menu
     * row, inserts the downloaded items and shows the table through getlocaldata. Success, a parse
     * failure and a network failure all end in getlocaldata. A failure partway through the insert
     * loop leaves only the rows inserted so far, because delete_all has already run.
     */
    public void get_data_from_server()
    {
        pdialog= new ProgressDialog(this);
        pdialog.setMessage("Peraparing menu...");
        pdialog.setIndeterminate(false);
        pdialog.setCancelable(true);
        pdialog.show();
        // obj is reassigned again inside getlocaldata, which closes that helper after reading.
        obj=new com_menu_db_helper(this);

        final StringRequest req = new StringRequest(Request.Method.POST, Constants.MENU_DOWNLOAD,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        Log.d("DATA", response);
                        try {
                            // The response must be a JSON object with a "data" array; anything
                            // else throws into the catch below before any row is deleted.
                            jarray = new JSONObject(response).getJSONArray("data");
                            obj.delete_all();

                            for (int i = 0; i < jarray.length(); i++)
                            {
                                jobj = (JSONObject) jarray.get(i);
                                // Each stored image path joins imgpath with the server file name.
                                // The price is srate prefixed with a currency sign and a space,
                                // e.g. srate "80" is stored as the sign, a space and 80. A missing
                                // JSON key throws and sends control to the catch below.
                                obj.insert_data(jobj.getString("ino"), imgpath+"/"+jobj.getString("image"), jobj.getString("sgname"),
                                        jobj.getString("idesc"),"\u20b9 "+jobj.getString("srate"),"0.0","0.0","0.0","0.0",jobj.getString("pcgst"),jobj.getString("psgst"),jobj.getString("servicetax"),"0.0",jobj.getString("srno"),"");


                                // Only the first five items write the vat, extratax and servicetax
                                // rates to preferences. Each write overwrites the previous one, so
                                // the saved rates come from item index 4, or from the last item
                                // when fewer than five arrive. A value that fails to parse as a
                                // float is only logged, and the loop continues.
                                if (i<5)

                                {
                                    try {
                                        e = sp.edit();
                                        e.putFloat("vat", Float.parseFloat(jobj.getString("vat")));
                                        e.putFloat("extratax",Float.parseFloat(jobj.getString("extratax")));
                                        e.putFloat("servicetax",Float.parseFloat(jobj.getString("servicetax")));
                                        e.commit();
                                    }

                                    catch (Exception e)
                                    {
                                        Log.d("EXEC", " "+e.getMessage());
                                    }
                                }




                                Log.d("img path", imgpath+"/"+jobj.getString("image"));


                            }
                            // The counter is shared with get_steward and get_tables, and only a
                            // fully stored download increments it. update_flag is therefore sent
                            // once, after the third success in any order, and not at all if any of
                            // the three fails.
                            if (++downloads_done == 3) update_flag();


                            getlocaldata();



                        } catch (Exception e) {

                            // The dialog is dismissed before the fallback as well, so a failed
                            // download still fills the list from the existing local rows.
                            pdialog.dismiss();
                            Toast.makeText(complete_menu.this, " problem while loading data " + e.getMessage(), Toast.LENGTH_LONG).show();
                            getlocaldata();

                        }

                    }




                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pdialog.dismiss();
                Toast.makeText(complete_menu.this, " problem while loading data " + error.getMessage(), Toast.LENGTH_LONG).show();
                getlocaldata();

            }
        }) {


            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // siteid comes from preferences, with null as the default when none was saved.
                params.put("siteid", sp.getString("siteid",null));
                Log.d("CHeck", "getParams: "+sp.getString("siteid",null));
                return params;
            }

        };
        // The request is queued on the queue from AppController and runs asynchronously; this
        // method returns at once.
        RequestQueue queue = AppController.getInstance().getRequestQueue();
        queue.add(req);
    }


    /**
     * Downloads the stewards and replaces the local steward rows: all are deleted, then each
     * trimmed id and its name are inserted. A failure only shows a toast and leaves downloads_done
     * unchanged.
     */
    public void get_steward()
    {
        final steward_helper steward_obj = new steward_helper(this);
        steward_obj.getWritableDatabase();

        final StringRequest req = new StringRequest(Request.Method.POST, Constants.GET_STEWARD,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        Log.d("DATA", response);
                        try {
                            jarray = new JSONObject(response).getJSONArray("data");
                            // Because the delete runs before the loop, a parse error partway
                            // through the array leaves only the stewards inserted before it.
                            steward_obj.delete_steward();

                            for (int i = 0; i < jarray.length(); i++)
                            {
                                jobj = (JSONObject) jarray.get(i);
                                steward_obj.insert_steward(jobj.getString("id").trim(), jobj.getString("name"));

                            }
                            if (++downloads_done == 3) update_flag();

                        }

                        catch (Exception e)
                        {
                            Toast.makeText(complete_menu.this, "ERROR"+e.getMessage(), Toast.LENGTH_SHORT).show();
                        }

                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(complete_menu.this,""+error.getMessage(), Toast.LENGTH_LONG).show();

            }
        }) {


            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();


                return params;
            }
        };
        RequestQueue queue = AppController.getInstance().getRequestQueue();
        queue.add(req);
    }




    /**
     * Asks the server whether a sync is due; only the last array entry decides. A flag of 1 queues
     * the three downloads; any other value, or a parse error, shows the local table instead. A
     * network error only shows a toast, so in that case the list is not filled.
     */
    public void menu_sync_function()
    {


        final StringRequest req = new StringRequest(Request.Method.POST, Constants.MENU_SYNC,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        Log.d("DATA", response);
                        try {
                            jarray = new JSONObject(response).getJSONArray("data");

                            for (int i = 0; i < jarray.length(); i++)
                            {
                                jobj = (JSONObject) jarray.get(i);


                                    // syncfalg must be integer text; Integer.parseInt throws
                                    // NumberFormatException for anything else, which reaches the
                                    // catch and falls back to local data.
                                    menu_sync_decider =Integer.parseInt(jobj.getString("syncfalg"));


                            }
                            if(menu_sync_decider==1)
                            {
                                // The three requests are queued together and can finish in any
                                // order; only the menu download fills the list, so the list may
                                // appear before the steward and table data are stored.
                                get_data_from_server();
                                get_steward();
                                get_tables();
                            }
                            else
                            {
                                getlocaldata();

                            }


                        } catch (Exception e) {

                            Toast.makeText(complete_menu.this, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
                            getlocaldata();
                        }

                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(complete_menu.this,""+error.getMessage(), Toast.LENGTH_LONG).show();

            }
        }) {


            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();


                return params;
            }

        };
        RequestQueue queue = AppController.getInstance().getRequestQueue();
        queue.add(req);
    }




    /**
     * Posts to FLAG_UPDATE with no parameters; the response is only logged, and a failure is only
     * shown as a toast, with no retry here.
     */
    public void update_flag()
    {
        final StringRequest req = new StringRequest(Request.Method.POST, Constants.FLAG_UPDATE,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        Log.d("DATA", response);

                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(complete_menu.this,""+error.getMessage(), Toast.LENGTH_LONG).show();

            }
        }) {


            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();


                return params;
            }

        };
        RequestQueue queue = AppController.getInstance().getRequestQueue();
        queue.add(req);
    }


    /**
     * Follows the same pattern as get_steward for the table list, but sends siteid: it deletes all
     * tables, inserts each tblid and tblname, and counts one completed download when the loop
     * finishes.
     */
    public void get_tables()
    {

        final steward_helper table_obj = new steward_helper(this);
        table_obj.getWritableDatabase();
        final StringRequest req = new StringRequest(Request.Method.POST, Constants.TABLE_MASTER,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        Log.d("DATA table id ::", response);
                        try {
                            jarray = new JSONObject(response).getJSONArray("data");
                            // Deleting before the loop means a parse error partway through leaves
                            // only the tables inserted before it.
                            table_obj.delete_tables();

                            for (int i = 0; i < jarray.length(); i++)
                            {
                                jobj = (JSONObject) jarray.get(i);


                                table_obj.insert_table(jobj.getString("tblid"), jobj.getString("tblname"));

                            }
                            if (++downloads_done == 3) update_flag();

                        }

                        catch (Exception e)
                        {

                            Toast.makeText(complete_menu.this, "ERROR"+e.getMessage(), Toast.LENGTH_SHORT).show();
                        }

                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(complete_menu.this,""+error.getMessage(), Toast.LENGTH_LONG).show();

            }
        }) {


            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();

                params.put("siteid", sp.getString("siteid",null));
                return params;
            }
        };
        RequestQueue queue = AppController.getInstance().getRequestQueue();
        queue.add(req);
    }







    /**
     * Filters the list as the user types. adapter stays null until getlocaldata finds rows, and
     * the resulting NullPointerException is caught, so typing before then does nothing. Returning
     * false leaves the SearchView's default handling in place.
     */
    @Override
    public boolean onQueryTextChange(String s) {

        try {
            adapter.getFilter().filter(s);
        }
        catch (NullPointerException e)
        {

        }
        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_complete_menu, menu);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        // The action bar search view is tied to this activity's searchable info and gets this
        // activity as its query listener, which is how onQueryTextChange is reached.
        SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();

        // Assumes current activity is the searchable activity
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));

        searchView.setOnQueryTextListener(complete_menu.this);



        return true;
    }

    /**
     * Submitting the query adds nothing, since filtering already happens while typing; false
     * leaves the default submit handling to the search view.
     */
    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }
}
