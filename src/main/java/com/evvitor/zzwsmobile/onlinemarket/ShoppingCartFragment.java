/*
 * Shows the shopping cart: a list of ten placeholder rows, each with a checkbox and a delete icon,
 * under a title bar whose subtitle leads to the order list. onCreateView runs initUi, initData and
 * setClick in that order, since the later steps use fields that initUi sets. onClick routes taps
 * by view id: the subtitle opens OrderMainFragment, the settle button opens ConfirmOrderFragment,
 * and back finishes the host activity.
 */
package com.evvitor.zzwsmobile.onlinemarket;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evvitor.zzwsmobile.BaseFragment;
import com.evvitor.zzwsmobile.R;
import com.evvitor.zzwsmobile.util.FragmentContainerActivity;

public class ShoppingCartFragment extends BaseFragment implements
		View.OnClickListener {
	private ImageView back;
	private TextView title;
	private TextView subTitle;
	private ListView listView;
	private MyListAdapter adapter;
	/**
	 * Settle button below the list; tapping it opens the order confirmation screen.
	 */
	private TextView count; //结算

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.online_shoppingcart_layout,
				container, false);
		this.initUi(view);
		this.initData();
		this.setClick();
		return view;
	}

	private void setClick() {
		back.setOnClickListener(this);
		subTitle.setOnClickListener(this);
		count.setOnClickListener(this);
	}

	private void initData() {
		title.setText("购物车");
		subTitle.setText("我的订单");

		adapter = new MyListAdapter(getActivity());
		listView.setAdapter(adapter);
	}

	private void initUi(View view) {
		View topView = view.findViewById(R.id.generalTopView);
		back = (ImageView) topView.findViewById(R.id.back);
		title = (TextView) topView.findViewById(R.id.title);
		subTitle = (TextView) topView.findViewById(R.id.subTitle);
		
		count=(TextView) view.findViewById(R.id.shopingcart_count);

		listView = (ListView) view.findViewById(R.id.shoppingcart_listview);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.subTitle:
			FragmentContainerActivity.startActivity(this,
					OrderMainFragment.class, null);
			break;
		case R.id.back:
			this.getActivity().finish();
			break;
		case R.id.shopingcart_count:
			FragmentContainerActivity.startActivity(this,
					ConfirmOrderFragment.class, null);
			break;
		default:
			break;
		}

	}

	private class MyListAdapter extends BaseAdapter {
		private LayoutInflater inflate;

		MyListAdapter(Context context) {
			inflate = LayoutInflater.from(context);
		}

		/**
		 * Two view types: even positions report type 0 and odd positions type 1, so ListView
		 * recycles a row only into another row of the same parity. For example, row 3 may reuse
		 * row 1's view but not row 2's, even though both types inflate the same layout.
		 */
		@Override
		public int getViewTypeCount() {
			return 2;
		}

		@Override
		public int getItemViewType(int position) {
			return position % 2 == 0 ? 0 : 1;
		}

		@Override
		public int getCount() {
			return 10;
		}

		/**
		 * Like the other adapters here, it returns no items and id 0 for every position.
		 */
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
			ViewHolder vh=null;
			// A row is inflated and its checkbox and delete icon cached in the tag only when no
			// recycled view is offered. No per-position data is bound, so every row shows the
			// layout as inflated.
			if (null == convertView) {
				convertView = inflate.inflate(
						R.layout.online_shoppingcart_listitem, null);
				vh = new ViewHolder();
				vh.checkbox=(CheckBox) convertView.findViewById(R.id.cart_listitem_checkbox);
				vh.delete=(ImageView) convertView.findViewById(R.id.cart_listitem_delete);
				convertView.setTag(vh);
			}else
			{
				vh=(ViewHolder) convertView.getTag();
			} 
			return convertView;
		}

	}

	/**
	 * Holds a row's checkbox and delete icon, found once per inflated row.
	 */
	private class ViewHolder {
		CheckBox checkbox;
		ImageView delete;
	}
   private class MyOnClickListener implements View.OnClickListener{

	@Override
	public void onClick(View v) {
		
	}
	   
   }
}
