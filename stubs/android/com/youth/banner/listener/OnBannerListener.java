// Stand-in for banner 1.x (com.youth.banner; the served 2.x is another API on AndroidX): only the
// members this app calls.
package com.youth.banner.listener;

public interface OnBannerListener {

    /**
     * @param position index of the tapped image in the list given to setImages
     */
    void OnBannerClick(int position);
}
