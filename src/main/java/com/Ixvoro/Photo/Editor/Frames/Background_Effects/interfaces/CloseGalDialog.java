/*
 * Single-method callback whose closeGal takes no arguments and returns nothing.
 */
package com.Ixvoro.Photo.Editor.Frames.Background_Effects.interfaces;

public interface CloseGalDialog {
    void closeGal();
}
