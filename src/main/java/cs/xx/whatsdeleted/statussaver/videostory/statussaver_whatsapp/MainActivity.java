/*
 * Home menu screen that asks for camera and storage permissions, shows a banner and a native ad,
 * and sends three buttons to the recent stories, saved stories and how-to screens. When an
 * interstitial ad is loaded, a button press or back press only records a pendingAction code and
 * shows the ad. InterstitialAdCloseListener then carries out that action when the ad closes and
 * starts loading the next ad. With no loaded ad, the action runs at once. The interstitial gets an
 * ad unit, listener and load request only when IVMConstActivity.isActive_adMob is set, so
 * otherwise presses go straight to their screens.
 */
package cs.xx.whatsdeleted.statussaver.videostory.statussaver_whatsapp;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.startapp.android.publish.ads.nativead.NativeAdDetails;
import com.startapp.android.publish.ads.nativead.NativeAdPreferences;
import com.startapp.android.publish.ads.nativead.StartAppNativeAd;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

import cs.xx.whatsdeleted.R;
import cs.xx.whatsdeleted.whatsrecover.IVMConstActivity;

import java.util.ArrayList;

public class MainActivity extends AppCompatActivity implements View.OnClickListener
{
    /**
     * Tapping the menu layout closes this activity outright, without going through the
     * interstitial that back presses use.
     */
    class FinishOnClickListener implements View.OnClickListener {
        final MainActivity activity;

        FinishOnClickListener(MainActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            this.activity.finish();
        }
    }

    /**
     * Finishes the action the user picked before the ad appeared, chosen by pendingAction. 0 opens
     * recent stories, 1 opens saved stories, 2 opens the how-to screen and 3 closes the menu.
     */
    class InterstitialAdCloseListener extends AdListener {
        @Override
        public void onAdClosed() {
            if (pendingAction == 0) {
                OpenRecentImages();
            } else if (pendingAction == 1) {
                OpenSavedImages();
            } else if (pendingAction == 2) {
                startActivity(new Intent(MainActivity.this, UseAppActivity.class));
                overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
            } else if (pendingAction == 3) {
                finish();
            } else {
                requestNewInterstitial();
            }

            // Every close queues a fresh load, whatever the action was, so the next press can show
            // an ad again.
            requestNewInterstitial();
        }
    }

    /**
     * Shows frontInterstitialAd as soon as an ad finishes loading, rather than waiting for a
     * button press.
     */
    class InterstitialAdLoadListener extends AdListener {
        final MainActivity activity;

        InterstitialAdLoadListener(MainActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onAdLoaded() {
            this.activity.frontInterstitialAd.show();
        }
    }

    /**
     * Fills the free-app slot with the first native ad StartApp returns; both callbacks touch the
     * views only when they are non-null.
     */
    class NativeAdEventListener implements AdEventListener {
        @Override
        public void onFailedToReceiveAd(Ad ad) {
            if (txtFreeApp != null) {
                txtFreeApp.setText("Error while loading Native Ad");
            }
        }

        @Override
        public void onReceiveAd(Ad ad) {
            ArrayList<NativeAdDetails> ads = startAppNativeAd.getNativeAds();
            // An empty list leaves nativeAd as it was (null on a first load), so nothing is drawn
            // in that case.
            if (ads.size() > 0) {
                nativeAd = ads.get(0);
            }
            if (nativeAd != null) {
                // The impression is sent whenever an ad is held, even when the views are missing
                // and nothing is shown.
                nativeAd.sendImpression(MainActivity.this);
                if (!(imgFreeApp == null || txtFreeApp == null)) {
                    imgFreeApp.setEnabled(true);
                    txtFreeApp.setEnabled(true);
                    imgFreeApp.setImageBitmap(nativeAd.getImageBitmap());
                    txtFreeApp.setText(nativeAd.getTitle());
                }
            }
        }
    }

    InterstitialAd frontInterstitialAd;
    /**
     * Starts at 0 by Java default and is overwritten by each button and back press before any
     * show() call.
     */
    int pendingAction;
    Button recentStoryButton;
    Button savedStoriesButton;
    Button useStoriesButton;
    LinearLayout menuLayout;
    private AdView mAdView;
    /**
     * Created in onCreate whatever the ad flag is, so onClick and onBackPressed never see it null
     * after setup.
     */
    private InterstitialAd mInterstitialAd;
    private ImageView imgFreeApp = null;
    private NativeAdDetails nativeAd = null;
    private TextView txtFreeApp = null;
    private AdEventListener nativeAdListener = new NativeAdEventListener();
    /**
     * Built during field initialization with this activity as the context, before onCreate runs.
     */
    private StartAppNativeAd startAppNativeAd = new StartAppNativeAd(this);

    @Override
    @SuppressLint({"WrongViewCast"})
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submain);
        // The request is fired and setup carries on without waiting; this class handles no
        // permission result callback.
        getPermission();
        this.mAdView = (AdView) findViewById(R.id.adView);
        // The banner loads regardless of isActive_adMob, unlike the interstitial below.
        this.mAdView.loadAd(new AdRequest.Builder().build());
        this.mInterstitialAd = new InterstitialAd(this);
        this.imgFreeApp = (ImageView) findViewById(R.id.imgFreeApp);
        this.txtFreeApp = (TextView) findViewById(R.id.txtFreeApp);
        // Asks for one native ad with its bitmap downloaded automatically, so onReceiveAd can put
        // it straight into imgFreeApp.
        this.startAppNativeAd.loadAd(new NativeAdPreferences().setAdsNumber(1).setAutoBitmapDownload(true).setPrimaryImageSize(2), this.nativeAdListener);
        if (IVMConstActivity.isActive_adMob) {
            try {
                this.mInterstitialAd.setAdUnitId(getResources().getString(R.string.admob_inter_id));
                this.mInterstitialAd.setAdListener(new InterstitialAdCloseListener());
                // This first load only prepares the ad; it is shown later on a button or back
                // press, since the attached listener reacts to closes, not loads.
                requestNewInterstitial();
            } catch (Exception e) {
                
            }
        }
        this.recentStoryButton = (Button) findViewById(R.id.recent_story);
        this.savedStoriesButton = (Button) findViewById(R.id.saved_stories);
        this.useStoriesButton = (Button) findViewById(R.id.use_stories);
        this.menuLayout = (LinearLayout) findViewById(R.id.menu);
        this.menuLayout.setOnClickListener(new FinishOnClickListener(this));
        this.recentStoryButton.setOnClickListener(this);
        this.savedStoriesButton.setOnClickListener(this);
        this.useStoriesButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Each button records pendingAction before showing the ad, so the close listener knows where
        // to go next.
        switch (view.getId()) {
            case R.id.recent_story:
                this.pendingAction = 0;
                if (this.mInterstitialAd.isLoaded()) {
                    this.mInterstitialAd.show();
                    return;
                } else {
                    OpenRecentImages();
                    return;
                }
            case R.id.saved_stories:
                this.pendingAction = 1;
                if (this.mInterstitialAd.isLoaded()) {
                    this.mInterstitialAd.show();
                    return;
                } else {
                    OpenSavedImages();
                    return;
                }
            case R.id.use_stories:
                this.pendingAction = 2;
                if (this.mInterstitialAd.isLoaded()) {
                    this.mInterstitialAd.show();
                    return;
                } else {
                    // Same transition as close-listener branch 2, so the how-to screen opens the
                    // same way with or without an ad.
                    startActivity(new Intent(this, UseAppActivity.class));
                    overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
                    return;
                }
            default:
                return;
        }
    }

    private void OpenRecentImages() {
        startActivity(new Intent(this, RecentStoriesActivity.class));
        overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    private void OpenSavedImages() {
        Intent intent = new Intent(this, SavedStoriesActivity.class);
        // The extra callingactivity = maincall marks this menu as the caller of the opened screen.
        intent.putExtra("callingactivity", "maincall");
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    private void requestNewInterstitial() {
        // Reloads the single mInterstitialAd object; an interstitial can be shown once per load,
        // so each close needs a new request.
        this.mInterstitialAd.loadAd(new AdRequest.Builder().addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID").build());
    }

    /**
     * With pendingAction at 3, closing the ad finishes this activity. Without a loaded ad, back
     * works as usual.
     */
    @Override
    public void onBackPressed() {
        this.pendingAction = 3;
        if (this.mInterstitialAd.isLoaded()) {
            this.mInterstitialAd.show();
        } else {
            super.onBackPressed();
        }
    }

    private void getPermission() {
        // Runtime requests exist only from API 23, and all three permissions are asked for again
        // if any one is missing.
        if ((ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 0);
        }
    }
}
