/*
 * Lets the user warm or cool the image at a path with a seek bar, redrawing a warmed copy of the
 * loaded image through Utils.warming on every change. getInstance puts the path in the arguments.
 * onStart loads the image once, wires the seek bar and the cancel and done buttons, and shows a
 * banner ad. Results and cancel go to the host through the OnImageEditing listener taken from the
 * host context in onAttach. Each start rebuilds the banner and turns to a second ad view when the
 * first fails.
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

public class WarmFragment extends Fragment {

    ImageView imageView, cancelView, doneView;
    Bitmap originalBitmap, filteredBitmap;
    SeekBar seekBar;
    TextView progressText;

    AdView facebookBanner;
    com.google.android.gms.ads.AdView adMobView;
    ImageView picView;

    String imagePath;
    OnImageEditing editingListener;

    /**
     * Signed warmth from the last seek bar change, equal to the progress minus 50.
     */
    private int warmnessFinal = 0;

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
        // The banner is placed in the botmainlay container at full width, which requires the
        // fragment's view to exist already.
        adContainer.addView(facebookBanner, adParams);

        facebookBanner.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Fall back to the AdMob banner when the Facebook banner fails
                try {
                    // The AdMob view is fetched again from the current view; any failure while
                    // loading it is only printed.
                    adMobView = getView().findViewById(R.id.adView);
                    AdRequest adRequest = new AdRequest.Builder().build();
                    adMobView.loadAd(adRequest);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // picView is shown only after a Facebook banner loads and is not hidden again
                // here.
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
     * The path goes into the arguments under Constants.PATH, which survive recreation, and onStart
     * reads it from there.
     */
    public static WarmFragment getInstance(String path) {
        WarmFragment fragment = new WarmFragment();

        Bundle bundle = new Bundle();

        bundle.putString(Constants.PATH, path);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // A host context that does not implement OnImageEditing makes this cast throw
        // ClassCastException.
        editingListener = (OnImageEditing) context;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view fields set here are used first in onStart.
        View v = inflater.inflate(R.layout.warm_fragment, container, false);

        cancelView = v.findViewById(R.id.warm_iv_cancel);
        doneView = v.findViewById(R.id.warm_iv_done);
        imageView = v.findViewById(R.id.iv_main_warm);
        seekBar = v.findViewById(R.id.seek_warm);
        progressText = v.findViewById(R.id.tv_warm_progress);
        adMobView = v.findViewById(R.id.adView);
        picView = v.findViewById(R.id.idImageViewPic);

        return v;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The path is restored only on recreation, since the bundle is null on a first creation.
        if (savedInstanceState != null) {
            imagePath = savedInstanceState.getString(Constants.PATH);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putString(Constants.PATH, imagePath);
        super.onSaveInstanceState(outState);
    }

    private void onWarmnessChanged(int progress) {

        // Center the seek bar range around zero
        warmnessFinal = progress - 50;
        // The label shows twice the centered value. For example, progress 80 gives 30 and the
        // label reads 60, while progress 20 reads -60.
        progressText.setText(String.valueOf(warmnessFinal * 2));

        // The cast forces float division; integer division would give 0 for every position from
        // -50 to 50. With it, 30 gives about 0.136 and -50 about -0.227.
        float temp = (float) warmnessFinal/220;
        // Each change warms a fresh mutable copy of the original, so the result depends only on
        // the current position and not on earlier ones.
        Bitmap bmp = originalBitmap.copy(Bitmap.Config.ARGB_8888, true);
        filteredBitmap = Utils.warming(bmp, temp);
        imageView.setImageBitmap(filteredBitmap);
    }

    @Override
    public void onStart() {
        super.onStart();

        try {
            // Ad failures are caught so the image setup below still runs.
            callFbBanner();
        }catch (Exception e){
            e.printStackTrace();
        }

        // The path is read from the arguments on every start.
        imagePath = getArguments().getString(Constants.PATH);

        // The image is loaded on the first start only, so coming back keeps the seek bar's edit.
        if (originalBitmap == null) {
            originalBitmap = Utils.getTempBitmap(imagePath);
            filteredBitmap = originalBitmap;
        }
        // After a return this shows the last warmed result, not the original.
        imageView.setImageBitmap(filteredBitmap);

        // Setting the listener again on each start replaces the earlier one. fromUser is ignored,
        // so progress set from code also rewarms the image.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (progressText.getVisibility() == View.GONE)
                    progressText.setVisibility(View.VISIBLE);

                // The label text is set inside onWarmnessChanged, not here.
                onWarmnessChanged(progress);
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
                // filteredBitmap starts as originalBitmap, so done before any change still sends
                // the unedited image tagged warm. The empty tag is used only when filteredBitmap
                // is null.
                if (filteredBitmap != null)
                    editingListener.onDone(filteredBitmap, "warm");
                else
                    editingListener.onDone(originalBitmap, "");
            }
        });
    }
}
