/*
 * Lets JS pages check and request Android runtime permissions. hasPermission answers at once
 * through its own callback. requestPermission stores its callback in a field and asks the system
 * only for permissions not yet granted. It either answers at once with granted 1 or leaves the
 * answer to onRequestPermissionsResult, which reads that stored field. Because one field holds the
 * callback, a second request before the reply replaces the first callback.
 */
package com.cyvelin.uniplugin_permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import io.dcloud.common.core.permission.PermissionControler;
import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class UPermission extends UniModule {

    public static final String TAG = "UPermission";
    /**
     * Ties the system's reply to this module; replies with any other code skip the callback.
     */
    final int REQUEST_CODE = 0xFF;

    /**
     * Not cleared after use, so a later reply with the same request code invokes it again.
     */
    private UniJSCallback callback;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
        if(requestCode == REQUEST_CODE){
            // permissions and grantResults are read by the same index, and each result other than
            // PERMISSION_GRANTED is collected.
            List<String> unGrantedPermissionList = new ArrayList<String>();
            for(int i = 0; i < grantResults.length; i++){
                int result = grantResults[i];
                String permission = permissions[i];
                if(result != PackageManager.PERMISSION_GRANTED){
                    unGrantedPermissionList.add(permission);
                    Log.i(TAG, "onRequestPermissionsResult: "+ permission +", failed");
                }
            }
    
            if(callback != null){
                try {
                    JSONObject json = new JSONObject();
                    // Results [GRANTED, DENIED] give granted 0; an empty results array gives 1.
                    json.put("granted",unGrantedPermissionList.size() == 0 ? 1 : 0);
                    callback.invoke(json);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        super.onRequestPermissionsResult(requestCode,permissions,grantResults);
    }
    
    @UniJSMethod(uiThread = true)
    public void hasPermission(String permission, UniJSCallback callback){
        Log.i(TAG, "hasPermission--"+permission);
        // Defaults to true, so a null context or an SDK below 23 reports the permission as held.
        boolean hasPermission = true;
        Context context = mUniSDKInstance.getContext();
        if(context != null){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Log.i(TAG, "sdk >= 23 M");
                hasPermission = ActivityCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
            }
        }
        if(callback != null){
            try {
                JSONObject json = new JSONObject();
                json.put("hasPermission",hasPermission);
                callback.invoke(json);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @UniJSMethod(uiThread = true)
    public void requestPermission(List<String> permissions, UniJSCallback callback) {
        Log.i(TAG, "requestPermission--"+permissions);
        this.callback = callback;
        Context context = mUniSDKInstance.getContext();
        // With a null context the callback is stored but this call never invokes it.
        if(context != null){
            List<String> unGrantedPermissionList = new ArrayList<String>();
            Activity activity = (Activity) mUniSDKInstance.getContext();
            // Below SDK 23, or with a null or empty list, nothing is collected, so the else branch
            // reports granted 1 without asking.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Log.i(TAG, "sdk >= 23 M");
                if(permissions != null) {
                    if(permissions.size() > 0) {
                        for (String permission : permissions) {
                            boolean hasPermission = ActivityCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
                            if(!hasPermission){
                                unGrantedPermissionList.add(permission);
                            }
                        }
                    }
                }
            }
            // Only the missing permissions are requested, and the answer arrives later through
            // onRequestPermissionsResult.
            if(unGrantedPermissionList.size() > 0) {
                PermissionControler.requestPermissions(activity, unGrantedPermissionList.toArray(new String[0]), REQUEST_CODE);
            }else{
                if(UPermission.this.callback != null){
                    try {
                        JSONObject json = new JSONObject();
                        json.put("granted",1);
                        UPermission.this.callback.invoke(json);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

}
