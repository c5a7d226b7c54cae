package com.evvitor.zzwsmobile.onlinemarket;

/**
 * Orders page of the orders screen (待收货): the orders to receive.
 */
public class OrderToreceiveFragment extends OrderAllFragment {

	@Override
	protected String getState(int position) {
		// Every row is to receive, so pay and cancel stay hidden.
		return "待收货";
	}
}
