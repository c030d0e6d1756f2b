/*
 * Home screen with a navigation drawer and three image buttons, each of which opens a screen
 * either directly or after an interstitial ad. onCreate loads a banner ad, one native ad shown in
 * a free-app image and label, and the interstitial. It then sends the user to
 * notification-listener settings if this package is not an enabled listener, and starts
 * NotificationService. Button clicks and drawer items store a code in pendingAction and show the
 * interstitial when one is loaded; InterstitialAdListener.onAdClosed reads that code, opens the
 * chosen screen and requests the next ad.
 */
package cs.xx.whatsdeleted.whatsrecover;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.NavigationView;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.startapp.android.publish.ads.nativead.NativeAdDetails;
import com.startapp.android.publish.ads.nativead.NativeAdPreferences;
import com.startapp.android.publish.ads.nativead.StartAppNativeAd;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

import cs.xx.whatsdeleted.R;
import cs.xx.whatsdeleted.statussaver.videostory.statussaver_whatsapp.MainActivity;
import cs.xx.whatsdeleted.whatsrecover.Services.NotificationService;

import java.util.ArrayList;
import java.util.Set;

public class MainDrawerActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener ,View.OnClickListener {
    /**
     * Banner ad view, looked up and loaded once in onCreate.
     */
    private AdView mAdView;
    ImageView messageButton,useButton,videoButton;

    /**
     * Free-app image and label stay null until onCreate finds them, so NativeAdListener checks
     * them before writing.
     */
    private ImageView imgFreeApp = null;
    private NativeAdDetails nativeAd = null;
    private TextView txtFreeApp = null;

    private AdEventListener nativeAdListener = new NativeAdListener();
    /**
     * Created during field initialisation, before onCreate runs, with this activity as its
     * context.
     */
    private StartAppNativeAd startAppNativeAd = new StartAppNativeAd(MainDrawerActivity.this);


    @Override
    public void onClick(View v) {
        // Each branch stores its destination in pendingAction before showing the ad, because
        // onAdClosed does the navigation afterwards. If no ad is loaded, the screen opens at once.
        switch (v.getId()) {
            case R.id.showMessage:
                pendingAction = 0;
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    startActivity(new Intent(MainDrawerActivity.this, TitleListActivity.class));

                }
                break;
            case R.id.showUse:
                pendingAction = 1;
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    startActivity(new Intent(MainDrawerActivity.this, AppUseActivity.class));
                }
                break;
            case R.id.showVideo:
                pendingAction = 2;
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    startActivity(new Intent(MainDrawerActivity.this, MainActivity.class));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Receives the result of the native ad load started in onCreate, which asks for one ad with
     * its bitmap downloaded automatically.
     */
    class NativeAdListener implements AdEventListener {
        @Override
        public void onReceiveAd(com.startapp.android.publish.adsCommon.Ad ad) {
            ArrayList<NativeAdDetails> nativeAdsList = startAppNativeAd.getNativeAds();
            // With an empty list nativeAd keeps its previous value, which is null on the first
            // load, so nothing is shown.
            if (nativeAdsList.size() > 0) {
                nativeAd = nativeAdsList.get(0);
            }

            if (nativeAd != null) {
                nativeAd.sendImpression(MainDrawerActivity.this);
                // Enables the free-app views only once an ad exists, then fills them with the ad's
                // image and title.
                if (imgFreeApp != null && txtFreeApp != null) {
                    imgFreeApp.setEnabled(true);
                    txtFreeApp.setEnabled(true);
                    imgFreeApp.setImageBitmap(nativeAd.getImageBitmap());
                    txtFreeApp.setText(nativeAd.getTitle());
                }
            }
        }

        @Override
        public void onFailedToReceiveAd(com.startapp.android.publish.adsCommon.Ad ad) {
            if (txtFreeApp != null)
                txtFreeApp.setText("Error while loading Native Ad");
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_drawer);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);




        mAdView = (AdView) findViewById(R.id.adView);

        AdRequest adRequest = new AdRequest.Builder().build();

        // Start loading the ad for the view.
        mAdView.loadAd(adRequest);

        setSupportActionBar(toolbar);

         // Created before the ad-enabled check, so the isLoaded calls in the click handlers always
         // have an object; when ads are off it never loads and every screen opens directly.
         mInterstitialAd = new InterstitialAd(this);

        imgFreeApp = (ImageView) findViewById(R.id.imgFreeApp);
        txtFreeApp = (TextView) findViewById(R.id.txtFreeApp);

        startAppNativeAd.loadAd(new NativeAdPreferences()
                .setAdsNumber(1)
                .setAutoBitmapDownload(true)
                .setPrimaryImageSize(2), nativeAdListener);

        // Any exception while setting the ad unit or listener is swallowed, leaving the
        // interstitial unloaded so navigation falls back to opening screens directly.
        if (IVMConstActivity.isActive_adMob) {
            try {
                mInterstitialAd.setAdUnitId(this.getResources().getString(R.string.admob_inter_id));
                mInterstitialAd.setAdListener(new InterstitialAdListener());
                requestNewInterstitial();
            } catch (Exception e) {

            }
        }


        // The enabled-listener lookup is only done on API 18 and above; older versions skip the
        // permission prompt entirely.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
            boolean isPermission = false;
            Set<String> permissionNames = NotificationManagerCompat.getEnabledListenerPackages(this);
            // Access counts as granted only when this app's own package name is among the enabled
            // notification listeners.
            for (String name : permissionNames) {
                if (name.equals(this.getPackageName()))
                    isPermission = true;
            }

            // Opens the system screen where the user can enable notification access for this app.
            if (!isPermission) {
                Intent intent = new Intent(
                        Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
                startActivity(intent);
            }

            // On devices from the checked manufacturer, the vendor autostart settings screen is
            // also opened, on top of the listener settings screen started just above.
            if (!isPermission && Build.MANUFACTURER.equalsIgnoreCase("xiaomi")) {
                Intent intent = new Intent();
                intent.setComponent(new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"));
                startActivity(intent);
            }
        }

        // Starts NotificationService on every onCreate, whether or not notification access was
        // granted.
        Intent i1 = new Intent(MainDrawerActivity.this, NotificationService.class);
        startService(i1);


        messageButton = (ImageView) findViewById(R.id.showMessage);
        useButton = (ImageView) findViewById(R.id.showUse);
        videoButton = (ImageView) findViewById(R.id.showVideo);

        messageButton.setOnClickListener(this);
        useButton.setOnClickListener(this);
        videoButton.setOnClickListener(this);


        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);

        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this,
                drawer,
                toolbar,
                R.string.navigation_drawer_open,
                R.string.navigation_drawer_close
        );

        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);

        navigationView.setNavigationItemSelectedListener(this);
    }

    /**
     * Builds a fresh request each time because a shown interstitial has to be loaded again before
     * isLoaded returns true.
     */
    private void requestNewInterstitial() {
        AdRequest request = new AdRequest.Builder()
                .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                .build();

        mInterstitialAd.loadAd(request);
    }

    /**
     * Assigned in onCreate before any click or drawer listener is registered, so the handlers can
     * use it.
     */
    private InterstitialAd mInterstitialAd;


    /**
     * Does the navigation chosen by pendingAction: 0 and 3 open TitleListActivity, 1 and 5
     * AppUseActivity, and 2 and 4 MainActivity. For 6 (home) nothing is opened.
     */
    class InterstitialAdListener extends AdListener {
        /**
         * Runs after the user dismisses a shown interstitial; pendingAction then holds the code
         * set just before show was called.
         */
        @Override
        public void onAdClosed() {
            if (pendingAction == 0) {
                startActivity(new Intent(MainDrawerActivity.this, TitleListActivity.class));
            } else if (pendingAction == 1) {
                startActivity(new Intent(MainDrawerActivity.this, AppUseActivity.class));
            } else if (pendingAction == 2) {
                startActivity(new Intent(MainDrawerActivity.this, MainActivity.class));
            } else if (pendingAction == 3) {
                startActivity(new Intent(MainDrawerActivity.this, TitleListActivity.class));
            } else if (pendingAction == 4) {
                startActivity(new Intent(MainDrawerActivity.this, MainActivity.class));
            } else if (pendingAction == 5) {
                startActivity(new Intent(MainDrawerActivity.this, AppUseActivity.class));
            } else if (pendingAction == 6) {

                requestNewInterstitial();
            }
            else {
                requestNewInterstitial();
            }
            // Runs for every pendingAction value, so a fresh ad is requested after each close.
            requestNewInterstitial();
        }
    }

    /**
     * Defaults to 0, which maps to TitleListActivity.
     */
    int pendingAction;

    /**
     * Codes 3 to 6 separate drawer choices from the button codes 0 to 2, though each leads to the
     * same screen as its button.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        int id = item.getItemId();

        // Home only shows an ad when one is loaded; otherwise the drawer just closes and nothing
        // opens.
        if (id == R.id.nav_home) {
            pendingAction = 6;
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            }
        }

        if (id == R.id.nav_delete_msg) {
            pendingAction = 3;
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            } else {
                startActivity(new Intent(MainDrawerActivity.this, TitleListActivity.class));
            }
        }

        if (id == R.id.nav_videodp) {
            pendingAction = 4;

            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            } else {
                startActivity(new Intent(MainDrawerActivity.this, MainActivity.class));
            }
        }

        // Share and rate are chained only to this check, which works because each item id matches
        // at most one branch.
        if (id == R.id.nav_use) {
            pendingAction = 5;
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            } else {
                startActivity(new Intent(MainDrawerActivity.this, AppUseActivity.class));
            }
        }
        else if (id == R.id.nav_share) {
            // Sends a plain-text share of the app name and its store page link through a chooser
            // dialog.
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
            sendIntent.putExtra(Intent.EXTRA_TEXT, "http://play.google.com/store/apps/details?id=" + getPackageName());
            startActivity(Intent.createChooser(sendIntent, "Share with"));
        }
        else if (id == R.id.nav_rate) {
                // Opens this package's store page via the market URI scheme.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
                startActivity(intent);
        }

        // Closes the drawer for every item, and returning true marks the item as selected.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public void onBackPressed() {

        // Back first closes an open drawer; only a second press with the drawer closed finishes
        // the activity.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            finish();
        }
    }

}
