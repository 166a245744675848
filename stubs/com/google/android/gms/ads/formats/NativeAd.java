// Stand-in for the Google Mobile Ads SDK (ad services are not rebuilt): no ad is ever served;
// every load fails at once with "no fill" to the listener set at that moment.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

public abstract class NativeAd {
    public abstract static class Image {
        public abstract Drawable getDrawable();
    }
}
