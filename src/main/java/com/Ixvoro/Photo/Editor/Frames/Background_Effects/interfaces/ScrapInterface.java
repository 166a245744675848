/*
 * Declares two parallel callback sets, sticker and Back, each with an add call carrying a Bitmap,
 * a close call and a done call.
 */
package com.Ixvoro.Photo.Editor.Frames.Background_Effects.interfaces;

import android.graphics.Bitmap;

public interface ScrapInterface {
    void OnStickerAdded(Bitmap bitmap);

    void OnStickerClose();

    void OnStickerDone();

    void OnBackAdded(Bitmap bitmap);

    void OnBackClose();

    void OnBackDone();
}
