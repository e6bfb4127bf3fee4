/*
 * Abstracts loading a network image into an ImageView, with optional placeholder and error
 * drawables given as resource ids through Options.
 */
package com.library.image;

import android.widget.ImageView;

public interface ILoader {

    /**
     * Loads url into target; options may be null.
     */
    void loadNet(ImageView target, String url, Options options);

    class Options {
        public final int placeholderResId;
        public final int errorResId;

        public Options(int placeholderResId, int errorResId) {
            this.placeholderResId = placeholderResId;
            this.errorResId = errorResId;
        }
    }
}
