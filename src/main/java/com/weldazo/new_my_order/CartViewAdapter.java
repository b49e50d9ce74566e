/*
 * Binds each cart row (a map of title, quantity, price and remarks keyed by view_cart_db
 * constants) to a freshly inflated tablet or phone layout, and wires two buttons per row. The
 * remove button asks for confirmation in a dialog and deletes the product by name through
 * database_cart_hepler. The edit button copies the row's values into shared fields and then calls
 * showInputDialog, which reads those fields so the user can change the quantity and the price is
 * rescaled. Both paths end by starting view_cart_db again and finishing the hosting activity, so
 * the list is rebuilt from the database rather than updated in place.
 */
package com.weldazo.new_my_order;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

public class CartViewAdapter extends BaseAdapter {

    Context context;
    ArrayList<HashMap<String, String>> data;
    /**
     * Row currently being bound or acted on. It is shared by getView and both click handlers, so
     * it is overwritten for every row drawn.
     */
    HashMap<String, String> resultp = new HashMap<String, String>();
    LayoutInflater inflater;
    AlertDialog.Builder builder;
    SQLiteDatabase newdb;
    /**
     * Quantity being edited in the dialog. It is seeded from the row, moved by the plus and minus
     * buttons and clamped to at least 1 on the minus button and on OK.
     */
    int counter;
    /**
     * Quantity the row had when the edit dialog opened; the stored line price is divided by it to
     * get a unit price.
     */
    int old_counter;
    int position_remove;
    /**
     * Name, quantity text and line price of the row being edited, set by the edit click before
     * showInputDialog reads them.
     */
    String pname,qty,price_p;

    SharedPreferences sp;

    public CartViewAdapter(Context context,
                           ArrayList<HashMap<String, String>> data) {
        this.context = context;
        this.data = data;
    }

    public int getCount() {
        return data.size();
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    /**
     * Inflates a new row view on every call without reusing convertView, picking the wide layout
     * when the smallest screen width is at least 600dp.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {

        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemView;

        if (context.getResources().getConfiguration().smallestScreenWidthDp>=600) {
            itemView = inflater.inflate(R.layout.cartview_item,
                    null);
        } else {
            itemView = inflater.inflate(R.layout.cartview_item_mobile,
                    null);
        }
        // The text bindings further down read this shared field, so it must be set before they
        // run.
        resultp = data.get(position);

        // Locate the views in the item layout

        TextView txttitle = (TextView) itemView.findViewById(R.id.title);
        TextView txtqty = (TextView) itemView.findViewById(R.id.rating);
        TextView txtprice = (TextView) itemView.findViewById(R.id.genre);
        TextView txtremarks = (TextView) itemView.findViewById(R.id.remarks);
        ImageView ed_qty = (ImageView) itemView.findViewById(R.id.ed_qty);
        ImageView remove_button = (ImageView) itemView.findViewById(R.id.remove_button);

        remove_button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Reloads the row at click time, because by then resultp holds whichever row
                // getView bound last.
                resultp = data.get(position);
                final String product_name =resultp.get(view_cart_db.TITLE);
                builder = new AlertDialog.Builder(context);
                builder.setTitle("Remove item");
                builder.setMessage( product_name);
                builder.setCancelable(false);
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialogInterface, int id) {
                        database_cart_hepler my_db_helper = new database_cart_hepler(context);
                        newdb = my_db_helper.getWritableDatabase();
                        // The row is removed by its title, not by its position in the list.
                        my_db_helper.delete_product(product_name);
                        Toast.makeText(context, product_name + " removed from cart successfully ",
                                Toast.LENGTH_SHORT).show();
                        // Restarting view_cart_db and finishing this activity reloads the cart
                        // from the database; the cast requires the adapter's context to be an
                        // Activity.
                        Intent intent = new Intent(context, view_cart_db.class);
                        context.startActivity(intent);
                        ((Activity) context).finish();
                    }

                });
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                AlertDialog alert = builder.create();
                alert.show();
            }
        });

        ed_qty.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Copies the clicked row into the shared fields that showInputDialog reads.
                // Integer.parseInt throws NumberFormatException if the trimmed quantity text is
                // not a whole number.
                resultp = data.get(position);
                qty=resultp.get(view_cart_db.DETAIL);
                pname=resultp.get(view_cart_db.TITLE);
                old_counter =Integer.parseInt(resultp.get(view_cart_db.DETAIL).trim());
                price_p =resultp.get(view_cart_db.PRICE).trim();
                showInputDialog();
            }
        });

        // Capture position and set results to the TextViews
        txttitle.setText(resultp.get(view_cart_db.TITLE));
        txtqty.setText("Quantity    : " + resultp.get(view_cart_db.DETAIL));
        txtprice.setText("This order : \u20b9 " + resultp.get(view_cart_db.PRICE));

        // Leaves the remarks line blank when the remarks value is missing or empty.
        if (resultp.get(view_cart_db.REMARKS)==null || resultp.get(view_cart_db.REMARKS).length() == 0 || resultp.get(view_cart_db.REMARKS).isEmpty()) {
            txtremarks.setText("");
        } else {
            txtremarks.setText("Remarks    : " + resultp.get(view_cart_db.REMARKS));
        }

        return itemView;
    }

    /**
     * Builds the quantity dialog from the edit_qty layout and hides its spinner and table widgets,
     * so only the quantity field and the plus and minus buttons remain. It relies on pname, qty,
     * old_counter and price_p having been set by the edit click.
     */
    protected void showInputDialog() {

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View promptView = layoutInflater.inflate(R.layout.edit_qty, null);
        builder = new AlertDialog.Builder(context);
        builder.setMessage("Edit Quantity for "+pname);
        builder.setCancelable(false);
        builder.setView(promptView);

        final EditText quantity=(EditText)promptView.findViewById(R.id.editText1);
        final Spinner spinner=(Spinner)promptView.findViewById(R.id.class_spinner);
        final TextView sptext=(TextView)promptView.findViewById(R.id.spintext);
        final TextView spinner_name_Row=(TextView)promptView.findViewById(R.id.tabletext);
        final LinearLayout layout2=(LinearLayout)promptView.findViewById(R.id.layout);
        layout2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 80));

        sptext.setVisibility(View.GONE);
        spinner_name_Row.setVisibility(View.GONE);
        spinner.setVisibility(View.GONE);
        quantity.setText(qty);
        // counter starts at the row's quantity, so the buttons step from the current value.
        counter=Integer.parseInt(quantity.getText().toString());

        final ImageButton btn_inc = (ImageButton) promptView.findViewById(R.id.imageButton2_plus);
        final ImageButton btn_dec = (ImageButton) promptView.findViewById(R.id.imageButton1_minus);

        btn_inc.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                counter++;
                //display the current value
                quantity.setText(String.valueOf(counter));
            }
        });

        btn_dec.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Decrementing below 1 snaps back to 1, so the minus button never shows zero or a
                // negative quantity.
                counter--;
                if (counter < 1) {
                    counter = 1;
                    quantity.setText(String.valueOf(counter));
                }
                //display the current value
                quantity.setText(String.valueOf(counter));
            }
        });


        // This call replaces the earlier setCancelable(false), so the dialog can be dismissed with
        // back.
        builder.setCancelable(true)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Toast.makeText(context, quantity.getText().toString(),Toast.LENGTH_SHORT).show();
                        // a quantity typed into the field counts too, never below 1 as with the minus button
                        if (quantity.getText().length() > 0) counter = Math.max(1, Integer.parseInt(quantity.getText().toString()));

                        database_cart_hepler my_db_helper=new database_cart_hepler(context);
                        my_db_helper.getWritableDatabase();

                        // Rescales the line price through the unit price. For a stored price of
                        // 300 at an old quantity of 3 and a new quantity of 5, p_p becomes 100 and
                        // then 500.0, and it is saved as the string "500.0".
                        float p_p= Float.parseFloat(price_p)/old_counter;
                        p_p=p_p*counter;
                        my_db_helper.update_qty(pname, String.valueOf(counter),String.valueOf(p_p));
                        my_db_helper.close();

                        Intent intent = new Intent(context, view_cart_db.class);
                        context.startActivity(intent);
                        ((Activity) context).finish();
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        AlertDialog alert = builder.create();
        alert.show();
    }

}
