// Stand-in for banner 1.x (com.youth.banner; the served 2.x is another API on AndroidX): only the
// members this app calls.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/**
 * Loads one entry of the banner's image list into the page's ImageView.
 */
public abstract class ImageLoader {

    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
