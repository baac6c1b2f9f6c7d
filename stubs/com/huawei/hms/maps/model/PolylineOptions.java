// Stand-in for Huawei HMS Maps' polyline description (not served here); the width and colour stay
// unset (0) unless given.
package com.huawei.hms.maps.model;

import java.util.ArrayList;
import java.util.List;

public class PolylineOptions {
    private final List<LatLng> mPoints = new ArrayList<LatLng>();
    private float mWidth;
    private int mColor;

    public PolylineOptions add(LatLng point) {
        mPoints.add(point);
        return this;
    }

    public PolylineOptions width(float width) {
        mWidth = width;
        return this;
    }

    public PolylineOptions color(int color) {
        mColor = color;
        return this;
    }

    @Override
    public String toString() {
        return mPoints + " width " + mWidth + " color #" + Integer.toHexString(mColor);
    }
}
