/*
 * Lists three sample leakage orders built in memory and opens the analysis screen when a row is
 * tapped. onCreateView runs initUi, initData and setClick in that order: initData needs the title
 * and list views that initUi finds, and setClick registers listeners on those same views. The
 * adapter reads the fragment's mList directly, and getView copies five fields of each
 * LeakageListEntity into a recycled row.
 */
package com.evvitor.zzwsmobile.intelligentHousekeeper;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evvitor.zzwsmobile.BaseFragment;
import com.evvitor.zzwsmobile.R;
import com.evvitor.zzwsmobile.entity.LeakageListEntity;
import com.evvitor.zzwsmobile.util.FragmentContainerActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 疑似漏水
 */
public class SuspectedLeakageFragment extends BaseFragment implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private ImageView back;
	private TextView title;
	private TextView subTitle;
	private ListView mListView;
	private List<LeakageListEntity> mList;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.suspected_leakage_layout,
				container, false);
		initUi(view);
		initData(inflater);
		setClick();
		return view;
	}

	private void setClick() {
		back.setOnClickListener(this);
		mListView.setOnItemClickListener(this);

	}

	/**
	 * Sets the title, hides the subtitle, then fills mList with three entries whose order numbers
	 * are 1, 2 and 3 (i + 1 for i from 0 to 2); every other field holds the same fixed sample
	 * value in each entry.
	 */
	private void initData(LayoutInflater inflater) {
		title.setText("疑似漏水");
		subTitle.setVisibility(View.GONE);
		mList = new ArrayList<LeakageListEntity>();
		for (int i = 0; i < 3; i++) {
			LeakageListEntity listEntity = new LeakageListEntity();
			listEntity.setOrderNo((i + 1) + "");
			listEntity.setUserName("李明");
			listEntity.setOrderDate("2015-03-15");
			listEntity.setUserNo("001546798666");
			listEntity.setUserAddr("示例小区示例一路1号三楼");
			mList.add(listEntity);
		}
		// The adapter keeps the inflater given to onCreateView and uses it to inflate rows.
		mListView.setAdapter(new MyListAdater(inflater));
	}

	private void initUi(View view) {
		// The back button, title and subtitle are looked up inside the top bar view rather than
		// the whole layout, so their ids resolve within that bar.
		View topView = view.findViewById(R.id.generalTopView);
		back = (ImageView) topView.findViewById(R.id.back);
		title = (TextView) topView.findViewById(R.id.title);
		subTitle = (TextView) topView.findViewById(R.id.subTitle);
		mListView = (ListView) view.findViewById(R.id.show_list_view);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			getActivity().finish();
			break;
		}
	}

	/**
	 * listView填充适配器
	 */
	private class MyListAdater extends BaseAdapter {
		private LayoutInflater mInflater;

		public MyListAdater(LayoutInflater inflater) {
			mInflater = inflater;
		}

		@Override
		public int getCount() {
			// The count follows mList, so with the data above there are three rows.
			return mList.size();
		}

		@Override
		public Object getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			HolderView holderView;
			// A row is inflated only when there is no view to recycle; its HolderView is stored as
			// the tag, so a reused row skips the five lookups.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.leakage_list_layout,
						null);
				holderView = new HolderView();
				holderView.orderNo = (TextView) convertView
						.findViewById(R.id.order_no);
				holderView.userName = (TextView) convertView
						.findViewById(R.id.user_name);
				holderView.orderDate = (TextView) convertView
						.findViewById(R.id.order_date);
				holderView.userNo = (TextView) convertView
						.findViewById(R.id.user_no);
				holderView.userAddr = (TextView) convertView
						.findViewById(R.id.user_addr);
				convertView.setTag(holderView);
			} else {
				holderView = (HolderView) convertView.getTag();
			}
			LeakageListEntity list = mList.get(position);
			holderView.orderNo.setText(list.getOrderNo());
			holderView.userName.setText(list.getUserName());
			holderView.orderDate.setText(list.getOrderDate());
			holderView.userNo.setText(list.getUserNo());
			holderView.userAddr.setText(list.getUserAddr());
			return convertView;
		}
	}

	/**
	 * item填充类
	 */
	private class HolderView {
		private TextView orderNo;// 工单号
		private TextView userName;// 用户姓名
		private TextView orderDate;// 工单下发日期
		private TextView userNo;// 用户号
		private TextView userAddr;// 用户地址

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Shows the tapped position as a toast (0 for the first row), then starts the container
		// activity hosting SuspectedLeakageAnalyzeFragment, passing null as its arguments.
		Toast.makeText(getActivity(), position + "", Toast.LENGTH_SHORT).show();
		Log.e("nimasi", position + "");
		FragmentContainerActivity.startActivity(this,
				SuspectedLeakageAnalyzeFragment.class, null);
	}
}
