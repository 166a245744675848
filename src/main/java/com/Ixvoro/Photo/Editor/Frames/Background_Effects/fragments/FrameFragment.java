/*
 * Shows the image stored at a given path, lists frame overlays from the app's assets in a
 * horizontal strip, and redraws the image with the tapped frame. getInstance puts the path and a
 * frame type string into the arguments. onCreateView decodes the image and attaches an adapter,
 * and onStart refills the shared frames list on a posted runnable, then refreshes that adapter.
 * The inner adapter works on the fragment's sourceBitmap, resultBitmap and mainFrame fields. Done
 * renders the image container and passes it with frameKey to the host, which must implement
 * OnImageEditing; cancel asks the host to close.
 */
package com.Ixvoro.Photo.Editor.Frames.Background_Effects.fragments;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class FrameFragment extends Fragment {

    /**
     * Host activity kept from onAttach(Activity); the loading runnable uses it to post the adapter
     * refresh.
     */
    Activity activity;

    RecyclerView recyclerView;
    RecyclerView.LayoutManager layoutManager;
    FrameAdapter adapter;

    /**
     * The same list object is handed to every FrameAdapter, so clearing and refilling it in
     * onStart changes what the current adapter shows without giving it a new list.
     */
    List<Drawable> frames = new ArrayList<>();

    ImageView cancelButton, doneButton;
    TextView frameLabel;

    ImageView mainFrame;

    /**
     * sourceBitmap stays the unframed base: each frame choice starts from a new copy of it, so
     * frames replace one another instead of stacking; resultBitmap holds the latest composite
     * shown in mainFrame.
     */
    Bitmap sourceBitmap, resultBitmap;

    /**
     * Set by the frame type switch in onStart and handed to the host with the finished bitmap; it
     * stays null when the type matches no case.
     */
    String frameKey;

    OnImageEditing editingListener;

    RelativeLayout imageContainer;

    String path, frameType;

    com.google.android.gms.ads.AdView mAdView;

    ImageView picView;
    AdView adView;

    /**
     * Stores the path and frame type under the same keys that onCreateView and onSaveInstanceState
     * use.
     */
    public static FrameFragment getInstance(String path, String frameType) {
        FrameFragment fragment = new FrameFragment();
        Bundle bundle = new Bundle();
        bundle.putString(Constants.PATH, path);
        bundle.putString("frame_type", frameType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // This runs after onCreateView, so restored values replace those read from the arguments
        // there.
        if(savedInstanceState != null){
            path = savedInstanceState.getString(Constants.PATH);
            frameType = savedInstanceState.getString("frame_type");
        }

    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        // Both onAttach overloads are overridden: this one keeps the host as an Activity for
        // runOnUiThread, and the Context one casts it to the editing listener.
        activity = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.frame_fragment, container, false);

        cancelButton = rootView.findViewById(R.id.frame_iv_cancel);
        doneButton = rootView.findViewById(R.id.frame_iv_done);
        mainFrame = rootView.findViewById(R.id.iv_main_frame);
        frameLabel = rootView.findViewById(R.id.txt_frame_lbl);
        imageContainer = rootView.findViewById(R.id.image_container_frame);
        mAdView = rootView.findViewById(R.id.adView);
        picView = rootView.findViewById(R.id.idImageViewPic);


        path = getArguments().getString(Constants.PATH);
        frameType = getArguments().getString("frame_type");
        sourceBitmap = Utils.getTempBitmap(path);

        // A mutable ARGB_8888 copy is shown first, so the view opens with the unframed image.
        resultBitmap = sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);

        if (resultBitmap != null) {
            mainFrame.setImageBitmap(resultBitmap);
        }

        recyclerView = rootView.findViewById(R.id.recycler_frame);

        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);

        recyclerView.setLayoutManager(layoutManager);

        // The frames list is still empty at this point; onStart fills it.
        adapter = new FrameAdapter(frames, getContext());

        recyclerView.setAdapter(adapter);

        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Same keys as the arguments, so onActivityCreated can read either source the same way.
        outState.putString(Constants.PATH, path);
        outState.putString("frame_type", frameType);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {

        super.onStart();

        try {
            // Banner errors are caught so they cannot stop the frame list from loading below.
            callFbBanner();
        }catch (Exception e){
            e.printStackTrace();
        }


        adapter = new FrameAdapter(frames, getContext());
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // A Handler built without a Looper uses the calling thread's looper, here the main thread,
        // so the loading runs after onStart returns.
        new Handler().post(new Runnable() {
            @Override
            public void run() {

                // Clearing first keeps a second onStart from appending a duplicate set of frames.
                if(frames.size()>0){
                    frames.clear();
                }

                // unknown frame types load nothing
                int type = -1;

                // Maps the type string to a number; for example "grad" gives 2, which loads
                // grad_f/grad_1.png onward and labels the screen "Gradient Frame".
                switch (frameType){
                    case "color":
                        type = 0;
                        break;
                    case "dots":
                        type = 1;
                        break;
                    case "grad":
                        type = 2;
                        break;
                    case "love":
                        type = 3;
                        break;
                    case "texture":
                        type = 4;
                        break;
                }

                if (type == 0) {

                    frameLabel.setText("Color Frame");

                    frameKey = "color_frame";

                    // Loads color_1.png up to color_13.png and stops at the first file that fails
                    // to open or decode, so a missing color_5.png leaves four frames.
                    for (int i = 1; i <= 13; i++) {
                        try {
                            InputStream stream = getContext().getAssets().open("color_f/color_" + i + ".png");
                            final Drawable d = Drawable.createFromStream(stream, null);
                            stream.close();
                            frames.add(d);
                        } catch (Exception e) {
                            Log.d("com.example.test", "" + e);
                            break;
                        }
                    }
                } else if (type == 1) {

                    frameLabel.setText("Dots Frame");

                    frameKey = "dots_frame";

                    // Same pattern as the color frames, but with up to ten dot overlays.
                    for (int i = 1; i <= 10; i++) {
                        try {
                            InputStream stream = getContext().getAssets().open("dots_f/dots_" + i + ".png");
                            final Drawable d = Drawable.createFromStream(stream, null);
                            stream.close();
                            frames.add(d);
                        } catch (Exception e) {
                            Log.d("com.example.test", "" + e);
                            break;
                        }
                    }
                } else if (type == 2) {

                    frameLabel.setText("Gradient Frame");

                    frameKey = "gradient_frame";

                    // Up to ten gradient overlays, stopping at the first failure.
                    for (int i = 1; i <= 10; i++) {
                        try {
                            InputStream stream = getContext().getAssets().open("grad_f/grad_" + i + ".png");
                            final Drawable d = Drawable.createFromStream(stream, null);
                            stream.close();
                            frames.add(d);
                        } catch (Exception e) {
                            Log.d("com.example.test", "" + e);
                            break;
                        }
                    }
                } else if (type == 3) {

                    frameLabel.setText("Love Frame");

                    frameKey = "love_frame";

                    // Up to ten love overlays, stopping at the first failure.
                    for (int i = 1; i <= 10; i++) {
                        try {
                            InputStream stream = getContext().getAssets().open("love_f/love_" + i + ".png");
                            final Drawable d = Drawable.createFromStream(stream, null);
                            stream.close();
                            frames.add(d);
                        } catch (Exception e) {
                            Log.d("com.example.test", "" + e);
                            break;
                        }
                    }
                }else if(type == 4){

                    frameLabel.setText("Texture Frame");

                    frameKey = "texture_frame";

                    // Texture files use the tex_ prefix rather than the folder name.
                    for (int i = 1; i <= 10; i++) {
                        try {
                            InputStream stream = getContext().getAssets().open("texture_f/tex_" + i + ".png");
                            final Drawable d = Drawable.createFromStream(stream, null);
                            stream.close();
                            frames.add(d);
                        } catch (Exception e) {
                            Log.d("com.example.test", "" + e);
                            break;
                        }
                    }
                }

                // Logs how many frames were loaded.
                Log.d("com.example.test", String.valueOf(frames.size()));

                // Already on the UI thread here, so runOnUiThread runs the refresh at once, after
                // the list has been filled.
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
            public void onClick(View v) {
                editingListener.onClose();
            }
        });

        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The finished image is taken from the container view as drawn, not from
                // resultBitmap, so the output holds whatever the container shows.
                resultBitmap = Utils.getBitmapOfView(imageContainer);

                editingListener.onDone(resultBitmap, frameKey);

            }
        });
    }

    /**
     * Adds a fresh Facebook banner to the botmainlay layout on every start. If it fails, it loads
     * the AdMob banner that is already in the layout instead, and it shows picView only when the
     * Facebook banner loads.
     */
    private void callFbBanner() {
        // The banner of an earlier start is taken down and destroyed before a new one is added.
        if (adView != null) {
            ((ViewGroup) adView.getParent()).removeView(adView);
            adView.destroy();
        }
        // The placement id comes from a string resource, and the banner is 50dp tall.
        this.adView = new AdView(getActivity(), getActivity().getString(R.string.facebook_banner), AdSize.BANNER_HEIGHT_50);

        // getView is non-null here because onStart runs after onCreateView has returned the root
        // view.
        RelativeLayout adLayout = getView().findViewById(R.id.botmainlay);
        // Full width and wrapped height inside the bottom layout.
        RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        adLayout.addView(adView, adParams);


        adView.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // fall back to the AdMob banner
                try {
                    // Fetches the AdMob view from the layout again and loads it with a default
                    // request; errors are only printed.
                    mAdView = getView().findViewById(R.id.adView);
                    AdRequest adRequest = new AdRequest.Builder().build();
                    mAdView.loadAd(adRequest);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onAdLoaded(Ad ad) {
                picView.setVisibility(View.VISIBLE);

            }

            @Override
            public void onAdClicked(Ad ad) {

            }
        });

        // Request an ad
        adView.loadAd();
    }

    @Override
    public void onAttach(Context context) {

        super.onAttach(context);
        // The host must implement OnImageEditing, or this cast throws ClassCastException while
        // attaching.
        editingListener = (OnImageEditing) context;
    }

    /**
     * Lists the frame drawables as thumbnails; tapping one applies it to the main image through
     * setFrame.
     */
    class FrameAdapter extends RecyclerView.Adapter<FrameAdapter.MyFrameViewHolder> {

        List<Drawable> items;
        Context context;
        LayoutInflater inflater;

        public FrameAdapter(List<Drawable> items, Context context) {
            this.items = items;
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public MyFrameViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.frame_item, parent, false);
            return new MyFrameViewHolder(view);
        }

        @Override
        public void onBindViewHolder(MyFrameViewHolder holder, final int position) {
            // Each row shows the drawable at its position, and a tap applies that same drawable.
            holder.imageView.setImageDrawable(items.get(position));
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setFrame(items.get(position));
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Copies sourceBitmap, passes the copy and the frame's bitmap to Utils.addFrame, then
         * shows the copy. Any exception, such as a drawable that is not a BitmapDrawable, is
         * swallowed and leaves the previous image on screen.
         */
        public void setFrame(final Drawable d) {

            try {
                BitmapDrawable drawable = (BitmapDrawable) d;
                Bitmap bitmap = sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
                Utils.addFrame(getContext(), bitmap, drawable.getBitmap());
                resultBitmap = bitmap;
                mainFrame.setImageBitmap(resultBitmap);
            } catch (Exception e) {
            }
        }

        class MyFrameViewHolder extends RecyclerView.ViewHolder {

            ImageView imageView;

            public MyFrameViewHolder(View itemView) {
                super(itemView);
                // The frame_item layout's root view is the ImageView itself, so the cast takes the
                // whole row.
                imageView = (ImageView) itemView;
            }
        }
    }
}
