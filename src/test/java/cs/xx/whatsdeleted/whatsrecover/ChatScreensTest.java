/*
 * Tests the recovery side's chat screens under Robolectric against the app's own SQLite database.
 * Each test inserts rows into the deleted-history table, opens a screen with a chat name as its
 * extra, and checks rows, dialogs, permission requests or files. setUp makes AsyncTask work run
 * inline, so a screen's load finishes during setup. One test swaps in a collecting executor so it
 * can step through the background and main-thread halves separately. Titles are stored with '+' in
 * place of spaces, and the screens show them with spaces.
 */
package cs.xx.whatsdeleted.whatsrecover;

import static cs.xx.whatsdeleted.whatsrecover.NotificationServiceTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cs.xx.whatsdeleted.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The chats list, a chat's deleted messages, and the how-to screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatScreensTest {

    private SQLiteDatabase database;

    @Before
    public void setUp() {
        // Runnable::run runs each AsyncTask body at once on the calling thread, so no load is left
        // pending when a screen opens.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The screens read from this same database, so rows inserted here are what they show.
        database = new DatabaseHandler(RuntimeEnvironment.getApplication()).getWritableDatabase();
    }

    /**
     * The title is stored as given, so "John+Smith" is how a chat named John Smith is kept in the
     * table.
     */
    private void deleted(String encodedTitle, String message, String datetime) {
        ContentValues values = new ContentValues();
        values.put(Global.NOTIFICATION_TITLE, encodedTitle);
        values.put(Global.NOTIFICATION_MESSAGE, message);
        values.put(Global.NOTIFICATION_DATETIME, datetime);
        database.insert(Global.NOTIFICATION_DELETE_HISTORY_TABLE, null, values);
    }

    private static <T extends android.app.Activity> T open(Class<T> screen, String chat) {
        // A null chat name is used for the chats list, which takes no name.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra(Global.NOTIFICATION_TITLE, chat);
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Picks the menu item, presses the given button on the newest dialog, then idles so work
     * posted by the button runs.
     */
    private static void answer(android.app.Activity activity, int menuItem, int button) {
        shadowOf(activity).clickMenuItem(menuItem);
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void emptyTablesShowTheErrorLayout() {
        TitleListActivity titles = open(TitleListActivity.class, null);
        // With an empty table, the error layout shows and the list is gone.
        assertEquals(View.VISIBLE, titles.findViewById(R.id.constraint_errormessage).getVisibility());
        assertEquals(View.GONE, titles.findViewById(R.id.rv_titlelist).getVisibility());
        ChatListActivity chat = open(ChatListActivity.class, "Ann");
        assertEquals(View.VISIBLE, chat.findViewById(R.id.constraint_errormessage).getVisibility());
    }

    @Test
    public void chatsListShowsOneRowPerChatNewestFirstAndOpensTheChat() {
        deleted("Ann", "hi", "16/12/2026 09:00:00");
        deleted("John+Smith", "hello", "16/12/2026 10:00:00");
        // Three rows from two chats make two list rows. John Smith's newest row is later than
        // Ann's, so his chat comes first.
        deleted("John+Smith", "see you", "16/12/2026 10:05:00");
        TitleListActivity titles = open(TitleListActivity.class, null);
        RecyclerView list = titles.findViewById(R.id.rv_titlelist);
        assertEquals(2, list.getAdapter().getItemCount());
        View first = list.getChildAt(0);
        assertEquals("John Smith", text(first, R.id.tv_title_titlerow));
        // A chat's row shows its newest message, "see you" rather than "hello".
        assertEquals("see you", text(first, R.id.tv_message_titlerow));
        assertEquals("Ann", text(list.getChildAt(1), R.id.tv_title_titlerow));

        first.findViewById(R.id.const_main_titlerow).performClick();
        Intent chat = shadowOf(titles).getNextStartedActivity();
        assertEquals(ChatListActivity.class.getName(), chat.getComponent().getClassName());
        // The chat screen receives the name with a space, "John Smith", not the stored
        // "John+Smith".
        assertEquals("John Smith", chat.getStringExtra(Global.NOTIFICATION_TITLE));
    }

    @Test
    public void rowsFoundOnALaterResumeReachTheListOnTheMainThreadAndShowIt() {
        // The first load runs inline against an empty table.
        ActivityController<TitleListActivity> titles = Robolectric.buildActivity(TitleListActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        deleted("Ann", "hi", "16/12/2026 09:00:00");
        List<Runnable> background = new ArrayList<>();
        // From here on, AsyncTask bodies are collected instead of run, so the test decides when
        // each one runs.
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        // Pausing and then resuming makes the screen load again, which queues one background task.
        titles.pause().resume();
        RecyclerView list = titles.get().findViewById(R.id.rv_titlelist);
        background.get(0).run();
        // Running the background work alone does not change the list, because its result reaches
        // the list through the main looper.
        assertEquals(0, list.getAdapter().getItemCount());
        shadowOf(Looper.getMainLooper()).idle();
        // After idling, the result posted to the main thread has been applied and the list holds
        // Ann's row.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, list.getVisibility());
        // Once rows arrive, the error layout is hidden again.
        assertEquals(View.GONE, titles.get().findViewById(R.id.constraint_errormessage).getVisibility());
    }

    @Test
    public void clearAllAsksFirstAndYesEmptiesTheTableAndCloses() {
        deleted("Ann", "hi", "16/12/2026 09:00:00");
        TitleListActivity titles = open(TitleListActivity.class, null);
        // The negative button leaves the row and keeps the screen open. rows() lists the table as
        // title:message; entries.
        answer(titles, R.id.menu_clear_all_chat, AlertDialog.BUTTON_NEGATIVE);
        assertEquals("Ann:hi;", rows(database, Global.NOTIFICATION_DELETE_HISTORY_TABLE));
        assertFalse(titles.isFinishing());
        answer(titles, R.id.menu_clear_all_chat, AlertDialog.BUTTON_POSITIVE);
        // The positive button empties the table and finishes the screen.
        assertEquals("", rows(database, Global.NOTIFICATION_DELETE_HISTORY_TABLE));
        assertTrue(titles.isFinishing());
    }

    @Test
    public void chatShowsItsMessagesWithTimesAndPlaceholdersYellow() {
        deleted("John+Smith", "hello", "16/12/2026 10:00:00");
        // This row carries the placeholder text. At 10:05 it is newer than "hello", so it takes
        // position 0.
        deleted("John+Smith", "This message was deleted", "16/12/2026 10:05:00");
        deleted("Ann", "hi", "16/12/2026 09:00:00");
        RecyclerView messages = open(ChatListActivity.class, "John Smith").findViewById(R.id.rv_messagelist);
        // Ann's row is not part of John Smith's chat, so the chat shows two messages.
        assertEquals(2, messages.getAdapter().getItemCount());
        View placeholder = messages.findViewHolderForAdapterPosition(0).itemView;
        View message = messages.findViewHolderForAdapterPosition(1).itemView;
        // The time shown is hours and minutes taken from the stored date and time.
        assertEquals("10:05", text(placeholder, R.id.tv_time_messagerow));
        assertEquals("hello", text(message, R.id.tv_message_messagerow));
        // 0xFFFFFF00 is opaque yellow in ARGB, the colour used for placeholder rows.
        assertEquals(0xFFFFFF00, ((ColorDrawable) placeholder.findViewById(R.id.messgae_view).getBackground()).getColor());
        assertTrue(((ColorDrawable) message.findViewById(R.id.messgae_view).getBackground()).getColor() != 0xFFFFFF00);

        // A placeholder's row, recycled for an ordinary message, loses the yellow.
        MessageListAdapter adapter = (MessageListAdapter) messages.getAdapter();
        MessageListViewHolder row = adapter.onCreateViewHolder(messages, 0);
        // Binding one holder to the placeholder and then to the ordinary message checks that a
        // bind resets the background, not only sets it.
        adapter.onBindViewHolder(row, 0);
        adapter.onBindViewHolder(row, 1);
        assertTrue(((ColorDrawable) row.messgae_view.getBackground()).getColor() != 0xFFFFFF00);
    }

    @Test
    public void clearChatDeletesOnlyThatChatWhoseNameHasASpace() {
        // Only John Smith's row may go, even though the screen's name has a space and the stored
        // title has '+'.
        deleted("John+Smith", "hello", "16/12/2026 10:00:00");
        deleted("Ann", "hi", "16/12/2026 09:00:00");
        ChatListActivity chat = open(ChatListActivity.class, "John Smith");
        answer(chat, R.id.menu_clear_chat, AlertDialog.BUTTON_POSITIVE);
        assertEquals("Ann:hi;", rows(database, Global.NOTIFICATION_DELETE_HISTORY_TABLE));
        assertTrue(chat.isFinishing());
    }

    @Test
    public void screenshotIsSavedWithPermissionAndRefusedWithout() {
        deleted("Ann", "hi", "16/12/2026 09:00:00");
        ChatListActivity chat = open(ChatListActivity.class, "Ann");
        chat.findViewById(R.id.floating_btn_screenshort).performClick();
        // Tapping the screenshot button first asks for the storage permission instead of saving.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(chat).getLastRequestedPermission().requestedPermissions[0]);

        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // A denial must toast "Permission denied". The toast text is trimmed before it is
        // compared.
        chat.onRequestPermissionsResult(1, permissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Permission denied", ShadowToast.getTextOfLatestToast().trim());

        chat.onRequestPermissionsResult(1, permissions, new int[]{PackageManager.PERMISSION_GRANTED});
        // Once permission is granted, exactly one non-empty file must appear in the WhatsDeleted
        // folder.
        File[] shots = new File(Environment.getExternalStorageDirectory(), "WhatsDeleted").listFiles();
        assertEquals(1, shots.length);
        assertTrue(shots[0].length() > 0);
    }

    @Test
    public void howToScreenPagesThroughItsImages() {
        AppUseActivity howTo = Robolectric.setupActivity(AppUseActivity.class);
        ViewPager pager = howTo.findViewById(R.id.viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        // Jumping to the last page without animation, then idling, lets the pager create that
        // page's view.
        pager.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        // The pager's last child must show a drawable, which shows the pages draw their images.
        assertNotNull(((ImageView) pager.getChildAt(pager.getChildCount() - 1).findViewById(R.id.img_pager_item)).getDrawable());
    }
}
