// Stand-in for the uni-app runtime's module base class: the runtime sets mUniSDKInstance and hands
// permission answers on to onRequestPermissionsResult.
package io.dcloud.feature.uniapp.common;

import io.dcloud.feature.uniapp.UniSDKInstance;

public class UniModule {
    public UniSDKInstance mUniSDKInstance;

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
