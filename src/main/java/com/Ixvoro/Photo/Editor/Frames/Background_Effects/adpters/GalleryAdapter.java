/*
 * Backs a grid of CustomGallery items. addAll swaps in the full list, and getView reuses tile
 * views and loads each image by its file path. changeSelection flips an item's flag and updates
 * the tapped tile's mark at once. getView draws the selection mark only while multi pick is on, so
 * the same adapter serves both single and multiple picking.
 */
package com.Ixvoro.Photo.Editor.Frames.Background_Effects.adpters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.Ixvoro.Photo.Editor.Frames.Background_Effects.CustomGallery;
import com.Ixvoro.Photo.Editor.Frames.Background_Effects.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Grid of the device's images for CustomGalleryActivity. Each tile is shown through the
 * ImageLoader; in multi pick a tapped tile toggles its selection mark.
 */
public class GalleryAdapter extends BaseAdapter {
    private final ArrayList<CustomGallery> data = new ArrayList<>();
    private final LayoutInflater inflater;
    private final ImageLoader imageLoader;
    private boolean isActionMultiplePick;

    public GalleryAdapter(Context context, ImageLoader imageLoader) {
        inflater = LayoutInflater.from(context);
        this.imageLoader = imageLoader;
    }

    public void setMultiplePick(boolean isMultiplePick) {
        isActionMultiplePick = isMultiplePick;
    }

    /**
     * Replaces rather than appends, so calling it twice does not duplicate tiles.
     */
    public void addAll(ArrayList<CustomGallery> files) {
        data.clear();
        data.addAll(files);
        notifyDataSetChanged();
    }

    public void changeSelection(View view, int position) {
        CustomGallery item = data.get(position);
        item.isSelected = !item.isSelected;
        // The mark is set on the given tile directly, so the grid need not be rebound. The view
        // passed in must be the tile at that position.
        view.findViewById(R.id.imgQueueMultiSelected).setVisibility(item.isSelected ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public CustomGallery getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.gallery_item, parent, false);
        }
        CustomGallery item = data.get(position);
        // The path is turned into a file URI for the loader.
        imageLoader.displayImage("file://" + item.sdcardPath, (ImageView) convertView.findViewById(R.id.imgQueue));
        convertView.findViewById(R.id.imgQueueMultiSelected)
                .setVisibility(isActionMultiplePick && item.isSelected ? View.VISIBLE : View.GONE);
        return convertView;
    }
}
