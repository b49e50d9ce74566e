/*
 * Adapts a list of modelclass items into menu group rows showing an image and a name, choosing a
 * tablet or phone row layout by the smallest screen width. Row views are recycled when Android
 * passes one back, and the inflater and the Volley image loader are fetched lazily if missing.
 */
package com.weldazo.new_my_order;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;

import java.util.ArrayList;

public class Main_Menu_Apdapter extends BaseAdapter {
    private Activity activity;
    private LayoutInflater inflater;
    private ArrayList<modelclass> feedItems;
    ImageLoader imageLoader = AppController.getInstance().getImageLoader();
    public Main_Menu_Apdapter(Activity activity, ArrayList<modelclass> feedItems) {
        this.activity = activity;
        this.feedItems = feedItems;
    }
    @Override
    public int getCount() {
        return feedItems.size();
    }

    @Override
    public Object getItem(int location) {
        return feedItems.get(location);
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, so ids stay stable only while the list order does not
        // change.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (inflater == null)
            inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Configuration configuration = activity.getResources().getConfiguration();
        // Only a missing view is inflated; a recycled one keeps the layout it was built with.
        if (convertView == null) {
            if (configuration.smallestScreenWidthDp>=600) {
                convertView = inflater.inflate(R.layout.single_menu_group, null);
            }else {
                convertView = inflater.inflate(R.layout.single_menu_group_mobile, null);
            }
        }

        if (imageLoader == null)
            imageLoader = AppController.getInstance().getImageLoader();


        ImageView img =(ImageView) convertView.findViewById(R.id.menuimg);
        TextView sgname =(TextView) convertView.findViewById(R.id.menuname);

        // getting menu data for the row
        modelclass m = feedItems.get(position);

        // thumbnail image
        try{
            // Any exception while parsing or loading the image URI, including a null from
            // getSgimg, clears the image instead of failing the row. Clearing also removes a
            // recycled row's old picture.
            img.setImageURI(Uri.parse(m.getSgimg()));
            Log.d("imag", m.getSgimg());
        }catch (Exception e){
            img.setImageDrawable(null);
        }




        sgname.setText(m.getSgname());


        return convertView;
    }


}
