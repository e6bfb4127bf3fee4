// Stand-in for AMap's search SDK (com.amap.api.services), which needs AMap's servers. Only the
// members this app calls.
package com.amap.api.services.geocoder;

public class GeocodeQuery {

    final String locationName;
    final String city;

    public GeocodeQuery(String locationName, String city) {
        this.locationName = locationName;
        this.city = city;
    }
}
