/*
 * Checks the start screen's two exits and the exit screen, whose promo grid is filled over HTTP
 * from a PromoServer on this machine when one is running. Setup makes AsyncTask work run at once
 * on the calling thread and empties the cached promo list. openExit then idles the main looper, so
 * each test sees the fetch finished and nothing left over from an earlier test.
 */
package cs.xx.whatsdeleted.whatsrecover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;

import cs.xx.whatsdeleted.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;

import promo.PromoServer;

/**
 * The start screen, the exit screen and its promo grid, with the promo stand-in up or down.
 */
@RunWith(RobolectricTestRunner.class)
public class StartAndExitTest {

    private HttpServer promo;

    @Before
    public void setUp() {
        // With the executor replaced by Runnable::run, the background fetch runs inside
        // setupActivity; its result is still posted to the main looper, which openExit idles.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The promo list lives in a static that later visits reuse, as the second visit below
        // shows, so it is cleared before each test.
        GTapToStart_Activity.AdData.setArrAdDataExit(new ArrayList<GTapToStart_Activity.AdData>());
    }

    @After
    public void tearDown() {
        if (promo != null) promo.stop(0);
    }

    /**
     * Shared with HomeTest; it consumes the next recorded start and throws a null pointer
     * exception when none is left.
     */
    public static String nextStarted(android.app.Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    private GAdViewExitActivity openExit() {
        GAdViewExitActivity exit = Robolectric.setupActivity(GAdViewExitActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        return exit;
    }

    @Test
    public void startButtonOpensHomeAndBackOpensExitScreen() {
        GTapToStart_Activity start = Robolectric.setupActivity(GTapToStart_Activity.class);
        start.findViewById(R.id.btnStart).performClick();
        assertEquals(MainDrawerActivity.class.getName(), nextStarted(start));
        start.onBackPressed();
        assertEquals(GAdViewExitActivity.class.getName(), nextStarted(start));
    }

    @Test
    public void exitGridShowsPromoAppsAndTapCountsClickAndOpensStore() throws Exception {
        // The port comes from the promo.port system property, which the build must set; a missing
        // one fails on unboxing before any server starts.
        promo = PromoServer.start(Integer.getInteger("promo.port"));
        GAdViewExitActivity exit = openExit();
        RecyclerView grid = exit.findViewById(R.id.ad_exit_recycle_view);
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(4, grid.getAdapter().getItemCount());
        // Four child views means every item was laid out across the three columns, not just
        // counted by the adapter.
        assertEquals(4, grid.getChildCount());

        // A click on the second cell is expected to report that package to the server, counted
        // once, and open its store page.
        grid.getChildAt(1).performClick();
        assertEquals(Integer.valueOf(1), PromoServer.clicks.get("example.tideclock"));
        Intent store = shadowOf(exit).getNextStartedActivity();
        assertEquals("market://details?id=example.tideclock", store.getDataString());

        // A second visit draws the cached list without the server.
        promo.stop(0);
        promo = null;
        assertEquals(4, ((RecyclerView) openExit().findViewById(R.id.ad_exit_recycle_view)).getAdapter().getItemCount());
    }

    @Test
    public void exitScreenOpensWithEmptyGridWhenPromoServerIsDown() {
        RecyclerView grid = openExit().findViewById(R.id.ad_exit_recycle_view);
        // No server is started here, so the fetch fails and the grid gets no adapter at all, yet
        // the screen still opens.
        assertNull(grid.getAdapter());
    }

    @Test
    public void yesClosesAppNoReturnsToStartBackStays() {
        GAdViewExitActivity exit = openExit();
        exit.onBackPressed();
        assertFalse(exit.isFinishing());

        // No is expected to return to the start screen with FLAG_ACTIVITY_CLEAR_TOP set, checked
        // by masking the flags; yes then sends the ACTION_CLOSE broadcast and finishes.
        exit.findViewById(R.id.btnno).performClick();
        Intent start = shadowOf(exit).getNextStartedActivity();
        assertEquals(GTapToStart_Activity.class.getName(), start.getComponent().getClassName());
        assertTrue((start.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        exit.findViewById(R.id.btnyes).performClick();
        assertEquals("ACTION_CLOSE", shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());
        assertTrue(exit.isFinishing());
    }
}
