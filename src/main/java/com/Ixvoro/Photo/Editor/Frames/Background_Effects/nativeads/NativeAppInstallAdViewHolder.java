/*
 * Binds an app install ad layout to a RecyclerView row. The constructor casts the row's root to
 * NativeAppInstallAdView, so the inflated layout must have that view at its root. It then
 * registers each asset view, so the ads library knows where the headline, body, icon, price,
 * rating, store and call to action are shown.
 */
package com.Ixvoro.Photo.Editor.Frames.Background_Effects.nativeads;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.Ixvoro.Photo.Editor.Frames.Background_Effects.R;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;

/**
 * Holds an app install ad row and registers its asset views with the ad view.
 */
public class NativeAppInstallAdViewHolder extends RecyclerView.ViewHolder {

    public NativeAppInstallAdViewHolder(View view) {
        super(view);
        NativeAppInstallAdView adView = (NativeAppInstallAdView) view;
        adView.setHeadlineView(adView.findViewById(R.id.appinstall_headline));
        adView.setBodyView(adView.findViewById(R.id.appinstall_body));
        adView.setCallToActionView(adView.findViewById(R.id.appinstall_call_to_action));
        adView.setIconView(adView.findViewById(R.id.appinstall_app_icon));
        adView.setPriceView(adView.findViewById(R.id.appinstall_price));
        adView.setStarRatingView(adView.findViewById(R.id.appinstall_stars));
        adView.setStoreView(adView.findViewById(R.id.appinstall_store));
    }
}
