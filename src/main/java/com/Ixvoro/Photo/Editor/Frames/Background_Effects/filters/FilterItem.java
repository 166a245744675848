/*
 * Pairs a photo filter with the name shown for it. Both are fixed at construction and read through
 * the two getters.
 */
package com.Ixvoro.Photo.Editor.Frames.Background_Effects.filters;

import com.zomato.photofilters.imageprocessors.Filter;

/**
 * One named filter of the old-filter strip.
 */
public class FilterItem {
    private final Filter mFilter;
    private final String mFilterName;

    public FilterItem(Filter filter, String filterName) {
        mFilter = filter;
        mFilterName = filterName;
    }

    public Filter getmFilter() {
        return mFilter;
    }

    public String getmFilterName() {
        return mFilterName;
    }
}
