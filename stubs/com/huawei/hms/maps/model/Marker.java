// Stand-in for Huawei HMS Maps' marker (a renderer's, not rebuilt): logs its info window;
// remove() takes it off the map.
package com.huawei.hms.maps.model;

import android.util.Log;

import com.huawei.hms.maps.HuaweiMap;

import java.util.List;

public class Marker {
    private final MarkerOptions mOptions;
    private final List<Marker> mOnMap;

    public Marker(MarkerOptions options, List<Marker> onMap) {
        mOptions = options;
        mOnMap = onMap;
    }

    public void showInfoWindow() {
        Log.i(HuaweiMap.TAG, "showInfoWindow " + mOptions);
    }

    public void remove() {
        mOnMap.remove(this);
        Log.i(HuaweiMap.TAG, "remove marker " + mOptions + ", markers: " + mOnMap.size());
    }
}
