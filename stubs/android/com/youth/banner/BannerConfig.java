// Stand-in for banner 1.x (com.youth.banner; the served 2.x is another API on AndroidX): only the
// members this app calls.
package com.youth.banner;

public class BannerConfig {

    /** Banner style: a row of dots, the current page's dot highlighted. */
    public static final int CIRCLE_INDICATOR = 1;

    /** Indicator gravity: centred at the bottom. */
    public static final int CENTER = 6;
}
