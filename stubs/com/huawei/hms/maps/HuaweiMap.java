// Stand-in for Huawei HMS Maps' map (a renderer, not rebuilt): it keeps the markers and polylines it
// is given and logs each call under one tag, so a run shows what the map would draw.
package com.huawei.hms.maps;

import android.util.Log;

import com.huawei.hms.maps.model.Marker;
import com.huawei.hms.maps.model.MarkerOptions;
import com.huawei.hms.maps.model.Polyline;
import com.huawei.hms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class HuaweiMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final String TAG = "HuaweiMap";
    private final UiSettings mUiSettings = new UiSettings();
    private final List<Marker> mMarkers = new ArrayList<Marker>();
    private final List<Polyline> mPolylines = new ArrayList<Polyline>();

    HuaweiMap() {
    }

    public void setMapType(int mapType) {
        Log.i(TAG, "setMapType " + mapType);
    }

    public void setMyLocationEnabled(boolean enabled) {
        Log.i(TAG, "setMyLocationEnabled " + enabled);
    }

    public UiSettings getUiSettings() {
        return mUiSettings;
    }

    public void moveCamera(CameraUpdate update) {
        Log.i(TAG, "moveCamera " + update);
    }

    public void animateCamera(CameraUpdate update) {
        Log.i(TAG, "animateCamera " + update);
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, mMarkers);
        mMarkers.add(marker);
        Log.i(TAG, "addMarker " + options + ", markers: " + mMarkers.size());
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options, mPolylines);
        mPolylines.add(polyline);
        Log.i(TAG, "addPolyline " + options + ", polylines: " + mPolylines.size());
        return polyline;
    }
}
