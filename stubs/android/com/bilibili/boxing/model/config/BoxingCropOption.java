// Stand-in for Boxing (com.bilibili.boxing), not served for the support library: only the members
// this app calls.
package com.bilibili.boxing.model.config;

import android.net.Uri;

import java.io.Serializable;

/**
 * Where the crop engine writes the cropped picture. Size and aspect ratio are 0, which leaves
 * both to the crop engine (no size cap, ratio free).
 */
public class BoxingCropOption implements Serializable {

    // Kept as text because Uri is not Serializable.
    private final String mDestination;

    public BoxingCropOption(Uri destination) {
        mDestination = destination.toString();
    }

    public Uri getDestination() {
        return Uri.parse(mDestination);
    }

    public int getMaxWidth() {
        return 0;
    }

    public int getMaxHeight() {
        return 0;
    }

    public float getAspectRatioX() {
        return 0;
    }

    public float getAspectRatioY() {
        return 0;
    }
}
