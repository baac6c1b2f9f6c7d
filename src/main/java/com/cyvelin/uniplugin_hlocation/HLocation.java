/*
 * Exposes HMS fused location to uni-app JavaScript as a module. requestLocationAsync stores the JS
 * callback, checks both location permissions, and either asks for them or starts location updates
 * at once. onRequestPermissionsResult picks up that same path after a grant, so
 * requestLocationUpdates runs in both cases. Location results, permission denials and request
 * failures all go through the single stored callback field, as JSON with
 * longitude/latitude/accuracy or with errMsg. hasLocationPermissionAsync only answers a permission
 * query, and openMap passes coordinates to an external app through a geo: intent.
 */
package com.cyvelin.uniplugin_hlocation;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.alibaba.fastjson.JSONObject;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hms.location.FusedLocationProviderClient;
import com.huawei.hms.location.LocationAvailability;
import com.huawei.hms.location.LocationCallback;
import com.huawei.hms.location.LocationRequest;
import com.huawei.hms.location.LocationResult;
import com.huawei.hms.location.LocationServices;
import com.huawei.hms.location.SettingsClient;

import io.dcloud.common.core.permission.PermissionControler;
import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;

import java.util.List;

public class HLocation extends UniModule {
    public static final String TAG = "HLocation";
    /**
     * Both permissions are requested together in this order, so onRequestPermissionsResult reads
     * grantResults[0] as fine and grantResults[1] as coarse.
     */
    private static final String[] permissions = { Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    /**
     * Passed to PermissionControler.requestPermissions and matched in onRequestPermissionsResult;
     * only a result carrying this code starts location updates or reports a denial.
     */
    final int REQUEST_CODE = 0xFF;
    private FusedLocationProviderClient fusedLocationProviderClient;
    private SettingsClient settingsClient;
    /**
     * JS callback of the latest requestLocationAsync call. A newer call replaces it, and location
     * results and errors are sent to whatever callback is stored when they arrive.
     */
    private UniJSCallback callback;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_CODE) {
            // Both must be granted. An empty or one-element array, as when the dialog is
            // cancelled, counts as a denial.
            if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                Log.i(TAG, "onRequestPermissionsResult: apply LOCATION PERMISSION successful");
                requestLocationUpdates();
            } else {
                // On denial the stored JS callback gets an errMsg.
                Log.i(TAG, "onRequestPermissionsResult: apply LOCATION PERMISSSION  failed");
                invokeError("requestLocation:fail permission denied");
            }
        }
        // Forwarded on every path, including results with other request codes, so the base module
        // still sees them.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
    /**
     * Creates the HMS clients once from the host Activity, then asks for at most two high-accuracy
     * fixes 1000 ms apart, delivered on the main looper. Each fix is pushed to the stored
     * callback, and a failed request reports an errMsg. Nothing happens when the instance has no
     * context.
     */
    private void requestLocationUpdates()
    {
        try {
            if (mUniSDKInstance.getContext() != null) {
                Log.i(TAG, "requestLocationUpdates");
                Activity activity = (Activity) mUniSDKInstance.getContext();
                // 1. initialize
                if (fusedLocationProviderClient == null) {
                    fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(activity);
                }
                if (settingsClient == null) {
                    settingsClient = LocationServices.getSettingsClient(activity);
                }
                // 2. Build the location request.
                LocationRequest mLocationRequest = new LocationRequest();
                // Caps delivery at two results, so the JS callback may be invoked twice for one
                // requestLocationAsync call.
                mLocationRequest.setNumUpdates(2);
                mLocationRequest.setInterval(1000);
                mLocationRequest.setCoordinateType(1);
                mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

                // A new listener is built on each call. It reads the callback field when each
                // result arrives, not when the request was made.
                LocationCallback mLocationCallback = new LocationCallback() {
                    @Override
                    public void onLocationResult(LocationResult locationResult) {
                        Log.i(TAG, "onLocationResult");
                        if (locationResult != null) {
                            List<Location> locations = locationResult.getLocations();
                            if (!locations.isEmpty()) {
                                // Only the first location of a batch is reported. An empty list or
                                // a null location sends nothing to JS for that update.
                                Location location = locations.get(0);
                                Log.i(TAG, "onLocationResult with location");
                                if (callback != null && location != null) {
                                    JSONObject result = new JSONObject();
                                    result.put("longitude", location.getLongitude());
                                    result.put("latitude", location.getLatitude());
                                    result.put("accuracy", location.getAccuracy());
                                    callback.invoke(result);
                                }
                            }
                        }
                    }
                    @Override
                    public void onLocationAvailability(LocationAvailability locationAvailability) {
                        // Availability changes are only logged and never reach JS.
                        if (locationAvailability != null) {
                            boolean available = locationAvailability.isLocationAvailable();
                            Log.i(TAG, "onLocationAvailability isLocationAvailable:" + available);
                        }
                    }
                };
                // requestLocationUpdates
                fusedLocationProviderClient
                        .requestLocationUpdates(mLocationRequest, mLocationCallback, Looper.getMainLooper())
                        .addOnSuccessListener(new OnSuccessListener<Void>() {
                            @Override
                            public void onSuccess(Void aVoid) {
                                Log.i(TAG, "requestLocationUpdatesWithCallback onSuccess");
                            }
                        })
                        .addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(Exception e) {
                                Log.e(TAG, "requestLocationUpdatesWithCallback onFailure:" + e.getMessage());
                                invokeError("requestLocation:fail " + e.getMessage());
                            }
                        });
            }
        } catch (Exception e) {
            // Catches only synchronous errors, such as a context that is not an Activity. This path
            // and the failure listener report back to JS with an errMsg.
            Log.e(TAG, "requestLocationUpdatesWithCallback exception:" + e.getMessage());
            invokeError("requestLocation:fail " + e.getMessage());
        }
    }

    /**
     * Sends {errMsg: ...} through the stored callback. If requestLocationAsync has never set one,
     * the error is dropped.
     */
    private void invokeError(String errMsg) {
        if (callback != null) {
            JSONObject result = new JSONObject();
            result.put("errMsg", errMsg);
            callback.invoke(result);
        }
    }
    /**
     * Uses its own callback parameter, which shadows the field, so it never changes where location
     * results go. needPermission stays false below API 23, where permissions are granted at
     * install, and also when there is no context.
     */
    @UniJSMethod(uiThread = true)
    public void hasLocationPermissionAsync(JSONObject options, UniJSCallback callback) {
        Log.i(TAG, "hasLocationPermissionAsync--"+options);
        boolean needPermission = false;
        if (mUniSDKInstance.getContext()!=null) {
            Context context = mUniSDKInstance.getContext();
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                Log.i(TAG, "sdk >= 23 M");
                needPermission = (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
                        ||(ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED);
            }
        }
        if (callback != null) {
            JSONObject result = new JSONObject();
            result.put("needPermission", needPermission);
            callback.invoke(result);
        }
    }
    @UniJSMethod(uiThread = true)
    public void requestLocationAsync(JSONObject options, UniJSCallback callback) {
        Log.i(TAG, "requestLocationAsync--"+options);
        // Stored before the context check so that later permission or update errors reach this
        // caller. With no context, the callback is never invoked.
        this.callback = callback;
        if (mUniSDKInstance.getContext()!=null) {
            Activity activity = (Activity) mUniSDKInstance.getContext();
            boolean needPermission = false;
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                Log.i(TAG, "sdk >= 23 M");
                needPermission = (ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
                        ||(ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED);
            }

            // Both branches end in requestLocationUpdates: directly here, or from
            // onRequestPermissionsResult once both permissions are granted.
            if (needPermission) {
                Log.i(TAG, "needPermission");
                PermissionControler.requestPermissions(activity,permissions,REQUEST_CODE);
            } else {
                requestLocationUpdates();
            }
        }
    }

    /**
     * Opens the coordinates in any app that handles geo: URIs, for example "geo:39.9,116.4". If no
     * such app resolves, a short toast is shown instead. The values go into the URI as given, with
     * no range check.
     */
    @UniJSMethod(uiThread = true)
    public void openMap(double latitude, double longitude) {
        // input latitude value, supported value range: -90 to 90
        // input longitude value, supported value range: -180 to 180
        Uri uri = Uri.parse("geo:" + latitude + "," + longitude);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (mUniSDKInstance.getContext() != null) {
            Activity context = (Activity) mUniSDKInstance.getContext();
            if (intent.resolveActivity(context.getPackageManager()) == null) {
                Toast.makeText(context, "请先安装第三方导航软件", Toast.LENGTH_SHORT).show();
            } else {
                context.startActivity(intent);
            }
        }
    }
}
