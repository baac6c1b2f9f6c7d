// Stand-in for Huawei HMS Maps' image of a marker (not served here).
package com.huawei.hms.maps.model;

import android.graphics.Bitmap;

public class BitmapDescriptor {
    private final Bitmap mBitmap;

    BitmapDescriptor(Bitmap bitmap) {
        mBitmap = bitmap;
    }

    @Override
    public String toString() {
        return mBitmap.getWidth() + "x" + mBitmap.getHeight();
    }
}
