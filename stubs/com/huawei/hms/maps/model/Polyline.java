// Stand-in for Huawei HMS Maps' polyline (a renderer's, not rebuilt): remove() takes it off the map.
package com.huawei.hms.maps.model;

import android.util.Log;

import com.huawei.hms.maps.HuaweiMap;

import java.util.List;

public class Polyline {
    private final PolylineOptions mOptions;
    private final List<Polyline> mOnMap;

    public Polyline(PolylineOptions options, List<Polyline> onMap) {
        mOptions = options;
        mOnMap = onMap;
    }

    public void remove() {
        mOnMap.remove(this);
        Log.i(HuaweiMap.TAG, "remove polyline " + mOptions + ", polylines: " + mOnMap.size());
    }
}
