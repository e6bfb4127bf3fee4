// Stand-in for Boxing (com.bilibili.boxing), not served for the support library: only the members
// this app calls.
package com.bilibili.boxing.loader;

/** Told whether IBoxingMediaLoader.displayRaw managed to show the picture. */
public interface IBoxingCallback {

    void onSuccess();

    void onFail(Throwable t);
}
