package com.cyvelin.magicorchard;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.cyvelin.magicorchard.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.util.Arrays;

import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/**
 * Plays the hosts around the plugins, for the tests and the example: the user, the runtime, the GPS
 * and WeChat.
 */
public final class Host {
    /** What the runtime hands a permission answer to: a module's or a component's handler. */
    public interface Receiver {
        void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    }

    private Host() {
    }

    /**
     * The user answers the last permission request with one result for all that it asked (Android
     * records a grant), the system's dialog closes, and the runtime hands the answer to the plugin.
     */
    public static ShadowActivity.PermissionsRequest answer(Activity activity, int result, Receiver plugin) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (result == PackageManager.PERMISSION_GRANTED) {
            shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        }
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, result);
        ReflectionHelpers.setField(activity, "mHasCurrentPermissionsRequest", false);
        plugin.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        return request;
    }

    /** The device's GPS gives a fix at the given second, and the main looper delivers it. */
    public static void fix(Activity activity, double latitude, double longitude, float accuracy, long second) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setAccuracy(accuracy);
        fix.setTime(second * 1000);
        fix.setElapsedRealtimeNanos(second * 1000000000L);
        shadowOf(activity.getSystemService(LocationManager.class)).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** WeChat sends a pay result from the given activity the way it does; returns the intent it starts. */
    public static Intent payResult(Activity from, int errCode, String errStr) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        resp.errStr = errStr;
        resp.prepayId = "wx00000000000000000000000000000000";
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = from.getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.bundle = new Bundle();
        resp.toBundle(args.bundle);
        MMessageActV2.send(from, args);
        return shadowOf(from).getNextStartedActivity().putExtra("wx_token_key", "com.tencent.mm.openapi.token");
    }
}
