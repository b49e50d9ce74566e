/*
 * Shows the site's menu groups in a grid: on creation it posts the stored site id to the group
 * endpoint, replaces the local menu_main table with the returned groups, then fills the grid from
 * that table. Whether the request succeeds, returns an unparseable body or fails on the network,
 * the grid is rebuilt from whatever the table holds, so a failed fetch still shows the last saved
 * groups.
 */
package com.weldazo.new_my_order;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Menu_group extends AppCompatActivity {
    GridView grid;
    SharedPreferences sp;
    com_main_menu_db_helper obj;
    /**
     * Cleared at the start of each getlocaldata call, so reloading never duplicates groups.
     */
    ArrayList<modelclass> feedItems = new ArrayList<modelclass>();
    private String imgpath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.menu_group);
        sp = PreferenceManager.getDefaultSharedPreferences(this);
        obj = new com_main_menu_db_helper(this);
        // Each group's stored image path is this folder plus the file name the server returns,
        // e.g. an image of a.png becomes <external storage>/food_images/a.png.
        imgpath = Environment.getExternalStorageDirectory() + File.separator + "food_images";
        grid = (GridView) findViewById(R.id.grid);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every tap opens the same tabbed menu; the tapped position and id are not passed
                // on.
                startActivity(new Intent(Menu_group.this, food_order_tabbed.class));
            }
        });
        get_main_menu();
    }

    public void get_main_menu() {
        StringRequest req = new StringRequest(Request.Method.POST, Constants.GET_MAIN_MENU,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // Parsing comes before delete_all, so a body that is not JSON with a
                            // data array leaves the previous groups untouched; a failure partway
                            // through the loop leaves only the rows inserted so far.
                            JSONArray jarray = new JSONObject(response).getJSONArray("data");
                            obj.delete_all();
                            for (int i = 0; i < jarray.length(); i++) {
                                JSONObject jobj = jarray.getJSONObject(i);
                                obj.insert_main_menu_data(imgpath + "/" + jobj.getString("image"), jobj.getString("groupname"));
                            }
                        } catch (Exception e) {
                            // An empty message still gives a toast, as the concatenation turns
                            // null into the text "null".
                            Toast.makeText(Menu_group.this, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                        // Runs after a successful parse and after a caught exception alike, so the
                        // grid always reflects the table.
                        getlocaldata();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(Menu_group.this, "" + error.getMessage(), Toast.LENGTH_LONG).show();
                // Falls back to the table, which is how cached groups appear when the server is
                // unreachable.
                getlocaldata();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // The site id saved at login; with none stored the parameter value is null.
                params.put("siteid", sp.getString("siteid", null));
                return params;
            }
        };
        // Uses the application-wide queue, so reopening this screen does not start new network
        // threads.
        AppController.getInstance().getRequestQueue().add(req);
    }

    public void getlocaldata() {
        feedItems.clear();
        // Reads every stored group; an empty table still leads to an adapter, just with no items.
        Cursor c = obj.getReadableDatabase().rawQuery("select img_path, groupname from menu_main", null);
        while (c.moveToNext()) {
            modelclass m = new modelclass();
            m.setSgimg(c.getString(c.getColumnIndex("img_path")));
            m.setSgname(c.getString(c.getColumnIndex("groupname")));
            feedItems.add(m);
        }
        c.close();
        // A fresh adapter each call; the grid's adapter turns non-null only after the first load
        // completes, which is what callers can wait on.
        grid.setAdapter(new Main_Menu_Apdapter(this, feedItems));
    }
}
