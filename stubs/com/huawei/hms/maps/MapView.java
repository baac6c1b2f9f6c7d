// Stand-in for Huawei HMS Maps' view (a renderer, not rebuilt): an empty frame that logs its
// lifecycle and hands its one map to getMapAsync's callback on the main looper.
package com.huawei.hms.maps;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private final HuaweiMap mMap = new HuaweiMap();

    public MapView(Context context) {
        super(context);
    }

    public void getMapAsync(final OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(mMap);
            }
        });
    }

    public void onCreate(Bundle savedInstanceState) {
        Log.i(HuaweiMap.TAG, "MapView onCreate");
    }

    public void onStart() {
        Log.i(HuaweiMap.TAG, "MapView onStart");
    }

    public void onResume() {
        Log.i(HuaweiMap.TAG, "MapView onResume");
    }

    public void onPause() {
        Log.i(HuaweiMap.TAG, "MapView onPause");
    }

    public void onStop() {
        Log.i(HuaweiMap.TAG, "MapView onStop");
    }

    public void onDestroy() {
        Log.i(HuaweiMap.TAG, "MapView onDestroy");
    }
}
