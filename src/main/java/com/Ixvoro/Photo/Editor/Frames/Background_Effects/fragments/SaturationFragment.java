/*
 * Shows an image loaded from a temporary path, lets the user change its saturation with a seek
 * bar, and hands the result to the host activity. The host must implement OnImageEditing, which
 * onAttach casts it to, and onCreateView binds the views. onStart does the rest: it starts a
 * Facebook banner that falls back to a Google banner on error, loads the bitmap once, and wires
 * the seek bar and the cancel and done buttons. Each seek bar move filters a fresh copy of
 * originalBitmap into filteredBitmap, so effects never stack, and done passes filteredBitmap on.
 */
package com.Ixvoro.Photo.Editor.Frames.Background_Effects.fragments;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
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
import com.zomato.photofilters.imageprocessors.Filter;
import com.zomato.photofilters.imageprocessors.subfilters.SaturationSubfilter;

import java.text.DecimalFormat;

public class SaturationFragment extends Fragment {

    /**
     * originalBitmap is never modified; filteredBitmap starts as the same object and is replaced
     * on each filter run.
     */
    Bitmap originalBitmap, filteredBitmap;
    ImageView mainImage, cancelIcon, doneButton;
    SeekBar saturationSeekBar;
    TextView progressText;
    String imagePath;
    OnImageEditing editingListener;
    com.google.android.gms.ads.AdView googleAdView;


    ImageView picImage;
    // fb
    AdView facebookAdView ;

    private float saturationFinal;

    /**
     * Needs the fragment's view, because it adds the banner into the botmainlay container found
     * through getView(), so it can only run after onCreateView; onStart calls it.
     */
    private void callFbBanner() {
        // The banner of an earlier start is taken down and destroyed before a new one is added.
        if (facebookAdView != null) {
            ((ViewGroup) facebookAdView.getParent()).removeView(facebookAdView);
            facebookAdView.destroy();
        }

        facebookAdView = new AdView(getActivity(), getActivity().getString(R.string.facebook_banner), AdSize.BANNER_HEIGHT_50);
        // Find the Ad Container
        RelativeLayout adContainer = getView().findViewById(R.id.botmainlay);

// Add the ad view to your activity layout
        adContainer.addView(facebookAdView, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT));
        // On a Facebook error the Google banner in adView is loaded instead; any exception on the
        // way, such as a missing view, is printed and dropped.
        facebookAdView.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {

                try {
                    googleAdView = getView().findViewById(R.id.adView);
                    AdRequest adRequest = new AdRequest.Builder().build();
                    googleAdView.loadAd(adRequest);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // picImage is shown only once a Facebook banner has loaded.
                picImage.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });

        // Request an ad
        facebookAdView.loadAd();
    }

    /**
     * The path goes into the arguments so that onStart can read it back each time the fragment
     * starts.
     */
    public static SaturationFragment getInstance(String imagePath) {
        SaturationFragment fragment = new SaturationFragment();
        Bundle bundle = new Bundle();
        bundle.putString(Constants.PATH, imagePath);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * A mutable ARGB_8888 copy is filtered rather than originalBitmap itself, so every value is
     * applied to the untouched source. If filtering throws, the error is logged and the preview
     * keeps its last image.
     */
    private void onSaturationChanged(float saturation) {

        try {
             Filter saturationFilter = new Filter();
            saturationFilter.addSubFilter(new SaturationSubfilter(saturation));
            filteredBitmap = saturationFilter.processFilter(originalBitmap.copy(
                    Bitmap.Config.ARGB_8888, true));
            mainImage.setImageBitmap(filteredBitmap);

        }
        catch (Exception e){
            Log.d("com.example.test", String.valueOf(e));
        }

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (savedInstanceState != null) {
            imagePath = savedInstanceState.getString(Constants.PATH);
        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host activity does not implement OnImageEditing.
        editingListener = (OnImageEditing) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.saturation_fragment, container, false);
        cancelIcon = view.findViewById(R.id.saturation_iv_cancel);
        doneButton = view.findViewById(R.id.saturation_iv_done);
        mainImage = view.findViewById(R.id.iv_main_saturation);
        saturationSeekBar = view.findViewById(R.id.seek_saturation);
        progressText = view.findViewById(R.id.tv_saturation_progress);
        googleAdView = view.findViewById(R.id.adView);

        picImage = view.findViewById(R.id.idImageViewPic);
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString(Constants.PATH, imagePath);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();

        // facebook banner, falls back to google ads on error
        try {
            callFbBanner();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The path is read from the arguments on every start, replacing whatever onActivityCreated
        // restored. The image is loaded on the first start only, so coming back keeps the edit.
        imagePath = getArguments().getString(Constants.PATH);
        if (originalBitmap == null) {
            originalBitmap = Utils.getTempBitmap(imagePath);
            filteredBitmap = originalBitmap;
        }
        mainImage.setImageBitmap(filteredBitmap);

        // The listener ignores fromUser, so changes made in code also refilter the image.
        saturationSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The value label is visible only while the thumb moves; onStopTrackingTouch hides
                // it again.
                if (progressText.getVisibility() == View.GONE) {
                    progressText.setVisibility(View.VISIBLE);
                }
                // The progress is scaled by a tenth, so 10 gives saturation 1.0 and 25 gives 2.5,
                // shown as "2.5" because the "##.##" pattern drops trailing zeros.
                float saturation = progress * 0.1f;
                progressText.setText(new DecimalFormat("##.##").format(saturation));
                // Filtering runs on the calling thread for every progress step, each time on a
                // full copy of the bitmap.
                onSaturationChanged(saturation);
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (progressText.getVisibility() == View.VISIBLE) {
                    progressText.setVisibility(View.GONE);
                }
            }
        });
        cancelIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel only tells the host to close; the edit is simply not passed on.
                editingListener.onClose();
            }
        });
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An unchanged image still goes out under the "saturation" tag, because onStart
                // sets filteredBitmap to originalBitmap; the empty tag is sent only when
                // filteredBitmap is null.
                if (filteredBitmap != null) {
                    editingListener.onDone(filteredBitmap, "saturation");
                }
                else {
                    editingListener.onDone(originalBitmap, "");
                }
            }
        });
    }

}
