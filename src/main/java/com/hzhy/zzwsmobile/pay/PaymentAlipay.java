/*
 * Builds an order string from four fields and runs the Alipay SDK's blocking PayTask.pay on a new
 * thread for each call. The result is posted through a main-looper Handler, so payHandle.pay runs
 * on the UI thread.
 */
package com.hzhy.zzwsmobile.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alipay.sdk.app.PayTask;

/**
 * 支付宝支付：生成订单信息，调用支付宝SDK，结果经PayHandle.pay返回
 */
public class PaymentAlipay {

	private Activity activity;
	private PayHandle payHandle;

	private Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			payHandle.pay(msg.obj);
		}
	};

	private PaymentAlipay(Activity activity, PayHandle payHandle) {
		this.activity = activity;
		this.payHandle = payHandle;
	}

	/**
	 * Each call returns a new object bound to the given activity and handle; nothing is cached.
	 */
	public static PaymentAlipay getInstance(Activity activity, PayHandle payHandle) {
		return new PaymentAlipay(activity, payHandle);
	}

	/**
	 * @param subject 商品名称
	 * @param body 商品详情
	 * @param price 金额（元）
	 * @param orderNo 商户订单号
	 */
	public void aliPay(String subject, String body, String price, String orderNo) {
		final String orderInfo = "out_trade_no=\"" + orderNo + "\"&subject=\""
				+ subject + "\"&body=\"" + body + "\"&total_fee=\"" + price
				+ "\"&payment_type=\"1\"&_input_charset=\"utf-8\"";
		// 支付宝SDK的支付调用会阻塞，放在子线程里
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = new PayTask(activity).pay(orderInfo, true);
				// handleMessage ignores what, which is 0 here; obj carries the SDK's result
				// string.
				handler.obtainMessage(0, result).sendToTarget();
			}
		}).start();
	}
}
