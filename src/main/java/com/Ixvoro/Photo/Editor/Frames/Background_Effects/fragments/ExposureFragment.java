/*
 * Shows the photo from the argument path with an exposure adjustment set by a seek bar, and
 * returns the adjusted bitmap to the host. onCreateView only binds views. onStart loads the
 * original once and wires the seek bar so each progress change recomputes exposedBitmap from a
 * fresh copy of the original. It also wires Cancel and Done to the host's OnImageEditing. The host
 * activity must implement that interface, and each start adds a Facebook banner with an AdMob
 * fallback.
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

import androidx.annotation.NonNull;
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

import java.text.DecimalFormat;

public class ExposureFragment extends Fragment {
    // declare objects
    Bitmap original, exposedBitmap;
    OnImageEditing listener;
    // declare member variable
    private float exposureFinal;

    AdView fbAdView;
    com.google.android.gms.ads.AdView adMobView;

    ImageView adPlaceholder;


    ImageView cancelButton, doneButton;
    ImageView imageView;
    SeekBar seekBar;
    TextView progressText;

    String path;

    /**
     * Creates the fragment with the photo path in its arguments, which onStart reads back under
     * Constants.PATH.
     */
    public static ExposureFragment getInstance(String path) {
        ExposureFragment exposureFragment = new ExposureFragment();
        Bundle bundle = new Bundle();
        bundle.putString(Constants.PATH, path);
        exposureFragment.setArguments(bundle);
        return exposureFragment;
    }

    /**
     * Maps progress to the value for Utils.changeBitmapExposure as progress / 10 * 4, so progress
     * 25 gives 10.0. Each call starts from a new copy of original, so successive moves of the seek
     * bar replace one another instead of stacking.
     */
    private void onExposureChanged(float exposure) {
        // set the exposure final
        this.exposureFinal = exposure;
        // compute the exposure result
        float result = this.exposureFinal / 10.0f;

        exposedBitmap = Utils.changeBitmapExposure(original.copy(Bitmap.Config.ARGB_8888, true), result * 4.0f);
        imageView.setImageBitmap(exposedBitmap);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Restores the path that onSaveInstanceState stored under Constants.PATH.
        if (savedInstanceState != null) {
            path = savedInstanceState.getString(Constants.PATH);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement OnImageEditing, or this cast throws ClassCastException
        // on attach.
        listener = (OnImageEditing) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.exposure_fragment, container, false);
        // assign views
        cancelButton = view.findViewById(R.id.exposure_iv_cancel);
        doneButton = view.findViewById(R.id.exposure_iv_done);
        imageView = view.findViewById(R.id.iv_main_exposure);
        seekBar = view.findViewById(R.id.seek_exposure);
        progressText = view.findViewById(R.id.tv_exposure_progress);
        adMobView = view.findViewById(R.id.adView);
        adPlaceholder = view.findViewById(R.id.idImageViewPic);
        return view;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Keeps the photo path across recreation; onActivityCreated reads it back.
        outState.putString(Constants.PATH, path);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Ad setup runs inside try, so a failure there does not stop the photo and controls below
        // from being set up.
        try{
            callFbBanner();
        }
        catch (Exception e){
            e.printStackTrace();
        }
        // The original is loaded on the first start only, so coming back keeps the adjustment.
        // getArguments() is only non-null when the fragment was built by getInstance.
        path = getArguments().getString(Constants.PATH);
        if (original == null) {
            original = Utils.getTempBitmap(path);
            exposedBitmap = original;
        }
        imageView.setImageBitmap(exposedBitmap);

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                // The progress label appears while the thumb is dragged and is hidden again in
                // onStopTrackingTouch.
                if(progressText.getVisibility() == View.GONE)
                    progressText.setVisibility(View.VISIBLE);
                // The ##.## pattern prints the integer progress as is, for example 25.
                progressText.setText(new DecimalFormat("##.##").format(progress));
                onExposureChanged(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if(progressText.getVisibility() == View.VISIBLE)
                    progressText.setVisibility(View.GONE);
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel hands no bitmap back; it only calls the host's onClose.
                listener.onClose();
            }
        });

        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // check if the output image has been initialized
                if (exposedBitmap != null)
                    // pass it to the method of listener
                    listener.onDone(exposedBitmap, "exposure");
                else
                    // pass the input image to it
                    listener.onDone(original,"");
            }
        });

    }

    /**
     * Adds a Facebook banner to the botmainlay container; if it fails to load, the AdMob banner in
     * R.id.adView is loaded instead. It needs getView() and getActivity(), so it runs from
     * onStart.
     */
    private void callFbBanner(){
        // The banner of an earlier start is taken down and destroyed before a new one is added.
        if (fbAdView != null) {
            ((ViewGroup) fbAdView.getParent()).removeView(fbAdView);
            fbAdView.destroy();
        }
        fbAdView = new AdView(getActivity(), getActivity().getString(R.string.facebook_banner), AdSize.BANNER_HEIGHT_50);
        RelativeLayout adContainer = getView().findViewById(R.id.botmainlay);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        adContainer.addView(fbAdView,params);

        // onError runs the AdMob fallback inside try so that an ad failure does not end the
        // fragment; onAdLoaded reveals adPlaceholder.
        fbAdView.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                try {
                    adMobView = getView().findViewById(R.id.adView);

                    AdRequest adRequest = new AdRequest.Builder().build();
                    adMobView.loadAd(adRequest);

                }
                catch (Exception e){
                    e.printStackTrace();
                }
            }
            @Override
            public void onAdLoaded(Ad ad) {
                adPlaceholder.setVisibility(View.VISIBLE);

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });

        fbAdView.loadAd();
    }


}
