// Stand-in for Huawei HMS Maps' UI settings (not served here): logs what it is given.
package com.huawei.hms.maps;

import android.util.Log;

public class UiSettings {
    public void setMyLocationButtonEnabled(boolean enabled) {
        Log.i(HuaweiMap.TAG, "setMyLocationButtonEnabled " + enabled);
    }
}
