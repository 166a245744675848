/*
 * Lets the user brighten or darken one image with a slider and hand the result back to the host
 * activity. getInstance puts the image path in the arguments, onAttach keeps the host as the
 * OnImageEditing listener, and onCreateView finds the views. onStart then shows a banner ad, loads
 * the image once, and wires up the slider and the buttons. Each slider move rebuilds
 * filteredBitmap from a fresh copy of sourceBitmap; the done button passes filteredBitmap with a
 * "bright" tag to the listener, while cancel only asks the listener to close.
 */
package com.Ixvoro.Photo.Editor.Frames.Background_Effects.fragments;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.Ixvoro.Photo.Editor.Frames.Background_Effects.R;
import com.Ixvoro.Photo.Editor.Frames.Background_Effects.interfaces.OnImageEditing;
import com.Ixvoro.Photo.Editor.Frames.Background_Effects.tools.Constants;
import com.Ixvoro.Photo.Editor.Frames.Background_Effects.tools.Utils;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.zomato.photofilters.imageprocessors.Filter;
import com.zomato.photofilters.imageprocessors.subfilters.BrightnessSubFilter;

public class BrightFragment extends Fragment {

    String imagePath;

    /**
     * sourceBitmap stays the unedited image for the fragment's whole life. filteredBitmap holds
     * the latest preview and starts as the very same object as sourceBitmap until the slider first
     * moves.
     */
    Bitmap sourceBitmap;
    Bitmap filteredBitmap;

    ImageView previewImage;
    ImageView cancelButton;
    ImageView doneButton;

    SeekBar seekBar;
    private int brightnessFinal = 0;
    TextView progressText;

    /**
     * The host activity, set in onAttach; every result and every close request goes through it.
     */
    OnImageEditing editListener;

    /**
     * facebookBannerAd is the Audience Network banner added by callFbBanner. adView is the AdMob
     * banner from the layout, loaded only when that banner fails. adPlaceholderView is made
     * visible once the Audience Network banner loads.
     */
    AdView facebookBannerAd;
    private com.google.android.gms.ads.AdView adView;
    ImageView adPlaceholderView;

    /**
     * Adds a new 50-high Audience Network banner across the full width of the botmainlay layout
     * and starts loading it. It needs getView() to be non-null, which holds when it is called from
     * onStart after onCreateView.
     */
    private void callFbBanner() {
        // The banner of an earlier start is taken down and destroyed before a new one is added.
        if (facebookBannerAd != null) {
            ((ViewGroup) facebookBannerAd.getParent()).removeView(facebookBannerAd);
            facebookBannerAd.destroy();
        }
        facebookBannerAd = new AdView(getActivity(),  getActivity().getString(R.string.facebook_banner), AdSize.BANNER_HEIGHT_50);
        RelativeLayout adLayout = getView().findViewById(R.id.botmainlay);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        adLayout.addView(facebookBannerAd, layoutParams);
        // On failure the AdMob banner in the layout gets its own request instead, and its errors
        // are only printed so the editor keeps working.
        facebookBannerAd.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                try {
                    adView= getView().findViewById(R.id.adView);
                    AdRequest adRequest = new AdRequest.Builder().build();
                    adView.loadAd(adRequest);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onAdLoaded(Ad ad) {
                adPlaceholderView.setVisibility(View.VISIBLE);
            }
            @Override
            public void onAdClicked(Ad ad) {
            }
            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        facebookBannerAd.loadAd();
    }

    /**
     * The path goes in the arguments bundle rather than a field, so it is still there when the
     * system recreates the fragment; onStart reads it back from there.
     */
    public static BrightFragment getInstance(String imagePath) {
        BrightFragment brightFragment = new BrightFragment();
        Bundle bundle = new Bundle();
        bundle.putString(Constants.PATH, imagePath);
        brightFragment.setArguments(bundle);
        return brightFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The cast throws ClassCastException if the host does not implement OnImageEditing, so any
        // activity that shows this fragment must implement it.
        editListener = (OnImageEditing) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.bright_fragment, container, false);

        cancelButton = view.findViewById(R.id.bright_iv_cancel);
        doneButton = view.findViewById(R.id.bright_iv_done);

        previewImage = view.findViewById(R.id.iv_main_bright);

        seekBar = view.findViewById(R.id.seek_bright);
        progressText = view.findViewById(R.id.tv_bright_progress);
        adView=view.findViewById(R.id.adView);
        adPlaceholderView=view.findViewById(R.id.idImageViewPic);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Restores the path saved by onSaveInstanceState; onStart later reads it again from the
        // arguments.
        if (savedInstanceState != null) {
            imagePath = savedInstanceState.getString(Constants.PATH);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString(Constants.PATH, imagePath);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Ad setup errors are caught and printed so that a failing banner cannot stop the image
        // and controls below from being set up.
        try {
            callFbBanner();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The image is loaded on the first start only, so coming back keeps the slider's edit.
        imagePath = getArguments().getString(Constants.PATH);
        if (sourceBitmap == null) {
            sourceBitmap = Utils.getTempBitmap(imagePath);

            filteredBitmap = sourceBitmap;
        }
        // Showing filteredBitmap rather than sourceBitmap keeps the last preview when the fragment
        // starts again.
        previewImage.setImageBitmap(filteredBitmap);

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int brightness, boolean fromUser) {

                // The value label is visible only while the user drags. It is shown here on the
                // first change and hidden again in onStopTrackingTouch.
                if (progressText.getVisibility() == View.GONE) {
                    progressText.setVisibility(View.VISIBLE);
                }

                // Progress is shifted down by 100 so that the middle value means no change:
                // progress 100 gives 0, 130 gives 30, and 40 gives -60. This signed value is both
                // shown in the label and passed to the filter.
                brightness -= 100;
                progressText.setText(String.valueOf(brightness));
                onBrightnessChanged(brightness);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                if (progressText.getVisibility() == View.VISIBLE) {
                    progressText.setVisibility(View.GONE);
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                editListener.onClose();
            }
        });

        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // If filteredBitmap is null, the unedited bitmap is sent with an empty tag instead
                // of "bright".
                if (filteredBitmap != null) {
                    editListener.onDone(filteredBitmap, "bright");
                } else {
                    editListener.onDone(sourceBitmap, "");
                }
            }
        });
    }

    /**
     * Each change filters a fresh mutable ARGB_8888 copy of sourceBitmap, so slider moves do not
     * stack: going from 30 to 20 gives a brightness of 20 on the original, not 30 and then 20.
     * Because only the copy is filtered, sourceBitmap stays as it was for the next move and for
     * the done button's fallback.
     */
    private void onBrightnessChanged(final int brightnessFinal) {

        Filter brightFilter = new Filter();
        brightFilter.addSubFilter(new BrightnessSubFilter(brightnessFinal));

        Bitmap outputImage = sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);

        filteredBitmap = brightFilter.processFilter(outputImage);
        previewImage.setImageBitmap(filteredBitmap);
    }
}
