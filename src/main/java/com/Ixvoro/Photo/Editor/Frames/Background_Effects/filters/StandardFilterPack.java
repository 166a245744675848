/*
 * Names and assembles the standard filters. filter builds one Filter from a name and any number of
 * sub filters, and getFilterPack returns a new list of five of them. The helper is package-private
 * and also builds the filters of OldFilterPack.
 */
package com.Ixvoro.Photo.Editor.Frames.Background_Effects.filters;

import android.content.Context;

import com.zomato.photofilters.imageprocessors.Filter;
import com.zomato.photofilters.imageprocessors.SubFilter;
import com.zomato.photofilters.imageprocessors.subfilters.BrightnessSubFilter;
import com.zomato.photofilters.imageprocessors.subfilters.ContrastSubFilter;
import com.zomato.photofilters.imageprocessors.subfilters.SaturationSubfilter;
import com.zomato.photofilters.imageprocessors.subfilters.VignetteSubfilter;

import java.util.ArrayList;
import java.util.List;

/**
 * The named filters of the standard-filter strip.
 */
public class StandardFilterPack {

    /**
     * Sub filters are added in argument order; with none given, the result carries only its name.
     */
    static Filter filter(String name, SubFilter... subFilters) {
        Filter filter = new Filter();
        filter.setName(name);
        for (SubFilter subFilter : subFilters) {
            filter.addSubFilter(subFilter);
        }
        return filter;
    }

    public static List<Filter> getFilterPack(Context context) {
        List<Filter> filters = new ArrayList<>();
        filters.add(filter("Bright", new BrightnessSubFilter(30), new ContrastSubFilter(1.1f)));
        filters.add(filter("Punch", new ContrastSubFilter(1.4f), new SaturationSubfilter(1.4f)));
        filters.add(filter("Vivid", new SaturationSubfilter(1.8f)));
        filters.add(filter("Mono", new SaturationSubfilter(0f), new ContrastSubFilter(1.2f)));
        // The context is used only by the vignette sub filter of Shade.
        filters.add(filter("Shade", new VignetteSubfilter(context, 200), new ContrastSubFilter(1.2f)));
        return filters;
    }
}
