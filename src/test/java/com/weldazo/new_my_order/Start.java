package com.weldazo.new_my_order;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The app's start, kept out of the test run: the launcher activity under Robolectric, its server
 *  address set by -Dstandin=host:port to a running DIGITAL_ORDER stand-in. It prints the launcher's
 *  screen, presses Connect with -Ddatabase, -Duser and -Dpass, and prints what the app shows next. */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() {
        User_Ip ip = App.launch();
        App.type(ip, R.id.IPWrapper, System.getProperty("standin", "127.0.0.1:8080"));
        App.type(ip, R.id.DBWrapper, System.getProperty("database", ""));
        App.type(ip, R.id.userWrapper, System.getProperty("user", ""));
        App.type(ip, R.id.passWrapper, System.getProperty("pass", ""));
        print(ip);
        App.click(ip, R.id.getkey);
        // Any earlier toast would end this wait at once, so it must follow the click.
        App.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        // Login is printed only once the launcher is finishing.
        if (ip.isFinishing()) print(App.opened(Login.class));
    }

    static void print(Activity a) {
        System.out.println("== " + a.getClass().getSimpleName());
        print(a.getWindow().getDecorView());
    }

    static void print(View v) {
        // Views without an id are skipped, since their resource name can't be looked up; a hint
        // prints only when set.
        if (v instanceof TextView && v.getId() != View.NO_ID && v.isShown()) {
            TextView t = (TextView) v;
            System.out.println(v.getResources().getResourceEntryName(v.getId()) + ": " + t.getText()
                    + (t.getHint() != null ? " (" + t.getHint() + ")" : ""));
        }
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i));
    }
}
