/*
 * Drives the home activity under Robolectric and checks, through its shadow, the intents it
 * starts. These cover the notification-listener settings screen (depending on the secure setting
 * of enabled listeners), the listener service on each launch, one activity per button and drawer
 * item, a share chooser and a store link. The shadow records started activities in a queue that
 * getNextStartedActivity and nextStarted drain one at a time, so each check must follow the order
 * of the clicks. The last test shows back closing an open drawer before it finishes the activity.
 */
package cs.xx.whatsdeleted.whatsrecover;

import static cs.xx.whatsdeleted.whatsrecover.StartAndExitTest.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.Menu;

import cs.xx.whatsdeleted.R;
import cs.xx.whatsdeleted.statussaver.videostory.statussaver_whatsapp.MainActivity;
import cs.xx.whatsdeleted.whatsrecover.Services.NotificationService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The home screen: listener access, its buttons, its drawer and back.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Test
    public void withoutListenerAccessOpensSettingsAndStartsService() {
        // An empty list of enabled listeners means the app holds no listener access, so setup is
        // expected to open the settings screen and still start the service.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), "enabled_notification_listeners", "");
        MainDrawerActivity home = Robolectric.setupActivity(MainDrawerActivity.class);
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS", shadowOf(home).getNextStartedActivity().getAction());
        assertEquals(NotificationService.class.getName(), shadowOf(home).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void withListenerAccessOpensNoSettings() {
        // The value is a flattened component name (package, slash, class) naming the app's own
        // listener; with it present no activity is expected to start.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), "enabled_notification_listeners",
                "cs.xx.whatsdeleted/cs.xx.whatsdeleted.whatsrecover.Services.NotificationService");
        MainDrawerActivity home = Robolectric.setupActivity(MainDrawerActivity.class);
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals(NotificationService.class.getName(), shadowOf(home).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void buttonsAndDrawerItemsOpenTheirScreens() {
        MainDrawerActivity home = Robolectric.setupActivity(MainDrawerActivity.class);
        // Discards whatever setup started first (the listener settings screen, since no access is
        // set in this test), so each nextStarted below sees only the start its click caused;
        // nextStarted throws a null pointer exception if nothing was started.
        shadowOf(home).getNextStartedActivity();
        home.findViewById(R.id.showMessage).performClick();
        assertEquals(TitleListActivity.class.getName(), nextStarted(home));
        home.findViewById(R.id.showUse).performClick();
        assertEquals(AppUseActivity.class.getName(), nextStarted(home));
        home.findViewById(R.id.showVideo).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted(home));

        // Drawer items are passed straight to onNavigationItemSelected rather than tapped, so the
        // drawer never needs to be open.
        Menu drawer = ((NavigationView) home.findViewById(R.id.nav_view)).getMenu();
        home.onNavigationItemSelected(drawer.findItem(R.id.nav_delete_msg));
        assertEquals(TitleListActivity.class.getName(), nextStarted(home));
        home.onNavigationItemSelected(drawer.findItem(R.id.nav_videodp));
        assertEquals(MainActivity.class.getName(), nextStarted(home));
        home.onNavigationItemSelected(drawer.findItem(R.id.nav_use));
        assertEquals(AppUseActivity.class.getName(), nextStarted(home));
        // Home is the one item expected to leave the queue empty.
        home.onNavigationItemSelected(drawer.findItem(R.id.nav_home));
        assertNull(shadowOf(home).getNextStartedActivity());

        home.onNavigationItemSelected(drawer.findItem(R.id.nav_share));
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real share intent in its EXTRA_INTENT extra, and that inner intent
        // carries the store link as its text.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("http://play.google.com/store/apps/details?id=cs.xx.whatsdeleted", share.getStringExtra(Intent.EXTRA_TEXT));
        home.onNavigationItemSelected(drawer.findItem(R.id.nav_rate));
        assertEquals("market://details?id=cs.xx.whatsdeleted", shadowOf(home).getNextStartedActivity().getDataString());
    }

    @Test
    public void backClosesOpenDrawerElseFinishes() {
        // Not yet laid out, so the drawer opens and closes at once, without animation.
        MainDrawerActivity home = Robolectric.buildActivity(MainDrawerActivity.class).create().get();
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        // The first back only closes the open drawer; the second, with nothing open, finishes the
        // activity.
        home.onBackPressed();
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }
}
