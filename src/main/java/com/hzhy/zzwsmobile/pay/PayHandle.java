package com.hzhy.zzwsmobile.pay;

/**
 * 支付结果回调
 */
public interface PayHandle {
	/** 支付结果 */
	void pay(Object result);

	/** 支付账户检查结果 */
	void check(Object result);
}
