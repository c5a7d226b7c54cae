/*
 * Shows a water quality notice screen with a list of 20 numbered rows under two header views,
 * drawn with two row layouts that alternate by position. Tapping the notice bar dims the screen
 * with the black overlay and opens a popup of five options, each showing a toast; dismissing the
 * popup hides the overlay again. As the list scrolls, onScroll shows a second title bar once the
 * first header leaves the top and hides it again when the header returns.
 */
package com.evvitor.zzwsmobile.intelligentHousekeeper;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evvitor.zzwsmobile.BaseFragment;
import com.evvitor.zzwsmobile.R;

import java.util.ArrayList;
import java.util.List;

public class WaterQualityNoticeFragment extends BaseFragment implements OnClickListener, OnScrollListener {

	private ImageView 		back,isOK;
	private RelativeLayout 	noticeR;
	private TextView 		areatime,notice;
	private ListView		listview;
	/**
	 * headView and headView2 are inflated without a parent and added as list headers; black is an
	 * overlay shown only while the popup is open.
	 */
	private View			headView,headView2,black;
	private LinearLayout	titleView2;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.waterb_waternotice, container, false);
		init(view);
		setOnclick();
		return view;
	}
	private void setOnclick() {
		back.setOnClickListener(this);
		noticeR.setOnClickListener(this);
		listview.setOnScrollListener(this);
		
	}
	private void init(View view) {
		headView = LayoutInflater.from(getActivity()).inflate(R.layout.waterb_qualternotice_listtop, null);
		headView2 = LayoutInflater.from(getActivity()).inflate(R.layout.waterb_qualternotice_listtop2, null);
		back = (ImageView) view.findViewById(R.id.ih_wb_qn_back);
		noticeR =(RelativeLayout) view.findViewById(R.id.ih_wb_qn_textR);
		listview = (ListView) view.findViewById(R.id.ih_wb_qn_listvieww);
		black = view.findViewById(R.id.ih_wb_black);
		titleView2 = (LinearLayout) view.findViewById(R.id.ih_wn_water_titleview2);
		getActivity().setTheme(R.style.AppTheme);
		
		// Headers are added before setAdapter, which older Android versions require; they occupy
		// list positions 0 and 1 ahead of the adapter rows.
		listview.addHeaderView(headView);
		listview.addHeaderView(headView2);
		// The null argument is ignored; the constructor fills its own list.
		listview.setAdapter(new MyListViewAdapter(null));
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ih_wb_qn_back:
			getActivity().finish();
			break;
		case R.id.ih_wb_qn_textR:
			showPopupWindow();
			break;
		default:
			break;
		}
	}

	private void showPopupWindow() {
		black.setVisibility(View.VISIBLE);
		View v = LayoutInflater.from(getActivity()).inflate(R.layout.waterb_waternotice_type, null);
		TextView tv1 = (TextView) v.findViewById(R.id.ih_wn_1);
		TextView tv2 = (TextView) v.findViewById(R.id.ih_wn_2);
		TextView tv3 = (TextView) v.findViewById(R.id.ih_wn_3);
		TextView tv4 = (TextView) v.findViewById(R.id.ih_wn_4);
		TextView tv5 = (TextView) v.findViewById(R.id.ih_wn_5);

		tv1.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Toast.makeText(getActivity(), "11111", Toast.LENGTH_SHORT).show();
			}
		});
		tv2.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Toast.makeText(getActivity(), "22222", Toast.LENGTH_SHORT).show();
			}
		});
		tv3.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Toast.makeText(getActivity(), "33333", Toast.LENGTH_SHORT).show();
			}
		});
		tv4.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Toast.makeText(getActivity(), "44444", Toast.LENGTH_SHORT).show();
			}
		});
		tv5.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Toast.makeText(getActivity(), "55555", Toast.LENGTH_SHORT).show();
			}
		});

		// 参数1：PopupWindow里的布局
		PopupWindow popupWindow = new PopupWindow(v,
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT,
				true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(0xf2f2f2));
		popupWindow.setTouchable(true);
		popupWindow.setOnDismissListener(new OnDismissListener() {
			public void onDismiss() {
				black.setVisibility(View.GONE);
			}
		});
		// 在屏幕中出现PopupWindow的效果
		int [] location = new int[3];
		noticeR.getLocationOnScreen(location);
		location[2] = noticeR.getHeight();
		Log.e("top", location[0]+"");
		Log.e("left", location[1]+"");
		Log.e("height", location[2]+"");
		// The popup's y offset is the bar's top plus its height, e.g. a bar at y 200 with height
		// 48 puts the popup at 248, just under the bar.
		popupWindow.showAtLocation(noticeR, Gravity.TOP, 0, location[1]+location[2]);
	}

	public class MyListViewAdapter extends BaseAdapter{
		private List<Integer> list = new ArrayList<Integer>();
		private LayoutInflater inflater = LayoutInflater.from(getActivity());

		public MyListViewAdapter( List<Integer> list) {
			super();
			// The list always holds 1 to 20, but getCount returns 20 on its own and getView
			// displays the position, not these values.
			for(int i=0;i<20;i++){
				this.list.add(i+1);
			}
		}
		@Override
		public int getViewTypeCount() {
			return 2;
		}

		@Override
		public int getItemViewType(int position) {
			// Even positions use listitem and odd positions use listitem2, e.g. position 3 gives
			// type 1. Because recycled views are only handed back for the same type, the tag on a
			// convertView always holds a ViewHolder from the matching layout.
			return position % 2 == 0 ? 0: 1;
		}
		@Override
		public int getCount() {
			return 20;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			int type = getItemViewType(position);
			ViewHolder viewHolder = null;
			if (convertView == null) {
				switch (type) {
				case 0:
					convertView = inflater.inflate( R.layout.waterb_qualternotice_listitem, parent, false);
					viewHolder = new ViewHolder();
					viewHolder.id = (TextView) convertView.findViewById( R.id.water_quality_item_id);
					convertView.setTag(viewHolder);
					break;
				case 1:
					convertView = inflater.inflate( R.layout.waterb_qualternotice_listitem2, parent, false);
					viewHolder = new ViewHolder();
					viewHolder.id = (TextView) convertView.findViewById( R.id.water_quality_item_id);
					convertView.setTag(viewHolder);
					break;
				}
			} else {
				switch (type) {
				case 0:
					viewHolder = (ViewHolder) convertView.getTag();
					break;
				case 1:
					viewHolder = (ViewHolder) convertView.getTag();
					break;

				}
			}

			
			if(type == 0 ||type == 1){
				// Shows the zero-based adapter position, with headers not counted, so the first
				// row below the headers reads "0" and the last reads "19".
				viewHolder.id.setText(position+"");
			}
			return convertView;
		}
		
	}
	/**
	 * getView fills only the id field of this holder.
	 */
	public class ViewHolder {
		public View convertView;
		public int position;
		public TextView id;
		public boolean isDark;
		public TextView type;
		public TextView value;
		public TextView standard;
		public TextView result;
	}
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// firstVisibleItem counts the header views, so 0 means headView is still at the top; from
		// 1 on, e.g. when headView2 is the top item, the second title bar is shown.
		if (firstVisibleItem>=1) {
			titleView2.setVisibility(View.VISIBLE);
		}else {
			titleView2.setVisibility(View.GONE);
		}
	}
}
