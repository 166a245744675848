// Stand-in for the Facebook Audience Network SDK (ad services are not rebuilt): no ad is ever
// served; every load fails at once with "no fill" to the listener set at that moment.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    private InterstitialAdListener adListener;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        if (adListener != null) adListener.onError(this, AdError.NO_FILL);
    }

    /** Nothing is ever loaded, so nothing is shown. */
    public void show() {
    }

    /** Nothing was loaded, so there is nothing to release. */
    public void destroy() {
    }
}
