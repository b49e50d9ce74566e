/*
 * Checks the rules and failure branches beneath the jobs: refused database and login credentials,
 * server errors and unreachable servers, missing network, stored settings that skip screens, local
 * caching of groups and menu, per-site data, remark and quantity rules, and orders the server does
 * not take. Several tests replace the order server midway with serve() or stopServer() so that a
 * later step meets a bad body or no server, then check that nothing was stored or started.
 */
package com.weldazo.new_my_order;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.EditText;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;

/** The rules, branches and error paths that the jobs rest on. */
public class RulesTest extends App {

    /**
     * Pops the next started activity intent; null means nothing further was started, since
     * opened() also drains the queue.
     */
    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void wrongDatabasePasswordShowsTheRefusalAndStays() {
        setUp("wrong");
        idleUntil(() -> toast() != null);
        // The refusal text from the server reaches the toast unchanged, no activity starts and
        // ip_flag stays unset.
        assertEquals("Access denied for user 'steward' to database 'digital_order'", toast());
        assertNull(nextStarted());
        assertNull(prefs().getString("ip_flag", null));
    }

    @Test
    public void wrongLoginIsRefused() {
        setUp("order123");
        login(opened(Login.class), "ravi", "wrong");
        // A wrong password gives a toast and stores no login id.
        idleUntil(() -> "id or password is wrong".equals(toast()));
        assertNull(prefs().getString("loginid", null));
        assertNull(nextStarted());
    }

    @Test
    public void loginThatTheServerFailsFreesTheScreenAndSaysSo() throws IOException {
        setUp("order123");
        Login login = opened(Login.class);
        // Swapped in after Login is open, so setup has already succeeded against the real server.
        serve("checkapi.php", "<html>Internal error</html>");
        login(login, "ravi", "ravi123");
        idleUntil(() -> !dialog().isShowing());
        // An HTML body fails JSON parsing; its message reaches the toast and the progress dialog
        // is closed.
        assertTrue(toast(), toast().contains("cannot be converted to JSONObject"));
        stopServer();
        login(login, "ravi", "ravi123");
        idleUntil(() -> !dialog().isShowing());
        // With no server at all the network error path shows its own toast, again closing the
        // dialog.
        assertTrue(toast(), toast().startsWith("Error is"));
        assertNull(prefs().getString("loginid", null));
        assertNull(nextStarted());
    }

    @Test
    public void noNetworkAsksToCheckTheConnection() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo on = cm.getActiveNetworkInfo();
        ShadowConnectivityManager network = shadowOf(cm);
        // No active network blocks the request before it is made, so the toast is checked without
        // waiting.
        network.setActiveNetworkInfo(null);
        click(launch(), R.id.getkey);
        assertEquals("Please Check your Internet connection ", toast());
        assertNull(nextStarted());
        // The saved NetworkInfo is put back so setup can reach the server.
        network.setActiveNetworkInfo(on);
        setUp("order123");
        Login login = opened(Login.class);
        network.setActiveNetworkInfo(null);
        login(login, "ravi", "ravi123");
        assertEquals("Please Check your Internet connection ", toast());
        assertNull(nextStarted());
    }

    @Test
    public void orderSmsCheckboxShowsAndHidesTheSmsFields() {
        User_Ip ip = launch();
        View sms = ip.findViewById(R.id.linear_sms);
        assertEquals(View.GONE, sms.getVisibility());
        // Each click toggles the SMS fields between hidden and shown.
        click(ip, R.id.chkbox_ordersms);
        assertEquals(View.VISIBLE, sms.getVisibility());
        click(ip, R.id.chkbox_ordersms);
        assertEquals(View.GONE, sms.getVisibility());
    }

    @Test
    public void storedServerAndLoginSkipTheirScreens() {
        home("ravi", "ravi123");
        launch();
        // With a stored server and login, launching skips both setup and login.
        opened(Menu_group.class);
        // Even with ip_flag set to "2", running setup again goes straight to the groups while a
        // login is stored.
        prefs().edit().putString("ip_flag", "2").commit();
        setUp("order123");
        opened(Menu_group.class);
    }

    @Test
    public void configMenuReopensServerSetupWithTheStoredFields() {
        setUp("order123");
        Login login = opened(Login.class);
        shadowOf(login).clickMenuItem(R.id.config);
        User_Ip ip = opened(User_Ip.class);
        // The config menu stores ip_flag "2" and refills the setup fields from the stored values.
        assertEquals("2", prefs().getString("ip_flag", null));
        assertEquals(ADDRESS, text(ip.getWindow().getDecorView(), R.id.IPWrapper));
        assertEquals("digital_order", text(ip.getWindow().getDecorView(), R.id.DBWrapper));
    }

    @Test
    public void unreachableServerShowsTheCachedGroups() {
        home("ravi", "ravi123");
        stopServer();
        launch();
        Menu_group home = opened(Menu_group.class);
        idleUntil(() -> home.grid.getAdapter() != null);
        // All three groups from the earlier visit come from the local table, and the toast carries
        // the connection failure.
        assertEquals(3, home.grid.getAdapter().getCount());
        assertTrue(toast(), toast().contains("ConnectException"));
    }

    @Test
    public void menuSyncsOnceThenListsFromTheLocalTables() throws IOException {
        Menu_group home = home("ravi", "ravi123");
        complete_menu first = (complete_menu) tab(tabs(home));
        assertEquals(11, first.listView.getAdapter().getCount());
        // Deleting one item locally and reopening shows ten, proving the menu is not fetched
        // again.
        new com_menu_db_helper(home).getWritableDatabase().delete("comp_menu", "itemno='101'", null);
        complete_menu again = (complete_menu) tab(tabs(home));
        assertEquals(10, again.listView.getAdapter().getCount());
        assertFalse(names(again.listView.getAdapter()).contains("Paneer Butter Masala"));
        // The sync check now asks for a resync, but every other script answers 404.
        serve("menu_sync_decider.php", "{\"data\":[{\"syncfalg\":\"1\"}]}");
        complete_menu failed = (complete_menu) tab(tabs(home));
        // The failed resync leaves the ten local rows.
        assertEquals(10, failed.listView.getAdapter().getCount());
        idleUntil(() -> asked.containsAll(List.of("get_items.php", "steward_list.php", "table_master.php")));
        // The item, steward and table scripts are requested, but the field update script is not
        // after the failed fetch.
        assertFalse(asked.contains("menu_field_update.php"));
    }

    @Test
    public void secondSiteSeesOnlyItsOwnItemsAndTables() {
        complete_menu menu = completeMenu("meena", "meena123");
        // The second site's login sees only its own two items and one table.
        assertEquals(List.of("Masala Chai", "Poha"), names(menu.listView.getAdapter()));
        // The table list is written in the background, so it is polled until one row exists.
        idleUntil(() -> tables().size() == 1);
        assertEquals(List.of("Patio 1"), tables());
    }

    /**
     * Reads table names straight from the local table_master.
     */
    static List<String> tables() {
        List<String> names = new ArrayList<>();
        Cursor c = new steward_helper(RuntimeEnvironment.getApplication()).getReadableDatabase().rawQuery("select tblname from table_master", null);
        while (c.moveToNext()) names.add(c.getString(0));
        return names;
    }

    @Test
    public void emptyCartDisablesPlaceOrder() {
        complete_menu menu = completeMenu("ravi", "ravi123");
        click(menu, R.id.orders_button_complete);
        view_cart_db cart = opened(view_cart_db.class);
        assertEquals("Sorry! your cart is empty ", toast());
        // An empty cart shows a toast, disables placing the order and totals 0.
        assertFalse(cart.place_order.isEnabled());
        assertEquals("Cart Total : \u20b9  0", cart.cart_total.getText().toString());
    }

    @Test
    public void breadRemarksAreCrispyOrNormalAndNoPickMeansOne() {
        complete_menu menu = completeMenu("ravi", "ravi123");
        quantity_db_cart q = quantity(menu.listView, "Butter Naan");
        // Bread hides the medium spice choice and relabels the two others Crispy and Normal.
        assertEquals(View.GONE, q.findViewById(R.id.mediumpspicy).getVisibility());
        assertEquals("Crispy Normal", text(q.getWindow().getDecorView(), R.id.spicy_word) + " " + text(q.getWindow().getDecorView(), R.id.lessspicy_word));
        click(q, R.id.spicy);
        assertEquals("Crispy", q.remarks);
        // Less spicy replaces Crispy with Normal.
        click(q, R.id.lessspicy);
        click(q, R.id.nonion);
        click(q, R.id.ngarlic);
        // A second tap on without garlic removes that remark again.
        click(q, R.id.ngarlic);
        click(q, R.id.addcart);
        // Only without onion remains after Normal, with a trailing space; no quantity pick stores
        // one at 42.75.
        assertEquals(List.of("103|Butter Naan|1|42.75|Normal without onion "), cartRows());
    }

    @Test
    public void unrecognisedSpeechAsksAgain() {
        complete_menu menu = completeMenu("ravi", "ravi123");
        quantity_db_cart q = quantity(menu.listView, "Dal Makhani");
        // A spoken word is rejected with a toast and a new prompt, adding nothing.
        speak(q, "three");
        assertEquals("Speech din't recognised...Please Try again", toast());
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, shadowOf(q).getNextStartedActivityForResult().intent.getAction());
        assertEquals(List.of(), cartRows());
        // A number is rejected too when it is 15, while 3 works; the dialog stays open.
        speak(q, "15");
        assertEquals("Speech din't recognised...Please Try again", toast());
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, shadowOf(q).getNextStartedActivityForResult().intent.getAction());
        assertEquals(List.of(), cartRows());
        assertFalse(q.isFinishing());
    }

    @Test
    public void quantityMinusNeverGoesBelowOne() {
        view_cart_db cart = cart(completeMenu("ravi", "ravi123"), "Butter Naan", 2);
        cart.listview.getAdapter().getView(0, null, cart.listview).findViewById(R.id.ed_qty).performClick();
        AlertDialog d = dialog();
        // Three presses of minus from 2 stop at 1.
        for (int i = 0; i < 3; i++) d.findViewById(R.id.imageButton1_minus).performClick();
        assertEquals("1", ((EditText) d.findViewById(R.id.editText1)).getText().toString());
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        opened(view_cart_db.class);
        // Saving keeps quantity 1 and its 42.75 total.
        assertEquals(List.of("103|Butter Naan|1|42.75| "), cartRows());
    }

    @Test
    public void anOrderThatTheServerDoesNotTakeKeepsTheCart() throws IOException {
        view_cart_db cart = cart(completeMenu("ravi", "ravi123"), "Paneer Butter Masala", 2);
        serve("save_order_get_id.php", "<html>Internal error</html>");
        // An HTML reply to the order save fails parsing and leaves the menu quantity at 2.
        placeOrder(cart);
        idleUntil(() -> !cart.pdialog.isShowing());
        assertTrue(toast(), toast().contains("cannot be converted to JSONObject"));
        assertEquals("2", menuQty("101"));
        // A success body passes the save, but the following requests get 404, so the toast starts
        // with e5 and no Order Placed dialog appears.
        serve("save_order_get_id.php", "{\"success\":\"1\",\"kotid\":\"1\",\"branchid\":\"1\"}");
        placeOrder(cart);
        idleUntil(() -> toast().startsWith("e5"));
        assertNotEquals("Order Placed", shadowOf(dialog()).getTitle());
        // With no server the error toast appears; after all three failures the cart line and menu
        // quantity are unchanged.
        stopServer();
        placeOrder(cart);
        idleUntil(() -> !cart.pdialog.isShowing());
        assertTrue(toast(), toast().startsWith("Error is"));
        assertEquals(List.of("101|Paneer Butter Masala|2|480| "), cartRows());
        assertEquals("2", menuQty("101"));
    }

    /**
     * Opens the order dialog, waits for the table id, then confirms with the default fields.
     */
    static void placeOrder(view_cart_db cart) {
        click(cart, R.id.placeorder);
        AlertDialog d = dialog();
        idleUntil(() -> cart.tableid != null);
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void cancelledRemovalKeepsTheRow() {
        view_cart_db cart = cart(completeMenu("ravi", "ravi123"), "Dal Makhani", 1);
        cart.listview.getAdapter().getView(0, null, cart.listview).findViewById(R.id.remove_button).performClick();
        // Cancelling the removal closes the dialog and keeps the row.
        dialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idleUntil(() -> !dialog().isShowing());
        assertEquals(List.of("102|Dal Makhani|1|180| "), cartRows());
    }
}
