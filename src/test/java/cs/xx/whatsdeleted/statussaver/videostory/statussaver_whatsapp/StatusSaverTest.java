/*
 * Runs the status saver's screens under Robolectric against real files in the emulated external
 * storage, at the two folder paths the app reads. A small provider registered under the media
 * authority keeps video rows in a static list, so deletes through the media store can be checked.
 * Each test writes its files, opens a screen, idles the main looper so posted work such as
 * fragment commits runs, and then checks files, intents, toasts or views. The provider's list is
 * static and outlives a test, so setUp clears it before each one.
 */
package cs.xx.whatsdeleted.statussaver.videostory.statussaver_whatsapp;

import static cs.xx.whatsdeleted.whatsrecover.StartAndExitTest.nextStarted;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.VideoView;

import cs.xx.whatsdeleted.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The status saver: its menu, the recent and saved statuses, the player and the how-to screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StatusSaverTest {

    /**
     * These paths match VideoFragment.statusFolder and SavedStoriesActivity.savedFolder, so files
     * written here are exactly what the screens list.
     */
    private final File statuses = new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/.Statuses");
    private final File saved = new File(Environment.getExternalStorageDirectory(), "StatusSaver");

    /** The media store's video rows: a row's id is its index plus one, a deleted row is null. */
    public static class MediaStoreRows extends ContentProvider {
        /**
         * The list is static so the test body and the provider instance Robolectric creates share
         * the same rows.
         */
        static final List<String> paths = new ArrayList<String>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"_id"});
            // args[0] is treated as the file path. The first path added gets id 1, and a path not
            // in the list gives an empty cursor.
            if (paths.contains(args[0])) cursor.addRow(new Object[]{paths.indexOf(args[0]) + 1});
            return cursor;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Deleting id 1 nulls index 0 and leaves the other ids where they are. It always
            // reports one row deleted.
            paths.set((int) ContentUris.parseId(uri) - 1, null);
            return 1;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void setUp() {
        MediaStoreRows.paths.clear();
        // Registering under the "media" authority sends the app's media store calls to this
        // provider.
        Robolectric.setupContentProvider(MediaStoreRows.class, "media");
    }

    private static File file(File folder, String name) throws IOException {
        folder.mkdirs();
        File file = new File(folder, name);
        FileOutputStream out = new FileOutputStream(file);
        // The file's contents are its own name, so a copy can be checked by reading it back and
        // comparing it with the name.
        out.write(name.getBytes());
        out.close();
        return file;
    }

    private static <T extends Activity> T open(Class<T> screen) {
        T activity = Robolectric.setupActivity(screen);
        // Idling runs work posted during setup, such as fragment transactions, before the test
        // looks at views.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void menuOpensItsScreensAsksPermissionsAndTopBarCloses() {
        MainActivity menu = open(MainActivity.class);
        // The menu screen must ask for these three permissions, in this order, as soon as it
        // opens.
        assertArrayEquals(new String[]{"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"},
                shadowOf(menu).getLastRequestedPermission().requestedPermissions);
        menu.findViewById(R.id.recent_story).performClick();
        assertEquals(RecentStoriesActivity.class.getName(), nextStarted(menu));
        menu.findViewById(R.id.saved_stories).performClick();
        Intent savedStories = shadowOf(menu).getNextStartedActivity();
        assertEquals(SavedStoriesActivity.class.getName(), savedStories.getComponent().getClassName());
        // Only the saved-stories intent is checked for the "callingactivity" extra.
        assertEquals("maincall", savedStories.getStringExtra("callingactivity"));
        menu.findViewById(R.id.use_stories).performClick();
        assertEquals(UseAppActivity.class.getName(), nextStarted(menu));
        assertFalse(menu.isFinishing());
        // The top bar's menu button finishes the menu screen.
        menu.findViewById(R.id.menu).performClick();
        assertTrue(menu.isFinishing());
    }

    @Test
    public void recentTabsListStatusesAndSaveCopiesThem() throws IOException {
        file(statuses, "a.mp4");
        file(statuses, "b.mp4");
        file(statuses, "c.jpg");
        file(statuses, "d.png");
        // notes.txt matches neither the video nor the image extensions, so it must appear in
        // neither tab.
        file(statuses, "notes.txt");
        RecentStoriesActivity recent = open(RecentStoriesActivity.class);
        ListView videos = recent.findViewById(R.id.videoList);
        // Only the two .mp4 files are listed.
        assertEquals(2, videos.getCount());
        // Checking row 1 and then finding b.mp4 in the saved folder shows the list puts a.mp4
        // before b.mp4.
        videos.setItemChecked(1, true);
        recent.findViewById(R.id.btnSave).performClick();
        assertEquals("b.mp4", new String(Files.readAllBytes(new File(saved, "b.mp4").toPath())));

        ((TabLayout) recent.findViewById(R.id.simpleTabLayout)).getTabAt(1).select();
        // Idling lets the image tab's fragment attach so its pager can be found.
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager images = recent.findViewById(R.id.imagePager);
        assertEquals(2, images.getAdapter().getCount());
        // Page 1 is the second image, d.png. Afterwards the saved folder must hold only b.mp4 and
        // d.png.
        images.setCurrentItem(1, false);
        recent.findViewById(R.id.btnSave).performClick();
        String[] savedNames = saved.list();
        // File.list gives no set order, so the names are sorted before they are compared.
        Arrays.sort(savedNames);
        assertArrayEquals(new String[]{"b.mp4", "d.png"}, savedNames);
    }

    @Test
    public void recentTabsOpenEmptyWithoutStatusFolder() {
        // Nothing is written first, so the status folder is missing. Both tabs must still open,
        // each with zero items.
        RecentStoriesActivity recent = open(RecentStoriesActivity.class);
        assertEquals(0, ((ListView) recent.findViewById(R.id.videoList)).getCount());
        ((TabLayout) recent.findViewById(R.id.simpleTabLayout)).getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ((ViewPager) recent.findViewById(R.id.imagePager)).getAdapter().getCount());
    }

    /**
     * Opens the saved screen, expects exactly one video, taps it, checks the path and position
     * extras, and starts the player from that same intent.
     */
    private SavedVideoPlayer playSavedVideo(File video) {
        SavedStoriesActivity savedStories = open(SavedStoriesActivity.class);
        RecyclerView grid = savedStories.findViewById(R.id.savedVideoGrid);
        assertEquals(1, grid.getAdapter().getItemCount());
        // The grid already has a child here because setupActivity laid it out.
        grid.getChildAt(0).performClick();
        Intent play = shadowOf(savedStories).getNextStartedActivity();
        assertEquals(video.getAbsolutePath(), play.getStringExtra("Vplay"));
        assertEquals(0, play.getIntExtra("position", -1));
        return Robolectric.buildActivity(SavedVideoPlayer.class, play).setup().get();
    }

    @Test
    public void savedStoriesShowSavedVideoAndImageAndTheVideoPlays() throws IOException {
        File video = file(saved, "v.mp4");
        file(saved, "p.jpg");
        SavedVideoPlayer player = playSavedVideo(video);
        // The image fragment found p.jpg alone, while the video grid left it out.
        assertEquals(1, ImagesSavedFragment.FilePathStrings.size());
        ShadowVideoView videoView = shadowOf((VideoView) player.findViewById(R.id.myvideoview));
        assertEquals(video.getAbsolutePath(), videoView.getVideoPath());
        // START means the player called start on the VideoView after setting the path.
        assertEquals(ShadowVideoView.START, videoView.getCurrentVideoState());
    }

    @Test
    public void playerSharesThroughFileProviderAndBackReturnsToSavedStories() throws IOException {
        SavedVideoPlayer player = playSavedVideo(file(saved, "v.mp4"));
        player.findViewById(R.id.share).performClick();
        // The share intent is wrapped in a chooser, so the actual share intent is the chooser's
        // EXTRA_INTENT.
        Intent share = shadowOf(player).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The URI must come from the FileProvider path named saved_statuses and keep the file name
        // v.mp4.
        assertEquals("content://com.skylineinfosys.skyline.statussaver_whatsapp.provider/saved_statuses/v.mp4", stream.toString());
        player.onBackPressed();
        assertEquals(SavedStoriesActivity.class.getName(), nextStarted(player));
        assertTrue(player.isFinishing());
    }

    @Test
    public void playerDeleteRemovesFileMediaRowAndGridEntry() throws IOException {
        File video = file(saved, "v.mp4");
        // This gives the video media row id 1, which the player is expected to find by its path.
        MediaStoreRows.paths.add(video.getAbsolutePath());
        SavedVideoPlayer player = playSavedVideo(video);
        player.findViewById(R.id.delete).performClick();
        assertFalse(video.exists());
        // A null row shows the player deleted the media store row as well as the file.
        assertNull(MediaStoreRows.paths.get(0));
        // The player removed index 0 from the grid's static list.
        assertTrue(SavedVideoGridRecycerAdapter.fileModelArrayList.isEmpty());
        assertEquals("Video Deleted Successfully....", ShadowToast.getTextOfLatestToast());
        assertEquals(SavedStoriesActivity.class.getName(), nextStarted(player));
        assertTrue(player.isFinishing());
    }

    @Test
    public void howToScreenPagesThroughItsImages() {
        // The status saver's how-to screen shows the same three pages as AppUseActivity.
        assertEquals(3, ((ViewPager) open(UseAppActivity.class).findViewById(R.id.viewpager)).getAdapter().getCount());
    }
}
