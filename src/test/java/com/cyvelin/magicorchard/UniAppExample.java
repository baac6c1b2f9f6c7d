/*
 * Walks each registered plugin through a typical session in one test. It builds an activity,
 * creates the plugins from the assets config, then drives permission requests, location fixes, the
 * map's attributes and lifecycle, the chat call, a WeChat pay result and the helper methods. Host
 * supplies the user's answers, the GPS fixes and WeChat's intent. The main looper is idled where
 * posted work must run before anything is read, and the captured log is dumped last.
 */
package com.cyvelin.magicorchard;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.OutcomeReceiver;
import android.text.TextPaint;

import androidx.core.graphics.ExternalSyntheticApiModelOutline0;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cyvelin.magicorchard.wxapi.WXPayEntryActivity;
import com.cyvelin.uniplugin_hlocation.HLocation;
import com.cyvelin.uniplugin_hmaps.HMap;
import com.cyvelin.uniplugin_kefu.WXKefu;
import com.cyvelin.uniplugin_permission.UPermission;

import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;
import io.dcloud.feature.uniapp.ui.action.AbsComponentData;
import io.dcloud.feature.uniapp.ui.component.AbsVContainer;

import java.io.InputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: plays the uni-app runtime, the user, the device and WeChat around the plugins that
 * assets/dcloud_uniplugins.json registers, and prints what each call gives back. It asserts nothing.
 * Run it with {@code mvn test -Dtest=UniAppExample}.
 */
@RunWith(RobolectricTestRunner.class)
public class UniAppExample {
    /**
     * Shared by every module call; each result is printed when the callback fires, so output
     * follows the order of delivery rather than the order of calls.
     */
    private final UniJSCallback print = data -> System.out.println("callback: " + data);
    /**
     * Must be set before loadPlugins runs, because that method reads this activity's assets.
     */
    private Activity activity;

    @Test
    public void start() throws Exception {
        // setup() drives the activity to resumed, so its shadow records the permission requests
        // and started activities made through it.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Every plugin shares this one instance, which is how each of them reaches the activity.
        Map<String, Object> plugins = loadPlugins(new UniSDKInstance(activity));

        UPermission permission = (UPermission) plugins.get("UPermission");
        permission.hasPermission(Manifest.permission.CAMERA, print);
        permission.requestPermission(Arrays.asList(Manifest.permission.CAMERA), print);
        // Host.answer grants whatever the last request asked for and routes the answer to this
        // module's handler; the printed array shows what the module actually requested.
        System.out.println("asked: " + Arrays.toString(Host.answer(activity, PackageManager.PERMISSION_GRANTED, permission::onRequestPermissionsResult).requestedPermissions));

        HLocation location = (HLocation) plugins.get("HLocation");
        // This first check runs before any location grant; the request on the next line then asks
        // for permission and starts listening only after the grant below.
        location.hasLocationPermissionAsync(new JSONObject(), print);
        location.requestLocationAsync(new JSONObject(), print);
        System.out.println("asked: " + Arrays.toString(Host.answer(activity, PackageManager.PERMISSION_GRANTED, location::onRequestPermissionsResult).requestedPermissions));
        // Two fixes two seconds apart; HLocationTest shows that the module reports just its first
        // two fixes, so both reach print.
        Host.fix(activity, 31.2304, 121.4737, 5f, 1);
        Host.fix(activity, 31.2310, 121.4740, 3f, 3);
        // No app here resolves the geo intent, so openMap shows a toast instead of starting an
        // activity, and the next line prints that toast.
        location.openMap(31.2304, 121.4737);
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast());

        HMap map = (HMap) plugins.get("HMap");
        System.out.println("host view: " + map.getHostView());
        map.onActivityStart();
        map.onActivityResume();
        // One update sets the camera, a marker and a polyline. Location is already granted, so the
        // map behind the host view loads once the looper is idled below.
        map.nativeUpdateAttrs(JSON.parseObject("{\"location\":{\"latitude\":31.2304,\"longitude\":121.4737,\"zoom\":15},"
                + "\"markers\":[{\"id\":1,\"latitude\":31.2304,\"longitude\":121.4737,\"title\":\"Orchard\",\"iconPath\":\"/static/marker.png\"}],"
                + "\"polyline\":[{\"points\":[{\"latitude\":31.2304,\"longitude\":121.4737},{\"latitude\":31.2310,\"longitude\":121.4740}],"
                + "\"width\":6,\"color\":\"#FF0000\"}]}"));
        // Runs the posted map setup so the attributes above reach the map before clearMarks and
        // setLocationSync act on it.
        shadowOf(Looper.getMainLooper()).idle();
        map.clearMarks();
        map.setLocationSync(31.2310, 121.4740, 12);
        // Teardown runs in the reverse order of start and resume, matching the order the MapView
        // expects its lifecycle calls.
        map.onActivityPause();
        map.onActivityStop();
        map.onActivityDestroy();

        ((WXKefu) plugins.get("WXKefu")).openKefu("wx0000000000000000", "ww0000000000000000", "https://work.weixin.qq.com/kfid/kfc0000000000000000");

        // The intent that Host.payResult returns carries the pay response with errCode 0; setup()
        // lets the activity handle it, and the next line prints whether it then finished itself.
        WXPayEntryActivity pay = Robolectric.buildActivity(WXPayEntryActivity.class, Host.payResult(activity, 0, null)).setup().get();
        System.out.println("WXPayEntryActivity finishing: " + pay.isFinishing());

        // An empty receiver, used only to show that the cast hands back the same instance.
        OutcomeReceiver<Object, Throwable> receiver = result -> { };
        System.out.println("helpers: " + ExternalSyntheticApiModelOutline0.gnssMeasurementsCallbackClass().getName()
                + ", params text size " + ExternalSyntheticApiModelOutline0.newParamsBuilder(new TextPaint()).build().getTextPaint().getTextSize()
                + ", cast kept: " + (ExternalSyntheticApiModelOutline0.toOutcomeReceiver(receiver) == receiver));

        // Prints everything that was logged during the run, in the order it was logged.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            System.out.println("log " + item.tag + ": " + item.msg);
        }
    }

    /** Creates each registered plugin by its class name, as the runtime does. */
    private Map<String, Object> loadPlugins(UniSDKInstance instance) throws Exception {
        Map<String, Object> plugins = new HashMap<>();
        // The config must be present in the activity's assets; try-with-resources closes the
        // stream even if parsing or instantiation throws.
        try (InputStream in = activity.getAssets().open("dcloud_uniplugins.json")) {
            // The whole file is read as UTF-8; it holds a nativePlugins array of groups, and each
            // group holds a plugins array whose entries carry name, class and type.
            JSONObject config = JSON.parseObject(new String(in.readAllBytes(), "UTF-8"));
            for (Object group : config.getJSONArray("nativePlugins")) {
                for (Object entry : ((JSONObject) group).getJSONArray("plugins")) {
                    JSONObject plugin = (JSONObject) entry;
                    // Class.forName throws if a listed class is absent, which aborts the whole
                    // run.
                    Class<?> type = Class.forName(plugin.getString("class"));
                    Object created;
                    // Components get the three-argument constructor with a null container and null
                    // data, the same call HMapTest makes. Any other entry must be a UniModule with
                    // a no-argument constructor, or the cast throws.
                    if ("component".equals(plugin.getString("type"))) {
                        created = type.getConstructor(UniSDKInstance.class, AbsVContainer.class, AbsComponentData.class)
                                .newInstance(instance, null, null);
                    } else {
                        UniModule module = (UniModule) type.getConstructor().newInstance();
                        // A module receives the instance through this field rather than through
                        // its constructor, the same wiring that the module tests use.
                        module.mUniSDKInstance = instance;
                        created = module;
                    }
                    System.out.println("plugin " + plugin.getString("name") + ": " + type.getName());
                    // Plugins are keyed by the config's name, so a duplicate name keeps only the
                    // plugin created last.
                    plugins.put(plugin.getString("name"), created);
                }
            }
        }
        return plugins;
    }
}
