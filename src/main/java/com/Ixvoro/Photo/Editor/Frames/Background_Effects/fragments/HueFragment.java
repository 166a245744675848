/*
 * Shows the image at the path given in the arguments and lets a seek bar recolor it by hue,
 * passing the result back through OnImageEditing on done, or closing on cancel. getInstance stores
 * the path. onStart reads it, loads the bitmap once through Utils.getTempBitmap, wires the slider
 * and buttons, and sets up a Facebook banner with an AdMob fallback. Each slider move filters a
 * fresh copy of originalBitmap, so hue changes never stack.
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

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.Ixvoro.Photo.Editor.Frames.Background_Effects.R;
import com.Ixvoro.Photo.Editor.Frames.Background_Effects.interfaces.OnImageEditing;
import com.Ixvoro.Photo.Editor.Frames.Background_Effects.tools.Constants;
import com.Ixvoro.Photo.Editor.Frames.Background_Effects.tools.Utils;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdRequest;

public class HueFragment extends Fragment {
    OnImageEditing editingListener;
    ImageView cancelButton, doneButton, mainImageView;
    SeekBar hueSeekBar;
    TextView progressText;
    String imagePath;
    Bitmap originalBitmap;
    /**
     * Latest filtered result; it starts as the same object as originalBitmap, so done without
     * moving the slider passes the unedited image under the tag hue.
     */
    Bitmap hueBitmap;
    private int hueFinal;
    private int brightnessFinal;
    AdView fbBannerAd;
    com.google.android.gms.ads.AdView adMobBanner;
    ImageView adPlaceholderImage;
    private void callFbBanner() {
        // The banner of an earlier start is taken down and destroyed before a new one is added.
        if (fbBannerAd != null) {
            ((ViewGroup) fbBannerAd.getParent()).removeView(fbBannerAd);
            fbBannerAd.destroy();
        }
        fbBannerAd = new AdView(getActivity(), getActivity().getString(R.string.facebook_banner), AdSize.BANNER_HEIGHT_50);
        // getView() is non-null only after onCreateView, which is why the banner is set up from
        // onStart. Each start puts a new AdView in botmainlay.
        RelativeLayout adContainer = getView().findViewById(R.id.botmainlay);
        RelativeLayout.LayoutParams layout=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        adContainer.addView(fbBannerAd,layout);
        // A Facebook error loads the AdMob banner in the same layout; a successful load makes
        // adPlaceholderImage visible.
        fbBannerAd.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                try{
                    adMobBanner = getView().findViewById(R.id.adView);
                    AdRequest adRequest = new AdRequest.Builder().build();
                    adMobBanner.loadAd(adRequest);
                }catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            @Override
            public void onAdLoaded(Ad ad) {
                adPlaceholderImage.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });

// Request an ad
        fbBannerAd.loadAd();
    }

    /**
     * The path goes into the arguments bundle, which the system keeps when it recreates the
     * fragment, so onStart can read it on every start.
     */
    public static HueFragment getInstance(String imagePath) {
        HueFragment fragment = new HueFragment();
        Bundle args = new Bundle();
        args.putString(Constants.PATH, imagePath);
        fragment.setArguments(args);
        return fragment;
    }


    // On Attach method to initiate Interface
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement OnImageEditing; otherwise this cast throws ClassCastException.
        editingListener = (OnImageEditing) context;
    }

    /**
     * on create view method
     *
     * @param inflater
     * @param container
     * @param savedInstanceState
     * @return
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.hue_fragment, container, false);
        cancelButton = view.findViewById(R.id.hue_iv_cancel);
        doneButton = view.findViewById(R.id.hue_iv_done);
        mainImageView = view.findViewById(R.id.iv_main_hue);
        hueSeekBar = view.findViewById(R.id.seek_hue);
        progressText = view.findViewById(R.id.tv_hue_progress);
        adMobBanner = view.findViewById(R.id.adView);
        adPlaceholderImage =view.findViewById(R.id.idImageViewPic);
        return view;
    }

    /**
     * on activity created method
     *
     * @param savedInstanceState
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The path restored here is replaced in onStart by the one from the arguments.
        if (savedInstanceState != null) {
            imagePath = savedInstanceState.getString(Constants.PATH);
        }
    }

    /**
     * on save instance state method
     *
     * @param savedInstanceState
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        savedInstanceState.putString(Constants.PATH, imagePath);
        super.onSaveInstanceState(savedInstanceState);
    }

    /**
     * on start method
     */
    @Override
    public void onStart() {
        super.onStart();
        try{
            callFbBanner();
        }catch (Exception e ){
            e.printStackTrace();

        }
        // Getting image path from the bundle
        imagePath = getArguments().getString(Constants.PATH);

        // Loading the bitmap stored at the path, on the first start only, so coming back keeps
        // the slider's edit
        if (originalBitmap == null) {
            originalBitmap = Utils.getTempBitmap(imagePath);
            hueBitmap = originalBitmap;
        }
        mainImageView.setImageBitmap(hueBitmap);


        // On seek bar value changed listener
        hueSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Show progress text when change the progress
                if (progressText.getVisibility() == View.GONE) {
                    progressText.setVisibility(View.VISIBLE);
                }
                // The text shows the raw slider value, the same number passed to applyHueFilter.
                progressText.setText(String.valueOf(progress));
                onHueChanged(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // On click of cancel button
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editingListener.onClose();
            }
        });

        // On Click on done button
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tag hue marks an edited result; with no hueBitmap the original goes back
                // with an empty tag.
                if (hueBitmap != null)
                    editingListener.onDone(hueBitmap, "hue");
                else
                    editingListener.onDone(originalBitmap, "");
            }
        });
    }

    /**
     * on hue value change
     *
     * @param hue
     */
    private void onHueChanged(int hue) {
        // Copying into a mutable ARGB_8888 bitmap each time leaves originalBitmap untouched, so
        // moving to 30 and then to 60 filters the original with 60.
        Bitmap mutableBitmap = originalBitmap.copy(Bitmap.Config.ARGB_8888, true);
        hueBitmap = Utils.applyHueFilter(mutableBitmap, hue);
        mainImageView.setImageBitmap(hueBitmap);
    }

}
