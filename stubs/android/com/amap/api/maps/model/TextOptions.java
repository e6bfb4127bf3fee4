// Stand-in for AMap's 3D map SDK (com.amap.api.maps.model), which ships only native libraries. Only
// the members this app calls.
package com.amap.api.maps.model;

public class TextOptions {

    String text;
    LatLng position;
    int backgroundColor = 0xFFFFFFFF;
    int fontColor = 0xFF000000;
    int fontSize = 20;
    float rotate;

    public TextOptions text(String text) {
        this.text = text;
        return this;
    }

    public TextOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public TextOptions backgroundColor(int color) {
        backgroundColor = color;
        return this;
    }

    public TextOptions fontColor(int color) {
        fontColor = color;
        return this;
    }

    /** Size in pixels. */
    public TextOptions fontSize(int size) {
        fontSize = size;
        return this;
    }

    public TextOptions rotate(float rotate) {
        this.rotate = rotate;
        return this;
    }
}
