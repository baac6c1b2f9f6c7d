// Stand-in for Huawei HMS Maps (a renderer, not served here and not rebuilt).
package com.huawei.hms.maps;

import android.content.Context;
import android.util.Log;

public class MapsInitializer {
    public static void initialize(Context context) {
        Log.i(HuaweiMap.TAG, "initialize");
    }
}
