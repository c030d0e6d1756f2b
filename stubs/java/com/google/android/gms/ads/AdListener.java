// Stand-in for the ad SDK, which cannot be had here: just the members the app calls. It serves
// no ad, as with no network.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}
