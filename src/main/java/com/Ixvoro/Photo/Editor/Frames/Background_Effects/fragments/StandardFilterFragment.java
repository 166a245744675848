/*
 * Shows the image stored at a given path and lets the user preview filters on it from a horizontal
 * strip of thumbnails. onCreateView loads originalBitmap from the path and shows an editable copy
 * of it. onStart adds a banner, builds an empty list and adapter, and starts a worker thread that
 * fills the list with a plain thumbnail followed by one thumbnail per filter in the standard pack.
 * Tapping a thumbnail calls setFilter, which replaces filteredBitmap with that filter applied to a
 * fresh copy of the original. The host must implement OnImageEditing; it gets the result through
 * onDone, or is told to close through onClose.
 */
package com.Ixvoro.Photo.Editor.Frames.Background_Effects.fragments;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.Ixvoro.Photo.Editor.Frames.Background_Effects.R;
import com.Ixvoro.Photo.Editor.Frames.Background_Effects.filters.StandardFilterPack;
import com.Ixvoro.Photo.Editor.Frames.Background_Effects.filters.ThumbnailItem;
import com.Ixvoro.Photo.Editor.Frames.Background_Effects.filters.ThumbnailsManager;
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

import java.util.ArrayList;
import java.util.List;

public class StandardFilterFragment extends Fragment
{
    /**
     * AdMob banner from the layout. It is loaded only from the fallback in callFbBanner's onError.
     */
    com.google.android.gms.ads.AdView adView;
    ImageView cancelButton, doneButton, mainImage,pictureView;
    RecyclerView recyclerView;
    RecyclerView.Adapter adapter;
    RecyclerView.LayoutManager layoutManager;
    /**
     * originalBitmap is only assigned in onCreateView and is otherwise only copied. filteredBitmap
     * is the image on screen and the one handed to onDone.
     */
    Bitmap originalBitmap, filteredBitmap;
    /**
     * Set in onAttach(Context), while activity is set in onAttach(Activity). Both are needed: the
     * worker thread posts through activity, and the buttons report through listener.
     */
    OnImageEditing listener;
    Activity activity;
    /**
     * This is the same list object the adapter reads, so it is refilled in place and never
     * replaced while the adapter uses it.
     */
    private List<ThumbnailItem> thumbnailItemList;
    /**
     * A single decoded sample bitmap that is the source image of every thumbnail item before
     * processThumbs runs.
     */
    private Bitmap mBitmapThumb;
    String path;

    /**
     * The banner now in botmainlay, or null before the first onStart.
     */
    AdView fbAdView;
    /**
     * Puts a new banner in botmainlay in place of the last one on every call, and this is called
     * from each onStart. If the banner fails, the layout's adView is loaded instead. pictureView
     * becomes visible only when the banner loads.
     */
    private void callFbBanner() {
        // The banner of an earlier start is taken down and destroyed before a new one is added.
        if (fbAdView != null) {
            ((ViewGroup) fbAdView.getParent()).removeView(fbAdView);
            fbAdView.destroy();
        }

        // The placement id comes from a string resource; the banner is the 50dp-high size.
        fbAdView = new AdView(getActivity(), getActivity().getString(R.string.facebook_banner),AdSize.BANNER_HEIGHT_50);

        // getView() is non-null here because onStart runs after onCreateView has returned the
        // view.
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
                    // The adView is looked up again from the current view before a default
                    // AdRequest is sent. Any exception is only printed, which leaves neither
                    // banner loaded.
                    adView = getView().findViewById(R.id.adView);
                    AdRequest adRequest = new AdRequest.Builder().build();
                    adView.loadAd(adRequest);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onAdLoaded(Ad ad) {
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
     * The path travels in the arguments Bundle so that it is still there when the system recreates
     * the fragment; onCreateView reads it back.
     */
    public static StandardFilterFragment getInstance(String path){
        StandardFilterFragment filterFragment = new StandardFilterFragment();

        Bundle bundle = new Bundle();
        bundle.putString(Constants.PATH, path);
        filterFragment.setArguments(bundle);
        return filterFragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so the bitmap has already been loaded from the argument path;
        // this only replaces the field with the value that onSaveInstanceState wrote.
        if(savedInstanceState != null)
            path = savedInstanceState.getString(Constants.PATH);
    }
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.standard_filter_fragment, container, false);
        cancelButton = view.findViewById(R.id.stand_filter_iv_cancel);
        doneButton = view.findViewById(R.id.stand_filter_iv_done);
        mainImage = view.findViewById(R.id.iv_main_stand_filter);
        adView = view.findViewById(R.id.adView);
        pictureView = view.findViewById(R.id.idImageViewPic);

        // Assumes the fragment was made through getInstance. Without arguments, getArguments()
        // returns null and this line throws.
        path = getArguments().getString(Constants.PATH);
        originalBitmap = Utils.getTempBitmap(path);
        // The copy is a mutable ARGB_8888 bitmap, so filteredBitmap is never null once the view
        // exists. Pressing Done with no thumbnail tapped therefore sends this unfiltered copy
        // tagged "standard_filter".
        filteredBitmap = originalBitmap.copy(Bitmap.Config.ARGB_8888, true);
        mainImage.setImageBitmap(filteredBitmap);
        recyclerView = view.findViewById(R.id.recycler_stand_filter);
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        // Starts the strip at the first item, the plain thumbnail.
        layoutManager.scrollToPosition(0);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        return view;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState)
    {
        outState.putString(Constants.PATH, path);
        super.onSaveInstanceState(outState);
    }


    @Override
    public void onStart() {
        super.onStart();

        try {
            // Banner failures are caught so that the list, adapter and buttons below are still set
            // up.
            callFbBanner();

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Each onStart makes a new list and adapter. This resets the highlight to index 0 and
        // regenerates every thumbnail.
        thumbnailItemList = new ArrayList<>();
        adapter = new ThumbnailsAdapter(getContext(), thumbnailItemList);
        recyclerView.setAdapter(adapter);


        prepareRecyclerData();
        // cancel button
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onClose();
            }
        });

        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // filteredBitmap is set in onCreateView and on each setFilter, so the first branch
                // is the usual one. The second branch hands over the original with an empty tag.
                if(filteredBitmap != null)
                listener.onDone(filteredBitmap,"standard_filter");
                else listener.onDone(originalBitmap,"");

            }
        });
    }

    /**
     * Builds the thumbnail data off the UI thread in three steps: register the items with
     * ThumbnailsManager, let processThumbs turn them into the list to show, then swap that list
     * into the adapter on the UI thread.
     */
    private void prepareRecyclerData(){
        // Taken before the worker starts, so leaving the screen at once cannot make it throw.
        final Context context = getContext();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {


                mBitmapThumb = BitmapFactory.decodeResource(context.getResources(), R.drawable.sample1);
                // ThumbnailsManager is used only through static calls, so its contents are cleared
                // before this run adds the plain item and the pack's filters.
                ThumbnailsManager.clearThumbs();

                // add normal bitmap first
                ThumbnailItem thumbnailItem = new ThumbnailItem();
                thumbnailItem.image = mBitmapThumb;
                thumbnailItem.filterName = context.getString(R.string.filter_normal);
                ThumbnailsManager.addThumb(thumbnailItem);

                List<Filter> filters = StandardFilterPack.getFilterPack(context);

                for (Filter filter : filters) {
                    ThumbnailItem item = new ThumbnailItem();
                    item.image = mBitmapThumb;
                    item.filter = filter;
                    item.filterName = filter.getName();
                    ThumbnailsManager.addThumb(item);
                }

                final List<ThumbnailItem> thumbs = ThumbnailsManager.processThumbs(context);
                // The thumbnails are made on a worker thread, but the adapter's list may only be
                // changed and notified on the UI thread. activity comes from onAttach(Activity).
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        thumbnailItemList.clear();
                        thumbnailItemList.addAll(thumbs);
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        };

        // Each call starts a new plain Thread, which nothing keeps a reference to or waits for.
        new Thread(runnable).start();
    }

    private void setFilter(Filter filter){
        // apply the filter to a fresh copy of the original
        filteredBitmap = filter.processFilter(originalBitmap.copy(Bitmap.Config.ARGB_8888, true));
        mainImage.setImageBitmap(filteredBitmap);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement OnImageEditing makes this cast throw ClassCastException
        // when the fragment is attached.
        listener = (OnImageEditing)context;
    }



    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // super.onAttach(context) in the other overload calls this one when the host is an
        // Activity, which is how activity gets set.
        this.activity = activity;
    }

    /**
     * An inner class, so a tap can call the fragment's setFilter directly. It reads the fragment's
     * list by reference.
     */
    public class ThumbnailsAdapter extends  RecyclerView.Adapter<ThumbnailsAdapter.MyViewHolder> {

        private List<ThumbnailItem> thumbnailItemList;
        private Context mContext;
        /**
         * The position of the highlighted item. It starts at 0, the plain thumbnail, and exists
         * only as long as this adapter instance.
         */
        private int selectedIndex = 0;
        public class MyViewHolder extends RecyclerView.ViewHolder
        {
            ImageView thumbnail, selectIcon;
            TextView nameLabel;
            RelativeLayout container;

            public MyViewHolder(View view) {
                super(view);
                container = (RelativeLayout) view;
                thumbnail = view.findViewById(R.id.thumbnail);
                nameLabel = view.findViewById(R.id.filter_name);
                selectIcon = view.findViewById(R.id.iv_select);
            }
        }


        public ThumbnailsAdapter(Context mContext, List<ThumbnailItem> thumbnailItemList) {
            this.mContext = mContext;
            this.thumbnailItemList = thumbnailItemList;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {

            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.thumbnail_item, parent, false);

            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
            final ThumbnailItem thumbnailItem = thumbnailItemList.get(position);
            holder.thumbnail.setImageBitmap(thumbnailItem.image);
            holder.thumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // position is the value captured when this holder was bound.
                    // notifyDataSetChanged rebinds every row, so the old highlight is cleared and
                    // the new one is drawn.
                    selectedIndex = position;
                    setFilter(thumbnailItem.filter);
                    notifyDataSetChanged();
                }
            });
            holder.nameLabel.setText(thumbnailItem.filterName);

            // Each bind sets both the selected and the normal styles explicitly, because recycled
            // holders keep whatever colors they had last.
            if(selectedIndex == position){
                holder.nameLabel.setTextColor(ContextCompat.getColor(mContext, R.color.filter_label_selected));
                holder.container.setBackgroundColor(ContextCompat.getColor(mContext, R.color.filter_label_selected_back));
                holder.selectIcon.setVisibility(View.VISIBLE);
            } else {
                holder.nameLabel.setTextColor(ContextCompat.getColor(mContext, R.color.filter_label_normal));
                holder.container.setBackgroundColor(ContextCompat.getColor(mContext, R.color.filter_label_normal_back));
                holder.selectIcon.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            return thumbnailItemList.size();
        }
    }
}
