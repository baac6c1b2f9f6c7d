/*
 * Sends a pay result with errCode -2 from a plain activity through Host.payResult. It checks that
 * WXPayEntryActivity logs the code and message under the WXPayCallback tag and then finishes
 * itself.
 */
package com.cyvelin.magicorchard.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.cyvelin.magicorchard.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest {
    @Test
    public void payResultFromWeChatIsHandledAndTheActivityFinishes() {
        Activity weChat = Robolectric.buildActivity(Activity.class).setup().get();
        // Only create() runs, so the result has to be logged and finish() called while the
        // activity is being created.
        WXPayEntryActivity pay = Robolectric.buildActivity(WXPayEntryActivity.class, Host.payResult(weChat, -2, "cancelled"))
                .create().get();
        assertEquals("pay result errCode=-2 errStr=cancelled", ShadowLog.getLogsForTag("WXPayCallback").get(0).msg);
        assertTrue(pay.isFinishing());
    }
}
