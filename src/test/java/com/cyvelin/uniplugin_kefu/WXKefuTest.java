/*
 * Checks that WXKefu's openKefu reaches WeChat. Each test installs a WeChat package with a chosen
 * OpenSDK version in its metadata and registers a content provider under WeChat's authority that
 * records every query. A shadow makes WeChat's signature checks pass, so the version number is the
 * only thing that differs between the tests. The assertions read the shared list of recorded
 * queries.
 */
package com.cyvelin.uniplugin_kefu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import io.dcloud.feature.uniapp.UniSDKInstance;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = WXKefuTest.ShadowWXApiImplComm.class)
public class WXKefuTest {
    /**
     * Static because Robolectric, not the test, creates the provider instance; setUp clears it so
     * queries from one test do not leak into the next.
     */
    private static final List<String> received = new ArrayList<>();
    private WXKefu module;
    private Activity activity;

    /** Stands for WeChat's genuine signing certificate, which can't be had here. */
    @Implements(className = "com.tencent.mm.opensdk.openapi.WXApiImplComm")
    public static class ShadowWXApiImplComm {
        @Implementation
        protected static boolean validateAppSignatureForPackage(Context context, String packageName, boolean check) {
            // Accepting every signature lets the certificate that installWeChat installs pass the
            // check.
            return true;
        }

        @Implementation
        protected static boolean validateAppSignature(Context context, Signature[] signatures, boolean check) {
            return true;
        }
    }

    /** WeChat's side of the OpenSDK: records each query it gets. */
    public static class WeChatProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Records the URI together with the selection arguments, which is where the request's
            // values arrive.
            received.add(uri + " " + Arrays.toString(selectionArgs));
            // No cursor is needed, because the tests only check what was queried.
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Before
    public void setUp() {
        received.clear();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        module = new WXKefu();
        module.mUniSDKInstance = new UniSDKInstance(activity);
        // Registers the provider under the authority that the OpenSDK queries, as the recorded URI
        // shows.
        Robolectric.setupContentProvider(WeChatProvider.class, "com.tencent.mm.sdk.comm.provider");
    }

    @Test
    public void openKefuSendsTheChatRequestToWeChat() {
        // With this version in WeChat's metadata, the chat request is sent.
        installWeChat(0x2800073A);
        module.openKefu("wx1234567890abcdef", "ww1234567890abcdef", "https://work.weixin.qq.com/kfid/kfc1234");
        // The request goes to the openCustomerServiceChat path, with the three arguments passed to
        // openKefu as the selection arguments in the same order.
        assertEquals(Arrays.asList("content://com.tencent.mm.sdk.comm.provider/openCustomerServiceChat"
                + " [wx1234567890abcdef, ww1234567890abcdef, https://work.weixin.qq.com/kfid/kfc1234]"), received);
    }

    @Test
    public void openKefuSendsNothingToAnOlderWeChat() {
        // One below the version used above; with this value openKefu sends no query at all.
        installWeChat(0x28000739);
        module.openKefu("wx1234567890abcdef", "ww1234567890abcdef", "https://work.weixin.qq.com/kfid/kfc1234");
        assertEquals(0, received.size());
    }

    private void installWeChat(int openSdkVersion) {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // The signature only has to be present, because the shadow above accepts any signature.
        weChat.signatures = new Signature[] {new Signature("0123456789abcdef")};
        weChat.applicationInfo = new ApplicationInfo();
        weChat.applicationInfo.packageName = weChat.packageName;
        weChat.applicationInfo.metaData = new Bundle();
        // The two tests differ only in the int stored under this key, so openKefu's choice to send
        // or not depends on it.
        weChat.applicationInfo.metaData.putInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION", openSdkVersion);
        // Installing through the shadow package manager makes the package visible to the OpenSDK's
        // lookups on this activity.
        shadowOf(activity.getPackageManager()).installPackage(weChat);
    }
}
