/*
 * Activity holding one static PayHandle shared app-wide; null until assigned.
 */
package com.evvitor.zzwsmobile.wxapi;

import android.app.Activity;

import com.hzhy.zzwsmobile.pay.PayHandle;

/**
 * 微信支付回调页面，结果交给payHandle
 */
public class WXPayEntryActivity extends Activity {
	public static PayHandle payHandle;
}
