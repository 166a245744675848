/*
 * Wraps an inflated content ad layout as a RecyclerView row and, once at construction, tells the
 * NativeContentAdView which child views show the headline, image, body, call to action, logo and
 * advertiser.
 */
package com.Ixvoro.Photo.Editor.Frames.Background_Effects.nativeads;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.Ixvoro.Photo.Editor.Frames.Background_Effects.R;
import com.google.android.gms.ads.formats.NativeContentAdView;

/**
 * Holds a content ad row and registers its asset views with the ad view.
 */
public class NativeContentAdViewHolder extends RecyclerView.ViewHolder {

    public NativeContentAdViewHolder(View view) {
        super(view);
        // The row's root view must itself be a NativeContentAdView, or this cast throws
        // ClassCastException; each lookup below searches under that root.
        NativeContentAdView adView = (NativeContentAdView) view;
        adView.setHeadlineView(adView.findViewById(R.id.contentad_headline));
        adView.setImageView(adView.findViewById(R.id.contentad_image));
        adView.setBodyView(adView.findViewById(R.id.contentad_body));
        adView.setCallToActionView(adView.findViewById(R.id.contentad_call_to_action));
        adView.setLogoView(adView.findViewById(R.id.contentad_logo));
        adView.setAdvertiserView(adView.findViewById(R.id.contentad_advertiser));
    }
}
