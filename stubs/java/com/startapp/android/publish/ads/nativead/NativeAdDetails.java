// Stand-in for the ad SDK, which cannot be had here: just the members the app calls. It serves
// no ad, as with no network.
package com.startapp.android.publish.ads.nativead;

import android.content.Context;
import android.graphics.Bitmap;

public interface NativeAdDetails {
    void sendImpression(Context context);

    Bitmap getImageBitmap();

    String getTitle();
}
