/*
 * Builds the main ordering screen as nine tabs, each hosting one menu activity started from its
 * own Intent. Each TabSpec gets a caption, an icon drawable and a content Intent, and the specs
 * are then added in a fixed order. That add order sets both each tab's position on screen and the
 * child index used by the sizing block at the end.
 */
package com.weldazo.new_my_order;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TabHost;

public class food_order_tabbed extends TabActivity {
    /** Called when the activity is first created. */
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.food_order_tabbed);
        

        TabHost tabs=getTabHost();
        
        // Tab tags only identify specs to the TabHost, and their words do not follow the display
        // order, which comes only from the addTab calls below.
        TabHost.TabSpec bread = tabs.newTabSpec("Second Tab");
        TabHost.TabSpec breakfast = tabs.newTabSpec("Third tab");
        
        TabHost.TabSpec maincourse = tabs.newTabSpec("First Tab");
        TabHost.TabSpec snacks = tabs.newTabSpec("fourth");
        TabHost.TabSpec completemenu = tabs.newTabSpec("fifth");
        TabHost.TabSpec drinks = tabs.newTabSpec("sixth");
        TabHost.TabSpec soupstarter = tabs.newTabSpec("seventh");
        TabHost.TabSpec southindianmenu = tabs.newTabSpec("eighth");
        TabHost.TabSpec chinesemenu = tabs.newTabSpec("ninth");
        

        // Icons are loaded from application resources through the two-argument setIndicator, which
        // shows the caption together with the drawable.
        maincourse.setIndicator("Main course", getApplicationContext().getResources().getDrawable(R.drawable.maincourse));
        maincourse.setContent(new Intent(this,maincourse.class));
        
        
        bread.setIndicator("Breads", getApplicationContext().getResources().getDrawable(R.drawable.breads));
        bread.setContent(new Intent(this,breads.class));
        
       
        breakfast.setIndicator("Breakfast", getApplicationContext().getResources().getDrawable(R.drawable.breakfast));
        // The Breakfast caption opens the desert activity, whose query lists rows with groupname
        // Breakfast.
        breakfast.setContent(new Intent(this,desert.class));
        
        snacks.setIndicator("Snacks", getApplicationContext().getResources().getDrawable(R.drawable.snacks));
        snacks.setContent(new Intent(this,snacks.class));
        
        completemenu.setIndicator("Complete menu", getApplicationContext().getResources().getDrawable(R.drawable.completemenu1));
        completemenu.setContent(new Intent(this,complete_menu.class));
     
        drinks.setIndicator("Drinks", getApplicationContext().getResources().getDrawable(R.drawable.drinks));
        // The Drinks caption opens desserts_drinks, which lists two groups together.
        drinks.setContent(new Intent(this,desserts_drinks.class));
        
        soupstarter.setIndicator("Soups & starters", getApplicationContext().getResources().getDrawable(R.drawable.soupsstarter));
        soupstarter.setContent(new Intent(this,soup_starters.class));
        
        southindianmenu.setIndicator("South Indian", getApplicationContext().getResources().getDrawable(R.drawable.southindian));
        southindianmenu.setContent(new Intent(this,southindian.class));
     
        chinesemenu.setIndicator("Chinatown", getApplicationContext().getResources().getDrawable(R.drawable.chinatown));
        chinesemenu.setContent(new Intent(this,chinatown.class));
        
        
        // The first tab added becomes index 0, and TabHost shows it when the screen opens.
        tabs.addTab(completemenu);
        tabs.addTab(maincourse);
        tabs.addTab(bread);
        tabs.addTab(breakfast);
        tabs.addTab(snacks);
        tabs.addTab(drinks);
        
        tabs.addTab(soupstarter);
        tabs.addTab(southindianmenu);
        tabs.addTab(chinesemenu);
        
        
        // Indices follow the addTab order, so 0 is Complete menu and 8 is Chinatown. LayoutParams
        // width and height are in pixels, so each tab is 200 by 160 pixels on any screen density.
        // Removing a tab without removing its lines here makes getChildAt return null for the
        // missing index.
        tabs.getTabWidget().getChildAt(0).getLayoutParams().width =200;
        tabs.getTabWidget().getChildAt(0).getLayoutParams().height =160;
        
        
        // Each of the remaining eight tabs gets the same 200 by 160 pixel size as index 0, so all
        // nine indicators are the same size.
        tabs.getTabWidget().getChildAt(1).getLayoutParams().width =200;
        tabs.getTabWidget().getChildAt(1).getLayoutParams().height =160;
        tabs.getTabWidget().getChildAt(2).getLayoutParams().width =200;
        tabs.getTabWidget().getChildAt(2).getLayoutParams().height =160;
        tabs.getTabWidget().getChildAt(3).getLayoutParams().width =200;
        tabs.getTabWidget().getChildAt(3).getLayoutParams().height =160;
        tabs.getTabWidget().getChildAt(4).getLayoutParams().width =200;
        tabs.getTabWidget().getChildAt(4).getLayoutParams().height =160;
        tabs.getTabWidget().getChildAt(5).getLayoutParams().width =200;
        tabs.getTabWidget().getChildAt(5).getLayoutParams().height =160;
        tabs.getTabWidget().getChildAt(6).getLayoutParams().width =200;
        tabs.getTabWidget().getChildAt(6).getLayoutParams().height =160;
        tabs.getTabWidget().getChildAt(7).getLayoutParams().width =200;
        tabs.getTabWidget().getChildAt(7).getLayoutParams().height =160;
        tabs.getTabWidget().getChildAt(8).getLayoutParams().width =200;
        tabs.getTabWidget().getChildAt(8).getLayoutParams().height =160;
        
        
    }
}
