/*
 * Displays a list of menu items, each a string map holding name, image URI, price and quantity,
 * and narrows it by name through an Android Filter. The constructor stores the same list as both
 * the shown list and the filter source. performFiltering builds a new list from that source on a
 * worker thread, and publishResults swaps it in as the shown list and refreshes the view. getView
 * reuses row views through a ViewHolder tag and hides the quantity when it reads "0".
 */
package com.weldazo.new_my_order;

import static com.weldazo.new_my_order.Constants.EXTRATAX;
import static com.weldazo.new_my_order.Constants.FIRST_COLUMN;
import static com.weldazo.new_my_order.Constants.ITEM_NO;
import static com.weldazo.new_my_order.Constants.QUANTITY;
import static com.weldazo.new_my_order.Constants.SECOND_COLUMN;
import static com.weldazo.new_my_order.Constants.THIRD_COLUMN;
import static com.weldazo.new_my_order.Constants.VAT;

import android.app.Activity;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public class ListViewadapter_table extends BaseAdapter {
    /**
     * Rows currently shown; publishResults replaces this list on each filter pass.
     */
    public ArrayList<HashMap<String, String>> list;
    /**
     * Unfiltered source that every filter pass starts from. It is the constructor's list object
     * itself, so changes the caller makes to that list show up in later filtering.
     */
    public ArrayList<HashMap<String, String>> mStringFilterList;
    Activity activity;
    /**
     * Scratch view references used only while a new row is being built; the ViewHolder keeps the
     * per-row references.
     */
    TextView txtFirst;
    TextView txtSecond;
    TextView txtThird;
    TextView txtFourth;
    ImageView img;
    ValueFilter valueFilter;

    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    public int getViewTypeCount() {

        return super.getViewTypeCount();
    }

    public ListViewadapter_table(Activity activity, ArrayList<HashMap<String, String>> list) {
        super();
        this.activity = activity;
        this.list = list;
        this.mStringFilterList=list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the map from the shown, possibly filtered, list, so positions match what is on
        // screen.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public static class ViewHolder {
        public TextView p_Name;

        public TextView p_qty;

        public TextView p_price;

        public ImageView food_img;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = activity.getLayoutInflater();
        ViewHolder holder_table = null;

        // A new row is inflated only when there is no view to recycle. The wide layout is chosen
        // when the smallest screen width is at least 600dp, and the holder is stored as the view's
        // tag for reuse.
        if (convertView == null) {
            if (activity.getResources().getConfiguration().smallestScreenWidthDp>=600) {
                convertView = inflater.inflate(R.layout.single_subgroup, null);
            } else {
                convertView = inflater.inflate(R.layout.single_subgroup_mobile, null);
            }


            txtFirst = (TextView) convertView.findViewById(R.id.name);
            txtSecond = (TextView)convertView.findViewById(R.id.quantity);
            txtThird = (TextView) convertView.findViewById(R.id.age);
            img = (ImageView) convertView.findViewById(R.id.food_image);
            holder_table = new ViewHolder();
            holder_table.p_Name = txtFirst;
            holder_table.p_price =txtThird;
            holder_table.food_img=img;
            holder_table.p_qty =txtSecond;
            convertView.setTag(holder_table);
        } else {

            holder_table =(ViewHolder) convertView.getTag();
        }
        HashMap<String, String> map = list.get(position);
        holder_table.p_Name.setText(map.get(FIRST_COLUMN));
        holder_table.p_price.setText(map.get(THIRD_COLUMN));
        holder_table.p_qty.setText(map.get(QUANTITY));
        // A quantity of "0" hides the badge, and INVISIBLE keeps its space so the row layout does
        // not shift. Visibility is set in both branches because a recycled view may carry the
        // previous row's state.
        if (holder_table.p_qty.getText().toString().equals("0")){
            holder_table.p_qty.setVisibility(View.INVISIBLE);
        } else {
            holder_table.p_qty.setVisibility(View.VISIBLE);
        }
        // The image column holds a URI string that is loaded directly into the ImageView.
        holder_table.food_img.setImageURI(Uri.parse(map.get(SECOND_COLUMN)));
        return convertView;
    }

    /**
     * Creates the filter on first use and returns the same instance afterwards.
     */
    public Filter getFilter() {
        if (valueFilter == null) {

            valueFilter = new ValueFilter();
        }

        return valueFilter;
    }

    private class ValueFilter extends Filter {

        //Invoked in a worker thread to filter the data according to the constraint.
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();

            // A null or empty constraint restores the full source list.
            if(constraint!=null && constraint.length()>0){

                ArrayList<HashMap<String,String>> filterList=new ArrayList<>();

                for(int i=0;i<mStringFilterList.size();i++){


                    // Matches rows whose name contains the constraint, ignoring case; for example,
                    // "pan" matches "Paneer Tikka".
                    if((mStringFilterList.get(i).get(FIRST_COLUMN).toUpperCase()) .contains(constraint.toString().toUpperCase()) ){
                        String itemname =mStringFilterList.get(i).get(FIRST_COLUMN);
                        String itemprice =mStringFilterList.get(i).get(THIRD_COLUMN);
                        String itemimg =mStringFilterList.get(i).get(SECOND_COLUMN);
                        String arg_item_no =mStringFilterList.get(i).get(ITEM_NO);
                        String arg_vat =mStringFilterList.get(i).get(VAT);
                        String arg_extratax =mStringFilterList.get(i).get(EXTRATAX);

                        Log.d("sa1", "performFiltering: "+itemname);
                        Log.d("sa2", "performFiltering: "+itemprice);
                        Log.d("sa3", "performFiltering: "+itemimg);
                        Log.d("sa4", "performFiltering: "+arg_item_no);
                        Log.d("sa5", "performFiltering: "+arg_vat);
                        Log.d("sa6", "performFiltering: "+arg_extratax);


                        // the whole row, so that a filtered row keeps every field that its caller reads
                        HashMap<String, String> itemmap = new HashMap<>(mStringFilterList.get(i));
                        itemmap.put(FIRST_COLUMN, itemname);
                        itemmap.put(SECOND_COLUMN, itemimg);
                        itemmap.put(THIRD_COLUMN, itemprice);
                        itemmap.put(ITEM_NO, arg_item_no);
                        itemmap.put(VAT, arg_vat);
                        itemmap.put(EXTRATAX, arg_extratax);

                        filterList.add(itemmap);
                    }

                }
                results.count=filterList.size();
                results.values=filterList;
            }else{
                results.count=mStringFilterList.size();
                results.values=mStringFilterList;
            }
            return results;
        }


        //Invoked in the UI thread to publish the filtering results in the user interface.
        @Override
        protected void publishResults(CharSequence constraint,FilterResults results) {
            // The shown list becomes the filter's result; with an empty constraint that is the
            // source list object itself.
            list=(ArrayList<HashMap<String,String>>) results.values;
            notifyDataSetChanged();
        }

    }

}
