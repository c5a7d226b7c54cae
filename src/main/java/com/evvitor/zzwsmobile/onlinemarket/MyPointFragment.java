/*
 * The my-points screen. onCreateView inflates the layout and finds the header's back button, the
 * title and the list. It then sets the title and the adapter, and last wires the back button. The
 * steps must run in that order, because initData and setClick use the views initUi finds. Back
 * ends the host activity rather than removing only this fragment.
 */
package com.evvitor.zzwsmobile.onlinemarket;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evvitor.zzwsmobile.BaseFragment;
import com.evvitor.zzwsmobile.R;

/**
 * My points: the points held and a list of points earned and spent.
 */
public class MyPointFragment extends BaseFragment implements View.OnClickListener {
	private ImageView back;
	private TextView title;
	private ListView listView;
	private MyListAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.online_mypoint_layout, container, false);
		this.initUi(view);
		this.initData();
		this.setClick();
		return view;
	}

	private void setClick() {
		back.setOnClickListener(this);
	}

	private void initData() {
		title.setText("我的积分");
		adapter = new MyListAdapter(getActivity());
		listView.setAdapter(adapter);
	}

	private void initUi(View view) {
		View topView = view.findViewById(R.id.generalTopView);
		back = (ImageView) topView.findViewById(R.id.back);
		title = (TextView) topView.findViewById(R.id.title);

		listView = (ListView) view.findViewById(R.id.online_mypoint_listview);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			this.getActivity().finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Always shows ten rows, each the points row layout with nothing filled in; for every position
	 * getItem returns null and getItemId returns 0.
	 */
	private class MyListAdapter extends BaseAdapter {
		private LayoutInflater inflate;

		MyListAdapter(Context context) {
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
			if (null == convertView) {
				// Inflated only when there is no view to reuse; since nothing is bound, a recycled
				// row is returned unchanged.
				convertView = inflate.inflate(R.layout.online_mypoint_listitem, null);
			}
			return convertView;
		}
	}
}
