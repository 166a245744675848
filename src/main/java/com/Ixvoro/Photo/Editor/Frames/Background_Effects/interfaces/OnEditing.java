/*
 * Groups nested single-method callbacks, one for each editing action such as rotation, cropping,
 * hue or warmth. Each method takes no arguments, so an implementer learns only which action was
 * chosen.
 */
package com.Ixvoro.Photo.Editor.Frames.Background_Effects.interfaces;

public interface OnEditing {
    interface OnRotating {
        void doRotation();
    }

    interface OnCropping {
        void doCropping();
    }

    interface OnHue {
        void doHue();
    }

    interface OnBrightness {
        void doBright();
    }

    interface OnContrast {
        void doContrast();
    }

    interface OnSaturation {
        void doSaturation();
    }

    interface OnVignette{
        void doVignette();
    }

    interface OnGiftBoxClick {
        void doGiftEd();
    }

    interface OnExposure{
        void doExposure();
    }

    interface OnWarm{
        void doWarm();
    }
}
