/*
 * Shows a quantity dialog for one menu item whose name, price, item number, tax fields and group
 * name arrive as Intent extras. The user picks a quantity from a list of 1 to 10 or by speech, and
 * builds a remarks string with the spice, garlic and onion icons. Adding passes the item to
 * database_cart_hepler.insert_product, then passes quantity and item number to
 * com_menu_db_helper.update_qty, then closes the dialog. The fields remarks, qty, g_counter and
 * o_counter are shared by the click listeners, onActivityResult and toggles(), and all listeners
 * are attached in onCreate.
 */
package com.weldazo.new_my_order;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.speech.RecognizerIntent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class quantity_db_cart extends Activity
{

	public Button add_cart;
	public  TextView tv;
	public database_cart_hepler obj;
	public com_menu_db_helper menu_db_helper;
	/**
	 * Filled from the launching Intent's extras in onCreate and passed unchanged to
	 * insert_product; qty stays null until a list row is tapped or speech picks a number.
	 */
	String pname,price_p,qty,itemno,mobile,vat,addvat,extratax,servicetax,groupname,vatper,extrataxper,servicetaxper,addvatpercent;
	/**
	 * Starts as a single space, so adding with no icon tapped still passes a non-null remark; a
	 * spice tap replaces the whole string, while garlic and onion taps append or remove their
	 * phrase.
	 */
	String remarks=" ";
	public EditText tv_remarks;
	ListView lv;
	Intent i;
	Bundle b;
	ImageView spicy,lessspicy,onion,mediumspicy,garlic;
	/**
	 * Group for which the two spice icons are relabelled Crispy and Normal and the medium option
	 * is hidden; it is compared with the groupname extra using equals.
	 */
	String gname="Bread & Rice";
	ArrayAdapter<String> adapter=null;
	/**
	 * Backing list for the quantity ListView, filled with "1" to "10" in onCreate, so row position
	 * p holds the text of p+1.
	 */
	List<String> qtylist = new ArrayList<String>();
	/**
	 * Tap counts for the garlic and onion icons; an odd count means the matching "without" phrase
	 * is on, which toggles() relies on.
	 */
	int g_counter=0,o_counter=0;


	@Override
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// requestWindowFeature has to be called before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);   //the dialog without title bar
		setContentView(R.layout.quantity);

		menu_db_helper = new com_menu_db_helper(getApplicationContext());

		// Resizes the activity's window into a dialog-sized box: fixed 500 pixel width, height
		// wrapping its content, shifted slightly up and left.
		WindowManager.LayoutParams cust= getWindow().getAttributes();
		cust.x=-20;   //x-position of dialog
		cust.height=WindowManager.LayoutParams.WRAP_CONTENT;   //height of the dialog

		cust.width=500;         //width of the dialog
		cust.y=-10;

		getWindow().setAttributes(cust);

		spicy=(ImageView)findViewById(R.id.spicy);
		lessspicy=(ImageView)findViewById(R.id.lessspicy);
		mediumspicy=(ImageView)findViewById(R.id.mediumpspicy);
		garlic=(ImageView)findViewById(R.id.ngarlic);
		onion=(ImageView)findViewById(R.id.nonion);
		Button title_button=(Button)findViewById(R.id.title_button);
		lv=(ListView)findViewById(R.id.list);//numbers of items what to order

		lv.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		tv = (TextView)findViewById(R.id.number);
		tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v)
			{
				promptSpeechInput();
			}
		});
		add_cart = (Button)findViewById(R.id.addcart);
	
		i= getIntent();
		b = i.getExtras();

		// The "name" extra must be present; its length spans the white bold styling over the whole
		// title.
		int len=b.getString("name").length();	

		SpannableString text= new SpannableString(b.getString("name"));
		text.setSpan(new ForegroundColorSpan(Color.WHITE), 0, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		text.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, len, 0);
		title_button.setText(text);

		pname=b.getString("name");
		itemno=b.getString("ino");

		vat=b.getString("vat");
		addvat=b.getString("addvat");
		extratax=b.getString("extratax");
		servicetax=b.getString("servicetax");
		vatper=b.getString("vatper");
		extrataxper=b.getString("extrataxper");
		servicetaxper=b.getString("servicetaxper");
		addvatpercent=b.getString("addvatpercent");
		groupname=b.getString("groupname");


		spicy.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v)
			{
				// Assigning remarks drops any earlier spice choice; toggles() re-adds the active
				// garlic and onion phrases, so with g_counter at 1 a spicy tap gives " Spicy " + "
				// without garlic".
				if (groupname.equals(gname)) 
				{
					remarks="Crispy"+toggles();
					spicy.setImageResource(R.drawable.crispydark);
					lessspicy.setImageResource(R.drawable.normallight);
				}
				else
				{
					remarks=" Spicy "+toggles();
					spicy.setImageResource(R.drawable.spicydark);
					lessspicy.setImageResource(R.drawable.lesslight);
					mediumspicy.setImageResource(R.drawable.mediumlight);
				}


			}
		});//setClickListener ends

		mediumspicy.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) 
			{
				// Only reachable outside the gname group, because the medium icon's parent is
				// hidden for that group.
				remarks="Medium Spicy"+toggles();
				mediumspicy.setImageResource(R.drawable.mediumdark);
				spicy.setImageResource(R.drawable.spicylight);
				lessspicy.setImageResource(R.drawable.lesslight);

			}
		});//setClickListner ends

		lessspicy.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v)
			{
				// Same scheme as the spicy icon: the remark is replaced and the other icons are
				// drawn in their light state so only one looks selected.
				if (groupname.equals(gname)) 
				{
					remarks="Normal"+toggles();
					lessspicy.setImageResource(R.drawable.normaldark);
					spicy.setImageResource(R.drawable.crispylight);		 
				}
				else
				{
					remarks="Less Spicy"+toggles();
					lessspicy.setImageResource(R.drawable.lessdark); 
					mediumspicy.setImageResource(R.drawable.mediumlight);
					spicy.setImageResource(R.drawable.spicylight);
				}
			}
		});

		garlic.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) 
			{
				// every other tap toggles the "without garlic" remark
				g_counter++;
				// Example: the first tap makes g_counter 1 and appends the phrase; the second
				// makes it 2 and removes the phrase text from remarks.
				if(g_counter%2==1)
				{
					garlic.setImageResource(R.drawable.withgarlic);
					remarks=remarks+" without garlic";
				}
				else
				{
					garlic.setImageResource(R.drawable.garlic);
					remarks=remarks.replace("without garlic","");
				}

			}
		});


		onion.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) 
			{
				// every other tap toggles the "without onion" remark
				o_counter++;
				// Mirrors the garlic toggle with its own counter, so both phrases can be on
				// together.
				if(o_counter%2==1)
				{
					onion.setImageResource(R.drawable.withonion);
					remarks=remarks+" without onion";
				}
				else
				{
					onion.setImageResource(R.drawable.onion);
					remarks=remarks.replace("without onion","");
				}

			}
		});

		try 
		{
			// Runs once at setup: for the gname group the icons and labels become Crispy and
			// Normal, and the medium icon and its parent layout are hidden, leaving two choices.
			if((groupname.equals(gname)))
			{
				spicy.setImageResource(R.drawable.crispylight);
				lessspicy.setImageResource(R.drawable.normallight);
				mediumspicy.setVisibility(View.GONE);
				((TextView) findViewById(R.id.spicy_word)).setText("Crispy");
				((TextView) findViewById(R.id.lessspicy_word)).setText("Normal");
				((View) mediumspicy.getParent()).setVisibility(View.GONE);
				
			}

		} catch (Exception e) {
			// Any failure here is only logged, and the dialog keeps its default spice layout.
			Log.d("ERROR dbcart", "" + e.getMessage());
		}

		// the price text starts with a currency sign
		price_p = b.getString("price").substring(1).trim();

		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);

		mobile = sp.getString("mobile", null);

		// The adapter keeps the same qtylist object, and the list is filled before setAdapter, so
		// rows "1" to "10" show at once.
		adapter = new ArrayAdapter<String>(this,R.layout.quantity_number,R.id.number,qtylist);

		for (int i = 1; i <= 10; i++)  
		{
			qtylist.add(String.valueOf(i));
		}

		lv.setAdapter(adapter);

		obj = new database_cart_hepler(getApplicationContext());		//instantiating the object for cart table


		// A row tap only records the quantity text; nothing is stored until the add button is
		// pressed.
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> arg0,

					View arg1, int position, long id) 
			{

				qty=(String) lv.getItemAtPosition(position);

			}

		});

		add_cart.setOnClickListener(new View.OnClickListener() 
		{

			@Override
			public void onClick(View arg0)
			{
				try 
				{

					// With no row tapped and no speech result, the quantity defaults to "1".
					if (qty==null) 
					{
						qty="1";
					}

					// The cart insert runs before update_qty, and finish is reached only if
					// neither call throws; on an exception the error is logged and the dialog
					// stays open.
					obj.insert_product(itemno, pname, price_p, qty, remarks,vat,addvat,extratax,servicetax,vatper,extrataxper,servicetaxper,addvatpercent);   //inserting order to cart table

					menu_db_helper.update_qty(qty,itemno);

					Log.d("cart added", itemno+pname+price_p+qty+" "+remarks+" "+vat);

					Toast.makeText(quantity_db_cart.this, pname+"  added to cart", Toast.LENGTH_LONG).show();

					finish();  //closes the quantity dialog

				} 
				catch (Exception e) 
				{
					Log.d("ERROR", "" + e.getMessage());

				}

			}
		});	
	}



	//-------------------------- voice input for the quantity --------------
	private final int REQ_CODE_SPEECH_INPUT = 100;
	ArrayList<String> speech_result;
	/**
	 * Starts the system speech recognizer with request code 100; onActivityResult handles its
	 * answer, and a device without a recognizer gets a toast instead.
	 */
	private void promptSpeechInput() 
	{
		Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault());
		intent.putExtra(RecognizerIntent.EXTRA_PROMPT,getString(R.string.speech_qty));
		try 
		{
			startActivityForResult(intent, REQ_CODE_SPEECH_INPUT);
		} 
		catch (ActivityNotFoundException a) 
		{
			Toast.makeText(getApplicationContext(),getString(R.string.speech_not_supported),Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) 
		{
		case REQ_CODE_SPEECH_INPUT: 
		{
			if (resultCode == RESULT_OK && null != data) 
			{
				// Only the first recognition result is used; it must parse as an int between 1 and
				// lv.getCount(), which is 10 here.
				ArrayList<String> results = data
						.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
				// a number that the quantity list offers
				if(isNumber(results.get(0)) && Integer.parseInt(results.get(0)) >= 1 && Integer.parseInt(results.get(0)) <= lv.getCount())
				{
					// The spoken number minus one is the row position, so "3" selects position 2,
					// whose text is "3"; then the same insert, update and finish steps as the add
					// button follow.
					qty =(String) lv.getItemAtPosition(Integer.parseInt(results.get(0))-1);
					try 
					{
						obj.insert_product(itemno, pname, price_p, qty,remarks, vat, addvat, extratax, servicetax, vatper, extrataxper, servicetaxper, addvatpercent);   //inserting order to cart table
						menu_db_helper.update_qty(qty,itemno);
						Log.d("cart added 1", itemno+pname+price_p+qty+" "+remarks+" "+vat);
						Toast.makeText(quantity_db_cart.this, pname+"  added to cart", Toast.LENGTH_LONG).show();
						finish();  //closes the quantity dialog
					} 
					catch (Exception e1) 
					{
						Log.d("ERROR 1 ", "" + e1.getMessage());
					}
				}
				else
				{
					// An unusable result re-opens the recognizer, so this repeats until a valid
					// number is spoken or the user cancels, which gives a result code other than
					// RESULT_OK.
					Toast.makeText(this, "Speech din't recognised...Please Try again", Toast.LENGTH_SHORT).show();
					promptSpeechInput();
				}
			}
			break;
		}
		}
	}

	//------- The garlic and onion remarks that are toggled on, kept when a spice is picked --------
	private String toggles()
	{
		// Derived from the counters, not from remarks: with g_counter 3 and o_counter 2 it returns
		// " without garlic".
		return (g_counter%2==1 ? " without garlic" : "")+(o_counter%2==1 ? " without onion" : "");
	}

	//------- Checks whether the spoken value is a number --------
	private boolean isNumber(String str)
	{
		// Integer.parseInt decides the result, so "3" is true, while "three" or an empty string is
		// false.
		boolean valid=true;

		try{
			Integer.parseInt(str);
		}
		catch(NumberFormatException e)
		{ 
			valid=false;
		}
		return valid;

	}

} // Main Class Ends
