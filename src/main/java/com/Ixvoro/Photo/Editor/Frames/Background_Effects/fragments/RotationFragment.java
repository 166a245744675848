/*
 * Lets the user rotate and mirror a photo loaded from a temp path, then hands the result to the
 * host. getInstance stores the path in the arguments, onAttach requires the host to implement
 * OnImageEditing, and onCreateView only finds the views. Each onStart adds a banner ad, reloads
 * the bitmap from the path and wires the buttons. Rotate and Flip replace rotatedBitmap with a
 * transformed bitmap, Cancel calls onClose, and Done calls onDone with the current bitmap.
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

public class RotationFragment extends Fragment {
    String path;
    OnImageEditing editingListener;
    Bitmap originalBitmap;

    ImageView previewImage, rotateButton, flipButton, cancelButton, doneButton;
    ImageView picImageView;
    private com.google.android.gms.ads.AdView adView;
    Bitmap rotatedBitmap;
    AdView facebookAdView;
    /**
     * Uses getView, so it runs from onStart after the view exists; onStart wraps it in a try so
     * that a banner failure still lets the bitmap load and the buttons be wired.
     */
    private void callFbBanner() {
        // The banner of an earlier start is taken down and destroyed before a new one is added.
        if (facebookAdView != null) {
            ((ViewGroup) facebookAdView.getParent()).removeView(facebookAdView);
            facebookAdView.destroy();
        }
        facebookAdView =
                new AdView(
                        getActivity(), getActivity().getString(R.string.facebook_banner), AdSize.BANNER_HEIGHT_50);
        RelativeLayout adContainer =
                getView().findViewById(R.id.botmainlay);
        RelativeLayout.LayoutParams params =
                new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        adContainer.addView(facebookAdView, params);

        facebookAdView.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // On a Facebook banner error, the AdMob view from the layout is loaded instead;
                // exceptions are printed and dropped.
                try{
                    adView = getView().findViewById(R.id.adView);
                    AdRequest adRequest = new AdRequest.Builder().build();
                    adView.loadAd(adRequest);

                }catch(Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // picImageView becomes visible only after the Facebook banner loads.
                picImageView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });

        facebookAdView.loadAd();
    }
    public static RotationFragment getInstance(String path) {
        RotationFragment fragment = new RotationFragment();
        Bundle args = new Bundle();
        args.putString(Constants.PATH, path);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Replaces the stored path with the saved one; onStart still reads the path from the
        // arguments before it loads the bitmap.
        if (savedInstanceState != null) {
            path = savedInstanceState.getString(Constants.PATH);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement OnImageEditing, or this cast throws ClassCastException.
        editingListener = (OnImageEditing) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.rotation_fragment, container, false);
        cancelButton = view.findViewById(R.id.rotate_iv_cancel);
        doneButton = view.findViewById(R.id.rotate_iv_done);
        previewImage = view.findViewById(R.id.iv_main_rotate);
        rotateButton = view.findViewById(R.id.iv_rotate);
        flipButton = view.findViewById(R.id.iv_flip);
        adView=view.findViewById(R.id.adView);
        picImageView = view.findViewById(R.id.idImageViewPic);
        return view;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putString(Constants.PATH, path);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        try{
            callFbBanner();
        }catch(Exception e){
            e.printStackTrace();
        }
        // Reloading here on every start throws away earlier rotations or flips, so coming back to
        // the fragment shows the untouched image.
        path = getArguments().getString(Constants.PATH);
        originalBitmap = Utils.getTempBitmap(path);
        // Starts as the very same object as originalBitmap, so pressing Done with no edits still
        // sends the unchanged image with the tag rotate, as long as getTempBitmap returned a
        // bitmap.
        rotatedBitmap = originalBitmap;
        previewImage.setImageBitmap(rotatedBitmap);

        rotateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each click feeds the last result back in and not the original, so edits add up:
                // two clicks apply the 90 rotation twice.
                rotatedBitmap = Utils.rotateImage(rotatedBitmap, 90);
                previewImage.setImageBitmap(rotatedBitmap);
            }
        });

        flipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Like rotate, the flip works on the current result, so it combines with any
                // earlier rotations.
                rotatedBitmap = Utils.flipImage(rotatedBitmap);
                previewImage.setImageBitmap(rotatedBitmap);
            }
        });


        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editingListener.onClose();
            }
        });

        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The original is sent with an empty tag only when rotatedBitmap is null.
                if (rotatedBitmap != null) {
                    editingListener.onDone(rotatedBitmap, "rotate");
                    return;
                }
                editingListener.onDone(originalBitmap, "");
            }
        });
    }
}
