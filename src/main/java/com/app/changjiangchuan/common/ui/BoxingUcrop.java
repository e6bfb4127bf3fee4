/*
 * Implements Boxing's crop hook with uCrop. onStartCrop turns the path into a file URI, asks for
 * PNG output within the option's maximum size and aspect ratio, and starts cropping for the given
 * request code. onCropFinish returns the output URI, or null when there is no result intent or
 * uCrop reports an error; resultCode is not checked.
 */
package com.app.changjiangchuan.common.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.Fragment;

import com.bilibili.boxing.loader.IBoxingCrop;
import com.bilibili.boxing.model.config.BoxingCropOption;
import com.yalantis.ucrop.UCrop;

public class BoxingUcrop implements IBoxingCrop {
    @Override
    public void onStartCrop(Context context, Fragment fragment, BoxingCropOption option, String path, int requestCode) {

        Uri uri = new Uri.Builder()
                .scheme("file")
                .appendPath(path)
                .build();

        UCrop.Options options = new UCrop.Options();
        options.setCompressionFormat(Bitmap.CompressFormat.PNG);
        options.withMaxResultSize(option.getMaxWidth(), option.getMaxHeight());
        options.withAspectRatio(option.getAspectRatioX(), option.getAspectRatioY());

        UCrop.of(uri, option.getDestination())
                .withOptions(options)
                .start(context, fragment, requestCode);
    }

    @Override
    public Uri onCropFinish(int resultCode, Intent result) {
        if(result == null){
            return null;
        }
        final Throwable cropError = UCrop.getError(result);
        if (cropError != null) {
            return null;
        }
        return UCrop.getOutput(result);
    }
}
