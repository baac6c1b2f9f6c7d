// Stand-in for Huawei HMS Maps' marker (a renderer's, not rebuilt): logs its info window.
package com.huawei.hms.maps.model;

import android.util.Log;

import com.huawei.hms.maps.HuaweiMap;

public class Marker {
    private final MarkerOptions mOptions;

    public Marker(MarkerOptions options) {
        mOptions = options;
    }

    public void showInfoWindow() {
        Log.i(HuaweiMap.TAG, "showInfoWindow " + mOptions);
    }
}
