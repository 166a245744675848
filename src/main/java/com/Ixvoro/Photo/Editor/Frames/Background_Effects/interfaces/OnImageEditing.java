/*
 * Callback through which the editing fragments hand back a result bitmap with a tag, or report a
 * cancel.
 */
package com.Ixvoro.Photo.Editor.Frames.Background_Effects.interfaces;

import android.graphics.Bitmap;

public interface OnImageEditing {
    void onDone(Bitmap bitmap, String tag);
    void onClose();
}
