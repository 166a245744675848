/*
 * Lets the user put one of up to fifteen bundled effect images behind a photo, then pan,
 * pinch-zoom and rotate the photo over it, and hands the result back to the host. onCreate decodes
 * matching thumbnail and full-size effect assets into two parallel lists, and onCreateView loads
 * the photo from the path in the arguments. onStart builds the thumbnail strip, applies the effect
 * at selectedIndex and stores Utils.getBitmapOfView of mainLayout in effectBitmap. Tapping a
 * thumbnail updates selectedIndex, swaps effectLayer's background and recaptures; Done sends
 * effectBitmap to the host's OnImageEditing and Cancel calls its onClose. The host activity must
 * implement OnImageEditing, and a banner ad is added on each start.
 */
package com.Ixvoro.Photo.Editor.Frames.Background_Effects.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;
import androidx.core.view.OneShotPreDrawListener;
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

public class EffectFragment extends Fragment {

    ImageView cancelButton, doneButton;
    AdView fbAdView;
    com.google.android.gms.ads.AdView adMobView;
    RelativeLayout mainLayout;

    ImageView imageView;

    RecyclerView recyclerView;
    RecyclerView.LayoutManager layoutManager;
    RecyclerView.Adapter adapter;

    private Bitmap mBitmapThumb;
    /**
     * Parallel lists filled in onCreate: index i holds the thumbnail and the full-size effect read
     * from asset number i + 1, so a thumbnail's position picks the matching effect.
     */
    private List<Bitmap> effect_list, thumbnailItemList_desel;
    /**
     * Position of the chosen effect. onStart reads it to apply that effect and the adapter reads
     * it to highlight that thumbnail; 0, the first asset, until the user taps another.
     */
    private int selectedIndex = 0;
    // declare objects
    Activity activity;
    RelativeLayout effectLayer;
    OnImageEditing listener;
    /**
     * originalBitmap is the photo as loaded from path and is Done's fallback. effectBitmap is what
     * Done returns: first a mutable copy of the photo, later the result of Utils.getBitmapOfView
     * on mainLayout.
     */
    Bitmap originalBitmap, effectBitmap;
    // declare member variable
    String path;

    // touch state for dragging, zooming and rotating the image
    Matrix imageMatrix, savedMatrix;
    /**
     * startPoint is where the first finger went down; pivot is the midpoint of the first two
     * fingers and serves as the zoom centre.
     */
    PointF startPoint, pivot;
    /**
     * Finger spacing in pixels when the second finger went down; every zoom step divides the
     * current spacing by it.
     */
    float oldDist = 1.0F;
    /**
     * Holds Mode.NONE, DRAG or ZOOM; the initial 0 is NONE.
     */
    int mode = 0;

    /**
     * Builds the fragment with the photo path in its arguments under Constants.PATH; onCreateView
     * reads it from there, so the fragment needs to be created through this method.
     */
    public static EffectFragment getInstance(String path) {
        EffectFragment effectFragment = new EffectFragment();
        Bundle bundle = new Bundle();
        bundle.putString(Constants.PATH, path);
        effectFragment.setArguments(bundle);
        return effectFragment;
    }

    /**
     * Sets the chosen effect image as effectLayer's background, behind the photo, and recomputes
     * effectBitmap from mainLayout; the two branches differ only in the background setter that the
     * API level offers.
     */
    private void setEffect(Bitmap image) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            effectLayer.setBackground(new BitmapDrawable(image));
            effectBitmap = Utils.getBitmapOfView(mainLayout);
        }
        else{
            effectLayer.setBackgroundDrawable(new BitmapDrawable(image));
            effectBitmap = Utils.getBitmapOfView(mainLayout);
        }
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
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        thumbnailItemList_desel = new ArrayList<>();
        effect_list = new ArrayList<>();
        // Reads effect_desel/1.jpg together with effect/1.png, then 2, and so on up to 15. The
        // first pair that throws ends the loop before either list is added to, so both lists keep
        // the same length.
        for (int i = 1; i <= 15; i++) {
            try (InputStream ins_desel = getContext().getAssets().open("effect_desel/" + i + ".jpg");
                 InputStream ins_bmp = getContext().getAssets().open("effect/" + i + ".png")) {
                Bitmap desel = BitmapFactory.decodeStream(ins_desel);
                Bitmap bmp = BitmapFactory.decodeStream(ins_bmp);
                thumbnailItemList_desel.add(desel);
                effect_list.add(bmp);
            } catch (Exception e) {
                Log.d("com.example.test", "" + e);
                break;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.effect_fragment, container, false);
        // assign views
        cancelButton = view.findViewById(R.id.effect_iv_cancel);
        doneButton = view.findViewById(R.id.effect_iv_done);
        imageView = view.findViewById(R.id.iv_main_effect);
        this.effectLayer = view.findViewById(R.id.effect_layer1);
        mainLayout = view.findViewById(R.id.effect_main);

        adMobView = view.findViewById(R.id.adView);
        adPlaceholder = view.findViewById(R.id.idImageViewPic);
        // The path comes from the arguments set by getInstance. The photo read from it is shown as
        // a mutable ARGB_8888 copy, and originalBitmap is left as Done's fallback.
        path = getArguments().getString(Constants.PATH);
        originalBitmap = Utils.getTempBitmap(path);
        effectBitmap = originalBitmap.copy(Bitmap.Config.ARGB_8888,true);
        imageView.setImageBitmap(effectBitmap);

        recyclerView = view.findViewById(R.id.recycler_effect);

        // Horizontal strip of effect thumbnails; its adapter is attached in onStart.
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        layoutManager.scrollToPosition(0);

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Fresh matrices are created on every resume. Each first finger down takes the image's
        // current matrix, so no earlier pan, zoom or rotation is lost.
        imageMatrix = new Matrix();
        savedMatrix = new Matrix();
        startPoint = new PointF();
        pivot = new PointF();

        imageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ImageView view = (ImageView) v;
                // setImageMatrix only takes effect in MATRIX mode. The matrix the image is drawn
                // with is read first, so the first touch keeps the fitted framing.
                if (event.getAction() == MotionEvent.ACTION_DOWN) imageMatrix.set(view.getImageMatrix());
                view.setScaleType(ImageView.ScaleType.MATRIX);
                float scale;

                // ACTION_MASK strips the pointer index, so ACTION_POINTER_DOWN and
                // ACTION_POINTER_UP match whichever extra finger caused them.
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:   // first finger down only
                        // A gesture starts from a copy of the current matrix. Each move then
                        // rebuilds from this copy instead of stacking on the previous frame.
                        savedMatrix.set(imageMatrix);
                        startPoint.set(event.getX(), event.getY());
                        mode = Mode.DRAG;
                        break;

                    case MotionEvent.ACTION_UP: // first finger lifted

                    // Lifting either finger ends the gesture, so a finger left on screen moves
                    // nothing until a new first touch.
                    case MotionEvent.ACTION_POINTER_UP: // second finger lifted
                        mode = Mode.NONE;
                        break;

                    case MotionEvent.ACTION_POINTER_DOWN: // another finger down
                        oldDist = spacing(event);

                        // Fingers closer than 10 pixels do not start a zoom, which keeps newDist /
                        // oldDist from dividing by a near-zero spacing.
                        if (oldDist > 10f) {
                            savedMatrix.set(imageMatrix);
                            midPoint(pivot, event);
                            mode = Mode.ZOOM;
                        }

                        // Records the two pointer positions and stores their angle as
                        // startRotation. A non-null lastEvent is what lets ACTION_MOVE apply
                        // rotation.
                        lastEvent = new float[4];
                        lastEvent[0] = event.getX(0);
                        lastEvent[1] = event.getX(1);
                        lastEvent[2] = event.getY(0);
                        lastEvent[3] = event.getY(1);
                        startRotation = rotation(event);
                        break;

                    case MotionEvent.ACTION_MOVE:

                        if (mode == Mode.DRAG) { //movement of first finger
                            imageMatrix.set(savedMatrix);
                            // The shift is the finger's total offset since ACTION_DOWN, applied to
                            // the saved matrix. A start at (100, 200) and a move to (130, 180)
                            // shift the image by (30, -20).
                            imageMatrix.postTranslate(event.getX() - startPoint.x, event.getY() - startPoint.y);
                        } else if (mode == Mode.ZOOM) { //pinch zooming
                            float newDist = spacing(event);

                            if (newDist > 10f) {
                                imageMatrix.set(savedMatrix);
                                // Example: fingers 100 pixels apart when the second went down and
                                // 150 apart now give scale 1.5 around pivot.
                                scale = newDist / oldDist; //setting the scaling of the
                                // matrix...if scale > 1 means
                                // zoom in...if scale < 1 means
                                // zoom out
                                imageMatrix.postScale(scale, scale, pivot.x, pivot.y);
                            }
                            // The rotation is the change in the two-finger angle since the second
                            // finger went down, applied around the view's centre; an angle going
                            // from 0 to 90 degrees rotates by 90.
                            if (lastEvent != null) {
                                newRot = rotation(event);
                                float r = newRot - startRotation;
                                imageMatrix.postRotate(r,
                                        (view.getMeasuredWidth()) / 2,
                                        (view.getMeasuredHeight()) / 2);
                            }
                        }
                        break;
                }
                // The matrix is applied on every event, ACTION_UP included. Returning true keeps
                // the rest of the gesture's events coming to this listener.
                view.setImageMatrix(imageMatrix);
                return true; // indicate event was handled
            }

            /**
             * spacing between fingers
             *
             * @param event touch event with at least two pointers
             * @return floating value
             */
            @SuppressLint("FloatMath")
            private float spacing(MotionEvent event) {
                // Straight-line distance between the first two pointers: (0, 0) and (30, 40) are
                // 50 pixels apart.
                float x = event.getX(0) - event.getX(1);
                float y = event.getY(0) - event.getY(1);
                return (float) Math.sqrt(x * x + y * y);
            }

            /**
             * Calculate the mid point of the first two fingers
             *
             * @param point    receives the mid point
             * @param event    touch event with at least two pointers
             */
            private void midPoint(PointF point, MotionEvent event) {
                // Averages the first two pointers' coordinates: (0, 0) and (30, 40) give (15, 20).
                float x = event.getX(0) + event.getX(1);
                float y = event.getY(0) + event.getY(1);
                point.set(x / 2, y / 2);
            }
            /**
             * Calculate the degree to be rotated by.
             *
             * @param event touch event with at least two pointers
             * @return Degrees
             */
            @SuppressLint("FloatMath")
            private float rotation(MotionEvent event) {
                // atan2 of the vector from the second pointer to the first, in degrees. A first
                // pointer 10 pixels right of the second gives 0; one 10 pixels below it gives 90.
                double delta_x = (event.getX(0) - event.getX(1));
                double delta_y = (event.getY(0) - event.getY(1));
                double radians = Math.atan2(delta_y, delta_x);
                return (float) Math.toDegrees(radians);

            }

            private float newRot;

            private float startRotation = 0f;
            private float[] lastEvent;
            /**
             * Class for checking the modes of touch
             */
            class Mode {
                /**
                 * Values held in mode: NONE ignores moves, DRAG pans with one finger, and ZOOM
                 * scales and rotates with two.
                 */
                static final int NONE = 0, DRAG = 1, ZOOM = 2;
            }
        });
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

        // Logs how many effect thumbnails onCreate managed to read.
        Log.d("effectSize", String.valueOf(thumbnailItemList_desel.size()));

        // Ad setup runs inside try, so a failure there does not stop the editor controls below
        // from being wired up.
        try {
            callFbBanner();
        }
        catch (Exception fb){
            fb.printStackTrace();
        }

        // A new adapter is attached on every start. The effect at selectedIndex is then reapplied,
        // so the layer matches the highlighted thumbnail after the fragment comes back.
        adapter = new EffectAdapter(thumbnailItemList_desel, getContext());
        recyclerView.setAdapter(adapter);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            effectLayer.setBackground(new BitmapDrawable(effect_list.get(selectedIndex)));
        } else {
            effectLayer.setBackgroundDrawable(new BitmapDrawable(effect_list.get(selectedIndex)));
        }
        // The layout is captured once it has been laid out, just before it is drawn.
        OneShotPreDrawListener.add(mainLayout, new Runnable() {
            @Override
            public void run() {
                effectBitmap = Utils.getBitmapOfView(mainLayout);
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
                if (effectBitmap != null)
                    // pass it to the method of listener
                    listener.onDone(effectBitmap, "effect_filter");
                else
                    // pass the input image to it
                    listener.onDone(originalBitmap,"");
            }
        });

    }

    /**
     * Binds the thumbnail list to the strip and turns a tap into a new selection, using the
     * fragment's selectedIndex, effect_list and setEffect.
     */
    class EffectAdapter extends RecyclerView.Adapter<EffectAdapter.MyEffectViewHolder> {
        List<Bitmap> bitmaps;
        Context context;
        LayoutInflater inflater;

        public EffectAdapter(List<Bitmap> bitmaps, Context context) {
            this.bitmaps = bitmaps;
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getItemCount() {
            return bitmaps.size();
        }

        @Override
        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
        public void onBindViewHolder(@NonNull MyEffectViewHolder holder, final int position) {

            holder.thumb.setImageBitmap(bitmaps.get(position));
            holder.thumb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // position is captured when the item is bound. notifyDataSetChanged rebinds
                    // every item, so the old selection loses its highlight and the new one gains
                    // it.
                    selectedIndex = position;
                    setEffect(effect_list.get(position));
                    notifyDataSetChanged();
                }
            });

            // The item at selectedIndex gets effect_border_sel and every other item gets
            // effect_border_nor, so a recycled view never keeps a stale border.
            if (selectedIndex == position) {
                holder.container.setBackground(ContextCompat.getDrawable(context, R.drawable.effect_border_sel));
            } else {
                holder.container.setBackground(ContextCompat.getDrawable(context, R.drawable.effect_border_nor));
            }
        }

        @NonNull
        @Override
        public MyEffectViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.effect_item, parent, false);
            return new MyEffectViewHolder(view);
        }

        class MyEffectViewHolder extends RecyclerView.ViewHolder {
            RelativeLayout container;
            ImageView thumb;

            public MyEffectViewHolder(@NonNull View itemView) {
                super(itemView);
                // The root view of the effect_item layout must be a RelativeLayout for this cast
                // to succeed.
                container = (RelativeLayout) itemView;
                thumb = itemView.findViewById(R.id.effect);
            }
        }
    }

    /**
     * Image view made visible once the Facebook banner has loaded.
     */
    ImageView adPlaceholder;

    /**
     * Adds a Facebook banner to the botmainlay container and starts loading it; if loading fails,
     * the AdMob banner in R.id.adView is loaded instead. It calls getView() and getActivity(), so
     * it can run only while the fragment has a view, as in onStart.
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



    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Second attach callback; it only stores the activity in the activity field.
        this.activity = activity;
    }



}
