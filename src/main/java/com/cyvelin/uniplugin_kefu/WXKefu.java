/*
 * Opens a WeChat customer-service chat from a JS page on the UI thread. A WeChat API handle is
 * built for the given app id, and a chat request carrying the corp id and url is sent only if the
 * installed WeChat reports a high enough API level.
 */
package com.cyvelin.uniplugin_kefu;

import android.util.Log;

import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.common.UniModule;

public class WXKefu extends UniModule {
    public static final String TAG = "WXKefu";

   @UniJSMethod(uiThread = true)
   public void openKefu(String appId, String corpId, String url) {
       Log.d(TAG,"appId:"+ appId);
       // A new handle is built from the current page context on every call and is not stored.
       IWXAPI api = WXAPIFactory.createWXAPI(mUniSDKInstance.getContext(), appId);
       // only send the request when the installed WeChat supports this API level
       if(api.getWXAppSupportAPI() >= Build.SUPPORT_OPEN_CUSTOMER_SERVICE_CHAT){
           // When the level check fails nothing is sent, and the caller gets no result because the
           // method takes no callback.
           WXOpenCustomerServiceChat.Req req = new WXOpenCustomerServiceChat.Req();
           req.corpId = corpId;
           req.url = url;
           api.sendReq(req);
       }
    }
}
