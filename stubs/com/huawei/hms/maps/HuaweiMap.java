// Stand-in for Huawei HMS Maps' map (a renderer, not rebuilt): it keeps what it is given and logs
// each call under one tag, with what it holds, so a run shows what the map would draw.
package com.huawei.hms.maps;

import android.util.Log;

import com.huawei.hms.maps.model.Marker;
import com.huawei.hms.maps.model.MarkerOptions;
import com.huawei.hms.maps.model.Polyline;
import com.huawei.hms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Nothing is drawn in this stub: each call only stores what it is given and logs it, whereas
 * Huawei's map renders tiles, markers and lines on screen.
 */
public class HuaweiMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final String TAG = "HuaweiMap";
    private final UiSettings mUiSettings = new UiSettings();
    private final List<Marker> mMarkers = new ArrayList<Marker>();
    private final List<Polyline> mPolylines = new ArrayList<Polyline>();
    private int mMapType;
    private boolean mMyLocationEnabled;
    private CameraUpdate mCamera;

    HuaweiMap() {
    }

    public void setMapType(int mapType) {
        mMapType = mapType;
        Log.i(TAG, "setMapType " + mMapType);
    }

    public void setMyLocationEnabled(boolean enabled) {
        mMyLocationEnabled = enabled;
        Log.i(TAG, "setMyLocationEnabled " + mMyLocationEnabled);
    }

    public UiSettings getUiSettings() {
        return mUiSettings;
    }

    public void moveCamera(CameraUpdate update) {
        mCamera = update;
        Log.i(TAG, "moveCamera " + mCamera);
    }

    public void animateCamera(CameraUpdate update) {
        mCamera = update;
        Log.i(TAG, "animateCamera " + mCamera);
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
