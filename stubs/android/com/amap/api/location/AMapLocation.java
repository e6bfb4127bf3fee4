// Stand-in for AMap's location SDK (com.amap.api.location), which needs AMap's servers: a fix, or
// an error code when there is none. Only the members this app calls.
package com.amap.api.location;

import android.location.Location;

/** Error code 0 is a fix; otherwise latitude and longitude are 0. */
public class AMapLocation extends Location {

    private final int errorCode;

    AMapLocation(Location location) {
        super(location);
        errorCode = 0;
    }

    AMapLocation(int errorCode) {
        super("lbs");
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
