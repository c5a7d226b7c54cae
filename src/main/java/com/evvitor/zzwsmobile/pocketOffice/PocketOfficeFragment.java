/*
 * Shows the pocket office home screen as a grid of six named entries, each opening a feature
 * screen inside FragmentContainerActivity. initView finds the grid and title-bar views; initData
 * hides the back icon and subtitle, sets the title and feeds parallel name and icon arrays to
 * GridAdapter; setClick registers onItemClick. The grid position is the only link between an entry
 * and its screen, so the order of nameStrings must match the cases in onItemClick.
 */
package com.evvitor.zzwsmobile.pocketOffice;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvitor.zzwsmobile.BaseFragment;
import com.evvitor.zzwsmobile.R;
import com.evvitor.zzwsmobile.util.FragmentContainerActivity;

public class PocketOfficeFragment extends BaseFragment implements AdapterView.OnItemClickListener {

	private String[] nameStrings;
	private int[] imageArray;
	private GridView pocketOfficeGrid;
	private ImageView back;
	private TextView title;
	private TextView subTitle;
	private GridAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.pocketofficefragment_layout, container, false);
		initView(view);
		initData();
		setClick();
		return view;
	}

	private void setClick() {
		pocketOfficeGrid.setOnItemClickListener(this);
	}

	private void initData() {
		back.setVisibility(View.GONE);
		subTitle.setVisibility(View.GONE);
		title.setText("掌上营业厅");

		// nameStrings and imageArray are parallel: index i gives the name and icon of entry i;
		// getCount uses the name count, so imageArray must be at least as long.
		nameStrings = new String[] { "水费服务", "综合查询", "业务办理", "业务申请", "辅助功能", "用户信息管理", };
		imageArray = new int[] { R.drawable.ic_launcher, R.drawable.ic_launcher, R.drawable.ic_launcher,
				R.drawable.ic_launcher, R.drawable.ic_launcher, R.drawable.ic_launcher, };
		adapter = new GridAdapter(imageArray, nameStrings);
		pocketOfficeGrid.setAdapter(adapter);
	}

	private void initView(View view) {
		pocketOfficeGrid = (GridView) view.findViewById(R.id.pocketOfficeGrid);
		View titleView = view.findViewById(R.id.pocketOfficeTitle);
		title = (TextView) titleView.findViewById(R.id.title);
		subTitle = (TextView) titleView.findViewById(R.id.subTitle);
		back = (ImageView) titleView.findViewById(R.id.back);
	}

	/**
	 * Sizes the grid from the names only; getItem and getItemId return placeholders because
	 * onItemClick works from the position alone.
	 */
	private class GridAdapter extends BaseAdapter {

		private LayoutInflater inflater;
		private int[] drawableArray;
		private String[] nameArray;

		public GridAdapter(int[] draw, String[] name) {
			drawableArray = draw;
			nameArray = name;
			inflater = LayoutInflater.from(PocketOfficeFragment.this.getActivity());
		}

		@Override
		public int getCount() {
			return nameArray == null ? 0 : nameArray.length;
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
			// Screen metrics are read on every getView call and used to size the item width below.
			DisplayMetrics metrics = new DisplayMetrics();
			PocketOfficeFragment.this.getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
			GridHolder holder;

			// A recycled convertView already carries its GridHolder tag, so findViewById runs only
			// when a new row is inflated.
			if (convertView == null) {
				holder = new GridHolder();
				convertView = inflater.inflate(R.layout.pocketoffice_gridviewitem_layout, null);
				holder.gridItem = (TextView) convertView.findViewById(R.id.gridItem);
				convertView.setTag(holder);
			} else {
				holder = (GridHolder) convertView.getTag();
			}
			holder.gridItem.setText(nameArray[position]);
			Drawable drawableTop = PocketOfficeFragment.this.getActivity().getResources()
					.getDrawable(drawableArray[position]);
			// setCompoundDrawables draws nothing unless the drawable has bounds, so they are set
			// to its minimum size first.
			drawableTop.setBounds(0, 0, drawableTop.getMinimumWidth(), drawableTop.getMinimumHeight());
			holder.gridItem.setCompoundDrawables(null, drawableTop, null, null);
			// Each item is a quarter of the screen width after 60 pixels are taken off.
			int sWide = metrics.widthPixels - 60;
			// For example, a 1080-pixel screen gives (1080 − 60) / 4 = 255 pixels per item;
			// integer division drops any remainder.
			convertView.setLayoutParams(new AbsListView.LayoutParams(sWide / 4, ViewGroup.LayoutParams.WRAP_CONTENT));
			return convertView;
		}
	}

	/**
	 * Caches the item's TextView on the recycled view so getView can skip the lookup.
	 */
	class GridHolder {
		private TextView gridItem;

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch (position) {
		case 0:// 水费服务
			// Each entry opens its screen with null arguments, so the target fragments get no
			// extra data from here.
			FragmentContainerActivity.startActivity(this, WaterServiceFragment.class, null);
			break;
		case 1:// 综合查询
			FragmentContainerActivity.startActivity(this, GeneralQueryFragment.class, null);
			break;
		case 2:// 业务办理
			FragmentContainerActivity.startActivity(this, BusinessMManageFragment.class, null);
			break;
		case 3:// 业务申请
			FragmentContainerActivity.startActivity(this, BusinessApplyFragment.class, null);
			break;
		case 4:// 辅助功能
			FragmentContainerActivity.startActivity(this, AdditionalFunctionFragment.class, null);
			break;
		case 5:// 用户信息管理
			break;
		}

	}
}
