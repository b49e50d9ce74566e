/*
 * Holds the map keys shared by the menu adapters and screens and the server endpoint URLs. It also
 * holds mutable static tax, discount and site values that any class can read or overwrite.
 */
package com.weldazo.new_my_order;

public class Constants {

    public static final String FIRST_COLUMN = "First";
    public static final String GRPNAME = "groupname";
    public static final String SECOND_COLUMN = "Second";
    public static final String ITEM_NO = "itemno";
    public static final String VAT = "vat";
    public static final String SERVICETAX = "servicetax";
    public static final String EXTRATAX = "extratax";

    public static final String ADDVAT = "addvat";
    public static final String VATPER = "vatper";
    public static final String SERVICETAXPER = "servicetaxper";
    public static final String EXTRATAXPER = "extrataxper";
    public static final String ADDVATPER = "addvatpercent";
    /**
     * The applied tax percentages start at 0 and are plain statics, so every screen sees the last
     * value written.
     */
    public static float APPLIED_VAT_PER = 0;
    public static float APPLIED_SERVICE_TAX_PER = 0;
    public static float APPLIED_EXTRA_TAX_PER = 0;
    public static float APPLIED_ADDVAT_PER = 0;
    public static final String QUANTITY = "qty";
    public static final String THIRD_COLUMN = "Third";

    // server url links
    public static String SERVER_URL = "http://"+User_Ip.UNIQUE_IP+"/DIGITAL_ORDER";
    /**
     * The endpoint strings are built once, when Constants is first loaded, from User_Ip.UNIQUE_IP
     * as it is at that moment. Changing SERVER_URL or the IP afterwards does not rebuild them.
     */
    public static String MENU_SYNC=SERVER_URL+"/menu_sync_decider.php";
    public static String FLAG_UPDATE=SERVER_URL+"/menu_field_update.php";

    public static String MENU_DOWNLOAD=SERVER_URL+"/get_items.php";
    public static String GET_STEWARD=SERVER_URL+"/steward_list.php";
    public static String SAVE_ORDER_GET_KOTID=SERVER_URL+"/save_order_get_id.php";
    public static String SAVE_ORDER_KOT_DET=SERVER_URL+"/save_order_kotdet.php";
    public static String TABLE_MASTER=SERVER_URL+"/table_master.php";
    public static String LOGIN_MASTER=SERVER_URL+"/login_get.php";
    public static String LOGINID_MASTER=SERVER_URL+"/checkapi.php";
    public static final String GET_IMAGES=SERVER_URL+"/getimages.php";
    public static final String CHECK_IP=SERVER_URL+"/checkdatabase.php";
    public static final String GET_MAIN_MENU=SERVER_URL+"/get_main_menu.php";

    /**
     * SITEID, DISCOUNT and EXTRACHARGE are mutable statics with these starting values.
     */
    public static int SITEID = 8;
    public static float DISCOUNT = 0;
    public static float EXTRACHARGE = 0;

}
