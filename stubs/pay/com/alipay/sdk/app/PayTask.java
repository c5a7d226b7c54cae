// Stand-in for the Alipay SDK's payment call (billing, not rebuilt): every payment answers unpaid.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	public PayTask(Activity activity) {
	}

	/** Pays the order described by orderInfo; answers the result text, here always "failed" (4000). */
	public String pay(String orderInfo, boolean isShowPayLoading) {
		// Returns at once; Alipay's pay blocks until the user finishes.
		return "resultStatus={4000};memo={订单支付失败};result={}";
	}
}
