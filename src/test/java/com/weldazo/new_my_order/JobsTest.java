/*
 * Drives each user job end to end through the base class helpers, from the launcher against the
 * local order server started before every test, and checks the outcome on screens, toasts, stored
 * preferences, local SQLite tables and what the server recorded. Most tests reach their screen
 * through the chain setup, login, group grid, tabbed menu, quantity dialog and cart, so a break
 * early in that chain fails many tests at once.
 */
package com.weldazo.new_my_order;

import static org.junit.Assert.*;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.database.Cursor;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.android.volley.NetworkDispatcher;

import org.junit.Test;

/** One test a job of shared/jobs.md, each from the launcher's path against the stand-in. */
public class JobsTest extends App {

    /**
     * Valid database settings must show the connection toast, open Login, mark ip_flag as "1" and
     * keep the address both in preferences and in User_Ip's static field.
     */
    @Test
    public void serverSetupStoresTheServerAndOpensLogin() {
        setUp("order123");
        opened(Login.class);
        assertEquals("Connected to digital_order", toast());
        assertEquals("1", prefs().getString("ip_flag", null));
        assertEquals(ADDRESS, prefs().getString("dbip", null));
        assertEquals(ADDRESS, User_Ip.UNIQUE_IP);
    }

    @Test
    public void menuGroupsShowTheSitesGroups() {
        Menu_group home = home("ravi", "ravi123");
        List<String> groups = new ArrayList<>();
        for (int i = 0; i < home.grid.getAdapter().getCount(); i++)
            groups.add(((modelclass) home.grid.getAdapter().getItem(i)).getSgname());
        assertEquals(List.of("Main Course", "Bread & Rice", "South Indian"), groups);
        // Counts dispatcher threads before a second launch; the count must stay the same because
        // getRequestQueue hands back the queue built the first time.
        long threads = volleyThreads();
        launch();
        opened(Menu_group.class);
        assertEquals(threads, volleyThreads());
    }

    /**
     * Each Volley RequestQueue starts its own NetworkDispatcher threads, so a growing count means
     * a second queue was built.
     */
    static long volleyThreads() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
    }

    @Test
    public void tabbedMenuHostsNineTabsCompleteMenuFirst() {
        food_order_tabbed tabs = tabs(home("ravi", "ravi123"));
        assertEquals(9, tabs.getTabHost().getTabWidget().getTabCount());
        List<Class<?>> hosted = new ArrayList<>();
        // Switching tabs starts or resumes that tab's activity, so tab() then reports the hosted
        // class in tab order.
        for (int i = 0; i < 9; i++) {
            tabs.getTabHost().setCurrentTab(i);
            hosted.add(tab(tabs).getClass());
        }
        assertEquals(List.of(complete_menu.class, maincourse.class, breads.class, desert.class, snacks.class,
                desserts_drinks.class, soup_starters.class, southindian.class, chinatown.class), hosted);
    }

    @Test
    public void completeMenuSyncsAndListsEveryItem() {
        complete_menu menu = completeMenu("ravi", "ravi123");
        // Eleven items come back for the first site, and the sync also stores the VAT rate as a
        // float preference.
        assertEquals(11, menu.listView.getAdapter().getCount());
        assertTrue(names(menu.listView.getAdapter()).contains("Paneer Butter Masala"));
        // The price column holds the rupee sign, a space and the whole-number price, e.g. 240 for
        // this dish.
        assertEquals("\u20b9 240", ((Map<?, ?>) menu.listView.getAdapter().getItem(names(menu.listView.getAdapter()).indexOf("Paneer Butter Masala"))).get("Third"));
        assertEquals(5f, prefs().getFloat("vat", 0), 0);
    }

    @Test
    public void loginStoresTheLoginAndOpensMenuGroups() {
        setUp("order123");
        login(opened(Login.class), "ravi", "ravi123");
        opened(Menu_group.class);
        // The login id and site id land in preferences; the site id is what the group request then
        // posts.
        assertEquals("11", prefs().getString("loginid", null));
        assertEquals("8", prefs().getString("siteid", null));
    }

    @Test
    public void searchFiltersTheCompleteMenuByName() {
        complete_menu menu = completeMenu("ravi", "ravi123");
        SearchView search = findSearch(menu.getWindow().getDecorView());
        // The query is uppercase while the names are mixed case, so matching must ignore case to
        // find two rows.
        search.setQuery("PANEER", false);
        idleUntil(() -> menu.listView.getAdapter().getCount() == 2);
        assertEquals(List.of("Chilli Paneer", "Paneer Butter Masala"), names(menu.listView.getAdapter()));
        quantity_db_cart found = quantity(menu.listView, "Chilli Paneer");
        assertEquals("Chilli Paneer", found.pname);
        // The quantity dialog receives the picked row's name and its VAT percentage as text.
        assertEquals("2.5", found.vatper);
        search.setQuery("rice", false);
        idleUntil(() -> menu.listView.getAdapter().getCount() == 1);
        quantity_db_cart q = quantity(menu.listView, "Jeera Rice");
        // For a rice dish the spicy button's remark reads Crispy, not Spicy.
        click(q, R.id.spicy);
        assertEquals("Crispy", q.remarks);
        search.setQuery("", false);
        // Clearing the query restores all eleven rows.
        idleUntil(() -> menu.listView.getAdapter().getCount() == 11);
    }

    @Test
    public void categoryTabsListOnlyTheirGroups() {
        food_order_tabbed tabs = tabs(home("ravi", "ravi123"));
        List<List<String>> lists = new ArrayList<>();
        // Tabs 1 to 8 each list only their own category, checked against the expected names per
        // tab.
        for (int i = 1; i < 9; i++) {
            tabs.getTabHost().setCurrentTab(i);
            lists.add(names(((ListActivity) tab(tabs)).getListView().getAdapter()));
        }
        assertEquals(List.of(List.of("Dal Makhani", "Paneer Butter Masala"), List.of("Butter Naan", "Jeera Rice"),
                List.of("Aloo Paratha"), List.of("Chilli Paneer"), List.of("Fresh Lime Soda", "Gulab Jamun"),
                List.of("Tomato Soup"), List.of("Masala Dosa"), List.of("Hakka Noodles")), lists);
    }

    @Test
    public void addToCartStoresTheRowWithItsRemarks() {
        complete_menu menu = completeMenu("ravi", "ravi123");
        quantity_db_cart q = quantity(menu.listView, "Paneer Butter Masala");
        // Row index 1 of the quantity list is quantity 2, since the list starts at one.
        tapRow(q.lv, 1);
        click(q, R.id.spicy);
        click(q, R.id.ngarlic);
        // Remarks are built from fragments with their spacing kept: Spicy then without garlic
        // gives a leading space and a double space.
        assertEquals(" Spicy  without garlic", q.remarks);
        // Picking another spice level replaces the earlier word and keeps the garlic remark,
        // giving Medium Spicy without garlic.
        click(q, R.id.mediumpspicy);
        click(q, R.id.addcart);
        assertEquals("Paneer Butter Masala  added to cart", toast());
        assertTrue(q.isFinishing());
        // The stored line total is quantity times price: 2 × 240 = 480; the menu table also
        // records the quantity 2 for item 101.
        assertEquals(List.of("101|Paneer Butter Masala|2|480|Medium Spicy without garlic"), cartRows());
        assertEquals("2", menuQty("101"));
    }

    @Test
    public void voiceQuantityAddsTheSpokenNumber() {
        complete_menu menu = completeMenu("ravi", "ravi123");
        quantity_db_cart q = quantity(menu.listView, "Dal Makhani");
        speak(q, "3");
        // Speaking 3 adds three at 3 × 180 = 540, with a single space as remarks when none were
        // picked, and closes the dialog.
        assertEquals(List.of("102|Dal Makhani|3|540| "), cartRows());
        assertTrue(q.isFinishing());
    }

    @Test
    public void viewCartListsRowsAndTotal() {
        complete_menu menu = completeMenu("ravi", "ravi123");
        quantity_db_cart q = quantity(menu.listView, "Butter Naan");
        // Adding with no quantity picked stores one piece.
        click(q, R.id.addcart);
        view_cart_db cart = cart(menu, "Dal Makhani", 2);
        View row = cart.listview.getAdapter().getView(1, null, cart.listview);
        assertEquals("Dal Makhani", text(row, R.id.title));
        assertEquals("Quantity    : 2", text(row, R.id.rating));
        assertEquals("This order : \u20b9 360", text(row, R.id.genre));
        // The total sums the rows: 42.75 for one Butter Naan plus 360 for two Dal Makhani gives
        // 402.75; the label has two spaces after the sign.
        assertEquals("Cart Total : \u20b9  402.75", cart.cart_total.getText().toString());
        click(cart, R.id.home_button_cart);
        opened(Menu_group.class);
    }

    @Test
    public void editQuantityStoresNewQuantityAndLineTotal() {
        view_cart_db cart = cart(completeMenu("ravi", "ravi123"), "Butter Naan", 2);
        cart.listview.getAdapter().getView(0, null, cart.listview).findViewById(R.id.ed_qty).performClick();
        AlertDialog d = dialog();
        d.findViewById(R.id.imageButton2_plus).performClick();
        EditText typed = (EditText) d.findViewById(R.id.editText1);
        // Plus raises the shown quantity from 2 to 3; typing then overrides it with 4.
        assertEquals("3", typed.getText().toString());
        typed.setText("4");
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        view_cart_db again = opened(view_cart_db.class);
        View row = again.listview.getAdapter().getView(0, null, again.listview);
        assertEquals("Quantity    : 4", text(row, R.id.rating));
        // The line total is recomputed from the unit price: 4 × 42.75 = 171, which is also the
        // whole cart.
        assertEquals("This order : \u20b9 171", text(row, R.id.genre));
        assertEquals("Cart Total : \u20b9  171", again.cart_total.getText().toString());
    }

    @Test
    public void removeDeletesTheCartRow() {
        complete_menu menu = completeMenu("ravi", "ravi123");
        click(quantity(menu.listView, "Butter Naan"), R.id.addcart);
        view_cart_db cart = cart(menu, "Dal Makhani", 1);
        cart.listview.getAdapter().getView(0, null, cart.listview).findViewById(R.id.remove_button).performClick();
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        opened(view_cart_db.class);
        // Removing row 0 after confirming deletes the Butter Naan line and leaves Dal Makhani.
        assertEquals(List.of("102|Dal Makhani|1|180| "), cartRows());
    }

    @Test
    public void placeOrderSendsHeaderAndLinesAndClearsTheCart() {
        view_cart_db cart = cart(completeMenu("ravi", "ravi123"), "Paneer Butter Masala", 2);
        click(cart, R.id.placeorder);
        AlertDialog d = dialog();
        ((EditText) d.findViewById(R.id.txt_mobile)).setText("9876543210");
        assertEquals(List.of("T1", "T2", "Arjun", "Kavya"), List.of(spinned(d, R.id.table_spinner, 0), spinned(d, R.id.table_spinner, 1),
                spinned(d, R.id.class_spinner, 0), spinned(d, R.id.class_spinner, 1)));
        // Confirming waits until the dialog's table list has set the cart's tableid.
        idleUntil(() -> cart.tableid != null);
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The server gets a header and then its lines, and the app finally shows an Order Placed
        // dialog; all three must happen before the checks.
        idleUntil(() -> server.orderLines.containsKey("1") && server.orderLines.get("1").size() == 1
                && "Order Placed".equals(shadowOf(dialog()).getTitle()));
        Map<String, String> header = server.orders.get("1");
        assertEquals("480", header.get("amount"));
        assertEquals("1", header.get("table"));
        assertEquals("8", header.get("siteid"));
        assertEquals("11", header.get("loginid"));
        assertEquals("9876543210", header.get("tabmobile"));
        Map<String, String> line = server.orderLines.get("1").get(0);
        assertEquals("101", line.get("itemno"));
        assertEquals("2", line.get("qty"));
        // The line price is sent as a float string, 240.0, while the header amount is 480.
        assertEquals("240.0", line.get("price"));
        assertEquals(List.of(), cartRows());
        // A single distinct value of 0 shows that every menu row's quantity counter was reset
        // after the order.
        Cursor c = new com_menu_db_helper(cart).getReadableDatabase().rawQuery("select distinct qty from comp_menu", null);
        assertTrue(c.moveToFirst());
        assertEquals("0", c.getString(0));
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        opened(Menu_group.class);
    }

    /**
     * Reads the spinner's adapter item at a position, whatever is currently selected.
     */
    static Object spinned(AlertDialog d, int id, int position) {
        return ((Spinner) d.findViewById(id)).getAdapter().getItem(position);
    }

    @Test
    public void logoutForgetsTheLoginAndOpensLogin() {
        complete_menu menu = completeMenu("ravi", "ravi123");
        click(menu, R.id.logout);
        opened(Login.class);
        // Logout removes the stored login id and returns to Login.
        assertNull(prefs().getString("loginid", null));
    }
}
