/*
 * Feeds hand-built notifications straight into a listener service started by Robolectric, then
 * reads back what it wrote to the app's database and what it posted through NotificationManager.
 * Each post wraps a Notification in a StatusBarNotification whose post time equals the
 * notification's when. rows renders a table in insertion order as title:message pairs, so one
 * string comparison checks content, filtering and order at once.
 */
package cs.xx.whatsdeleted.whatsrecover;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Process;
import android.service.notification.StatusBarNotification;
import android.text.SpannableString;
import android.text.style.StyleSpan;

import cs.xx.whatsdeleted.whatsrecover.Services.NotificationService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The listener stores chat messages and, when one is deleted, keeps it and posts an alert.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationServiceTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * JUnit builds a new instance for each test method, so every test gets a fresh service.
     */
    private final NotificationService service = Robolectric.setupService(NotificationService.class);

    private void post(String pack, String title, String text, long when) {
        post(pack, new Notification.Builder(context, "chats").setContentTitle(title).setContentText(text).setWhen(when));
    }

    private void post(String pack, Notification.Builder builder) {
        Notification notification = builder.build();
        // Every post uses id 1, no tag and uid 0, so posts differ only by package, content and
        // time.
        service.onNotificationPosted(new StatusBarNotification(pack, pack, 1, null, 0, 0, notification,
                Process.myUserHandle(), null, notification.when));
    }

    static String rows(SQLiteDatabase database, String table) {
        // Ordering by notification_id gives insertion order; an empty table yields an empty
        // string, and a null column shows as the text null.
        Cursor cursor = database.rawQuery("SELECT notification_title, notification_message FROM " + table + " ORDER BY notification_id", null);
        StringBuilder rows = new StringBuilder();
        while (cursor.moveToNext()) {
            rows.append(cursor.getString(0)).append(':').append(cursor.getString(1)).append(';');
        }
        cursor.close();
        return rows.toString();
    }

    @Test
    public void storesChatMessagesAndKeepsTheDeletedOneOnceWithAnAlert() {
        long when = 1_765_000_000_000L;
        // Of these seven posts the expected history keeps three: the WhatsApp summary title, the
        // "(2 messages)" title, the "new messages" text and the other package are all left out.
        post("com.whatsapp", "WhatsApp", "Ann: hi", when);
        post("com.whatsapp", "John Smith", "hello", when);
        post("com.whatsapp", "John Smith (2 messages)", "hello", when + 1000);
        post("com.whatsapp", "John Smith", "see you", when + 2000);
        post("com.whatsapp", "Ann", "3 new messages", when + 3000);
        post("com.whatsapp", "Ann", "hi John", when + 4000);
        post("com.example.other", "Bob", "not a chat", when + 5000);

        // The deletion notice has the same when as the first hello; although it arrives twice,
        // that message is expected in the deleted table once, with a single alert.
        post("com.whatsapp", "John Smith", "This message was deleted", when);
        post("com.whatsapp", "John Smith", "This message was deleted", when);

        SQLiteDatabase database = new DatabaseHandler(context).getReadableDatabase();
        // Spaces in stored titles are expected as plus signs, as in form encoding, so John Smith
        // reads John+Smith.
        assertEquals("John+Smith:hello;John+Smith:see you;Ann:hi John;", rows(database, Global.NOTIFICATION_HISTORY_TABLE));
        assertEquals("John+Smith:hello;", rows(database, Global.NOTIFICATION_DELETE_HISTORY_TABLE));

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> alerts = shadowOf(manager).getAllNotifications();
        assertEquals(1, alerts.size());
        assertEquals("John Smith Was Message Deleted !", alerts.get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("hello", alerts.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Tapping the alert is expected to open the home activity, read from the intent saved in
        // its PendingIntent.
        assertEquals(MainDrawerActivity.class.getName(),
                shadowOf(alerts.get(0).contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void notificationsWithoutTitleOrTextOrWithStyledOnesAreReadWithoutStoppingTheListener() {
        SpannableString name = new SpannableString("Ann");
        name.setSpan(new StyleSpan(Typeface.BOLD), 0, 3, 0);
        post("com.example.other", new Notification.Builder(context, "other").setContentText("no title"));
        // A title without text follows a text without title from another package; neither is
        // stored, and reaching the next post shows neither stopped the listener.
        post("com.whatsapp", new Notification.Builder(context, "chats").setContentTitle("Ann"));
        // Title and subtext are spanned text, not plain strings, yet the row is still expected as
        // Ann:hi.
        post("com.whatsapp", new Notification.Builder(context, "chats").setContentTitle(name).setContentText("hi").setSubText(name));
        assertEquals("Ann:hi;", rows(new DatabaseHandler(context).getReadableDatabase(), Global.NOTIFICATION_HISTORY_TABLE));
    }
}
