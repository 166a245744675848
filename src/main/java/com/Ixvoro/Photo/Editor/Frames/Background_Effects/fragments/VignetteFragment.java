/*
 * Shows the image at a path in an editing screen where a seek bar sets a vignette strength,
 * redrawing a filtered copy of the loaded image on every change. The path arrives in the arguments
 * bundle built by getInstance. onStart loads the image once, wires the seek bar and the cancel and
 * done buttons, and shows a banner ad. Cancel and done report to the host through the
 * OnImageEditing listener that onAttach takes from the host context. Each start rebuilds the
 * banner and falls back to a second ad view when the first fails.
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
import com.zomato.photofilters.imageprocessors.Filter;
import com.zomato.photofilters.imageprocessors.subfilters.VignetteSubfilter;

public class VignetteFragment extends Fragment {

    ImageView imageView, cancelView, doneView;
    /**
     * originalBitmap is only ever copied here, never filtered directly; filteredBitmap holds the
     * latest result and starts as the same object as originalBitmap.
     */
    Bitmap originalBitmap, filteredBitmap;
    SeekBar seekBar;
    TextView progressText;

    AdView facebookBanner;
    com.google.android.gms.ads.AdView adMobView;
    ImageView picView;

    /**
     * The path is kept in saved state and restored in onActivityCreated, but onStart reads it
     * again from the arguments.
     */
    String imagePath;
    OnImageEditing editingListener;

    private int brightnessFinal = 0;
    private int vignetteeFinal = 0;

    private void callFbBanner() {
        // The banner of an earlier start is taken down and destroyed before a new one is added.
        if (facebookBanner != null) {
            ((ViewGroup) facebookBanner.getParent()).removeView(facebookBanner);
            facebookBanner.destroy();
        }
        // Instantiate an AdView view
        facebookBanner = new AdView(getActivity(), getActivity().getString(R.string.facebook_banner), AdSize.BANNER_HEIGHT_50);
        RelativeLayout adContainer = getView().findViewById(R.id.botmainlay);
        RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(AdView.LayoutParams.MATCH_PARENT, AdView.LayoutParams.WRAP_CONTENT);
        // The banner is added to the botmainlay container at full width. This needs the fragment's
        // view, so the method can run only after onCreateView.
        adContainer.addView(facebookBanner, adParams);

        facebookBanner.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Fall back to the AdMob banner when the Facebook banner fails
                try {
                    // The AdMob view is looked up again from the current view before loading. Any
                    // failure here, such as a missing view, is only printed.
                    adMobView = getView().findViewById(R.id.adView);
                    AdRequest adRequest = new AdRequest.Builder().build();
                    adMobView.loadAd(adRequest);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // picView becomes visible only once a Facebook banner has loaded, and nothing here
                // hides it again.
                picView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });

        // Request an ad
        facebookBanner.loadAd();
    }

    /**
     * The path is stored in the arguments bundle under Constants.PATH, which the fragment
     * framework keeps when it recreates the fragment; onStart reads it from there.
     */
    public static VignetteFragment getInstance(String path) {
        VignetteFragment fragment = new VignetteFragment();

        Bundle bundle = new Bundle();

        bundle.putString(Constants.PATH, path);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException when the host context does not implement
        // OnImageEditing.
        editingListener = (OnImageEditing) context;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated without attaching because the container adds it. The view fields
        // set here are first used in onStart.
        View v = inflater.inflate(R.layout.vignette_fragment, container, false);

        cancelView = v.findViewById(R.id.vignette_iv_cancel);
        doneView = v.findViewById(R.id.vignette_iv_done);
        imageView = v.findViewById(R.id.iv_main_vignette);
        seekBar = v.findViewById(R.id.seek_vignette);
        progressText = v.findViewById(R.id.tv_vignette_progress);
        adMobView = v.findViewById(R.id.adView);
        picView = v.findViewById(R.id.idImageViewPic);

        return v;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // savedInstanceState is null on a first creation, so imagePath is restored only when the
        // fragment is recreated.
        if (savedInstanceState != null) {
            imagePath = savedInstanceState.getString(Constants.PATH);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putString(Constants.PATH, imagePath);
        super.onSaveInstanceState(outState);
    }

    private void onVignetteChanged(int vignette) {

        // A new Filter holds only this one subfilter and runs on a mutable ARGB_8888 copy of the
        // original, so vignettes never stack. For example, moving from 40 to 60 gives the 60
        // result on the unedited image, not 60 on top of 40. The seek bar value goes to
        // VignetteSubfilter unchanged.
        Filter filter = new Filter();
        filter.addSubFilter(new VignetteSubfilter(getContext(), vignette));
        filteredBitmap = filter.processFilter(originalBitmap.copy(Bitmap.Config.ARGB_8888, true));
        imageView.setImageBitmap(filteredBitmap);
    }

    @Override
    public void onStart() {
        super.onStart();

        try {
            // Ad failures are caught here so the image setup below still runs.
            callFbBanner();
        }catch (Exception e){
            e.printStackTrace();
        }

        imagePath = getArguments().getString(Constants.PATH);

        // The image is loaded on the first start only, so coming back keeps the seek bar's edit.
        if (originalBitmap == null) {
            originalBitmap = Utils.getTempBitmap(imagePath);
            filteredBitmap = originalBitmap;
        }
        // After a return this shows the last filtered result, not the original.
        imageView.setImageBitmap(filteredBitmap);

        // A seek bar keeps one listener, so setting it on each start replaces the earlier one.
        // fromUser is ignored, so progress set from code also refilters.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The value label shows while the bar moves and is hidden again when the touch
                // ends.
                if (progressText.getVisibility() == View.GONE)
                    progressText.setVisibility(View.VISIBLE);

                progressText.setText(String.valueOf(progress));
                onVignetteChanged(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (progressText.getVisibility() == View.VISIBLE)
                    progressText.setVisibility(View.GONE);
            }
        });

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editingListener.onClose();
            }
        });

        doneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // filteredBitmap starts as originalBitmap. Pressing done before any change
                // therefore still sends the unedited image tagged vignette. The else branch, with
                // an empty tag, runs only when filteredBitmap is null.
                if (filteredBitmap != null)
                    editingListener.onDone(filteredBitmap, "vignette");
                else
                    editingListener.onDone(originalBitmap, "");
            }
        });
    }
}
