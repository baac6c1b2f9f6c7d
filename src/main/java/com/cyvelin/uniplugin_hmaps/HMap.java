/*
 * Renders an HMS MapView inside a full-size FrameLayout as a uni-app component, and maps the
 * polyline, location and markers props plus a few JS methods onto it. The HuaweiMap arrives
 * asynchronously in onMapReady, and only after both location permissions are held. Until then,
 * each prop setter queues its work (initcameraUpdate, mMarkerOptions, mPolylineOptions) for
 * onMapReady to apply; after that it draws directly. The constructor reads the app id from a
 * bundled XML asset, which setMarkers needs to find icon images among the app's assets. Activity
 * lifecycle events are forwarded to the MapView once it exists.
 */
package com.cyvelin.uniplugin_hmaps;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.huawei.hms.maps.CameraUpdate;
import com.huawei.hms.maps.CameraUpdateFactory;
import com.huawei.hms.maps.HuaweiMap;
import com.huawei.hms.maps.MapView;
import com.huawei.hms.maps.MapsInitializer;
import com.huawei.hms.maps.OnMapReadyCallback;
import com.huawei.hms.maps.model.BitmapDescriptorFactory;
import com.huawei.hms.maps.model.LatLng;
import com.huawei.hms.maps.model.Marker;
import com.huawei.hms.maps.model.MarkerOptions;
import com.huawei.hms.maps.model.Polyline;
import com.huawei.hms.maps.model.PolylineOptions;

import io.dcloud.common.core.permission.PermissionControler;
import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.ui.action.AbsComponentData;
import io.dcloud.feature.uniapp.ui.component.AbsVContainer;
import io.dcloud.feature.uniapp.ui.component.UniComponent;
import io.dcloud.feature.uniapp.ui.component.UniComponentProp;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class HMap extends UniComponent<FrameLayout> implements OnMapReadyCallback {
    //声明HuaweiMap对象huaweiMap
    private HuaweiMap huaweiMap;
    /**
     * Camera update requested before the map was ready, applied with animateCamera in onMapReady.
     * Later requests overwrite it, so only the last one takes effect.
     */
    private CameraUpdate initcameraUpdate;
    //声明地图控件对象mMapView
    private MapView mMapView;
    private static final String TAG = "HMap";
    /**
     * Polylines currently on the map. setPolyline and onMapReady both remove all of them before
     * drawing new ones.
     */
    private List<Polyline> mPolylines = new ArrayList<Polyline>();
    final int REQUEST_CODE = 0xFF;
    /**
     * Raw marker maps from the last setMarkers call, including entries skipped for missing or zero
     * coordinates. hasMarker searches this list.
     */
    private List<Map> markers = new ArrayList<Map>();
    /**
     * Markers currently drawn, kept so they can be removed without clearing the polylines.
     */
    private List<Marker> mMarkers = new ArrayList<Marker>();
    /**
     * Marker options queued while huaweiMap is null. onMapReady draws them and then empties the
     * list.
     */
    private List<MarkerOptions> mMarkerOptions = new ArrayList<MarkerOptions>();
    /**
     * Polyline options queued while huaweiMap is null. onMapReady draws them, and the next
     * setPolyline call empties the list.
     */
    private List<PolylineOptions> mPolylineOptions = new ArrayList<PolylineOptions>();
    private static final String[] permissions = { Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    /**
     * App id returned by parseAppid. It is null when the constructor had no context or the asset
     * holds none, and then setMarkers loads no custom icons.
     */
    private String mAppid;
    /**
     * Initializes the maps SDK with the instance context, before initComponentHostView builds any
     * MapView.
     */
    public HMap(UniSDKInstance instance, AbsVContainer parent, AbsComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
        if (mUniSDKInstance.getContext() != null) {
            Log.d(TAG, "MapsInitializer");
            MapsInitializer.initialize(mUniSDKInstance.getContext());
            mAppid = parseAppid();
        }
    }


    @Override
    public void nativeUpdateAttrs(Map<String, Object> attrs) {
        super.nativeUpdateAttrs(attrs);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_CODE) {
            // Map loading starts only when both permissions are granted. On denial a toast is
            // shown and getMapAsync is never called, so queued props are not applied.
            if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                Log.i(TAG, "onRequestPermissionsResult: apply LOCATION PERMISSION successful");
                if(mMapView!=null){
                    mMapView.getMapAsync(this);
                }
            } else {
                Log.i(TAG, "onRequestPermissionsResult: apply LOCATION PERMISSSION  failed");
                Toast.makeText(mUniSDKInstance.getContext(), "申请位置权限失败，请在设置中开启应用位置权限", Toast.LENGTH_SHORT).show();
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Parses the asset data/dcloud_control.xml and returns the appid attribute of the first "app"
     * element found under an "apps" element, checking the apps elements in document order.
     * getElementsByTagName searches all descendants, so nested app elements also match. Returns
     * null if the parser cannot be built, the asset is missing or malformed, or no apps element
     * contains an app.
     */
    private String parseAppid() {
        DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
        DocumentBuilder documentBuilder = null;// 获取DocumentBuilder实例对象
        try {
            documentBuilder = documentBuilderFactory.newDocumentBuilder();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        }

        if (documentBuilder != null) {
            //获取AssetManger管理器对象
            AssetManager assets = mUniSDKInstance.getContext().getResources().getAssets();
            //通过AssetManager管理器对象获取xml文件数据流
            try (InputStream inputStream = assets.open("data/dcloud_control.xml")) {
                //通过documentBuilder获取document对象
                Document document = documentBuilder.parse(inputStream);
                //通过document对象获取节点
                Element documentElement = document.getDocumentElement();
                NodeList apps = documentElement.getElementsByTagName("apps");
                int length = apps.getLength();
                for (int i = 0; i < length; i++) {//获取apps下的app节点
                    Element item = (Element) apps.item(i);
                    NodeList application = item.getElementsByTagName("app");
                    if (application.getLength() > 0) {
                        return ((Element) application.item(0)).getAttribute("appid");
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (SAXException e) {
                e.printStackTrace();
            }

        }
        return null;
    }

    //base override
    @Override
    protected FrameLayout initComponentHostView(Context context) {
        Log.d(TAG, "initComponentHostView");
        //创建了一个FrameLayout容器
        FrameLayout mFrameLayout = new FrameLayout(context);
        mFrameLayout.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        //创建一个地图控件对象mMapView，添加到容器
        mMapView = new MapView(context);
        mMapView.setBackgroundColor(Color.parseColor("white"));
        mMapView.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        mFrameLayout.addView(mMapView);
        //以下方法必须在获取 HuaweiMap对象之前 调用，否则无效
        //1/2 : 创建并初始化您的地图控件实例。
        mMapView.onCreate(null);
        try {
            //2/2 : 异步获取HuaweiMap类
            boolean needPermission = needLocationPermission();
            Log.d(TAG, "initComponentHostView needPermission:" + needPermission);
            if (!needPermission) {
                mMapView.getMapAsync(this);
            } else {
                Activity activity = (Activity) mUniSDKInstance.getContext();
                Log.d(TAG, "requestPermissions permision:");
                PermissionControler.requestPermissions(activity, permissions, REQUEST_CODE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mFrameLayout;
    }

    /**
     * True only on API 23 or later when either location permission is missing. False without a
     * context or on older releases.
     */
    private boolean needLocationPermission() {
        if (mUniSDKInstance.getContext() != null) {
            Context context = mUniSDKInstance.getContext();
            boolean needPermission = false;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Log.i(TAG, "sdk >= 23 M");
                needPermission = (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
                        || (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED);
            }
            if (needPermission) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onMapReady(HuaweiMap map) {
        Log.d(TAG, "onMapReady");
        huaweiMap = map;
        huaweiMap.setMapType(HuaweiMap.MAP_TYPE_NORMAL);
        // Enable the my-location layer.
        //开启自带定位ui
        huaweiMap.setMyLocationEnabled(true);
        //开启定位按钮
        huaweiMap.getUiSettings().setMyLocationButtonEnabled(true);
        if(initcameraUpdate!=null){
            huaweiMap.animateCamera(initcameraUpdate);
        }
        // Queued markers are drawn and the queue emptied, so setMarkers calls from now on draw
        // directly.
        if (null != mMarkerOptions && mMarkerOptions.size() > 0) {
            for (MarkerOptions markerOptions : mMarkerOptions) {
                Marker amarker = huaweiMap.addMarker(markerOptions);
                amarker.showInfoWindow();
                mMarkers.add(amarker);
            }
        }
        mMarkerOptions.clear();
        // With no queued polylines the method returns here, leaving any polylines already drawn in
        // place.
        if (null == mPolylineOptions || mPolylineOptions.size() <= 0) {
            return;
        }
        /// Adding a Polyline to the Map
        if (null != mPolylines && mPolylines.size() != 0) {
            for (Polyline p : mPolylines) {
                p.remove();
            }
            mPolylines.clear();
        }
        for (PolylineOptions polylineOption : mPolylineOptions) {
            Polyline polyline = huaweiMap.addPolyline(polylineOption);
            mPolylines.add(polyline);
        }

    }

    // set a map lifecycle
    @Override
    public void onActivityStart() {
        super.onActivityStart();
        // Each lifecycle override forwards its event to the MapView. The null check covers events
        // that arrive before initComponentHostView has created it.
        if (mMapView != null) {
            mMapView.onStart();
        }
    }

    @Override
    public void onActivityPause() {
        super.onActivityPause();
        if (mMapView != null) {
            mMapView.onPause();
        }
    }

    @Override
    public void onActivityResume() {
        super.onActivityResume();
        if (mMapView != null) {
            mMapView.onResume();
        }
    }

    @Override
    public void onActivityStop() {
        super.onActivityStop();
        if (mMapView != null) {
            mMapView.onStop();
        }
    }

    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
        Log.d(TAG, "onActivityDestroy");
        if (mMapView != null) {
            mMapView.onDestroy();
        }
    }

    /**
     * Compares id case-insensitively with the "id" entry of each raw marker map, skipping maps
     * without that key. Ids are compared in string form, so a numeric id 3 matches "3".
     */
    private boolean hasMarker(String id) {
        for (int i = 0; i < markers.size(); i++) {
            Map<String, Object> markermap = markers.get(i);
            if (markermap.containsKey("id")) {
                String innerid = String.valueOf(markermap.get("id"));
                if (innerid != null && innerid.equalsIgnoreCase(id)) {
                    return true;
                }
            }
        }
        return false;
    }

    @UniComponentProp(name = "polyline")
    public void setPolyline(List<Map> polylines) {
        /// Adding a Polyline to the Map
        if (null != mPolylines && mPolylines.size() != 0) {
            for (Polyline p : mPolylines) {
                p.remove();
            }
            mPolylines.clear();
        }
        mPolylineOptions.clear();
        for (Map polyline : polylines) {
            if (polyline == null) {
                continue;
            }
            if (!polyline.containsKey("points")) {
                continue;
            }
            Object points = polyline.get("points");
            int width = 0;
            if (polyline.containsKey("width")) {
                width = parseInteger(polyline.get("width"));
            }
            String color = "";
            if (polyline.containsKey("color")) {
                color = (String) polyline.get("color");
            }
            PolylineOptions polylineOptions = new PolylineOptions();
            if (width != 0) {
                polylineOptions.width(width);
            }
            if (color != null && !color.equals("")) {
                try {
                    polylineOptions.color(Color.parseColor(color));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (points instanceof ArrayList<?>) {
                ArrayList<?> plspoints = (ArrayList<?>) points;
                for (Object point_obj : plspoints) {
                    if (point_obj instanceof Map) {
                        Map point = (Map) point_obj;
                        if (point.containsKey("latitude") && point.containsKey("longitude")) {
                            Object lat_v = point.get("latitude");
                            Object lng_v = point.get("longitude");
                            double latitude = parseDouble(lat_v);
                            double longitude = parseDouble(lng_v);
                            //adding some points
                            polylineOptions.add(new LatLng(latitude, longitude));
                        }
                    }
                }
            } else if (points instanceof JSONArray) {
                JSONArray plspoints = (JSONArray) points;
                for (Object point_obj : plspoints) {
                    if (point_obj instanceof JSONObject) {
                        JSONObject point = (JSONObject) point_obj;
                        if (point.containsKey("latitude") && point.containsKey("longitude")) {
                            Object lat_v = point.get("latitude");
                            Object lng_v = point.get("longitude");
                            double latitude = parseDouble(lat_v);
                            double longitude = parseDouble(lng_v);
                            //adding some points
                            polylineOptions.add(new LatLng(latitude, longitude));
                        }
                    }
                }
            }

            // Drawn at once when the map exists; otherwise queued for onMapReady.
            if (huaweiMap != null) {
                Polyline apolyline = huaweiMap.addPolyline(polylineOptions);
                mPolylines.add(apolyline);
            } else {
                mPolylineOptions.add(polylineOptions);
            }
        }
    }

    /**
     * Strings go through Integer.parseInt, whose NumberFormatException is not caught here. Other
     * values are unboxed as Integer; null or another type, such as a Double 5.0, is logged and
     * gives 0. Callers treat 0 as not set: width keeps its default and zoom becomes 10.
     */
    private int parseInteger(Object obj) {
        int v = 0;
        if (obj instanceof String) {
            v = Integer.parseInt((String) obj);
        } else {
            try {
                v = (Integer) obj;
            } catch (Exception e) {
                Log.d(TAG, "parseInteger: " + e);
            }
        }
        return v;
    }

    /**
     * Accepts String, BigDecimal, Integer and Double. Null or any other type, for instance a Long,
     * is logged and gives 0, which setLocation and setMarkers treat as a missing coordinate.
     * Unparsable strings throw NumberFormatException to the caller.
     */
    private double parseDouble(Object obj) {
        double v = 0;
        if (obj instanceof String) {
            v = Double.parseDouble((String) obj);
        } else if (obj instanceof BigDecimal) {
            v = ((BigDecimal) obj).doubleValue();
        } else if (obj instanceof Integer) {
            v = ((Integer) obj).doubleValue();
        } else {
            try {
                v = (Double) obj;
            } catch (Exception e) {
                Log.d(TAG, "parseDouble: " + e);
            }
        }
        return v;
    }

    @UniComponentProp(name = "location")
    public void setLocation(Map location) {
        if (location == null) {
            return;
        }
        if (!location.containsKey("latitude") || !location.containsKey("longitude")) {
            return;
        }

        Object lat_v = location.get("latitude");
        Object lng_v = location.get("longitude");
        double latitude = parseDouble(lat_v);
        double longitude = parseDouble(lng_v);
        int zoom = parseInteger(location.get("zoom"));
        if (latitude == 0 || longitude == 0) {
            return;
        }
        if (zoom == 0) {
            zoom = 10;
        }
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), zoom);
        if(huaweiMap!=null){
            huaweiMap.moveCamera(cameraUpdate);
        }else{
            initcameraUpdate = cameraUpdate;
        }
    }

    /**
     * Maps a page-relative image path onto the bundled app assets. A leading slash is dropped and
     * "apps/<mAppid>/www/" is prefixed, so "/static/img/a.png" becomes
     * "apps/<mAppid>/www/static/img/a.png". Returns null when the asset cannot be opened or
     * decoded.
     */
    public Bitmap getImageFromAssetsFile(Context context, String imgUrl) {
        Bitmap image = null;
        AssetManager am = context.getResources().getAssets();
        try {
            String imgPath = imgUrl;
            if (imgPath != null && imgPath.startsWith("/")) {
                imgPath = imgPath.substring(1);
            }
            // '/storage/emulated/0/Android/data/包名/cache/apps/<appid>/www/static/img/email.png'
            //  ---->'apps/<appid>/www/static/img/email.png'
            String appidpath = "apps/" + mAppid + "/www/" + imgPath;
            InputStream is = am.open(appidpath);
            image = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return image;
    }

    @UniComponentProp(name = "markers")
    public void setMarkers(List<Map> ms) {
        // Removes the drawn and the queued markers before the new ones are added; polylines stay.
        clearMarks();
        for (Map<String, Object> marker : ms) {
            if (!marker.containsKey("latitude") || !marker.containsKey("longitude")) {
                continue;
            }
            Object lat_v = marker.get("latitude");
            Object lng_v = marker.get("longitude");
            double latitude = parseDouble(lat_v);
            double longitude = parseDouble(lng_v);

            if (latitude == 0 || longitude == 0) {
                continue;
            }
            MarkerOptions mop = new MarkerOptions().position(new LatLng(latitude, longitude));
            if (marker.get("title") != null) {
                mop.title((String) (marker.get("title")));
            }
            if (marker.get("iconPath") != null && mAppid != null) {
                String imgpath = (String) (marker.get("iconPath"));
                Bitmap icon = getImageFromAssetsFile(mUniSDKInstance.getContext(), imgpath);
                // An icon that cannot be read leaves the default marker image.
                if (icon != null) {
                    mop.icon(BitmapDescriptorFactory.fromBitmap(icon));
                }
            }
            if (huaweiMap != null) {
                Marker amarker = huaweiMap.addMarker(mop);
                amarker.showInfoWindow();
                mMarkers.add(amarker);
            } else {
                mMarkerOptions.add(mop);
            }
        }
        markers.addAll(ms);
    }

    @UniJSMethod(uiThread = true)
    public void clearMarks() {
        markers.clear();
        mMarkerOptions.clear();
        for (Marker m : mMarkers) {
            m.remove();
        }
        mMarkers.clear();
    }

    @UniJSMethod(uiThread = true)
    public void setLocationSync(double latitude, double longitude, int zoom) {
        Log.d(TAG, "setLocationSync");
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), zoom);
        if(huaweiMap!=null){
            huaweiMap.animateCamera(cameraUpdate);
        }else{
            initcameraUpdate = cameraUpdate;
        }
    }


}
