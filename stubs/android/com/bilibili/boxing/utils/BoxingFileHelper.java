// Stand-in for Boxing (com.bilibili.boxing), not served for the support library: only the members
// this app calls.
package com.bilibili.boxing.utils;

import android.content.Context;

import java.io.File;

public class BoxingFileHelper {

    /** The "boxing" folder in the app's external cache, made if missing; null when unavailable. */
    public static String getCacheDir(Context context) {
        File cache = context.getExternalCacheDir();
        if (cache == null) {
            return null;
        }
        File dir = new File(cache, "boxing");
        return dir.isDirectory() || dir.mkdirs() ? dir.getAbsolutePath() : null;
    }
}
