/*
 * Tests the HMap component by reading what the Huawei map classes log under HuaweiMap.TAG. Each
 * call the component makes on the map appears as a log line, and mapLog returns those lines in
 * order, filtered by words. Attributes set before the map is ready are held and applied once it
 * becomes ready. ready() grants location, builds the host view and idles the looper to reach that
 * point, and readyAgain() fires the ready callback a second time.
 */
package com.cyvelin.uniplugin_hmaps;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.cyvelin.magicorchard.Host;
import com.huawei.hms.maps.HuaweiMap;
import com.huawei.hms.maps.MapView;

import io.dcloud.feature.uniapp.UniSDKInstance;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HMapTest {
    private Activity activity;
    private HMap map;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Built directly with a null container and null data, the same arguments the example's
        // plugin loader passes.
        map = new HMap(new UniSDKInstance(activity), null, null);
    }

    @Test
    public void hostViewHoldsTheMapViewWhichLoadsWithMyLocationAndFollowsTheActivity() {
        // Granting location before getHostView lets the map load without asking; idling the looper
        // below lets the asynchronous map setup log its calls.
        shadowOf(activity.getApplication()).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
        FrameLayout host = map.getHostView();
        assertTrue(host.getChildAt(0) instanceof MapView);
        shadowOf(Looper.getMainLooper()).idle();
        map.onActivityStart();
        map.onActivityResume();
        map.onActivityPause();
        map.onActivityStop();
        map.onActivityDestroy();
        // The map type and my-location setup come right after the MapView is created, and each
        // activity callback is then forwarded to the MapView in the same order.
        assertEquals(Arrays.asList("initialize", "MapView onCreate", "setMapType 1", "setMyLocationEnabled true",
                "setMyLocationButtonEnabled true", "MapView onStart", "MapView onResume", "MapView onPause",
                "MapView onStop", "MapView onDestroy"), mapLog());
    }

    @Test
    public void mapLoadsOnlyOnceLocationIsGranted() {
        map.getHostView();
        // Without location granted, getHostView asks for permission instead of loading the map.
        assertFalse(mapLog().contains("setMapType 1"));
        // The granted answer goes to the component's own handler, which then loads the map.
        ShadowActivity.PermissionsRequest request = Host.answer(activity, PERMISSION_GRANTED, map::onRequestPermissionsResult);
        assertArrayEquals(new String[] {ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION}, request.requestedPermissions);
        assertEquals(0xFF, request.requestCode);
        assertTrue(mapLog().contains("setMapType 1"));
    }

    @Test
    public void deniedLocationShowsAToastAndNoMap() {
        map.getHostView();
        Host.answer(activity, PERMISSION_DENIED, map::onRequestPermissionsResult);
        // A denial shows a toast asking the user to enable location in settings, and the map is
        // never set up.
        assertEquals("申请位置权限失败，请在设置中开启应用位置权限", ShadowToast.getTextOfLatestToast());
        assertFalse(mapLog().contains("setMapType 1"));
    }

    @Test
    public void locationPropAndSetLocationSyncMoveTheCamera() {
        // Set before the map is ready, so it is held and applied on ready with animateCamera at
        // zoom 10, because no zoom is given.
        attrs("{location:{latitude:31.25,longitude:121.5}}");
        ready();
        // Once the map is ready, an update moves the camera at once with moveCamera at the given
        // zoom.
        attrs("{location:{latitude:31.5,longitude:121.75,zoom:15}}");
        // A latitude of 0 is ignored, and no camera line follows for it.
        attrs("{location:{latitude:0,longitude:121.75,zoom:15}}");
        // setLocationSync animates to the point at the given zoom; the integer arguments show up
        // as 32.0 and 122.0.
        map.setLocationSync(32, 122, 12);
        assertEquals(Arrays.asList("animateCamera (31.25,121.5) zoom 10.0", "moveCamera (31.5,121.75) zoom 15.0",
                "animateCamera (32.0,122.0) zoom 12.0"), mapLog("Camera"));
    }

    @Test
    public void markersPropAddsMarkersAndClearMarksRemovesThem() {
        // This marker is replaced by the next update before the map is ready, so it never appears.
        attrs("{markers:[{latitude:30.5,longitude:120.5,title:'Replaced'}]}");
        // Only the first and last of these four markers are added, because a latitude of 0 or a
        // missing latitude is skipped. The known icon path yields a 32x32 icon, the unknown one
        // falls back to the default icon, and a marker without a title logs null.
        attrs("{markers:[{id:1,latitude:31.25,longitude:121.5,title:'Gate',iconPath:'/static/marker.png'},"
                + "{latitude:0,longitude:121.5},{longitude:121.5},{latitude:31,longitude:121,iconPath:'/static/none.png'}]}");
        ready();
        // A second ready callback adds no further markers, as the single set of addMarker lines
        // shows.
        readyAgain();
        // A polyline with no width or colour is drawn with width 0.0 and colour #0, and clearMarks
        // below leaves it in place.
        attrs("{polyline:[{points:[{latitude:31,longitude:121}]}]}");
        // A new markers update first removes every earlier marker, counting down to 0, and then
        // adds the new one.
        attrs("{markers:[{latitude:31.5,longitude:121.75}]}");
        // clearMarks removes the one remaining marker and leaves the count at 0.
        map.clearMarks();
        String gate = "(31.25,121.5) title Gate icon 32x32";
        String noIcon = "(31.0,121.0) title null icon default";
        String next = "(31.5,121.75) title null icon default";
        assertEquals(Arrays.asList("addMarker " + gate + ", markers: 1", "showInfoWindow " + gate,
                "addMarker " + noIcon + ", markers: 2", "showInfoWindow " + noIcon,
                "addPolyline [(31.0,121.0)] width 0.0 color #0, polylines: 1",
                "remove marker " + gate + ", markers: 1", "remove marker " + noIcon + ", markers: 0",
                "addMarker " + next + ", markers: 1", "showInfoWindow " + next, "remove marker " + next + ", markers: 0"),
                mapLog("arker", "InfoWindow", "olyline", "clear"));
    }

    @Test
    public void polylinePropDrawsLinesAndReplacesTheOldOnes() {
        // The string latitude '31.25' is read as a number, width 6 becomes 6.0, and #FF0000 is
        // stored as the ARGB value #ffff0000.
        attrs("{polyline:[{points:[{latitude:'31.25',longitude:121.5},{latitude:31,longitude:121.75}],width:6,color:'#FF0000'}]}");
        ready();
        // A second ready callback removes the drawn line and draws it again, so the count stays at
        // 1.
        readyAgain();
        Map<String, Object> doubles = new HashMap<>();
        // Points may mix Double and BigDecimal values; both come out as plain doubles in the log.
        doubles.put("points", new ArrayList<>(Arrays.asList(point(31.5, 121.75), point(new BigDecimal("32.5"), 122.0))));
        doubles.put("width", 4.0);
        // As the expected log shows, this Double width draws as 0.0 and the unparsable colour as
        // #0.
        doubles.put("color", "not a colour");
        Map<String, Object> strings = new HashMap<>();
        // String coordinates are parsed as numbers, and so is the string width '8'.
        strings.put("points", new ArrayList<>(Arrays.asList(point("33", "123"))));
        strings.put("width", "8");
        // Calling setPolyline on the ready map replaces the earlier line, so the two new lines
        // count 1 and then 2.
        map.setPolyline(Arrays.asList(doubles, strings));
        String first = "[(31.25,121.5), (31.0,121.75)] width 6.0 color #ffff0000";
        assertEquals(Arrays.asList("addPolyline " + first + ", polylines: 1", "remove polyline " + first + ", polylines: 0",
                "addPolyline " + first + ", polylines: 1", "remove polyline " + first + ", polylines: 0",
                "addPolyline [(31.5,121.75), (32.5,122.0)] width 0.0 color #0, polylines: 1",
                "addPolyline [(33.0,123.0)] width 8.0 color #0, polylines: 2"), mapLog("olyline"));
    }

    private void attrs(String json) {
        map.nativeUpdateAttrs(JSON.parseObject(json));
    }

    private void ready() {
        // Grants location before building the view so the map loads without a request; idling then
        // runs the map setup that reaches the ready callback.
        shadowOf(activity.getApplication()).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
        map.getHostView();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The map view calls onMapReady once more. */
    private void readyAgain() {
        ((MapView) map.getHostView().getChildAt(0)).getMapAsync(map);
        // Idles so that the repeated callback runs before the test reads the log.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Map<String, Object> point(Object latitude, Object longitude) {
        Map<String, Object> point = new HashMap<>();
        point.put("latitude", latitude);
        point.put("longitude", longitude);
        return point;
    }

    /** What the map stand-in logged, in order, of the lines that hold any of the given words. */
    private static List<String> mapLog(String... words) {
        // Idles first so that any map work still posted to the main looper is logged before the
        // log is read.
        shadowOf(Looper.getMainLooper()).idle();
        // With no words every line is kept; otherwise a line is kept if it contains any of the
        // words, so "olyline" matches both addPolyline and remove polyline.
        return ShadowLog.getLogsForTag(HuaweiMap.TAG).stream().map(item -> item.msg)
                .filter(msg -> words.length == 0 || Arrays.stream(words).anyMatch(msg::contains))
                .collect(Collectors.toList());
    }
}
