// Stand-in for the Facebook Audience Network SDK (ad services are not rebuilt): no ad is ever
// served; every load fails at once with "no fill" to the listener set at that moment.
// The banner is an empty view.
package com.facebook.ads;

import android.content.Context;
import android.widget.RelativeLayout;

public class AdView extends RelativeLayout implements Ad {
    private AdListener adListener;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        if (adListener != null) adListener.onError(this, AdError.NO_FILL);
    }

    /** Nothing was loaded, so there is nothing to release. */
    public void destroy() {
    }
}
