/*
 * Exposes one shared Glide-backed ILoader through getLoader.
 */
package com.library.image;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class ImageLoader {

    private static final ILoader LOADER = new GlideLoader();

    public static ILoader getLoader() {
        return LOADER;
    }

    private static class GlideLoader implements ILoader {
        @Override
        public void loadNet(ImageView target, String url, Options options) {
            RequestOptions requestOptions = new RequestOptions();
            // Without options, Glide's default RequestOptions apply, so no placeholder or error
            // image is set.
            if (options != null) {
                requestOptions = requestOptions.placeholder(options.placeholderResId).error(options.errorResId);
            }
            // Glide is bound to the view's context, so the request follows that context's
            // lifecycle.
            Glide.with(target.getContext()).load(url).apply(requestOptions).into(target);
        }
    }
}
