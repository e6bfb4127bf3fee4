package com.app.changjiangchuan.common.ui;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bilibili.boxing.loader.IBoxingCallback;
import com.bilibili.boxing.loader.IBoxingMediaLoader;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

public class BoxingGlideLoader implements IBoxingMediaLoader {

    @Override
    public void displayThumbnail(ImageView img, String absPath, int width, int height) {
        final String path = "file://" + absPath;
        try {
            final RequestOptions options = new RequestOptions().centerCrop().override(width, height);
            Glide.with(img.getContext()).load(path).apply(options).into(img);

        } catch (final IllegalArgumentException e) {
            // ignored
        }
    }

    @Override
    public void displayRaw(ImageView img, String absPath, int width, int height, final IBoxingCallback callback) {
        final String path = "file://" + absPath;

        final RequestBuilder<Bitmap> requestBuilder = Glide.with(img.getContext()).asBitmap().load(path);

        final RequestOptions options = new RequestOptions().centerCrop();
        // With a width or height of 0 no override is set, so Glide sizes the bitmap from the
        // target view.
        if (width > 0 && height > 0) {
            options.override(width, height);
        }

        requestBuilder.listener(new RequestListener<Bitmap>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                // Returning true marks the failure as handled, so Glide does not apply its own
                // error handling to the view.
                if (callback != null) {
                    callback.onFail(e);
                    return true;
                }
                return false;
            }

            @Override
            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                // Returning true stops Glide from setting the resource, which is why the bitmap is
                // set here by hand; without a callback Glide displays it normally.
                if (resource != null && callback != null) {
                    img.setImageBitmap(resource);
                    callback.onSuccess();
                    return true;
                }
                return false;
            }
        }).apply(options).into(img);
    }
}
