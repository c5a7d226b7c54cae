package com.evvitor.zzwsmobile.onlinemarket;

/**
 * Orders page of the orders screen (待付款): the orders to pay.
 */
public class OrderTopayFragment extends OrderAllFragment {

	@Override
	protected String getState(int position) {
		// Every row is to pay, so every row shows pay and cancel.
		return "待付款";
	}
}
