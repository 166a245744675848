/*
 * Groups nested no-argument callbacks, one for each border style named by its method. An
 * implementer learns only which style was picked.
 */
package com.Ixvoro.Photo.Editor.Frames.Background_Effects.interfaces;

public interface OnFrame {
    interface OnColorClick {
        void doColorBorder();
    }

    interface OnDotsClick {
        void doDotsBorder();
    }

    interface OnGradClick {
        void doGradBorder();
    }

    interface OnLoveClick {
        void doLoveBorder();
    }

    interface OnTextureClick {
        void doTextureBorder();
    }
}
