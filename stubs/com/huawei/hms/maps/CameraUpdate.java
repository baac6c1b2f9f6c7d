// Stand-in for Huawei HMS Maps' camera move (not served here): where to look and how close.
package com.huawei.hms.maps;

import com.huawei.hms.maps.model.LatLng;

public class CameraUpdate {
    private final LatLng mTarget;
    private final float mZoom;

    CameraUpdate(LatLng target, float zoom) {
        mTarget = target;
        mZoom = zoom;
    }

    @Override
    public String toString() {
        return mTarget + " zoom " + mZoom;
    }
}
