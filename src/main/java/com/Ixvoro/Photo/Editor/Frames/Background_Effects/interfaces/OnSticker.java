/*
 * Groups nested no-argument callbacks for sticker categories, plus one for text stickers. Its
 * OnLoveClick is a separate type from the one in OnFrame.
 */
package com.Ixvoro.Photo.Editor.Frames.Background_Effects.interfaces;

public interface OnSticker {
    interface OnEmojiClick {
        void doEmoji();
    }

    interface OnFlowerClick {
        void doFlower();
    }

    interface OnCartoonClick {
        void doCartoon();
    }

    interface OnLoveClick {
        void doLove();
    }

    interface OnStickerText {
        void doStickerText();
    }
}
