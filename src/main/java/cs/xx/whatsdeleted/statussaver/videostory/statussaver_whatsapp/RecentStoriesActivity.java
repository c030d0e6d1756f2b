/*
 * Screen with two tabs, Video and Images, that swaps a VideoFragment or ImagesFragment into
 * simpleFrameLayout. onCreate places a VideoFragment before any tab exists. The tab listener is
 * attached only after both tabs are added, so the first content comes from showVideoFragment, not
 * from a tab event. Each tab selection builds a new fragment instance that replaces the previous
 * one. Reselecting the current tab does nothing.
 */
package cs.xx.whatsdeleted.statussaver.videostory.statussaver_whatsapp;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.google.android.gms.ads.InterstitialAd;

import cs.xx.whatsdeleted.R;

public class RecentStoriesActivity extends AppCompatActivity
{
    /**
     * Tapping the menu layout finishes the screen and plays the reverse of the slide MainActivity
     * uses to open it.
     */
    class BackOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            activity.finish();
            activity.overridePendingTransition(R.anim.slide_in_from_left,R.anim.slide_out_to_right);
        }

        final RecentStoriesActivity  activity;
        BackOnClickListener(RecentStoriesActivity activity){
            this.activity = activity;
        }
    }

    class TabSwitchListener implements TabLayout.OnTabSelectedListener {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            // A position beyond 1 matches no case, so currentFragment stays as it was and that
            // same fragment is committed again.
            switch (tab.getPosition()) {
                case 0:
                    activity.currentFragment = new VideoFragment();
                    break;
                case 1:
                    activity.currentFragment = new ImagesFragment();
                    break;
            }
            FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.simpleFrameLayout, activity.currentFragment);
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            transaction.commit();
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {}
        @Override
        public void onTabReselected(TabLayout.Tab tab) {}
        final RecentStoriesActivity activity;

        TabSwitchListener(RecentStoriesActivity activity) {
            this.activity = activity;
        }
    }
    TabLayout tabLayout;
    LinearLayout menuLayout;
    InterstitialAd interstitialAd;
    FrameLayout frameLayout;
    /**
     * The fragment last committed to simpleFrameLayout; it is replaced on each tab switch.
     */
    Fragment currentFragment=null;
    private void showVideoFragment() {
        currentFragment = new VideoFragment();
        FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.simpleFrameLayout, currentFragment);
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.commit();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recent_stories);
        // The replace targets the container inflated by setContentView just above, so this call
        // must come after it.
        showVideoFragment();
        frameLayout= (FrameLayout) findViewById(R.id.simpleFrameLayout);
        menuLayout=(LinearLayout) findViewById(R.id.menu);
        menuLayout.setOnClickListener(new BackOnClickListener(this));
        this.tabLayout = (TabLayout) findViewById(R.id.simpleTabLayout);
        TabLayout.Tab firstTab = this.tabLayout.newTab();
        firstTab.setText("Video");
        this.tabLayout.addTab(firstTab);
        TabLayout.Tab secondtab = this.tabLayout.newTab();
        secondtab.setText("Images");
        this.tabLayout.addTab(secondtab);
        this.tabLayout.setOnTabSelectedListener(new TabSwitchListener(this));
    }
}
