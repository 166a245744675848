package com.Ixvoro.Photo.Editor.Frames.Background_Effects.tools;

/**
 * Keys of the extras and arguments that carry an image path and an editing function.
 */
public class Constants {
    public static final String PATH = "path";
    public static final String FUNC = "function";
}
