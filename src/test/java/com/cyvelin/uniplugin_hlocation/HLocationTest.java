/*
 * Drives the HLocation module against a Robolectric activity. It covers the permission check,
 * location requests fed with GPS fixes through Host, and opening a map through a geo intent. Each
 * result arrives through a callback that appends to a list. The assertions compare that list's
 * text or read single entries from it.
 */
package com.cyvelin.uniplugin_hlocation;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.alibaba.fastjson.JSONObject;
import com.cyvelin.magicorchard.Host;

import io.dcloud.feature.uniapp.UniSDKInstance;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HLocationTest {
    /**
     * Collects callback results in the order they arrive; JUnit creates a fresh test instance for
     * each test, so every test starts with an empty list.
     */
    private final List<Object> callbacks = new ArrayList<>();
    private Activity activity;
    private HLocation module;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        module = new HLocation();
        // Wires the module to the activity through the field before any call, the same way the
        // example's plugin loader does.
        module.mUniSDKInstance = new UniSDKInstance(activity);
    }

    @Test
    public void hasLocationPermissionAsyncNeedsBothPermissions() {
        module.hasLocationPermissionAsync(new JSONObject(), callbacks::add);
        shadowOf(activity.getApplication()).grantPermissions(ACCESS_FINE_LOCATION);
        module.hasLocationPermissionAsync(new JSONObject(), callbacks::add);
        shadowOf(activity.getApplication()).grantPermissions(ACCESS_COARSE_LOCATION);
        module.hasLocationPermissionAsync(new JSONObject(), callbacks::add);
        // needPermission stays true while only fine location is granted, and turns false only once
        // coarse location is granted too.
        assertEquals("[{\"needPermission\":true}, {\"needPermission\":true}, {\"needPermission\":false}]", callbacks.toString());
    }

    @Test
    public void requestLocationAsyncReportsTwoFixes() {
        shadowOf(activity.getApplication()).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
        module.requestLocationAsync(new JSONObject(), callbacks::add);
        // With both permissions already held, no request is made and listening starts at once.
        assertNull(shadowOf(activity).getLastRequestedPermission());
        Host.fix(activity, 31.25, 121.5, 5f, 1);
        Host.fix(activity, 31.5, 121.75, 3f, 3);
        Host.fix(activity, 32.0, 122.0, 2f, 5);
        // The third fix, at second 5, adds no callback: only the first two fixes after a request
        // are reported.
        assertEquals(2, callbacks.size());
        assertFix(31.25, 121.5, 5f, callbacks.get(0));
        assertFix(31.5, 121.75, 3f, callbacks.get(1));
    }

    @Test
    public void requestLocationAsyncAsksFirstAndStartsOnlyWhenGranted() {
        module.requestLocationAsync(new JSONObject(), callbacks::add);
        // This fix comes before the answer, so nothing is listening yet and it is never reported.
        Host.fix(activity, 31.25, 121.5, 5f, 1);
        ShadowActivity.PermissionsRequest request = Host.answer(activity, PERMISSION_DENIED, module::onRequestPermissionsResult);
        // Fine and coarse location are asked for together, in that order, under request code 0xFF.
        assertArrayEquals(new String[] {ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION}, request.requestedPermissions);
        assertEquals(0xFF, request.requestCode);
        // After a denial no listening starts, so this fix is dropped and the failure message is
        // the only callback.
        Host.fix(activity, 31.5, 121.75, 3f, 3);
        assertEquals("[{\"errMsg\":\"requestLocation:fail permission denied\"}]", callbacks.toString());

        // A second request on the same module is granted this time; the first fix after the grant
        // becomes the second callback.
        module.requestLocationAsync(new JSONObject(), callbacks::add);
        Host.answer(activity, PERMISSION_GRANTED, module::onRequestPermissionsResult);
        Host.fix(activity, 32.0, 122.0, 2f, 5);
        assertEquals(2, callbacks.size());
        assertFix(32.0, 122.0, 2f, callbacks.get(1));
    }

    @Test
    public void openMapStartsAGeoIntentOrShowsAToast() {
        module.openMap(31.25, 121.5);
        // By default no activity resolves a geo intent, so openMap shows the toast asking the user
        // to install a navigation app and starts nothing.
        assertEquals("请先安装第三方导航软件", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        Intent geo = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:31.25,121.5"));
        ResolveInfo maps = new ResolveInfo();
        maps.activityInfo = new ActivityInfo();
        maps.activityInfo.packageName = "com.example.maps";
        maps.activityInfo.name = "com.example.maps.MapActivity";
        // Registering a resolver for this exact geo URI lets openMap start its intent; the URI is
        // the latitude and longitude joined by a comma, as the asserted data string shows.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(geo, maps);
        module.openMap(31.25, 121.5);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("geo:31.25,121.5", started.getDataString());
    }

    private static void assertFix(double latitude, double longitude, float accuracy, Object callback) {
        JSONObject result = (JSONObject) callback;
        // Each fix result holds exactly latitude, longitude and accuracy; the delta of 0 requires
        // the exact values passed to Host.fix.
        assertEquals(3, result.size());
        assertEquals(latitude, result.getDoubleValue("latitude"), 0);
        assertEquals(longitude, result.getDoubleValue("longitude"), 0);
        assertEquals(accuracy, result.getFloatValue("accuracy"), 0);
    }
}
