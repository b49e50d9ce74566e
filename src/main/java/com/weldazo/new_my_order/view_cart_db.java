/*
 * Shows the cart kept in the local SQLite table customer_cart as a list with its total, then sends
 * it to the server as an order in two stages. onCreate loads tax percentages from preferences into
 * Constants, then fills the total and the list. The place-order button opens a dialog whose
 * spinners come from the local steward and table_master tables. OK posts the order header with
 * Volley, and the reply's kotid and branchid are kept in fields. save_order_kot_det then posts one
 * request per cart row and, once every row has succeeded, clears the cart and shows a
 * confirmation.
 */
package com.weldazo.new_my_order;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class view_cart_db extends Activity {

	/**
	 * Keys for each cart row's map; they match the literal keys that getlocaldata writes: "name",
	 * "qty", "price" and "remarks".
	 */
	static String TITLE = "name";
	static String DETAIL = "qty";
	static String PRICE = "price";
	static String REMARKS = "remarks";
	public String total;
	ListView listview;
	SharedPreferences sp;

	/**
	 * Replaced by each method that opens the cart database; the copy made in save_order_kot_det is
	 * used later in the reply callback to delete every cart row.
	 */
	public database_cart_hepler obj;
	public SQLiteDatabase newdb;
	public ImageButton place_order;
	/**
	 * Created only when the cart query returns at least one row.
	 */
	CartViewAdapter adapter;

	com_menu_db_helper comMenuDbHelper;

	AlertDialog.Builder builder;
	ProgressDialog pdialog;

	JSONObject jsonobject;
	JSONArray jarray;

	/**
	 * Set by the table spinner and read when the header request builds its parameters, so a table
	 * must have been selected first.
	 */
	public String tableid;
	public String stewardid;
	/**
	 * Filled from the header reply before save_order_kot_det runs; each line request sends it so
	 * the server can tie the lines to the header.
	 */
	String kotid_from_server;
	String sploginid;

	String tableno;
	public TextView cart_total;
	public String mobile;
	public ArrayList<String> table_list;
	public ArrayList<String> table_id_list;

	public ArrayList<String> steward_list;
	public ArrayList<String> steward_id_list;

	/**
	 * Cart sum as text from SQLite. It is sent as the order amount and parsed as a float to work
	 * out the tax.
	 */
	String sum_cart;

	int redirect_flag;
	/**
	 * Counts line requests that returned success in the current batch; it is compared against the
	 * batch's row count.
	 */
	int lines_saved;

	EditText txt_mobile;
	int min_price;
	ArrayList<HashMap<String, String>> arraylist;
	String branch_id;

	CheckBox chk_remarks;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// A smallest width of 600dp or more picks the larger layout; the same test chooses the
		// order dialog's layout later.
		if (getResources().getConfiguration().smallestScreenWidthDp >= 600) {
			setContentView(R.layout.view_cart);
		} else {
			setContentView(R.layout.view_cart_mobile);

		}

		// These views must be found before get_total runs, because get_total writes to cart_total
		// and may disable place_order.
		cart_total = (TextView) findViewById(R.id.order_total1);
		place_order = (ImageButton) findViewById(R.id.placeorder);

		sp = PreferenceManager.getDefaultSharedPreferences(this);
		comMenuDbHelper = new com_menu_db_helper(this);

		mobile = sp.getString("mobile", null);
		sploginid = sp.getString("loginid", null);

		try {

			// Each percentage defaults to 0 when the key is missing. They are stored in Constants
			// because the header request reads them from there.
			Constants.APPLIED_VAT_PER = sp.getFloat("vat", 0);
			Constants.APPLIED_SERVICE_TAX_PER = sp.getFloat("servicetax", 0);
			Constants.APPLIED_EXTRA_TAX_PER = sp.getFloat("extratax", 0);

			Log.d("Taxes",
					Constants.APPLIED_VAT_PER + "  "

							+ Constants.APPLIED_SERVICE_TAX_PER
							+ Constants.APPLIED_EXTRA_TAX_PER);

		} catch (Exception e) {
			Log.d("ERROR", " " + e.getMessage());

		}

		arraylist = new ArrayList<HashMap<String, String>>();

		// The total is computed first so that an empty cart disables place_order before the list
		// is built.
		get_total();
		getlocaldata();

		place_order.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				showInputDialog();

			}
		});

		Button home = (Button) findViewById(R.id.home_button_cart);

		Button order = (Button) findViewById(R.id.orders_button_cart);

		home.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// Going home finishes this screen, so the back stack does not keep a stale cart
				// view.
				Intent oi = new Intent(view_cart_db.this, Menu_group.class);

				finish();
				startActivity(oi);
			}
		});

		order.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

			}
		});

	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back opens Menu_group and finishes this screen; the key is still passed on to the
		// superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent i = new Intent(view_cart_db.this, Menu_group.class);
			finish();
			startActivity(i);
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Reads every cart row into arraylist as a map and shows it through CartViewAdapter. DISTINCT
	 * merges rows that match in all four columns, so two identical lines appear once.
	 */
	public void getlocaldata() {

		obj = new database_cart_hepler(this);
		newdb = obj.getWritableDatabase();// open Db Connection

		String from_db = "select distinct product_name,quantity,unit_total,remarks from customer_cart order by product_name ";
		Cursor cursor_from_db = newdb.rawQuery(from_db, null);
		// With no rows, the list gets no adapter and stays empty.
		if ((cursor_from_db != null) && (cursor_from_db.moveToFirst()) == true) {

			do {
				String product_name = cursor_from_db.getString(cursor_from_db.getColumnIndex("product_name"));
				String product_qty = String.valueOf(cursor_from_db.getString(cursor_from_db.getColumnIndex("quantity")));
				String product_price = String.valueOf(cursor_from_db.getString(cursor_from_db.getColumnIndex("unit_total")));
				String remarks = cursor_from_db.getString(cursor_from_db.getColumnIndex("remarks"));

				HashMap<String, String> map = new HashMap<String, String>();

				map.put("name", product_name);
				map.put("qty", product_qty);
				map.put("price", product_price);
				map.put("remarks", remarks);

				Log.d("Remarks", remarks);

				arraylist.add(map);
			} while (cursor_from_db.moveToNext());

			listview = (ListView) findViewById(R.id.listview);
			adapter = new CartViewAdapter(view_cart_db.this, arraylist);
			listview.setAdapter(adapter);
		}
		cursor_from_db.close();
		newdb.close();

	}

	/**
	 * Sums unit_total over the whole cart and writes the result to the cart_total label. The
	 * aggregate query always returns exactly one row, so the loop body runs once.
	 */
	public void get_total() {

		obj = new database_cart_hepler(this);
		newdb = obj.getWritableDatabase();// open Db Connection

		String sql_fetch = "select sum(unit_total) as cart_total from customer_cart";
		Cursor cursor = newdb.rawQuery(sql_fetch, null);

		if ((cursor != null) && (cursor.moveToFirst()) == true) {

			do {
				sum_cart = cursor.getString(cursor.getColumnIndex("cart_total"));

				try {
					// When sum_cart is "250", the first test is true but equals(null) is false, so
					// the && part is false; length() is 3, so the else branch shows "Cart Total :
					// ₹  250". When sum_cart is null, the && part is false and length() throws,
					// which leads to the catch block.
					if (!(sum_cart == null) && sum_cart.equals(null) == true || sum_cart.length() == 0) {

						cart_total.setText("Cart Total : ₹  0");

					} else {
						cart_total.setText("Cart Total : ₹  " + sum_cart);

					}
				} catch (Exception e) {
					// an empty cart leaves sum_cart null
					redirect_flag = 10;

					// Disabling the button keeps the order dialog from opening for an empty cart.
					place_order.setEnabled(false);
					Toast toast = Toast.makeText(this, "Sorry! your cart is empty ", Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					cart_total.setText("Cart Total : ₹  0");

				}

			} while (cursor.moveToNext());
		}
		cursor.close();
		newdb.close();

	}

	/**
	 * Rebuilds the table and steward lists from the local database each time the dialog opens,
	 * then binds them to the two spinners. OK starts the server save and Cancel only closes the
	 * dialog.
	 */
	protected void showInputDialog() {

		get_tables();
		getsteward();

		LayoutInflater layoutInflater = LayoutInflater.from(view_cart_db.this);
		View promptView;

		if (getResources().getConfiguration().smallestScreenWidthDp >= 600) {

			promptView = layoutInflater.inflate(R.layout.edi_qty_2, null);
		} else {
			promptView = layoutInflater.inflate(R.layout.edi_qty_2_mobile, null);

		}

		builder = new AlertDialog.Builder(view_cart_db.this);

		builder.setTitle("Complete the order");

		builder.setView(promptView);

		// Each spinner's name list and its id list share indexes, so the selected position gives
		// the matching id.
		final Spinner table_spinner = (Spinner) promptView.findViewById(R.id.table_spinner);
		final Spinner steward_spinner = (Spinner) promptView.findViewById(R.id.class_spinner);

		txt_mobile = (EditText) promptView.findViewById(R.id.txt_mobile);

		// create an adapter to describe how the items are displayed, adapters
		// are used in several places in android.
		// There are multiple variations of this, but this is the basic variant.

		ArrayAdapter steward_adapter = new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, steward_list);

		steward_spinner.setAdapter(steward_adapter);

		ArrayAdapter table_adapter = new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, table_list);

		table_spinner.setAdapter(table_adapter);

		steward_spinner.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

				try {

					Toast.makeText(view_cart_db.this, steward_id_list.size() + "size", Toast.LENGTH_SHORT).show();
					Toast.makeText(view_cart_db.this, position + "position", Toast.LENGTH_SHORT).show();

					// Any failure here, such as a position outside the list, is swallowed and
					// leaves stewardid unchanged.
					stewardid = steward_id_list.get(position);

				} catch (Exception e) {
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}

		});

		// A spinner reports its first selection once it is laid out, so tableid gets the first
		// table's id even if the user never touches the spinner.
		table_spinner.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

				try {

					tableid = table_id_list.get(position);
					// All whitespace is removed from the id, not just the ends.
					tableid = tableid.replaceAll("\\s+", "");

				} catch (Exception e) {
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}

		});

		builder.setCancelable(true).setPositiveButton("OK", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int id) {

				// Only this path reaches save_order_kot, so the header is posted only after
				// tableid and the mobile field exist.
				save_order_kot();

			}
		}).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});

		AlertDialog alert = builder.create();

		alert.show();

	}

	/**
	 * Posts the order header to SAVE_ORDER_GET_KOTID behind a progress dialog. A success reply
	 * hands over to save_order_kot_det, and any other reply or error shows a toast, leaving the
	 * cart untouched.
	 */
	public void save_order_kot() {

		Log.d("str_mobile :: ", txt_mobile.getText().toString());

		pdialog = new ProgressDialog(view_cart_db.this);
		pdialog.setCancelable(true);
		pdialog.setMessage("Saving Data  On Server...");
		pdialog.setIndeterminate(false);
		pdialog.show();

		try {
			StringRequest strRequest = new StringRequest(Request.Method.POST, Constants.SAVE_ORDER_GET_KOTID, new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {

					try {
						JSONObject jsonobject = new JSONObject(response);

						Log.d("save kot ::", "onResponse: " + response);

						// The success field is parsed as an integer, and only 1 counts as saved; a
						// non-numeric value is handled by the catch below.
						if (Integer.parseInt(jsonobject.getString("success")) == 1) {

							// Both values are stored before save_order_kot_det is called, because
							// its line requests read them.
							kotid_from_server = jsonobject.getString("kotid");
							branch_id = jsonobject.getString("branchid");
							pdialog.dismiss();
							Log.d("kotid ", kotid_from_server);

							save_order_kot_det();

						} else {
							Toast.makeText(view_cart_db.this, "Order not saved, please try again", Toast.LENGTH_SHORT).show();
						}

						pdialog.dismiss();
					} catch (Exception e) {
						pdialog.dismiss();
						Toast.makeText(view_cart_db.this, e.getMessage(), Toast.LENGTH_SHORT).show();
					}
					adapter.notifyDataSetChanged();

				}

			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError e) {
					Log.d("volley Exce", e.getMessage() + " class" + e.getClass());
					pdialog.dismiss();
					Toast.makeText(view_cart_db.this, "Error is " + e.toString(), Toast.LENGTH_LONG).show();

				}
			}) {

				@Override
				protected Map<String, String> getParams() throws AuthFailureError {
					Map<String, String> params = new HashMap<String, String>();
					params.put("amount", sum_cart);
					params.put("table", tableid.trim());
					params.put("posid", "0");
					params.put("sno", "1");
					params.put("type", "1");
					params.put("siteid", sp.getString("siteid", null));

					// The tax is the cart sum times the total of four percentages. For a sum of
					// "200" with VAT 5, service tax 10 and the other two at 0, this gives
					// 200*5/100 + 200*10/100 = 30.0, sent as "30.0".
					float any_tax_applied = (((Float.parseFloat(sum_cart) * Constants.APPLIED_VAT_PER) / 100) + ((Float.parseFloat(sum_cart) * Constants.APPLIED_ADDVAT_PER) / 100)
							+ ((Float.parseFloat(sum_cart) * Constants.APPLIED_EXTRA_TAX_PER) / 100)
							+ ((Float.parseFloat(sum_cart) * Constants.APPLIED_SERVICE_TAX_PER) / 100));

					params.put("tax", String.valueOf(any_tax_applied));
					params.put("discount", String.valueOf(Constants.DISCOUNT));
					params.put("loginid", sploginid);
					params.put("extracharge", String.valueOf(Constants.EXTRACHARGE));
					params.put("remarks", " ");

					params.put("branchid", "1");
					params.put("tabmobile", txt_mobile.getText().toString());

					Log.d("Tax Applied", String.valueOf(any_tax_applied));
					Log.d("APPLIED_VAT_PER", String.valueOf(Constants.APPLIED_VAT_PER));
					Log.d("APPLIED_ADDVAT_PER", String.valueOf(Constants.APPLIED_ADDVAT_PER));

					Log.d("amount", sum_cart);
					Log.d("table", tableid.trim());
					Log.d("siteid", String.valueOf(Constants.SITEID));
					Log.d("tax", String.valueOf(any_tax_applied));
					Log.d("discount", String.valueOf(Constants.DISCOUNT));
					Log.d("loginid", sploginid);
					Log.d("extracharge", String.valueOf(Constants.EXTRACHARGE));
					Log.d("remarks", " ");

					Log.d("branchid", "1");
					Log.d("tabmobile", txt_mobile.getText().toString());

					return params;
				}
			};

			RequestQueue requestQueue = AppController.getInstance().getRequestQueue();
			requestQueue.add(strRequest);
		} catch (Exception e) {
			Toast.makeText(view_cart_db.this, e.getMessage(), Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Sends one Volley POST per cart row to SAVE_ORDER_KOT_DET, all carrying the kotid received
	 * from the header request. Success replies are counted, and only the last one clears the cart
	 * and opens the confirmation dialog.
	 */
	public void save_order_kot_det() {

		pdialog = new ProgressDialog(view_cart_db.this);
		pdialog.setCancelable(true);
		pdialog.setMessage("Saving Data  On Server...");
		pdialog.setIndeterminate(false);
		pdialog.show();

		try {

			obj = new database_cart_hepler(this);
			newdb = obj.getWritableDatabase();// open Db Connection

			String from_db = "select distinct itemno,quantity,unit_total,remarks,vat,addvat,extratax " + ",servicetax ,vatper ,extrataxper,servicetaxper " + ",addvatpercent  "
					+ "from customer_cart   order by product_name ";
			Cursor cursor_from_db = newdb.rawQuery(from_db, null);
			// lines and the reset of lines_saved are set before any request is queued, so every
			// reply in this batch compares against the same row count.
			final int lines = cursor_from_db.getCount();
			lines_saved = 0;
			if ((cursor_from_db != null) && (cursor_from_db.moveToFirst()) == true) {

				do {

					// The values are final so that each request's anonymous class captures its own
					// row's data.
					final String product_id = cursor_from_db.getString(cursor_from_db.getColumnIndex("itemno"));
					final String product_qty = String.valueOf(cursor_from_db.getString(cursor_from_db.getColumnIndex("quantity")));
					final String product_price = String.valueOf(cursor_from_db.getString(cursor_from_db.getColumnIndex("unit_total")));
					final String remarks = cursor_from_db.getString(cursor_from_db.getColumnIndex("remarks"));

					final String vat = cursor_from_db.getString(cursor_from_db.getColumnIndex("vat"));
					final String addvat = cursor_from_db.getString(cursor_from_db.getColumnIndex("addvat"));
					final String extratax = cursor_from_db.getString(cursor_from_db.getColumnIndex("extratax"));
					final String servicetax = cursor_from_db.getString(cursor_from_db.getColumnIndex("servicetax"));
					final String vatper = cursor_from_db.getString(cursor_from_db.getColumnIndex("vatper"));
					final String extrataxper = cursor_from_db.getString(cursor_from_db.getColumnIndex("extrataxper"));
					final String servicetaxper = cursor_from_db.getString(cursor_from_db.getColumnIndex("servicetaxper"));
					final String addvatpercent = cursor_from_db.getString(cursor_from_db.getColumnIndex("addvatpercent"));

					Log.d("logdata item 1: ", product_id + " :qty: " + product_qty + " : tot :" + product_price);

					StringRequest kotdet_req = new StringRequest(Request.Method.POST, Constants.SAVE_ORDER_KOT_DET, new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {

							try {

								JSONObject jsonobject = new JSONObject(response);

								int save = Integer.parseInt(jsonobject.getString("success"));
								if (save == 1) {

									Log.d("success=", "" + save);
									// the cart is cleared, and the order shown as placed, once the server holds every line
									if (++lines_saved == lines) {
										// The menu helper's setqtytozero runs first, then every
										// cart row is deleted, and then the confirmation dialog is
										// shown.
										comMenuDbHelper.setqtytozero();
										obj.delete_all();
										showInputDialog_order_complete();
									}

								} else {
									Toast.makeText(view_cart_db.this, "Order not saved, please try again", Toast.LENGTH_SHORT).show();
								}

							} catch (Exception e) {
								Toast.makeText(view_cart_db.this, e.getMessage() + " Error", Toast.LENGTH_SHORT).show();

							}

						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError volleyError) {

							Log.d("volley Exce", volleyError.getMessage() + " class" + volleyError.getClass());
							Toast.makeText(view_cart_db.this, "e5 " + volleyError.getMessage(), Toast.LENGTH_LONG).show();

						}
					}) {

						protected Map<String, String> getParams() throws AuthFailureError {
							Map<String, String> params = new HashMap<String, String>();
							params.put("kotid",kotid_from_server);
							params.put("itemno",product_id );
							// The row keeps a line total, so the unit rate is the total divided by
							// the quantity: a unit_total of "150" and a quantity of "3" give 50.0.
							// In float arithmetic a quantity of 0 gives Infinity or NaN and does
							// not throw.
							float item_unit_rate=Float.parseFloat(product_price)/Float.parseFloat(product_qty);
							params.put("price", String.valueOf(item_unit_rate));
							params.put("qty", product_qty);
							// The generic tax fields are sent as "0". The row's vat and extratax
							// columns are sent as pcgst and psgst instead.
							params.put("vat", "0");
							params.put("addvat", "0");
							params.put("extratax", "0");
							params.put("servicetax", "0");
							params.put("vatper", "0");
							params.put("extrataxper", "0");
							params.put("servicetaxper", "0");
							params.put("addvatpercent", "0");
							params.put("remarks", remarks);
							params.put("gst", "0");
							params.put("branch_id", "1");
							

							params.put("pcgst", vat);
							params.put("psgst", extratax);

							Log.d("kotid",kotid_from_server);
							Log.d("itemno",product_id );
							
							
							
							Log.d("price", String.valueOf(item_unit_rate));
							Log.d("qty", product_qty);
							Log.d("vat", "0");
							Log.d("addvat", "0");
							Log.d("extratax", "0");
							Log.d("servicetax", "0");
							Log.d("vatper", "0");
							Log.d("extrataxper", "0");
							Log.d("servicetaxper", "0");
							Log.d("addvatpercent", "0");
							Log.d("remarks", remarks);
							Log.d("gst", vat);
							Log.d("branch_id", branch_id);
							

							Log.d("extratax", extratax);
							
						
							
							
							return params;
						}
					};

					RequestQueue queue = AppController.getInstance().getRequestQueue();
					queue.add(kotdet_req);

				} while (cursor_from_db.moveToNext());

			}
			cursor_from_db.close();

		} catch (Exception e) {
			Toast.makeText(view_cart_db.this, e.getMessage(), Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Fills steward_list with names and steward_id_list with ids, in name order and with matching
	 * indexes. Both lists are replaced on each call, so stale entries do not survive a reload.
	 */
	public void getsteward() {

		steward_id_list = new ArrayList<String>();
		steward_list = new ArrayList<String>();
		steward_helper steward_helper = new steward_helper(view_cart_db.this);

		SQLiteDatabase stewarddb = steward_helper.getWritableDatabase();// open Db Connection

		String from_db = "select distinct id, name  from steward order  by name ";
		Cursor cursor_from_db = stewarddb.rawQuery(from_db, null);
		if ((cursor_from_db != null) && (cursor_from_db.moveToFirst()) == true) {

			do {
				String stwrdname = cursor_from_db.getString(cursor_from_db.getColumnIndex("name"));
				String stwrid = String.valueOf(cursor_from_db.getString(cursor_from_db.getColumnIndex("id")));

				steward_id_list.add(stwrid);
				steward_list.add(stwrdname);

			} while (cursor_from_db.moveToNext());

		}
		cursor_from_db.close();
		// Closing the helper also closes the database it opened.
		steward_helper.close();
	}

	/**
	 * Same pattern as getsteward, reading table_master through the same helper. Names and ids are
	 * trimmed before they are stored.
	 */
	public void get_tables() {

		table_id_list = new ArrayList<String>();
		table_list = new ArrayList<String>();

		steward_helper steward_helper = new steward_helper(view_cart_db.this);

		SQLiteDatabase tabledb = steward_helper.getWritableDatabase();// open Db Connection

		String from_db = "select distinct tblid, tblname  from table_master order  by tblname ";
		Cursor cursor_from_db = tabledb.rawQuery(from_db, null);
		if ((cursor_from_db != null) && (cursor_from_db.moveToFirst()) == true) {

			do {
				String tablename = cursor_from_db.getString(cursor_from_db.getColumnIndex("tblname")).trim();
				String tableid = String.valueOf(cursor_from_db.getString(cursor_from_db.getColumnIndex("tblid"))).trim();

				table_id_list.add(tableid);
				table_list.add(tablename);

			} while (cursor_from_db.moveToNext());

		}
		cursor_from_db.close();
		steward_helper.close();
	}

	/**
	 * Shown only after every line has been saved. OK opens Menu_group and finishes this screen, so
	 * the emptied cart is not left on the back stack.
	 */
	protected void showInputDialog_order_complete() {

		builder = new AlertDialog.Builder(view_cart_db.this);

		builder.setTitle("Order Placed");
		builder.setMessage("We have received the  order .will serve your delicious food very soon. Thanks   ");

		builder.setCancelable(true).setPositiveButton("OK", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int id) {

				Intent oi = new Intent(view_cart_db.this, Menu_group.class);

				startActivity(oi);
				finish();

			}
		});

		AlertDialog alert = builder.create();

		alert.show();

	}

}
