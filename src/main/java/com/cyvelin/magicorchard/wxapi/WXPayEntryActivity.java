/*
 * Declares an empty activity whose behaviour comes entirely from AbsWXPayCallbackActivity.
 */
package com.cyvelin.magicorchard.wxapi;

import io.dcloud.feature.payment.weixin.AbsWXPayCallbackActivity;

public class WXPayEntryActivity extends AbsWXPayCallbackActivity{


}
