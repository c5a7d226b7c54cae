/*
 * Activity that takes all of its WeChat callback handling from WXCallbackActivity and adds nothing
 * of its own.
 */
package com.evvitor.zzwsmobile.umeng.share;

import com.umeng.weixin.callback.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
