// Stand-in for the photofilters library: darkens the pixels towards the corners; alpha (0..255)
// is the darkness reached at the corners.
package com.zomato.photofilters.imageprocessors.subfilters;

import android.content.Context;

import com.zomato.photofilters.imageprocessors.PixelSubFilter;

public class VignetteSubfilter extends PixelSubFilter {
    private final int alpha;

    public VignetteSubfilter(Context context, int alpha) {
        this.alpha = alpha;
    }

    @Override
    protected void map(float[] rgb, int x, int y, int width, int height) {
        float dx = (x + 0.5f) / width - 0.5f;
        float dy = (y + 0.5f) / height - 0.5f;
        float keep = 1f - (alpha / 255f) * (dx * dx + dy * dy) * 2f;
        for (int c = 0; c < 3; c++) rgb[c] *= keep;
    }
}
