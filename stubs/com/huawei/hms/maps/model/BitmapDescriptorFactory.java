// Stand-in for Huawei HMS Maps' image factory (not served here): a marker's image needs a bitmap.
package com.huawei.hms.maps.model;

import android.graphics.Bitmap;

public class BitmapDescriptorFactory {
    public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            throw new NullPointerException("bitmap is null");
        }
        return new BitmapDescriptor(bitmap);
    }
}
