/*
 * Tests UPermission's permission check and request against a Robolectric activity that already
 * holds CAMERA. A request asks only for the permissions not yet granted, and the answer comes back
 * through onRequestPermissionsResult. Each callback result is collected in a list whose text the
 * tests compare.
 */
package com.cyvelin.uniplugin_permission;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_CONTACTS;
import static android.Manifest.permission.RECORD_AUDIO;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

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

@RunWith(RobolectricTestRunner.class)
public class UPermissionTest {
    private final List<Object> callbacks = new ArrayList<>();
    private Activity activity;
    private UPermission module;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        module = new UPermission();
        module.mUniSDKInstance = new UniSDKInstance(activity);
        // Every test starts with CAMERA held, so requests treat it as already granted.
        shadowOf(activity.getApplication()).grantPermissions(CAMERA);
    }

    @Test
    public void hasPermissionTellsWhetherItIsGranted() {
        module.hasPermission(CAMERA, callbacks::add);
        module.hasPermission(RECORD_AUDIO, callbacks::add);
        // Each check reports a single boolean under hasPermission: true for the held CAMERA and
        // false for RECORD_AUDIO.
        assertEquals("[{\"hasPermission\":true}, {\"hasPermission\":false}]", callbacks.toString());
    }

    @Test
    public void requestPermissionAsksForTheMissingOnesAndReportsTheAnswer() {
        module.requestPermission(asList(CAMERA, RECORD_AUDIO, READ_CONTACTS), callbacks::add);
        // Nothing is reported until the answer arrives.
        assertEquals("[]", callbacks.toString());
        ShadowActivity.PermissionsRequest request = Host.answer(activity, PERMISSION_GRANTED, module::onRequestPermissionsResult);
        // Only the two missing permissions are requested, under code 0xFF, and CAMERA is left out.
        assertArrayEquals(new String[] {RECORD_AUDIO, READ_CONTACTS}, request.requestedPermissions);
        assertEquals(0xFF, request.requestCode);
        // When every asked permission is granted, the callback reports granted 1.
        assertEquals("[{\"granted\":1}]", callbacks.toString());
    }

    @Test
    public void requestPermissionAnswers() {
        module.requestPermission(asList(CAMERA), callbacks::add);
        // CAMERA is already held, so no system request is made.
        assertNull(shadowOf(activity).getLastRequestedPermission());
        String[] asked = {RECORD_AUDIO, READ_CONTACTS};
        module.onRequestPermissionsResult(0xFE, asked, new int[] {PERMISSION_GRANTED, PERMISSION_GRANTED});
        // One denied permission in a 0xFF answer is enough to report granted 0.
        module.onRequestPermissionsResult(0xFF, asked, new int[] {PERMISSION_GRANTED, PERMISSION_DENIED});
        assertEquals("[{\"granted\":1}, {\"granted\":0}]", callbacks.toString());
    }
}
