// Stand-in for the photofilters library: scales every channel's distance from mid-grey.
package com.zomato.photofilters.imageprocessors.subfilters;

import com.zomato.photofilters.imageprocessors.PixelSubFilter;

public class ContrastSubFilter extends PixelSubFilter {
    private final float contrast;

    public ContrastSubFilter(float contrast) {
        this.contrast = contrast;
    }

    @Override
    protected void map(float[] rgb, int x, int y, int width, int height) {
        for (int c = 0; c < 3; c++) rgb[c] = (rgb[c] - 128f) * contrast + 128f;
    }
}
