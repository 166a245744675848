/*
 * Shows a photo loaded from a temp path with one filter from a pack applied, and lets the user
 * pick another filter from a horizontal strip of thumbnails. The host creates the fragment through
 * getInstance with a path, and must implement OnImageEditing, which gets onClose from Cancel and
 * onDone with the filtered bitmap from Done. onCreateView loads the bitmap and sets up the list.
 * Each onStart adds a banner ad, rebuilds the filter list in a posted runnable and reapplies the
 * selected filter. The inner adapter shares selectedIndex and setFilter with the fragment, so a
 * tap on a thumbnail updates both the preview and the highlighted row.
 */
package com.Ixvoro.Photo.Editor.Frames.Background_Effects.fragments;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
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
import com.Ixvoro.Photo.Editor.Frames.Background_Effects.filters.FilterItem;
import com.Ixvoro.Photo.Editor.Frames.Background_Effects.filters.OldFilterPack;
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

public class OldFilterFragment extends Fragment {
    String path;
    OnImageEditing editingListener;
    Bitmap originalBitmap;
    ImageView previewImage, cancelButton, doneButton;
    ImageView picImageView;
    com.google.android.gms.ads.AdView adMobView;
    /**
     * Facebook banner made anew by each callFbBanner call, kept so that the next call can remove
     * and destroy it.
     */
    AdView facebookAdView;
    /**
     * Needs the fragment's view, so it can only run after onCreateView has returned; onStart calls
     * it inside a try so that a failure here does not stop the filter setup.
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
                // When the Facebook banner fails, the AdMob view in the same layout is loaded
                // instead; any exception, for example when getView returns null, is printed and
                // ignored.
                try{
                    adMobView = getView().findViewById(R.id.adView);
                    AdRequest adRequest = new AdRequest.Builder().build();
                    adMobView.loadAd(adRequest);

                }catch(Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // picImageView is shown only once a Facebook banner has loaded.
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
    Bitmap filteredBitmap;
    RecyclerView recyclerView;
    RecyclerView.LayoutManager layoutManager;
    List<FilterItem> filterItems;
    OldFilterAdapter filterAdapter;

    /**
     * Passes the path in the arguments Bundle so that it is still there when the framework
     * recreates the fragment; onCreateView reads it back.
     */
    public static OldFilterFragment getInstance(String path) {
        OldFilterFragment fragment = new OldFilterFragment();
        Bundle args = new Bundle();
        args.putString(Constants.PATH, path);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onCreateView runs before this in the fragment lifecycle, so the bitmap is already loaded
        // from the argument path; this only replaces the stored path that onSaveInstanceState
        // writes back.
        if (savedInstanceState != null) {
            path = savedInstanceState.getString(Constants.PATH);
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
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.old_filter_fragment, container, false);
        cancelButton = view.findViewById(R.id.old_filter_iv_cancel);
        doneButton = view.findViewById(R.id.old_filter_iv_done);
        previewImage = view.findViewById(R.id.iv_main_old_filter);
        adMobView = view.findViewById(R.id.adView);
        picImageView = view.findViewById(R.id.idImageViewPic);

        path = getArguments().getString(Constants.PATH);
        originalBitmap = Utils.getTempBitmap(path);
        // Starts as an unfiltered mutable copy until onStart applies filter 0.
        filteredBitmap = originalBitmap.copy(Bitmap.Config.ARGB_8888, true);
        previewImage.setImageBitmap(originalBitmap);

        // Left empty here; the runnable posted in onStart fills it, and the adapter holds this
        // same list object, so notifyDataSetChanged sees the new items.
        filterItems = new ArrayList<>();
        recyclerView = view.findViewById(R.id.recycler_old_filter);
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);

        return view;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putString(Constants.PATH, path);
        super.onSaveInstanceState(outState);
    }

    /**
     * Index into filterItems of the chosen filter, 0 by default; it is a field that onStart does
     * not reset, so the choice survives a stop and a later start.
     */
    private int selectedIndex;
    Handler handler;
    @Override
    public void onStart() {
        super.onStart();
        try{
            callFbBanner();
        }catch(Exception e){
            e.printStackTrace();
        }
        // new Handler() binds to the looper of the current thread, which is the main thread in
        // onStart, so the runnable runs later on that thread, after onStart returns.
        handler = new Handler();
        filterAdapter = new OldFilterAdapter(filterItems, getContext());
        recyclerView.setAdapter(filterAdapter);
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Clearing first keeps a second onStart from appending the pack again and doubling
                // the list.
                if (filterItems.size() > 0) {
                    filterItems.clear();

                }
                for (Filter filter : OldFilterPack.getFilterList()) {
                    FilterItem item = new FilterItem(filter, filter.getName());
                    filterItems.add(item);
                }
                // If the fragment was detached before the runnable ran, the items are still added,
                // but it stops before touching the adapter or the preview.
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        filterAdapter.notifyDataSetChanged();
                    }
                });
                // Assumes OldFilterPack returns at least one filter. The preview shows the filter at
                // selectedIndex, 0 at first or the last pick on coming back, and Done keeps it.
                FilterItem item = filterItems.get(selectedIndex);
                Filter filter = item.getmFilter();
                setFilter(filter);
            }
        };

        handler.post(runnable);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editingListener.onClose();
            }
        });

        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Done sends the filtered result with the tag old_filter; the original is sent
                // with an empty tag only when filteredBitmap is null.
                if (filteredBitmap != null) {
                    editingListener.onDone(filteredBitmap, "old_filter");
                    return;
                }
                editingListener.onDone(originalBitmap, "");
            }
        });
    }

    /**
     * Each call filters a fresh copy of originalBitmap, so filters never stack: picking filter 2
     * and then filter 5 shows only filter 5 on the original, and originalBitmap stays the source
     * for every pick.
     */
    public void setFilter(Filter filter) {
        filteredBitmap = filter.processFilter(originalBitmap.copy(Bitmap.Config.ARGB_8888, true));
        previewImage.setImageBitmap(filteredBitmap);
    }

    /**
     * Adapter over the fragment's filterItems list; as an inner class it can read and write
     * selectedIndex and call setFilter.
     */
    class OldFilterAdapter extends RecyclerView.Adapter<OldFilterAdapter.MyViewHolder> {
        List<FilterItem> items;
        Context context;
        LayoutInflater inflater;

        public OldFilterAdapter(List<FilterItem> items, Context context) {
            this.items = items;
            this.context = context;
            inflater=LayoutInflater.from(context);
        }

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view=inflater.inflate(R.layout.old_filter_item,parent,false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
            FilterItem item = items.get(position);
            final Filter filter = item.getmFilter();
            String name = item.getmFilterName();
            // Each bind decodes the sample drawable and filters a copy of it, so every thumbnail
            // shows its filter on the same sample image and not on the user's photo.
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.sample1);
            holder.thumbnail.setImageBitmap(filter.processFilter(bitmap.copy(Bitmap.Config.ARGB_8888, true)));
            holder.nameText.setText(name);

            holder.thumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // notifyDataSetChanged rebinds every row, so the old selection loses its
                    // highlight and the new one gains it.
                    selectedIndex = position;
                    setFilter(filter);
                    notifyDataSetChanged();
                }
            });

            // Both branches set all three views because rows are recycled, and a reused row may
            // still carry an earlier highlight.
            if (selectedIndex == position) {
                holder.nameText.setTextColor(ContextCompat.getColor(context, R.color.filter_label_selected));
                holder.rootLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.filter_label_selected_back));
                holder.selectIcon.setVisibility(View.VISIBLE);
            } else {
                holder.nameText.setTextColor(ContextCompat.getColor(context, R.color.filter_label_normal));
                holder.rootLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.filter_label_normal_back));
                holder.selectIcon.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            RelativeLayout rootLayout;
            ImageView thumbnail;
            TextView nameText;
            ImageView selectIcon;
            public MyViewHolder(@NonNull View itemView) {
                super(itemView);
                // Requires the root of old_filter_item to be a RelativeLayout, or this cast
                // throws.
                rootLayout= (RelativeLayout) itemView;
                thumbnail=itemView.findViewById(R.id.old_thumbnail);
                nameText=itemView.findViewById(R.id.old_filter_name);
                selectIcon=itemView.findViewById(R.id.iv_select);

            }
        }
    }
}
