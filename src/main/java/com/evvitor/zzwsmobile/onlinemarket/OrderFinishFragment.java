package com.evvitor.zzwsmobile.onlinemarket;

/**
 * Orders page of the orders screen (已完成): the finished orders.
 */
public class OrderFinishFragment extends OrderAllFragment {

	/**
	 * Every row is finished, so pay and cancel stay hidden.
	 */
	@Override
	protected String getState(int position) {
		return "已完成";
	}
}
