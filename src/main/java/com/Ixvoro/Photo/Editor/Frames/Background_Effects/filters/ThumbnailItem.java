package com.Ixvoro.Photo.Editor.Frames.Background_Effects.filters;

import android.graphics.Bitmap;

import com.zomato.photofilters.imageprocessors.Filter;

/**
 * One thumbnail of the standard-filter strip. An item given no filter keeps an empty one, which
 * leaves the image as it is.
 */
public class ThumbnailItem {
    public Bitmap image;
    public Filter filter = new Filter();
    public String filterName;
}
