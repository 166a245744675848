/*
 * Shows a bottom panel for picking either background images or stickers, chosen by the
 * "scrap_type" argument that getInstance stores and onCreateView reads. Two horizontal lists share
 * bitmap lists with the fragment. The main list holds category thumbnails, and tapping one clears
 * the sub list and refills it from the matching asset folder. Tapping a sub item passes its bitmap
 * to the host through ScrapInterface, which the host activity must implement because onAttach
 * casts it. The close and done buttons hide ScratchActivity's static category container, reset its
 * open flag and report back; done first hides the controls of every sticker in
 * ScratchActivity.stickers.
 */
package com.Ixvoro.Photo.Editor.Frames.Background_Effects.fragments;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.Ixvoro.Photo.Editor.Frames.Background_Effects.R;
import com.Ixvoro.Photo.Editor.Frames.Background_Effects.StickerImageView;
import com.Ixvoro.Photo.Editor.Frames.Background_Effects.activities.ScratchActivity;
import com.Ixvoro.Photo.Editor.Frames.Background_Effects.interfaces.ScrapInterface;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class ScrapFragment extends Fragment {

    /**
     * Layout managers are set on these in onCreateView and adapters in onActivityCreated, which
     * the lifecycle calls later, so both are ready before any data arrives.
     */
    private RecyclerView mRecyclerViewSubCategories, mRecyclerViewMainCategories;
    /**
     * Backing list of the sub adapter, held by the same reference, so clearing or adding here
     * changes what that adapter shows once it is notified.
     */
    private List<Bitmap> mSubCatList = new ArrayList<>();
    /**
     * Category thumbnails, shared by reference with the main adapter; an item's index is the
     * position handed to changeSubCategoriesBack or changeSubCategoriesSticker.
     */
    private List<Bitmap> mMainCatList = new ArrayList<>();
    private ImageView mIVClose, mIVDone;
    private SubCategoriesAdapter mSubCategoriesAdapter;
    private MainCategoriesAdapter mMainCategoriesAdapter;
    private RecyclerView.LayoutManager mLayoutManagerSub, mLayoutManagerMain;
    /**
     * Must be "scrap_back" or "scrap_sticker" for the branches to act; any other value leaves both
     * lists empty and makes close and done skip their ScrapInterface callbacks.
     */
    private String scrapType;
    /**
     * Set from the host context in onAttach(Context); every item choice, close and done goes out
     * through it.
     */
    private ScrapInterface mScrapInterface;
    /**
     * Set in onAttach(Activity); used as the context for layout managers and adapters and to post
     * work with runOnUiThread.
     */
    private Activity activity;
    TextView label;
    private ImageView adImg;
    /**
     * Static, so it is shared by all instances and outlives this fragment. It is true only after
     * background category 5 loads, set false by every other background load, and left as it is by
     * sticker loads.
     */
    public static boolean gradient;

    public ScrapFragment() {
    }

    /**
     * Puts the type into the arguments Bundle, which onCreateView reads back. Build the fragment
     * through this method, since a fragment made without arguments has a null getArguments()
     * there.
     */
    public static ScrapFragment getInstance(String type) {
        ScrapFragment scrapFragment = new ScrapFragment();
        Bundle bundle = new Bundle();
        bundle.putString("scrap_type", type);
        scrapFragment.setArguments(bundle);
        return scrapFragment;
    }

    /**
     * Runs after onCreateView, so the recycler views, label and scrapType exist here. The adapters
     * are built over the shared lists before the lists are filled, so they start empty and show
     * content only after a notify.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mSubCategoriesAdapter = new SubCategoriesAdapter(mSubCatList, activity);
        mRecyclerViewSubCategories.setAdapter(mSubCategoriesAdapter);
        mMainCategoriesAdapter = new MainCategoriesAdapter(mMainCatList, activity);
        mRecyclerViewMainCategories.setAdapter(mMainCategoriesAdapter);
        switch (scrapType) {
            case "scrap_back":
                label.setText("Backgrounds's");
                // The lists are fields that persist with the fragment instance, so they are
                // cleared first to keep items from being appended twice if this runs again.
                if (mMainCatList.size() > 0) mMainCatList.clear();
                if (mSubCatList.size() > 0) mSubCatList.clear();
                // onActivityCreated is called on the main thread, so runOnUiThread runs this block
                // at once; all decoding finishes before the method returns.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Seven thumbnails, bg_1 to bg_7, one for each case 0 to 6 of
                            // changeSubCategoriesBack; thumbnail i sits at list position i-1.
                            for (int i = 1; i <= 7; i++) {
                                InputStream inputStream = getContext().getAssets().open("bg_main_cat/bg_" + i + ".png");
                                Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                                inputStream.close();
                                mMainCatList.add(bitmap);
                            }

                            // The starting sub list is the same ten cloth images that case 0 of
                            // changeSubCategoriesBack loads, matching the main adapter's
                            // selectedPosition of 0, so gradient gets the same false value that
                            // case sets.
                            gradient = false;
                            for (int i = 1; i <= 10; i++) {
                                InputStream inputStream = getContext().getAssets().open("bg_cloth/cloth_" + i + ".png");
                                Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                                inputStream.close();
                                mSubCatList.add(bitmap);
                            }

                        } catch (Exception e) {
                            // A failed open or decode ends the loop at that image. Images already
                            // added stay, so a list can end up shorter than the loop count.
                            Log.d("com.example.test", "" + e);
                        }
                        // Both adapters are notified after the try, so whatever loaded before a
                        // failure is still shown.
                        mSubCategoriesAdapter.notifyDataSetChanged();
                        mMainCategoriesAdapter.notifyDataSetChanged();
                    }
                });


                break;
            case "scrap_sticker":
                label.setText("Stickers's");
                if (mMainCatList.size() > 0) mMainCatList.clear();
                if (mSubCatList.size() > 0) mSubCatList.clear();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Five thumbnails, s_cat_0 to s_cat_4, numbered from zero; list
                            // position i matches branch i of changeSubCategoriesSticker.
                            for (int i = 0; i < 5; i++) {
                                InputStream inputStream = getContext().getAssets().open("sticker_main_cat/s_cat_" + i + ".png");
                                Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                                inputStream.close();
                                mMainCatList.add(bitmap);
                            }

                            // Starts on the 25 flower masks, the set that sticker category 0
                            // reloads, matching the main adapter's initial selection.
                            for (int i = 1; i <= 25; i++) {
                                InputStream inputStream = getContext().getAssets().open("flower/mask" + i + ".png");
                                Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                                inputStream.close();
                                mSubCatList.add(bitmap);
                            }

                        } catch (Exception e) {
                            Log.d("com.example.test", "" + e);
                        }
                    }
                });

                break;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The library's onAttach(Context) calls this overload when the host is an activity, so
        // both overloads run during attach and this field is set before onCreateView uses it.
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_scrap, container, false);

        mIVClose = view.findViewById(R.id.background_iv_cancel);
        mIVDone = view.findViewById(R.id.background_iv_done);
        label = view.findViewById(R.id.txt_background_lbl);

        // Read here, before onActivityCreated and onStart, which both branch on it.
        scrapType = getArguments().getString("scrap_type");

        mRecyclerViewSubCategories = view.findViewById(R.id.recycler_backgrounds_sub_categories);
        // Horizontal and not reversed; activity is already set because attach comes before view
        // creation.
        mLayoutManagerSub = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        mRecyclerViewSubCategories.setLayoutManager(mLayoutManagerSub);
        // Tells RecyclerView that content changes do not alter its own size, so item updates do
        // not request a layout of the parent.
        mRecyclerViewSubCategories.setHasFixedSize(true);

        mRecyclerViewMainCategories = view.findViewById(R.id.recycler_background_main_categories);
        mLayoutManagerMain = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        mRecyclerViewMainCategories.setLayoutManager(mLayoutManagerMain);
        mRecyclerViewMainCategories.setHasFixedSize(true);
        return view;
    }

    /**
     * setOnClickListener replaces any earlier listener, so setting the listeners on every start
     * does not stack handlers.
     */
    @Override
    public void onStart() {
        super.onStart();

        mIVClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close hides the shared container and clears the matching static open flag on
                // ScratchActivity before calling the host's close callback.
                if ("scrap_back".equals(scrapType)) {
                    ScratchActivity.mScrapCatContainer.setVisibility(View.GONE);
                    ScratchActivity.backOpenClose = false;
                    mScrapInterface.OnBackClose();
                }
                if ("scrap_sticker".equals(scrapType)) {
                    ScratchActivity.mScrapCatContainer.setVisibility(View.GONE);
                    ScratchActivity.stickerOpenClose = false;
                    mScrapInterface.OnStickerClose();
                }

            }
        });

        mIVDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Called from a click on the main thread, so this runs at once. It hides the
                // control handles on every sticker whatever the scrap type, before the panel
                // closes.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        for (StickerImageView sticker : ScratchActivity.stickers) {
                            sticker.setControlItemsHidden(true);
                        }
                    }

                });
                // Done differs from close only in the sticker step above and in calling the Done
                // callbacks instead of the Close ones.
                if ("scrap_back".equals(scrapType)) {
                    ScratchActivity.mScrapCatContainer.setVisibility(View.GONE);
                    ScratchActivity.backOpenClose = false;
                    mScrapInterface.OnBackDone();
                }
                if ("scrap_sticker".equals(scrapType)) {
                    ScratchActivity.mScrapCatContainer.setVisibility(View.GONE);
                    ScratchActivity.stickerOpenClose = false;
                    mScrapInterface.OnStickerDone();
                }

            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host does not implement ScrapInterface, so the
        // hosting activity must implement it.
        mScrapInterface = (ScrapInterface) context;
    }


    /**
     * Shows the bitmaps of the selected category. Its list is the fragment's mSubCatList by
     * reference, so refills by changeSubCategoriesBack or changeSubCategoriesSticker reach it
     * after notifyDataSetChanged.
     */
    private class SubCategoriesAdapter extends RecyclerView.Adapter<SubCategoriesAdapter.SubCatViewHolder> {
        List<Bitmap> subCatList;
        Context context;
        LayoutInflater inflater;

        public SubCategoriesAdapter(List<Bitmap> list, Context ctx) {
            this.subCatList = list;
            this.context = ctx;
            inflater = LayoutInflater.from(ctx);
        }

        @Override
        @NonNull
        public SubCatViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.sub_cat_scrap, parent, false);
            return new SubCatViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull SubCatViewHolder holder, int position) {
            holder.image.setImageBitmap(subCatList.get(position));
            // The click reads the bitmap at the position captured when the row was bound; each
            // refill calls notifyDataSetChanged, which rebinds the rows against the new list.
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The same bitmap goes to either the background or the sticker callback,
                    // chosen by scrapType.
                    if ("scrap_back".equals(scrapType)) {
                        mScrapInterface.OnBackAdded(subCatList.get(position));
                    }
                    if ("scrap_sticker".equals(scrapType)) {
                        mScrapInterface.OnStickerAdded(subCatList.get(position));
                    }

                }
            });
        }

        @Override
        public int getItemCount() {
            return subCatList.size();
        }

        class SubCatViewHolder extends RecyclerView.ViewHolder {
            ImageView image;

            public SubCatViewHolder(View itemView) {
                super(itemView);
                // The cast means the root view of sub_cat_scrap must itself be an ImageView, or
                // creating a holder throws.
                image = (ImageView) itemView;
            }
        }
    }

    /**
     * Shows the category thumbnails and marks one as selected; a tap reloads the sub list for that
     * category.
     */
    private class MainCategoriesAdapter extends RecyclerView.Adapter<MainCategoriesAdapter.MainCatViewHolder> {
        List<Bitmap> mainCatList;
        Context context;
        LayoutInflater inflater;
        /**
         * Starts at 0 to match the category loaded first in onActivityCreated; each new adapter
         * starts again at 0.
         */
        int selectedPosition = 0;

        public MainCategoriesAdapter(List<Bitmap> list, Context ctx) {
            this.mainCatList = list;
            this.context = ctx;
            inflater = LayoutInflater.from(ctx);
        }

        @Override
        @NonNull
        public MainCatViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.main_cat_scrap, parent, false);
            return new MainCatViewHolder(view);
        }

        @Override
        public void onBindViewHolder(MainCatViewHolder holder, int position) {
            holder.image.setImageBitmap(mainCatList.get(position));

            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Example: tapping the sixth background thumbnail sets selectedPosition to 5,
                    // which loads the ten gradient images and sets gradient to true.
                    selectedPosition = position;
                    if ("scrap_back".equals(scrapType)) changeSubCategoriesBack(position);
                    if ("scrap_sticker".equals(scrapType)) changeSubCategoriesSticker(position);
                    // Rebinding every row moves the select icon: the old row's bind sees a
                    // mismatch and hides it, and the new row shows it.
                    notifyDataSetChanged();
                }
            });
            // Visibility is set both ways because a recycled holder keeps whatever state its
            // previous row gave it.
            if (selectedPosition == position) {
                holder.selectIcon.setVisibility(View.VISIBLE);
            } else {
                holder.selectIcon.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            return mainCatList.size();
        }

        class MainCatViewHolder extends RecyclerView.ViewHolder {
            ImageView image;
            ImageView selectIcon;

            public MainCatViewHolder(View itemView) {
                super(itemView);
                image = itemView.findViewById(R.id.iv_main_cat_scrap);
                selectIcon = itemView.findViewById(R.id.iv_select);
            }
        }
    }

    /**
     * Replaces the sub list with the images of background category position and notifies the sub
     * adapter. It runs on the main thread from a click and decodes every image before returning.
     * Counts per case are 10 cloth, 11 color, 10 floor, 5 flowers, 10 fruit, 10 gradient and 10
     * love.
     */
    private void changeSubCategoriesBack(int position) {
        // Cleared before the switch so the new category replaces the old items instead of
        // extending them.
        if (mSubCatList.size() > 0) mSubCatList.clear();
        switch (position) {
            case 0:
                gradient = false;
                try {
                    for (int i = 1; i <= 10; i++) {
                        InputStream inputStream = getContext().getAssets().open("bg_cloth/cloth_" + i + ".png");
                        Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                        inputStream.close();
                        mSubCatList.add(bitmap);
                    }
                } catch (Exception e) {
                    Log.d("com.example.test", "" + e);
                }
                mSubCategoriesAdapter.notifyDataSetChanged();
                break;
            case 1:
                gradient = false;
                try {
                    // Eleven colour images, one more than most cases, so this list is one row
                    // longer.
                    for (int i = 1; i <= 11; i++) {
                        InputStream inputStream = getContext().getAssets().open("bg_color/color_" + i + ".png");
                        Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                        inputStream.close();
                        mSubCatList.add(bitmap);
                    }
                } catch (Exception e) {
                    Log.d("com.example.test", "" + e);
                }
                mSubCategoriesAdapter.notifyDataSetChanged();
                break;
            case 2:
                gradient = false;
                try {
                    for (int i = 1; i <= 10; i++) {
                        InputStream inputStream = getContext().getAssets().open("bg_floor/floor_" + i + ".png");
                        Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                        inputStream.close();
                        mSubCatList.add(bitmap);
                    }
                } catch (Exception e) {
                    Log.d("com.example.test", "" + e);
                }
                mSubCategoriesAdapter.notifyDataSetChanged();
                break;
            case 3:
                gradient = false;
                try {
                    for (int i = 1; i <= 5; i++) {
                        InputStream inputStream = getContext().getAssets().open("bg_flower/flowers_" + i + ".png");
                        Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                        inputStream.close();
                        mSubCatList.add(bitmap);
                    }
                } catch (Exception e) {
                    Log.d("com.example.test", "" + e);
                }
                mSubCategoriesAdapter.notifyDataSetChanged();
                break;
            case 4:
                gradient = false;
                try {
                    for (int i = 1; i <= 10; i++) {
                        InputStream inputStream = getContext().getAssets().open("bg_fruit/fruits_" + i + ".png");
                        Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                        inputStream.close();
                        mSubCatList.add(bitmap);
                    }
                } catch (Exception e) {
                    Log.d("com.example.test", "" + e);
                }
                mSubCategoriesAdapter.notifyDataSetChanged();
                break;
            case 5:
                // The only case that sets gradient true; every other case sets it false, so the
                // flag tracks the background category loaded last.
                gradient = true;
                try {
                    for (int i = 1; i <= 10; i++) {
                        InputStream inputStream = getContext().getAssets().open("bg_gradient/gradient_" + i + ".png");
                        Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                        inputStream.close();
                        mSubCatList.add(bitmap);
                    }
                } catch (Exception e) {
                    Log.d("com.example.test", "" + e);
                }
                mSubCategoriesAdapter.notifyDataSetChanged();
                break;
            case 6:
                gradient = false;
                try {
                    for (int i = 1; i <= 10; i++) {
                        InputStream inputStream = getContext().getAssets().open("bg_love/love_" + i + ".png");
                        Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                        inputStream.close();
                        mSubCatList.add(bitmap);
                    }
                } catch (Exception e) {
                    Log.d("com.example.test", "" + e);
                }
                mSubCategoriesAdapter.notifyDataSetChanged();
                break;

        }
    }

    /**
     * Positions 0 to 4 follow the order of sticker_main_cat/s_cat_0 to s_cat_4. Position 0 reloads
     * the same flower masks that the first sticker load shows.
     */
    private void changeSubCategoriesSticker(int position) {
        // Cleared first, as in the background version, so picking a category replaces the items
        // instead of appending to them.
        if (mSubCatList.size() > 0) mSubCatList.clear();

        if (position == 0) {
            try {
                for (int i = 1; i <= 25; i++) {
                    InputStream inputStream = getContext().getAssets().open("flower/mask" + i + ".png");
                    Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                    inputStream.close();
                    mSubCatList.add(bitmap);
                }
            } catch (Exception e) {
                Log.d("com.example.test", "" + e);
            }
            mSubCategoriesAdapter.notifyDataSetChanged();
        } else if (position == 1) {
            try {
                for (int i = 0; i < 10; i++) {
                    // The emoji files run from s0 to s9, counting from zero, while the other
                    // sticker folders count from 1.
                    InputStream inputStream = getContext().getAssets().open("emoji/s" + i + ".png");
                    Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                    inputStream.close();
                    mSubCatList.add(bitmap);
                }
            } catch (Exception e) {
                Log.d("com.example.test", "" + e);
            }
            mSubCategoriesAdapter.notifyDataSetChanged();
        } else if (position == 2) {
            try {
                for (int i = 1; i <= 10; i++) {
                    InputStream inputStream = getContext().getAssets().open("cartoons/cartoon_" + i + ".png");
                    Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                    inputStream.close();
                    mSubCatList.add(bitmap);
                }
            } catch (Exception e) {
                Log.d("com.example.test", "" + e);
            }
            mSubCategoriesAdapter.notifyDataSetChanged();
        } else if (position == 3) {
            try {
                for (int i = 1; i <= 10; i++) {
                    InputStream inputStream = getContext().getAssets().open("love/love" + i + ".png");
                    Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                    inputStream.close();
                    mSubCatList.add(bitmap);
                }
            } catch (Exception e) {
                Log.d("com.example.test", "" + e);
            }
            mSubCategoriesAdapter.notifyDataSetChanged();
        } else if (position == 4) {
            try {
                for (int i = 1; i <= 10; i++) {
                    InputStream inputStream = getContext().getAssets().open("sticker_text/text_" + i + ".png");
                    Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                    inputStream.close();
                    mSubCatList.add(bitmap);
                }
            } catch (Exception e) {
                Log.d("com.example.test", "" + e);
            }
            mSubCategoriesAdapter.notifyDataSetChanged();
        }

    }
}
