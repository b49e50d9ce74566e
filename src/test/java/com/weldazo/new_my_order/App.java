package com.weldazo.new_my_order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.speech.RecognizerIntent;
import android.view.View;
import android.database.Cursor;
import android.support.v7.widget.SearchView;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.DigitalOrderServer;

/** Base of the tests: drives the app as a steward would, against a fresh DIGITAL_ORDER stand-in on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public abstract class App {
    // One address for the whole run: Constants reads it once, when it is first loaded.
    static final String ADDRESS = "127.0.0.1:" + freePort();
    /**
     * Only one of server and fake listens on ADDRESS's port at a time.
     */
    static DigitalOrderServer server;
    static HttpServer fake;
    /**
     * HttpServer handler threads add to this while the test thread reads it.
     */
    static final List<String> asked = new CopyOnWriteArrayList<>();

    /**
     * The OS picks a port that is free at this moment. The socket closes before any server binds
     * to it.
     */
    private static int freePort() {
        try (ServerSocket s = new ServerSocket(0)) {
            return s.getLocalPort();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Before
    public void startServer() throws IOException {
        // Frees the port from any server left by a previous test.
        stopServer();
        // The port is the part of ADDRESS after the colon.
        server = new DigitalOrderServer(Integer.parseInt(ADDRESS.split(":")[1]), Paths.get("stubs/digital_order.txt"));
        server.start();
    }

    @After
    public void stopServer() {
        // Both fields are nulled, so a second call does nothing.
        if (server != null) server.stop();
        server = null;
        if (fake != null) fake.stop(0);
        fake = null;
    }

    /** Puts a plain server in the stand-in's place: it answers each named script (name, body, ...) with its
     *  body, any other with 404, and notes each script it is asked for. */
    void serve(String... answers) throws IOException {
        stopServer();
        asked.clear();
        Map<String, String> bodies = new HashMap<>();
        // Answers come in name/body pairs. An odd count throws ArrayIndexOutOfBoundsException on
        // the last name.
        for (int i = 0; i < answers.length; i += 2) bodies.put(answers[i], answers[i + 1]);
        fake = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(ADDRESS.split(":")[1])), 0);
        fake.createContext("/DIGITAL_ORDER/", ex -> {
            // For example, "/DIGITAL_ORDER/checkapi.php" gives "checkapi.php".
            String name = ex.getRequestURI().getPath().substring("/DIGITAL_ORDER/".length());
            asked.add(name);
            byte[] body = bodies.getOrDefault(name, "not found").getBytes(StandardCharsets.UTF_8);
            // Unknown names get status 404 with the body "not found".
            ex.sendResponseHeaders(bodies.containsKey(name) ? 200 : 404, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        fake.start();
    }

    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /** Runs the main looper, where Volley hands its answers, until the condition holds. */
    static void idleUntil(BooleanSupplier done) {
        // Up to 1000 rounds of 10 ms looper time plus a 10 ms real sleep, so at least 10 s of real
        // time before failing.
        for (int i = 0; i < 1000; i++) {
            // The main looper is paused under Robolectric. This advances its clock and runs what
            // is due, including Volley's posted answers.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (done.getAsBoolean()) return;
            try {
                // Gives Volley's own network threads real time to do the I/O.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new AssertionError("timed out");
    }

    /** Waits until the app starts an activity of class c, skipping others, and brings it up. */
    static <T extends Activity> T opened(Class<T> c) {
        // An array so the lambda can hand the intent back out.
        Intent[] found = new Intent[1];
        idleUntil(() -> {
            Intent i;
            // Drains the started-activity queue. Intents of other classes are discarded, so a
            // later opened() cannot find them.
            while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null)
                if (i.getComponent().getClassName().equals(c.getName())) {
                    found[0] = i;
                    return true;
                }
            return false;
        });
        // Built from the app's own intent so its extras reach the activity. setup() runs create,
        // start and resume.
        return Robolectric.buildActivity(c, found[0]).setup().get();
    }

    /** The launcher activity, as the launcher starts it. */
    static User_Ip launch() {
        // The launcher action and category make the activity see a real launch.
        Intent i = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), User_Ip.class.getName());
        return Robolectric.buildActivity(User_Ip.class, i).setup().get();
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static void tapRow(AdapterView<?> list, int position) {
        // The row view is passed as null and the id as 0. A listener that reads either gets those
        // values.
        list.performItemClick(null, position, 0);
    }

    /** Server setup on the launcher screen, with the stand-in's database settings. */
    static User_Ip setUp(String pass) {
        User_Ip ip = launch();
        type(ip, R.id.IPWrapper, ADDRESS);
        type(ip, R.id.DBWrapper, "digital_order");
        type(ip, R.id.userWrapper, "steward");
        type(ip, R.id.passWrapper, pass);
        // The result arrives asynchronously, so callers wait with opened().
        click(ip, R.id.getkey);
        return ip;
    }

    static Login login(Login login, String id, String pass) {
        type(login, R.id.swidWrapper, id);
        type(login, R.id.passWrapper, pass);
        click(login, R.id.getkey);
        return login;
    }

    /** From the launcher through server setup and login to the home screen, its groups shown. */
    static Menu_group home(String id, String pass) {
        setUp("order123");
        login(opened(Login.class), id, pass);
        Menu_group home = opened(Menu_group.class);
        idleUntil(() -> home.grid.getAdapter() != null);
        return home;
    }

    /** A tap on the first group: the tabbed menu, its first tab synced and listed. */
    static food_order_tabbed tabs(Menu_group home) {
        tapRow(home.grid, 0);
        food_order_tabbed tabs = opened(food_order_tabbed.class);
        // Assumes the first tab hosts complete_menu.
        idleUntil(() -> ((complete_menu) tab(tabs)).listView.getAdapter() != null);
        return tabs;
    }

    static Activity tab(food_order_tabbed tabs) {
        return tabs.getLocalActivityManager().getCurrentActivity();
    }

    static complete_menu completeMenu(String id, String pass) {
        return (complete_menu) tab(tabs(home(id, pass)));
    }

    /** A tap on the named row of a menu list opens the quantity dialog. */
    static quantity_db_cart quantity(AdapterView<?> list, String name) {
        for (int i = 0; i < list.getCount(); i++)
            if (name.equals(((Map<?, ?>) list.getItemAtPosition(i)).get("First"))) {
                tapRow(list, i);
                return opened(quantity_db_cart.class);
            }
        throw new AssertionError(name + " not listed");
    }

    /** Adds qty of the named dish from the complete menu and opens the cart. */
    static view_cart_db cart(complete_menu menu, String name, int qty) {
        quantity_db_cart q = quantity(menu.listView, name);
        // Row i of the quantity list means quantity i + 1.
        tapRow(q.lv, qty - 1);
        click(q, R.id.addcart);
        click(menu, R.id.orders_button_complete);
        return opened(view_cart_db.class);
    }

    /** A tap on the quantity text starts the speech prompt; the words come back to it as its result. */
    static void speak(quantity_db_cart q, String words) {
        click(q, R.id.number);
        // The speech prompt must be the very next activity started for a result.
        IntentForResult prompt = shadowOf(q).getNextStartedActivityForResult();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, prompt.intent.getAction());
        shadowOf(q).receiveResult(prompt.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(List.of(words))));
    }

    static AlertDialog dialog() {
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(d);
        return d;
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static List<String> names(ListAdapter a) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < a.getCount(); i++) names.add((String) ((Map<?, ?>) a.getItem(i)).get("First"));
        return names;
    }

    static List<String> cartRows() {
        List<String> rows = new ArrayList<>();
        Cursor c = new database_cart_hepler(RuntimeEnvironment.getApplication()).getReadableDatabase()
                .rawQuery("select itemno, product_name, quantity, unit_total, remarks from customer_cart order by product_name", null);
        while (c.moveToNext())
            rows.add(c.getString(0) + "|" + c.getString(1) + "|" + c.getString(2) + "|" + c.getString(3) + "|" + c.getString(4));
        return rows;
    }

    static String menuQty(String itemno) {
        Cursor c = new com_menu_db_helper(RuntimeEnvironment.getApplication()).getReadableDatabase()
                .rawQuery("select qty from comp_menu where itemno=?", new String[]{itemno});
        // Null when the item is not in comp_menu.
        return c.moveToFirst() ? c.getString(0) : null;
    }

    /**
     * Depth-first search that returns the first SearchView found.
     */
    static SearchView findSearch(View v) {
        if (v instanceof SearchView) return (SearchView) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                SearchView s = findSearch(((ViewGroup) v).getChildAt(i));
                if (s != null) return s;
            }
        return null;
    }
}
