// Stand-in for Boxing (com.bilibili.boxing), not served for the support library: only the members
// this app calls.
package com.bilibili.boxing.loader;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;

import com.bilibili.boxing.model.config.BoxingCropOption;

/**
 * Crop engine: onStartCrop opens a crop screen for the picture at path, with its result going to
 * the fragment under requestCode; onCropFinish turns that result into the cropped file's uri, or
 * null when there is none.
 */
public interface IBoxingCrop {

    void onStartCrop(Context context, Fragment fragment, BoxingCropOption option, String path, int requestCode);

    Uri onCropFinish(int resultCode, Intent data);
}
