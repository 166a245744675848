/*
 * Groups nested no-argument callbacks for effect choices, each signalled by one void method.
 */
package com.Ixvoro.Photo.Editor.Frames.Background_Effects.interfaces;

public interface OnEffect {
    interface OnStandardClick {
        void doStandard();
    }

    interface OnOldClick{
        void doOld();
    }

    interface OnAuto {
        void doAuto();
    }

    interface OnFilterClick {
        void doFilters();
    }
}
