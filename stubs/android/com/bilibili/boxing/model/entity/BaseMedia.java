// Stand-in for Boxing (com.bilibili.boxing), not served for the support library: only the members
// this app calls.
package com.bilibili.boxing.model.entity;

import java.io.Serializable;

/** A picked picture file, by absolute path. */
public class BaseMedia implements Serializable {

    private final String mPath;

    public BaseMedia(String path) {
        mPath = path;
    }

    public String getPath() {
        return mPath;
    }
}
