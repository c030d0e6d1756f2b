/*
 * Holds app-wide constants: the database name and version, the notification history table and
 * column names, keys for an intent extra and a preference, an in-app purchase SKU, a purchase
 * flag, and two date formatters.
 */
package cs.xx.whatsdeleted.whatsrecover;

import java.text.SimpleDateFormat;

public class Global {
    public static String DATABASE_NAME = "messageappdb";
    public static int DATABASE_VERSION = 1;
    public static String DATE_FORMAT_STRING = "HH:mm";
    /**
     * Built once when the class loads, so assigning a new DATE_FORMAT_STRING later does not change
     * this formatter; "HH:mm" prints a 24-hour time such as 14:05.
     */
    public static SimpleDateFormat DATE_FORMAT = new SimpleDateFormat(Global.DATE_FORMAT_STRING);
    public static String ISSKEEP_EXTRA = "isskeep";
    public static String DATABASE_DATE_FORMAT_STRING = "dd/MM/yyyy HH:mm:ss";
    /**
     * Formats and parses stored timestamps as day/month/year with 24-hour time and seconds.
     */
    public static SimpleDateFormat DATABASE_DATE_FORMAT = new SimpleDateFormat(Global.DATABASE_DATE_FORMAT_STRING);
    public static String NOTIFICATION_TITLE = "notification_title";
    public static String NOTIFICATION_MESSAGE = "notification_message";
    public static String NOTIFICATION_ID = "notification_id";
    public static String NOTIFICATION_DATETIME = "created_at";
    public static String NOTIFICATION_HISTORY_TABLE = "notification_history";
    public static String NOTIFICATION_DELETE_HISTORY_TABLE = "notification_delete_history";
    public static String ITEM_SKU_1 = "checkdltmessage_remove_ads";
    public static String PREF_ISFIRSTTIME = "isfirsttime";
    public static boolean IS_INAPP_PURCHASE_BOOLEAN = false;
}
