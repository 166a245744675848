/*
 * Lets the user place stickers of one chosen kind over an image and returns the combined picture.
 * onCreateView loads the image from the path argument into mainImage. onResume adds a banner,
 * rebuilds the strip's adapter, and posts a task that picks an asset folder from stickerType and
 * decodes that folder's numbered PNGs into stickerBitmaps. Tapping a strip item adds a new
 * StickerImageView to imageContainer and records it in stickerViews. Done hides every sticker's
 * controls, renders imageContainer to a bitmap and passes it, with the folder name as its tag, to
 * the host's onDone; touching the container also hides the controls.
 */
package com.Ixvoro.Photo.Editor.Frames.Background_Effects.fragments;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.Ixvoro.Photo.Editor.Frames.Background_Effects.R;
import com.Ixvoro.Photo.Editor.Frames.Background_Effects.StickerImageView;
import com.Ixvoro.Photo.Editor.Frames.Background_Effects.interfaces.OnImageEditing;
import com.Ixvoro.Photo.Editor.Frames.Background_Effects.tools.Constants;
import com.Ixvoro.Photo.Editor.Frames.Background_Effects.tools.Utils;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdRequest;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class StickersFragment extends Fragment {
    ImageView cancelButton, doneButton, mainImage;
    TextView labelText;
    RecyclerView recyclerView;
    /**
     * This list is shared with the adapter and filled in place by the posted loader task.
     */
    List<Bitmap> stickerBitmaps;
    RecyclerView.LayoutManager layoutManager;
    StickersAdapter adapter;
    FrameLayout imageContainer;
    /**
     * Holds every sticker added to imageContainer, so the Done button and the touch listener can
     * hide all of their controls.
     */
    List<StickerImageView> stickerViews;
    StickerImageView currentSticker;
    /**
     * filteredBitmap first holds a copy of the original; the Done button overwrites it with the
     * render of imageContainer.
     */
    Bitmap originalBitmap, filteredBitmap;
    OnImageEditing listener;
    /**
     * stickerType is one of five strings chosen through getInstance. stickerFolder is set by the
     * loader and becomes onDone's tag; it stays null if no type has matched yet.
     */
    String path, stickerType, stickerFolder;
    Activity activity;
    /**
     * AdMob banner from the layout, loaded only when the other banner reports an error.
     */
    com.google.android.gms.ads.AdView adView;
    ImageView pictureView;

    /**
     * The banner now in botmainlay, or null before the first resume.
     */
    AdView fbAdView;

    private void callFbBanner() {
        // The banner of an earlier resume is taken down and destroyed before a new one is added.
        if (fbAdView != null) {
            ((ViewGroup) fbAdView.getParent()).removeView(fbAdView);
            fbAdView.destroy();
        }

        // The placement id comes from a string resource; the banner is the 50dp-high size.
        fbAdView = new AdView(getActivity(), getActivity().getString(R.string.facebook_banner), AdSize.BANNER_HEIGHT_50);

        // getView() is non-null because this runs from onResume, after onCreateView.
        RelativeLayout adContainer = getView().findViewById(R.id.botmainlay);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        adContainer.addView(fbAdView, params);

        // Set a listener to get notified on changes or when onError events occur
        fbAdView.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {

                // fall back to the AdMob banner
                try {
                    // The adView is looked up again before a default AdRequest is sent. Exceptions
                    // are only printed, which leaves neither banner loaded.
                    adView = getView().findViewById(R.id.adView);
                    AdRequest adRequest = new AdRequest.Builder().build();
                    adView.loadAd(adRequest);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onAdLoaded(Ad ad) {
                // The picture view is hidden until this point; only a successful banner load shows
                // it.
                pictureView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });

        // Request an ad
        fbAdView.loadAd();

    }

    /**
     * The path and the sticker kind go into the arguments Bundle, so onCreateView can read both
     * back after the system recreates the fragment.
     */
    public static StickersFragment getInstance(String path, String type){
        StickersFragment stickersFragment = new StickersFragment();

        Bundle bundle = new Bundle();
        bundle.putString(Constants.PATH, path);
        bundle.putString("sticker_type", type);
        stickersFragment.setArguments(bundle);
        return stickersFragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState)
    {
        // Runs after onCreateView has already read the arguments; this only restores the two
        // fields from the values that onSaveInstanceState wrote.
        super.onActivityCreated(savedInstanceState);
        if(savedInstanceState != null)
        {
            path = savedInstanceState.getString(Constants.PATH);
            stickerType = savedInstanceState.getString("sticker_type");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.stickers_fragment, container, false);

        cancelButton = view.findViewById(R.id.sticker_iv_cancel);
        doneButton = view.findViewById(R.id.sticker_iv_done);
        mainImage = view.findViewById(R.id.iv_main_sticker);
        labelText = view.findViewById(R.id.txt_sticker_lbl);
        imageContainer = view.findViewById(R.id.image_container_sticker);

        adView = view.findViewById(R.id.adView);
        pictureView = view.findViewById(R.id.idImageViewPic);

        // Assumes the fragment was made through getInstance; without arguments, getArguments() is
        // null and this line throws.
        path = getArguments().getString(Constants.PATH);
        stickerType = getArguments().getString("sticker_type");

        originalBitmap = Utils.getTempBitmap(path);
        // A mutable copy is shown. The Done button does not use this copy, because it renders the
        // whole container instead.
        filteredBitmap = originalBitmap.copy(Bitmap.Config.ARGB_8888, true);
        mainImage.setImageBitmap(filteredBitmap);

        recyclerView = view.findViewById(R.id.recycler_sticker);

        return view;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putString(Constants.PATH, path);
        outState.putString("sticker_type", stickerType);
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    /**
     * All setup happens in onResume, so each resume replaces the banner and rebuilds the layout
     * manager, sticker list and adapter.
     */
    @Override
    public void onResume() {
        super.onResume();

        try {
            // Banner failures are caught so that the strip, the loader and the listeners below are
            // still set up.
            callFbBanner();

        } catch (Exception e) {
            e.printStackTrace();
        }
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);

        // Only the strip is rebuilt here. Stickers already placed in imageContainer stay in it,
        // and stay in stickerViews, across resumes.
        stickerBitmaps = new ArrayList<>();
        adapter = new StickersAdapter(stickerBitmaps,getContext());
        recyclerView.setAdapter(adapter);
        // stickerViews is made on the first resume only, so the control-hiding loops reach every
        // sticker in imageContainer.
        if (stickerViews == null) stickerViews = new ArrayList<>();


        // load the sticker bitmaps of the chosen type
        final Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if(stickerBitmaps.size() > 0)
                    stickerBitmaps.clear();

                int selected = -1;
                // A null stickerType makes this switch throw NullPointerException. An unmatched
                // string leaves selected at -1, so no case below runs: the list stays empty, the
                // label is unchanged and stickerFolder keeps its previous value.
                switch (stickerType) {
                    case "Emoji":
                        selected = 1;
                        break;
                    case "Mask":
                        selected = 0;
                        break;
                    case "Love":
                        selected = 3;
                        break;
                    case "Cartoon":
                        selected = 2;
                        break;
                    case "Sticker_text":
                        selected = 4;
                        break;


                }

                switch (selected) {
                    // Example: type "Mask" maps to 0, so the label becomes "Flower Sticker" and
                    // the tag "flower", and the loader reads flower/mask1.png up to
                    // flower/mask25.png.
                    case 0:
                        // mask
                        labelText.setText("Flower Sticker");
                        stickerFolder = "flower";
                        // The catch breaks the loop, so loading stops at the first asset that
                        // cannot be opened. If only 12 masks exist, the list ends with 12 bitmaps.
                        for (int i = 1; i <= 25; i++) {
                            try {
                                InputStream is = getContext().getAssets().open("flower/mask" + i + ".png");
                                Bitmap bitmap = BitmapFactory.decodeStream(is);
                                is.close();
                                stickerBitmaps.add(bitmap);
                            } catch (final Exception ex) {
                                Log.d("com.example.test", "" + ex);
                                break;
                            }
                        }
                        break;
                    case 1:
                        labelText.setText("Emoji Sticker");
                        stickerFolder = "emoji";
                        // loop through to get all emojis
                        for (int i = 0; i <= 9; i++) {
                            try {
                                InputStream is = getContext().getAssets().open("emoji/s" + i + ".png");
                                Bitmap bitmap = BitmapFactory.decodeStream(is);
                                is.close();
                                stickerBitmaps.add(bitmap);
                            } catch (final Exception ex) {
                                Log.d("com.example.test", "" + ex);
                                break;
                            }
                        }
                        break;

                    case 2:
                        labelText.setText("Cartoon Sticker");
                        // The tag is "cartoon", but the assets are read from the "cartoons"
                        // folder.
                        stickerFolder = "cartoon";
                        for (int i = 1; i <= 10; i++) {
                            try {
                                InputStream is = getContext().getAssets().open("cartoons/cartoon_" + i + ".png");
                                Bitmap bitmap = BitmapFactory.decodeStream(is);
                                is.close();
                                stickerBitmaps.add(bitmap);
                            } catch (final Exception ex) {
                                Log.d("com.example.test", "" + ex);
                                break;
                            }
                        }
                        break;

                    case 3:
                        labelText.setText("Love Sticker");
                        stickerFolder = "love";
                        for (int i = 1; i <= 10; i++) {
                            try {
                                InputStream is = getContext().getAssets().open("love/love" + i + ".png");
                                Bitmap bitmap = BitmapFactory.decodeStream(is);
                                is.close();
                                stickerBitmaps.add(bitmap);
                            } catch (final Exception ex) {
                                Log.d("com.example.test", "" + ex);
                                break;
                            }
                        }
                        break;

                    case 4:
                        labelText.setText("Text Sticker");
                        stickerFolder = "text";
                        for (int i = 1; i <= 10; i++) {
                            try {
                                InputStream is = getContext().getAssets().open("sticker_text/text_" + i + ".png");
                                Bitmap bitmap = BitmapFactory.decodeStream(is);
                                is.close();
                                stickerBitmaps.add(bitmap);
                            } catch (final Exception ex) {
                                Log.d("com.example.test", "" + ex);
                                break;
                            }
                        }
                        break;

                }
                Log.d("com.example.test", String.valueOf(stickerBitmaps.size()));


                // This task already runs on the main thread, and runOnUiThread runs its action at
                // once when called from the UI thread, so the adapter is notified right after
                // loading finishes.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter.notifyDataSetChanged();

                    }
                });
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onClose();
            }
        });

        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The click arrives on the UI thread, so this hiding runs immediately. It
                // therefore happens before the render below, and the control items are left out of
                // the output bitmap.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        for (StickerImageView stickerImageView: stickerViews) {
                            stickerImageView.setControlItemsHidden(true);
                        }
                    }
                });

                // The rendered bitmap replaces filteredBitmap and is sent with stickerFolder as
                // its tag.
                filteredBitmap = Utils.getBitmapOfView(imageContainer);
                listener.onDone(filteredBitmap,stickerFolder);

            }
        });
        imageContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                // Only ACTION_DOWN hides controls, so a touch on the container clears every
                // sticker's controls once per gesture.
                if(motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            for (StickerImageView stickerImageView: stickerViews) {
                                stickerImageView.setControlItemsHidden(true);
                            }

                        }
                    });
                }

                // Returning false leaves the event unconsumed, so this listener gets no further
                // events of the gesture.
                return false;
            }
        });
    }

    /**
     * An inner class, so a tap can add views directly to the fragment's imageContainer and
     * stickerViews.
     */
    class StickersAdapter extends RecyclerView.Adapter<StickersAdapter.MyViewHolder>
    {
        List<Bitmap> bitmaps;
        LayoutInflater inflater;
        Context context;
        public StickersAdapter(List<Bitmap> bitmaps, Context context) {
            this.bitmaps = bitmaps;
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public StickersAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.stickers_item, parent, false);
            return new MyViewHolder(view);
        }

        class MyViewHolder extends RecyclerView.ViewHolder
        {
            ImageView image;
            public MyViewHolder(View itemView) {
                super(itemView);
                // The stickers_item layout's root must be an ImageView, or this cast throws.
                image = (ImageView) itemView;
            }
        }

        @Override
        public void onBindViewHolder(@NonNull StickersAdapter.MyViewHolder holder, final int position) {
            holder.image.setImageBitmap(bitmaps.get(position));
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view)
                {


                    // Any exception while the sticker is created or added is caught and nothing is
                    // logged.
                    try {
                    currentSticker = new StickerImageView(context);
                    currentSticker.setImageBitmap(bitmaps.get(position));

                    currentSticker.setOwnerId("sample");
                    // A new sticker starts with its control items hidden.
                    currentSticker.setControlItemsHidden(true);
                    imageContainer.addView(currentSticker);
                    // Recording the sticker here is what lets the Done button and the touch
                    // listener hide its controls later.
                    stickerViews.add(currentSticker);
                    }catch (Exception e){

                    }

                }
            });
        }

        @Override
        public int getItemCount() {
            return bitmaps.size();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // super.onAttach(context) in the other overload calls this one when the host is an
        // Activity. The activity field is what the runOnUiThread calls use.
        this.activity = activity;
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement OnImageEditing makes this cast throw ClassCastException
        // on attach.
        listener = (OnImageEditing)context;
    }

    public void callRewardedAd(){

    }
}
