/*
 * Shows a list of orders, each row holding a nested list of goods and, for an order still to pay,
 * visible pay and cancel buttons. onCreateView inflates the ListView and gives it an OrderAdapter.
 * Each row takes its state from getState(position), which subclasses can override to pin a single
 * state, so one adapter serves every page. By default the states cycle through STATES by position.
 */
package com.evvitor.zzwsmobile.onlinemarket;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evvitor.zzwsmobile.BaseFragment;
import com.evvitor.zzwsmobile.R;

/**
 * Orders page of the orders screen (全部订单): orders of every state, each with its goods; an order
 * still to pay shows its pay and cancel buttons. The other pages list the orders of one state.
 */
public class OrderAllFragment extends BaseFragment {
	/**
	 * Order matters here, because index 0 is the to-pay state and is the only one whose rows show
	 * the pay and cancel buttons in getView.
	 */
	private static final String[] STATES = { "待付款", "待收货", "已完成" };
	private ListView listView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		listView = (ListView) inflater.inflate(R.layout.online_ordermain_listview, container, false);
		listView.setAdapter(new OrderAdapter(getActivity()));
		return listView;
	}

	/** The state of the order in the given row. */
	protected String getState(int position) {
		// Rows cycle through STATES in order; for example, row 4 gets 4 % 3 = 1, which is 待收货.
		return STATES[position % STATES.length];
	}

	/**
	 * Row adapter whose rows are recycled through ViewHolder tags, so anything that varies per row
	 * must be set again after the if/else in getView.
	 */
	private class OrderAdapter extends BaseAdapter {
		private LayoutInflater inflate;

		OrderAdapter(Context context) {
			inflate = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return 10;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder vh = null;
			// A new row inflates the layout, caches its views in a ViewHolder and gives its goods
			// list a GoodsAdapter once; a recycled row reuses both from its tag.
			if (null == convertView) {
				convertView = inflate.inflate(R.layout.online_ordermain_listitem, null);
				vh = new ViewHolder();
				vh.state = (TextView) convertView.findViewById(R.id.ordermain_orderState);
				vh.toPay = convertView.findViewById(R.id.ordermain_toPay);
				vh.cancel = convertView.findViewById(R.id.ordermain_cancleOrder);
				((ListView) convertView.findViewById(R.id.ordermain_goodsListView)).setAdapter(new GoodsAdapter());
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}
			// The state text and button visibility are set on every call, new row or recycled,
			// because a recycled row may still show another order's state and buttons.
			String state = getState(position);
			vh.state.setText(state);
			// Only the state equal to STATES[0] shows the buttons; every other state hides them
			// with GONE, so they take no space.
			int visibility = STATES[0].equals(state) ? View.VISIBLE : View.GONE;
			vh.toPay.setVisibility(visibility);
			vh.cancel.setVisibility(visibility);
			return convertView;
		}
	}

	/** The goods of one order. */
	private class GoodsAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return 2;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Goods rows carry no per-row data, so a recycled view is returned as it is.
			if (null == convertView) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.online_ordermain_listitem_item, null);
			}
			return convertView;
		}
	}

	/**
	 * Views of one order row, kept in the row's tag so getView need not look them up again.
	 */
	private class ViewHolder {
		TextView state;
		View toPay;
		View cancel;
	}
}
