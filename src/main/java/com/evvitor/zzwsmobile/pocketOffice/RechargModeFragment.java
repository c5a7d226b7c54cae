/*
 * Lets the user pick one payment method from a list and returns that choice to the hosting
 * activity. The chosen index is kept in three places that must stay in step: the adapter's
 * selectPos, which drives the check icon, the positions field, and the "pos" preference, which
 * restores the choice on the next open. mList holds the chosen entry, and confirming serializes it
 * with Gson into a "json" string inside a "payInfo" bundle and into the "json" preference, then
 * finishes with result 0. Back finishes with NOT_CHOSE, and any other exit keeps the result 1 set
 * during setup.
 */
package com.evvitor.zzwsmobile.pocketOffice;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.evvitor.zzwsmobile.BaseFragment;
import com.evvitor.zzwsmobile.R;
import com.evvitor.zzwsmobile.entity.PaywayEntity;
import com.evvitor.zzwsmobile.util.PreferenceHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 支付方式
 */
public class RechargModeFragment extends BaseFragment {

	private TextView title;
	private ImageView back;
	private ListView listview;
	/**
	 * Result code handed to the activity when the user leaves through the back button.
	 */
	public static int NOT_CHOSE = 403;
	/**
	 * Every payment method shown in the list; mList is cleared before each add, so it holds one
	 * entry or none.
	 */
	private List<PaywayEntity> list;
	private List<PaywayEntity> mList;
	private ListAdapter adapter = null;
	/**
	 * A value of -1 means nothing is chosen, and confirm refuses while this is negative.
	 */
	private int positions = -1;// 选中位置
	private TextView subTitle;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.pocketoffice_rechargemodefragment_layout, container, false);

		initUi(view);

		initData();

		setClick();
		return view;
	}

	private void setClick() {
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Tapping the already selected row clears the choice and stores -1, so the next
				// open also starts with nothing chosen.
				if (adapter.getSelectPos() == position) {
					adapter.setSelectPos(-1);
					positions = -1;
					PreferenceHelper.putInt("pos", -1);
				} else {
					adapter.setSelectPos(position);
					positions = position;
					PreferenceHelper.putInt("pos", positions);
					// Replaces the contents of mList with the tapped method.
					putList(position);
				}
			}

		});
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getActivity().setResult(NOT_CHOSE);
				getActivity().finish();

			}
		});
		subTitle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// For example, after tapping row 0, positions is 0 and mList holds the UnionPay
				// entry, so that entry is returned. After deselecting, positions is -1 and the
				// toast is shown instead.
				if (positions >= 0) {
					Bundle bunle = new Bundle();
					bunle.putString("json", new Gson().toJson(mList));
					Intent intent = new Intent();
					intent.putExtra("payInfo", bunle);
					PreferenceHelper.putString("json", new Gson().toJson(mList));
					// Result 0 tells the caller that a method was chosen; the same JSON was also
					// stored in preferences above.
					getActivity().setResult(0, intent);
					getActivity().finish();
				} else {
					showToast("请选择支付类型");
				}

			}
		});
	}

	// 放入支付方式
	private void putList(int position) {
		// Clearing first keeps at most one method in mList.
		mList.clear();
		PaywayEntity payWay = list.get(position);
		mList.add(payWay);
	}

	private void initData() {
		title.setText("支付方式选择");
		adapter = new ListAdapter();
		// The default of 0 preselects the first method on a first open. A saved -1 from an earlier
		// deselect leaves nothing chosen.
		positions = PreferenceHelper.getInt("pos", 0);
		adapter.setSelectPos(positions);
		subTitle.setText("确定");
		// The list must be filled before setAdapter runs, because getCount and getView read it.
		list = new ArrayList<PaywayEntity>();
		mList = new ArrayList<PaywayEntity>();

		// Result 1 stays in effect unless back or confirm replaces it.
		getActivity().setResult(1);

		PaywayEntity payway1 = new PaywayEntity(PaywayEntity.UNIONPAY_TYPE, R.drawable.unionpay, "银联支付");

		list.add(payway1);

		listview.setAdapter(adapter);
		// 上次取消选择时保存的是 -1
		if (positions >= 0) {
			// Rebuilds mList from the restored index, so confirming without any tap still returns
			// the preselected method.
			putList(positions);
		}

	}

	private void initUi(View view) {

		View topView = view.findViewById(R.id.rechargeTopbar);
		title = (TextView) topView.findViewById(R.id.title);
		back = (ImageView) topView.findViewById(R.id.back);

		listview = (ListView) view.findViewById(R.id.rechargeHistoryListview);
		// Looked up on the whole fragment view rather than inside topView.
		subTitle = (TextView) view.findViewById(R.id.subTitle);
	}

	private class ListAdapter extends BaseAdapter {

		/**
		 * At -1, no row shows the selected icon.
		 */
		private int selectPos = -1;

		@Override
		public int getCount() {
			return list.size();
		}

		public void setSelectPos(int postion) {
			this.selectPos = postion;
			// Redraws the list so that only the new position gets the selected image.
			notifyDataSetChanged();
		}

		public int getSelectPos() {
			return this.selectPos;
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			HolderView holderView;
			// View lookups run once per inflated row, and the holder cached in the tag serves
			// recycled rows.
			if (convertView == null) {
				holderView = new HolderView();
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.pocketoffice_rechargemode_listitem, null);
				holderView.rechargeHistoryListitemIamge = (ImageView) convertView.findViewById(R.id.rechargeHistoryListitemIamge);
				holderView.rechargeHistoryListitemType = (TextView) convertView.findViewById(R.id.rechargeHistoryListitemType);
				holderView.iv_select_newview = (ImageView) convertView.findViewById(R.id.iv_select_newview);
				convertView.setTag(holderView);
			} else {
				holderView = (HolderView) convertView.getTag();

			}
			holderView.rechargeHistoryListitemIamge.setImageResource(list.get(position).getPayImage());
			holderView.rechargeHistoryListitemType.setText(list.get(position).getPayName().trim());
			// For example, with selectPos 0, row 0 gets selectiv and every other row gets
			// noselectiv. The else branch is needed because a recycled row keeps its previous
			// image.
			if (position == selectPos) {
				holderView.iv_select_newview.setImageResource(R.drawable.selectiv);
			} else {
				holderView.iv_select_newview.setImageResource(R.drawable.noselectiv);
			}
			return convertView;
		}

	}

	private class HolderView {
		private ImageView rechargeHistoryListitemIamge;
		private TextView rechargeHistoryListitemType;
		private ImageView iv_select_newview;
	}

}
