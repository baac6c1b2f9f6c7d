// Stand-in for the uni-app runtime (DCloud's SDK, served by no registry here): the page instance
// that hosts the plugins, with only the members that they call.
package io.dcloud.feature.uniapp;

import android.content.Context;

public class UniSDKInstance {
    private final Context mContext;

    public UniSDKInstance(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }
}
