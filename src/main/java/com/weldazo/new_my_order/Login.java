/*
 * Signs the user in against the server. If a login id is already saved in the default shared
 * preferences, it goes straight to Menu_group. Otherwise the button checks for an active network
 * and posts the typed login and password with Volley. A reply holding an empty loginid array means
 * a wrong id or password; any other reply is parsed, and the returned loginid and siteid are saved
 * before Menu_group opens and this screen finishes. The options menu saves ip_flag as "2" and
 * opens User_Ip.
 */
package com.weldazo.new_my_order;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.TextInputEditText;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Login extends AppCompatActivity {

    Button getkey;
    String slogin, spassword;
    TextInputEditText swidWrapper, passWrapper;
    JSONArray jarray;
    SharedPreferences.Editor e;
    SharedPreferences sp;
    private JSONObject jobj;
    String mobile,password,club_id;
    String usend_pin;
    private ProgressDialog pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading...");

        sp = PreferenceManager.getDefaultSharedPreferences(this);
        // Any stored loginid skips the form. finish() does not return from onCreate, so the rest
        // of the setup below still runs.
        String loginid = sp.getString("loginid", null);

        if (loginid!=null) {
            Intent intent = new Intent(Login.this, Menu_group.class);
            startActivity(intent);
            finish();
        }

        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#007CC3")));
        Drawable drawable = new ColorDrawable(getResources().getColor(android.R.color.transparent));
        getSupportActionBar().setIcon(drawable);

        swidWrapper = (TextInputEditText) findViewById(R.id.swidWrapper);
        passWrapper = (TextInputEditText) findViewById(R.id.passWrapper);
        getkey = (Button) findViewById(R.id.getkey);
        getkey.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mobile is recorded here, but the request body reads the input fields directly in
                // getParams.
                mobile = swidWrapper.getText().toString();
                isNetworkConnected();
            }

        });
    }

    // Check Internet Connection
    private boolean isNetworkConnected() {

        // Only checks that some network is active, not that the server is reachable; when one is,
        // it starts the login request immediately.
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        if (cm.getActiveNetworkInfo() == null) {

            Toast.makeText(Login.this, "Please Check your Internet connection ", Toast.LENGTH_LONG).show();
            return false;

        } else {
            // Internet connection available, log in
            userLogin();
            return true;
        }
    }



    /**
     * Posts to LOGINID_MASTER through the app-wide Volley queue. The progress dialog shown here is
     * dismissed on the empty-result, parse-error and network-error paths, and by parseJsonFeed.
     */
    private void userLogin() {

        pDialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                Constants.LOGINID_MASTER,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("resid", response);
                        // The empty-array check compares the exact trimmed text, so it matches
                        // only this compact form of the reply.
                        if (response.trim().equals("{\"loginid\":[]}")) {
                            pDialog.dismiss();
                            Toast myToast = Toast.makeText(Login.this, "id or password is wrong", Toast.LENGTH_SHORT);
                            myToast.show();

                        } else {
                            try {
                                //getting the whole json object from the response
                                JSONObject obj = new JSONObject(response);
                                JSONArray loginid = obj.getJSONArray("loginid");
                                parseJsonFeed(loginid);

                            } catch (Exception e) {
                                pDialog.dismiss();
                                Toast.makeText(Login.this, ""+e.getMessage(), Toast.LENGTH_SHORT).show();
                            }

                        }
                    }
                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        pDialog.dismiss();
                        Toast.makeText(Login.this, "Error is "+error.toString(), Toast.LENGTH_LONG).show();
                    }
                }) {
            // Volley calls this when it builds the request body, so the fields hold whatever is in
            // the inputs at send time.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                //Creating parameters
                Map<String, String> params = new HashMap<String, String>();
                //Adding parameters
                params.put("login", swidWrapper.getText().toString());
                params.put("password", passWrapper.getText().toString());
                //returning parameters
                return params;
            }
        };

        //Creating a request queue
        RequestQueue requestQueue = AppController.getInstance().getRequestQueue();

        //Adding request to the queue
        requestQueue.add(stringRequest);
    }

    /**
     * For each entry, saves loginid and siteid with commit, dismisses the dialog, opens Menu_group
     * and finishes this screen. With several entries the later ones overwrite the saved keys, and
     * an empty array does nothing, leaving the dialog showing.
     */
    private void parseJsonFeed(JSONArray response) {
        try {
            for (int i = 0; i < response.length(); i++) {
                JSONObject login = (JSONObject) response.get(i);
                String loginid = login.getString("loginid");
                String site_id = login.getString("siteid");
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("loginid", loginid);
                editor.putString("siteid", site_id);
                editor.commit();
                pDialog.dismiss();
                Intent intent = new Intent(Login.this, Menu_group.class);
                startActivity(intent);
                finish();

            }

        } catch (JSONException e) {
            e.printStackTrace();
            pDialog.dismiss();
            Toast.makeText(Login.this, ""+e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_login, menu);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        // Saves ip_flag as "2" before User_Ip opens and closes the login screen, so returning does
        // not land back on this form.
        if (id == R.id.config) {
            e = sp.edit();
            e.putString("ip_flag", "2");
            e.commit();
            Intent intent = new Intent(Login.this, User_Ip.class);
            startActivity(intent);
            finish();

            return true;
        }

        return super.onOptionsItemSelected(item);
    }



}
