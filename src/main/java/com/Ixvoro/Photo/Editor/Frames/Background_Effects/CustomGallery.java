package com.Ixvoro.Photo.Editor.Frames.Background_Effects;

/**
 * One image of the custom gallery: its file path and whether the multi pick has it selected.
 */
public class CustomGallery {
    public String sdcardPath;
    public boolean isSelected;
}
