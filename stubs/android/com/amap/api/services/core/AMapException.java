// Stand-in for AMap's search SDK (com.amap.api.services), which needs AMap's servers. Only the
// members this app calls.
package com.amap.api.services.core;

public class AMapException extends Exception {

    public static final int CODE_AMAP_SUCCESS = 1000;
}
