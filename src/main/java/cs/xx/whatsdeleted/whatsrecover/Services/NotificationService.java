/*
 * Watches posted notifications and keeps a local record of WhatsApp chat messages so that ones
 * later replaced by the deleted-message placeholder can be shown again. Each WhatsApp message
 * notification is stored in the history table under its chat name and posting time. When a
 * placeholder arrives, its time and chat name are used to look up the stored text, which is copied
 * into the delete-history table and announced with an alert of this app's own. The context and
 * database handler are set in onCreate, and every later callback depends on them.
 */
package cs.xx.whatsdeleted.whatsrecover.Services;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Bundle;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.text.format.DateFormat;
import android.util.Log;

import cs.xx.whatsdeleted.R;
import cs.xx.whatsdeleted.whatsrecover.DatabaseHandler;
import cs.xx.whatsdeleted.whatsrecover.Global;
import cs.xx.whatsdeleted.whatsrecover.GlobalMethods;
import cs.xx.whatsdeleted.whatsrecover.MainDrawerActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Registered as a notification listener, so callbacks arrive only after the user grants
 * notification access.
 */
@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
public class NotificationService extends NotificationListenerService {


    SQLiteDatabase  database;
    DatabaseHandler databaseHandler;

    /**
     * Builds and posts an alert that opens MainDrawerActivity with its parent stack. It uses the
     * context field, so it works only after onCreate has run.
     */
    private void SendNotification(String title, String msg) {
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
        mBuilder.setSmallIcon(getNotificationIcon());
        // Accent colour is applied only on API 21 and up, where it tints the small icon.
        if (Build.VERSION.SDK_INT >= 21) mBuilder.setColor(getResources().getColor(R.color.colorPrimary));
        mBuilder.setContentTitle(title);
        mBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(msg));
        mBuilder.setContentText(msg);
        // The first value is the delay before vibrating, and the rest alternate on and off, each
        // lasting one second.
        long PATTERN[] = new long[]{1000L,1000L ,1000L, 1000L,  1000L};
        mBuilder.setVibrate(PATTERN);
        mBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        Intent resultIntent = new Intent(context, MainDrawerActivity.class);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addParentStack(MainDrawerActivity.class);
        stackBuilder.addNextIntent(resultIntent);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for every alert and
        // refreshes its extras.
        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentIntent(resultPendingIntent);
        mBuilder.setAutoCancel(true);
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.notify(createID(), mBuilder.build());
    }


    /**
     * Picks the drawable on Lollipop and up and the launcher mipmap below that.
     */
    private int getNotificationIcon() {
        boolean useWhiteIcon = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
        return useWhiteIcon ? R.drawable.ic_launcher_background : R.mipmap.ic_launcher;
    }

    /**
     * Turns the current day and time into an int id. For example, the 25th at 14:30:59 gives
     * 25143059, which is at most 31235959 and so fits in an int. Two alerts in the same second get
     * the same id, so the second one replaces the first.
     */
    public int createID() {
        Date now = new Date();
        return Integer.parseInt(new SimpleDateFormat("ddHHmmss", Locale.US).format(now));
    }


    Context context;


    @Override
    public void onCreate() {
        super.onCreate();
        // The application context outlives this service's callbacks, and SendNotification needs
        // it.
        context = getApplicationContext();
        databaseHandler = new DatabaseHandler(context);
        Log.i("=========>", "onCreate: ");
    }


    @RequiresApi(api = android.os.Build.VERSION_CODES.KITKAT)
    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {

        try {
            String pack = sbn.getPackageName();

            // The posting time in epoch milliseconds. It is cut down to whole seconds for the
            // lookup key below.
            long when = sbn.getNotification().when;
            Log.i("time", when + "");
            // This string is the lookup key that pairs a deleted placeholder with its stored
            // message, so both must be formatted the same way, as Global.DATABASE_DATE_FORMAT reads it.
            String time = DateFormat.format("dd/MM/yyyy HH:mm:ss", new Date(when)).toString();
            Log.i("time====>>>>>", time);

            Bundle extras = sbn.getNotification().extras;
            // Titles and texts may be styled, or missing on notifications that carry no message.
            if (extras.getCharSequence(Notification.EXTRA_TITLE) == null || extras.getCharSequence(Notification.EXTRA_TEXT) == null) return;
            String title = extras.getCharSequence(Notification.EXTRA_TITLE).toString();

            title = title.trim();

            String text = extras.getCharSequence(Notification.EXTRA_TEXT).toString();

            // The database is written through a handle named readable. This works because
            // SQLiteOpenHelper normally returns a writable database from that call.
            database = databaseHandler.getReadableDatabase();

            // Only WhatsApp is handled. Notifications from other packages fall through without
            // being stored.
            if (pack.equals("com.whatsapp")) {
                // Drop a trailing "(n messages)" part from the chat title
                String name = title.split("\\(")[0];
                // Skips summary notifications, whose title is the app name or whose text counts
                // new messages.
                if (!name.equals("WhatsApp") && !text.toLowerCase().contains("new messages")) {
                    Log.i("NOTI========>", "onNotificationPosted: " + name);
                    Log.i("NOTI MESS========>", "onNotificationPosted: " + text);

                    // Matches only the exact English placeholder text. Any other wording is stored
                    // as an ordinary message.
                    if (text.equals("This message was deleted")) {

                        String selectQuery = "SELECT notification_message FROM notification_history where created_at=? and notification_title=?";
                        // Titles are stored URL-encoded, so every query and insert encodes the
                        // name the same way. For example, "Alice Bob" becomes "Alice+Bob".
                        Cursor cur = database.rawQuery(selectQuery, new String[]{time, URLEncoder.encode(name.trim(), "utf-8")});
                        if (cur != null && cur.moveToFirst()) {
                            do {
                                String message = cur.getString(cur.getColumnIndex("notification_message"));
                                Log.d("Datasen=========d", message);
                                if (message != null) {
                                    String query = "SELECT * FROM notification_delete_history where notification_message=? and notification_title=?";
                                    GlobalMethods.Loge("+++++++", query + "");
                                    Cursor curs = database.rawQuery(query, new String[]{message, URLEncoder.encode(name.trim(), "utf-8")});
                                    GlobalMethods.Loge("query list size cur", curs.getCount() + "");
                                    // The insert happens only when this chat and message pair is
                                    // not already in the delete history, so a repeated placeholder
                                    // does not trigger a second alert.
                                    if (curs.getCount() <= 0) {
                                        ContentValues contentValues = new ContentValues();
                                        contentValues.put(Global.NOTIFICATION_TITLE, URLEncoder.encode(name.trim(), "utf-8"));
                                        contentValues.put(Global.NOTIFICATION_MESSAGE, message);
                                        contentValues.put(Global.NOTIFICATION_DATETIME, time);
                                        database.insert(Global.NOTIFICATION_DELETE_HISTORY_TABLE, null, contentValues);
                                        SendNotification(name + " Was Message Deleted !", message);
                                    }
                                }
                            } while (cur.moveToNext());
                        }
                    } else {

                        // Deduplicates by chat and text. The same text sent twice in one chat is
                        // kept once, with its first time.
                        String query = "SELECT * FROM notification_history where notification_message=? and notification_title=?";
                        GlobalMethods.Loge("+++++++", query + "");
                        Cursor cur = database.rawQuery(query, new String[]{text, URLEncoder.encode(name.trim(), "utf-8")});
                        GlobalMethods.Loge("query list size cur", cur.getCount() + "");
                        if (cur.getCount() <= 0) {
                            ContentValues contentValues = new ContentValues();
                            contentValues.put(Global.NOTIFICATION_TITLE, URLEncoder.encode(name.trim(), "utf-8"));
                            contentValues.put(Global.NOTIFICATION_MESSAGE, text);
                            contentValues.put(Global.NOTIFICATION_DATETIME, time);
                            database.insert(Global.NOTIFICATION_HISTORY_TABLE, null, contentValues);
                        }
                    }
                }
            }

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        Log.i("MED=======>", "Notification Removed");
        // Removals are only logged. The stored history is not changed.
        if (sbn.getPackageName().contains("com.whatsapp")) {
            Log.i("test1", "-whatsapp removed");
        }
    }
}
