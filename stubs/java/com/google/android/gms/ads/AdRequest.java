// Stand-in for the ad SDK, which cannot be had here: just the members the app calls. It serves
// no ad, as with no network.
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
