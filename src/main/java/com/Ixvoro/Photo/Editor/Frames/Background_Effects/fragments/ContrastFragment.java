/*
 * Lets the user change the contrast of one image with a slider and return the result to the host
 * activity. getInstance stores the image path in the arguments, onAttach keeps the host as the
 * OnImageEditing listener, and onCreateView finds the views. onStart then shows a banner ad, loads
 * the image on the first start, and wires up the slider and the buttons. Every slider move filters
 * a new copy of the untouched sourceBitmap into filteredBitmap for the preview, and done passes
 * that bitmap with a "contrast" tag to the listener.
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
import com.zomato.photofilters.imageprocessors.subfilters.ContrastSubFilter;

import java.text.DecimalFormat;

public class ContrastFragment extends Fragment {

    String imagePath;

    /**
     * sourceBitmap is loaded once and is never filtered itself. filteredBitmap is what the preview
     * shows and what done returns, and it begins as the very same bitmap object.
     */
    Bitmap sourceBitmap;
    Bitmap filteredBitmap;

    ImageView previewImage;
    ImageView cancelButton;
    ImageView doneButton;

    SeekBar seekBar;
    private float contrastFinal;
    TextView progressText;

    /**
     * Set in onAttach from the host context and used by both buttons.
     */
    OnImageEditing editListener;

    /**
     * These are the Audience Network banner, the AdMob banner found in the layout and used when
     * the first one fails, and the view made visible when the first banner loads.
     */
    AdView facebookBannerAd;
    private com.google.android.gms.ads.AdView adView;
    ImageView adPlaceholderView;

    /**
     * Builds a fresh Audience Network banner, puts it at full width in botmainlay, and starts its
     * load. It relies on getView(), so it is called only from onStart, once the view exists.
     */
    private void callFbBanner() {
        // The banner of an earlier start is taken down and destroyed before a new one is added.
        if (facebookBannerAd != null) {
            ((ViewGroup) facebookBannerAd.getParent()).removeView(facebookBannerAd);
            facebookBannerAd.destroy();
        }
        facebookBannerAd = new AdView(getActivity(), getActivity().getString(R.string.facebook_banner), AdSize.BANNER_HEIGHT_50);
        RelativeLayout adLayout = getView().findViewById(R.id.botmainlay);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        adLayout.addView(facebookBannerAd, layoutParams);
        // A failed banner makes the AdMob view in the layout load a plain request instead; a
        // loaded banner reveals adPlaceholderView.
        facebookBannerAd.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                try {
                    adView = getView().findViewById(R.id.adView);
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
     * The path travels in the arguments bundle, which the system keeps when it recreates the
     * fragment.
     */
    public static ContrastFragment getInstance(String imagePath) {
        ContrastFragment contrastFragment = new ContrastFragment();
        Bundle bundle = new Bundle();

        bundle.putString(Constants.PATH, imagePath);
        contrastFragment.setArguments(bundle);

        return contrastFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // A host that does not implement OnImageEditing makes this cast throw ClassCastException.
        editListener = (OnImageEditing) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.contrast_fragment, container, false);

        cancelButton = view.findViewById(R.id.contrast_iv_cancel);
        doneButton = view.findViewById(R.id.contrast_iv_done);

        previewImage = view.findViewById(R.id.iv_main_contrast);

        seekBar = view.findViewById(R.id.seek_contrast);
        progressText = view.findViewById(R.id.tv_contrast_progress);
        adView = view.findViewById(R.id.adView);
        adPlaceholderView = view.findViewById(R.id.idImageViewPic);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (savedInstanceState != null) {
            imagePath = savedInstanceState.getString(Constants.PATH);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saved so that onActivityCreated can read the path back after the fragment is recreated.
        outState.putString(Constants.PATH, imagePath);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Banner errors are caught here so the preview and the controls below are still set up
        // when ads fail.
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
        // The preview shows filteredBitmap, so a restart keeps the last contrast that was applied.
        previewImage.setImageBitmap(filteredBitmap);

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                if (progressText.getVisibility() == View.GONE) {
                    progressText.setVisibility(View.VISIBLE);
                }

                // Progress maps to a contrast factor of 0.1 times (10 + progress). Progress 0
                // gives 1.0, which is the unchanged image; 5 gives 1.5; and 10 gives 2.0.
                float value = .1f * (10 + i);
                // The pattern drops trailing zeros and keeps at most two decimals, so 1.0 shows as
                // "1" and 1.5 as "1.5", which hides tiny float rounding errors in the product.
                DecimalFormat decimalFormat = new DecimalFormat("##.##");

                progressText.setText(decimalFormat.format(value));
                onContrastChanged(value);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                // Hides the value label when the drag ends; it appears again on the next change.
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

                // Falls back to the unedited bitmap with an empty tag when filteredBitmap is null.
                if (filteredBitmap != null) {
                    editListener.onDone(filteredBitmap, "contrast");
                } else {
                    editListener.onDone(sourceBitmap, "");
                }
            }
        });
    }

    /**
     * Applies the factor to a new mutable ARGB_8888 copy of sourceBitmap and never to the previous
     * result. Moving from 2.0 back to 1.5 therefore yields 1.5 on the original instead of
     * compounding the two. Copying on each move keeps sourceBitmap as it was for later moves.
     */
    private void onContrastChanged(final float contrastFinal) {

        Filter contrastFilter = new Filter();
        contrastFilter.addSubFilter(new ContrastSubFilter(contrastFinal));

        Bitmap originalImage = sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
        filteredBitmap = contrastFilter.processFilter(originalImage);

        previewImage.setImageBitmap(filteredBitmap);
    }
}
