/*
 * Builds a new list of four filters with StandardFilterPack.filter on each call. Each filter is
 * made of lowered saturation, contrast or brightness steps, and a saturation of 0, as in Grey,
 * removes colour entirely.
 */
package com.Ixvoro.Photo.Editor.Frames.Background_Effects.filters;

import com.zomato.photofilters.imageprocessors.Filter;
import com.zomato.photofilters.imageprocessors.subfilters.BrightnessSubFilter;
import com.zomato.photofilters.imageprocessors.subfilters.ContrastSubFilter;
import com.zomato.photofilters.imageprocessors.subfilters.SaturationSubfilter;

import java.util.ArrayList;
import java.util.List;

/**
 * The named filters of the old-filter strip: faded, washed-out looks.
 */
public class OldFilterPack {

    public static List<Filter> getFilterList() {
        List<Filter> filters = new ArrayList<>();
        // Sub filters are added to each filter in the order they are passed.
        filters.add(StandardFilterPack.filter("Faded", new SaturationSubfilter(0.5f), new ContrastSubFilter(0.8f), new BrightnessSubFilter(20)));
        filters.add(StandardFilterPack.filter("Grey", new SaturationSubfilter(0f)));
        filters.add(StandardFilterPack.filter("Dusty", new SaturationSubfilter(0.3f), new BrightnessSubFilter(-25)));
        filters.add(StandardFilterPack.filter("Pale", new ContrastSubFilter(0.6f), new BrightnessSubFilter(35)));
        return filters;
    }
}
