// Stand-in for the UnionPay mobile payment plug-in (billing, not rebuilt): startPay opens the plug-in's
// screen (uppay.PayActivity) for result 10; it answers pay_result "fail" (or "cancel" when the user
// backs out) unless a test called setPaid(true).
package com.unionpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.unionpay.uppay.PayActivity;

public class UPPayAssistEx {
	private static boolean paid;

	/** Only a test calls this: the plug-in then answers that the payment went through. */
	public static void setPaid(boolean paid) {
		UPPayAssistEx.paid = paid;
	}

	public static boolean isPaid() {
		return paid;
	}

	public static int startPay(Context context, String spId, String sysProvider, String orderInfo, String mode) {
		Intent intent = new Intent(context, PayActivity.class);
		intent.putExtra("tn", orderInfo);
		intent.putExtra("mode", mode);
		((Activity) context).startActivityForResult(intent, 10);
		// Always 0; UnionPay's answers -1 without its plug-in installed.
		return 0;
	}
}
