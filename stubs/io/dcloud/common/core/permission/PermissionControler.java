// Stand-in for the uni-app runtime's permission requester: it asks Android; the runtime hands the
// answer on to the plugin's onRequestPermissionsResult.
package io.dcloud.common.core.permission;

import android.app.Activity;

public class PermissionControler {
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
