// Stand-in for the photofilters library: adds a fixed amount to every channel.
package com.zomato.photofilters.imageprocessors.subfilters;

import com.zomato.photofilters.imageprocessors.PixelSubFilter;

public class BrightnessSubFilter extends PixelSubFilter {
    private final int brightness;

    public BrightnessSubFilter(int brightness) {
        this.brightness = brightness;
    }

    @Override
    protected void map(float[] rgb, int x, int y, int width, int height) {
        for (int c = 0; c < 3; c++) rgb[c] += brightness;
    }
}
