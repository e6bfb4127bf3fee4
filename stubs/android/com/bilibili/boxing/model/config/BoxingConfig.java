// Stand-in for Boxing (com.bilibili.boxing), not served for the support library: only the members
// this app calls.
package com.bilibili.boxing.model.config;

import java.io.Serializable;

/**
 * What the picker offers: one picture (SINGLE_IMG, a tap picks it, cropped first when a crop
 * option is set) or up to maxCount pictures (MULTI_IMG); GIFs only after needGif().
 */
public class BoxingConfig implements Serializable {

    public enum Mode {
        SINGLE_IMG, MULTI_IMG
    }

    private final Mode mMode;
    private boolean mNeedGif;
    private int mMaxCount = 9;
    private BoxingCropOption mCropOption;

    public BoxingConfig(Mode mode) {
        mMode = mode;
    }

    /** Accepted for the callers; this picker offers no camera tile, so the drawable is unused. */
    public BoxingConfig needCamera(int cameraIconRes) {
        return this;
    }

    public BoxingConfig needGif() {
        mNeedGif = true;
        return this;
    }

    public BoxingConfig withMaxCount(int count) {
        mMaxCount = count;
        return this;
    }

    public BoxingConfig withCropOption(BoxingCropOption cropOption) {
        mCropOption = cropOption;
        return this;
    }

    public Mode getMode() {
        return mMode;
    }

    public boolean isNeedGif() {
        return mNeedGif;
    }

    public int getMaxCount() {
        return mMaxCount;
    }

    public BoxingCropOption getCropOption() {
        return mCropOption;
    }
}
