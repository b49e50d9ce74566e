/*
 * Shadows that make Robolectric use a real TabHost hosting real activities: the three empty
 * shadows declare no @Implementation methods, so the framework's own code runs, while the
 * LocalActivityManager shadow builds each tab's activity with Robolectric and keeps it by tab id.
 */
package com.weldazo.new_my_order;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.Intent;
import android.view.Window;
import android.widget.TabHost;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;

/** Test-side only: Robolectric's own tab shadows add no tab views, and the real LocalActivityManager
 *  can't start activities under it; these let the real TabHost host real activities. */
public class TabShims {
    @Implements(TabHost.class)
    public static class Host extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class Spec {
    }

    @Implements(TabActivity.class)
    public static class Tabs extends ShadowActivity {
    }

    @Implements(LocalActivityManager.class)
    public static class Activities {
        /**
         * Keyed by tab id, so each id gets one activity, built on its first start; later starts
         * with that id ignore their intent.
         */
        private final Map<String, Activity> started = new HashMap<>();
        private Activity current;

        @Implementation
        protected Window startActivity(String id, Intent intent) throws ClassNotFoundException {
            current = started.get(id);
            if (current == null) {
                Class<? extends Activity> c = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                // The intent must name a component whose class is an Activity, and setup() takes
                // the new activity through create, start and resume before its window is returned.
                current = Robolectric.buildActivity(c, intent).setup().get();
                started.put(id, current);
            }
            return current.getWindow();
        }

        @Implementation
        protected Activity getCurrentActivity() {
            // Null until startActivity is first called.
            return current;
        }
    }
}
