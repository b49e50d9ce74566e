/*
 * Lets the user enter a server address, database name, user and password, and checks them by
 * POSTing them to a PHP endpoint on that server. A button click copies the four fields into the
 * String fields, checks that a network exists, then queues a Volley request. On a "success" of "1"
 * it saves the values in the default SharedPreferences, sets ip_flag to "1", publishes the address
 * in UNIQUE_IP, and opens Menu_group or Login depending on whether loginid is saved. On a later
 * launch, ip_flag "1" sends the user straight to Menu_group. A checkbox shows or hides the SMS
 * section.
 */
package com.weldazo.new_my_order;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class User_Ip extends AppCompatActivity {
    /**
     * Input fields for the four connection values; they are read only when getkey is clicked, not
     * as the user types.
     */
    TextInputEditText IPWrapper,PassWrapper,DBWrapper,UserWrapper;
    TextInputEditText txt_smsapi,txt_msg;
    LinearLayout linear_sms;
    Button getkey;
    /**
     * Snapshot of the inputs taken in the click handler; getParams and onResponse run later and
     * read these same values, so they stay consistent even if the fields are edited while the
     * request is pending.
     */
    String IP,User,Pass,Db;
    private ProgressDialog pDialog;
    SharedPreferences sp;
    SharedPreferences.Editor editor;
    CheckBox chkbox_ordersms;
    /**
     * Server address shared through a static; this class sets it either from the saved dbip at
     * launch or from the address that just passed the server check.
     */
    public static String UNIQUE_IP ;
    String url;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user__ip);
        sp = PreferenceManager.getDefaultSharedPreferences(this);
        editor = sp.edit();
        pDialog = new ProgressDialog(User_Ip.this);
        pDialog.setMessage("Loading...");
        IPWrapper = (TextInputEditText) findViewById(R.id.IPWrapper);
        PassWrapper = (TextInputEditText) findViewById(R.id.passWrapper);
        DBWrapper = (TextInputEditText) findViewById(R.id.DBWrapper);
        UserWrapper = (TextInputEditText) findViewById(R.id.userWrapper);
        txt_smsapi = (TextInputEditText) findViewById(R.id.txt_smsapi);
        txt_msg = (TextInputEditText) findViewById(R.id.txt_msg);
        linear_sms = (LinearLayout)findViewById(R.id.linear_sms);
        // The SMS section starts hidden; the checkbox listener below is the only thing here that
        // changes its visibility.
        linear_sms.setVisibility(View.GONE);
        chkbox_ordersms = (CheckBox) findViewById(R.id.chkbox_ordersms);
        chkbox_ordersms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shows the SMS section while the box is checked and hides it again when
                // unchecked.
                if(chkbox_ordersms.isChecked())
                {
                    linear_sms.setVisibility(View.VISIBLE);
                }
             else
                {
                    linear_sms.setVisibility(View.GONE);
                }
            }
        });
        getkey = (Button) findViewById(R.id.getkey);
        // Both checks are needed: getString returns null when the key was never saved, and only
        // the exact string "1" written after a successful check counts.
        if (sp.getString("ip_flag", null) != null && sp.getString("ip_flag", null).equals("1")) {

            // Restore the saved address into UNIQUE_IP before Menu_group starts, because the check
            // that normally sets it is skipped on this path.
            UNIQUE_IP = sp.getString("dbip", null);
            final Intent intent = new Intent(User_Ip.this, Menu_group.class);
            startActivity(intent);
            finish();

        }
        // Prefill each field from the last values saved after a successful check; a missing key
        // leaves the field as the layout defines it.
        if (sp.getString("dbname", null) != null) {
            DBWrapper.setText(sp.getString("dbname", null));

        }

        if (sp.getString("dbpass", null) != null) {
            PassWrapper.setText(sp.getString("dbpass", null));

        }

        if (sp.getString("dbuser", null) != null) {
            UserWrapper.setText(sp.getString("dbuser", null));

        }
        if (sp.getString("dbip", null) != null) {
            IPWrapper.setText(sp.getString("dbip", null));
        }
        getkey.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Capture all four values before the request is built, since getParams and
                // onResponse read the fields, not the widgets.
                IP = IPWrapper.getText().toString();
                User = UserWrapper.getText().toString();
                Db = DBWrapper.getText().toString();
                Pass = PassWrapper.getText().toString();

                // The return value is ignored; the call itself shows the toast or starts
                // checkDatabase.
                isNetworkConnected();

            }
        });

    }

    /**
     * Inflates the menu_login resource into the action bar; returning true makes the menu show.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_login, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();

        // Every menu item is passed on to the default handling.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Only tests whether any active network exists; if there is none it shows a toast and returns
     * false. Otherwise it starts checkDatabase and returns true as soon as the request is queued,
     * before the server answers.
     */
    private boolean isNetworkConnected() {
        final ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        if (cm.getActiveNetworkInfo() == null) {

            // not connected to the internet

            Toast.makeText(this, "Please Check your Internet connection ", Toast.LENGTH_LONG).show();
            return false;
        } else {
            checkDatabase();

            return true;
        }
    }

    private void checkDatabase() {
        pDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "http://"+IP+"/DIGITAL_ORDER/checkdatabase.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        try {
                            Log.d("data", s);
                            // The reply must be a JSON object with "success" and "message"; a
                            // non-JSON body or a missing key throws and is reported by the catch
                            // below.
                            JSONObject jsonObject = new JSONObject(s);
                            // Only the string "1" is accepted; any other value keeps the user on
                            // this screen and shows the server's message.
                            if (jsonObject.getString("success").equals("1")) {
                                pDialog.dismiss();
                                editor.putString("dbname", Db);
                                editor.putString("dbpass", Pass);
                                editor.putString("dbuser", User);
                                editor.putString("dbip", IP);
                                // This flag makes the next launch skip this screen; the four
                                // connection values are saved with it.
                                editor.putString("ip_flag", "1");
                                // commit writes synchronously, so the values are stored before the
                                // next activity reads them.
                                editor.commit();
                                UNIQUE_IP=IP;
                                // A saved loginid means the user is already logged in, so go to
                                // the menu; otherwise go to Login first.
                                if(sp.getString("loginid",null)!=null)
                                {
                                    final Intent entry = new Intent(User_Ip.this, Menu_group.class);
                                    startActivity(entry);
                                    finish();
                                }
                                else
                                {
                                    final Intent entry = new Intent(User_Ip.this, Login.class);
                                    startActivity(entry);
                                    finish();
                                }
                                // The server's message is shown on success too, after the next
                                // activity has been started.
                                Toast.makeText(User_Ip.this, ""+jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                            } else {
                                pDialog.dismiss();
                                Toast.makeText(User_Ip.this, ""+jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            // Any exception in the handler lands here, including JSON parse
                            // errors; its message is shown in the toast.
                            pDialog.dismiss();
                            Toast.makeText(User_Ip.this, ""+e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    // Called for timeouts, connection failures and HTTP error statuses; with no
                    // retries, this happens after the first failed attempt.
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        //Dismissing the progress dialog
                        pDialog.dismiss();
                        //Showing toast
                        Toast.makeText(User_Ip.this, "Error is "+volleyError.toString(), Toast.LENGTH_LONG).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Sent as form fields; "server" repeats the address used in the URL, and
                // "database" is the name typed in by the user.
                Map<String, String> params = new HashMap<String, String>();
                //Adding parameters to request
                params.put("user", User);
                params.put("pass", Pass);
                params.put("server", IP);
                params.put("database", Db);
                Log.d("user",User);
                Log.d("server",IP);
                Log.d("database",Db);

                //returning parameter
                return params;
            }
        };

        //Creating a Request Queue
        RequestQueue requestQueue = AppController.getInstance().getRequestQueue();
        // 20 second timeout, no retries
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        //Adding request to the queue
        requestQueue.add(stringRequest);

    }
}
