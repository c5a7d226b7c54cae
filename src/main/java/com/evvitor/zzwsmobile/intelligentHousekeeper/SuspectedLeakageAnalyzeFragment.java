/*
 * Shows a bar chart of randomly generated values as a list header above 20 numbered, striped rows,
 * with a back button that closes the host activity. onCreateView must call init before initDate,
 * because initDate attaches the chart header to the ListView that init looks up. initDate builds
 * two random series, draws them through initChart, attaches the header and then sets
 * MyListViewAdapter. The adapter alternates two row types so that recycled rows keep their
 * shading.
 */
package com.evvitor.zzwsmobile.intelligentHousekeeper;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.evvitor.zzwsmobile.BaseFragment;
import com.evvitor.zzwsmobile.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class SuspectedLeakageAnalyzeFragment extends BaseFragment implements
		View.OnClickListener {

	private ListView lv;
	private ImageView back;

	private TextView tv;
	private BarChart barChart;

	private MyListViewAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.suspected_leakage_analyze,
				container, false);
		init(view);
		initDate();
		return view;
	}

	private void init(View view) {
		this.lv = (ListView) view.findViewById(R.id.sla_listview);
		this.back = (ImageView) view.findViewById(R.id.sla_back);
		this.back.setOnClickListener(this);
	}

	/**
	 * Builds 60 and 30 values, each from 5 to 34 inclusive (nextInt(30) yields 0..29, plus 5), and
	 * passes them to initChart as the leakage and normal series.
	 */
	private void initDate() {
		View headView = LayoutInflater.from(getActivity()).inflate(
				R.layout.suspected_leakage_analyze_layout, null);
		this.tv = (TextView) headView.findViewById(R.id.sla_describe_text);
		this.barChart = (BarChart) headView.findViewById(R.id.sla_chart);

		List<Integer> list = new ArrayList<Integer>();
		for (int i = 0; i < 60; i++) {
			list.add(new Random().nextInt(30) + 5);
		}
		List<Integer> list2 = new ArrayList<Integer>();
		for (int i = 0; i < 30; i++) {
			list2.add(new Random().nextInt(30) + 5);
		}
		initChart(list, list2);
		this.lv.addHeaderView(headView);
		adapter = new MyListViewAdapter(null);
		this.lv.setAdapter(adapter);
	}

	/**
	 * Both lists become one bar series on x indices 0..n-1, where n is their combined size. colors
	 * holds one entry per bar: the first leakage.size() bars get one color and the rest the other.
	 * With 60 and 30 values, bars 0..59 take the first color and bars 60..89 the second.
	 */
	public void initChart(List<Integer> leakage, List<Integer> normal) {
		int[] colors = new int[leakage.size() + normal.size()];
		for (int m = 0; m < colors.length; m++) {
			if (m < leakage.size()) {
				colors[m] = 0xFFF6B042;
			} else {
				colors[m] = 0xFF56A2FF;
			}
		}

		this.barChart.setDescription("");
		barChart.setBackgroundColor(Color.WHITE);
		barChart.setPinchZoom(false);

		barChart.setDrawBarShadow(false);
		barChart.setDrawGridBackground(false);

		// Both axes and the legend are hidden, so only the bars show; setSpaceTop asks for 5
		// percent headroom above the tallest bar.
		barChart.getXAxis().setEnabled(false);
		barChart.getAxisLeft().setSpaceTop(5f);
		barChart.getAxisLeft().setEnabled(false);
		barChart.getAxisRight().setEnabled(false);
		barChart.getLegend().setEnabled(false);

		ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();
		for (int i = 0; i < colors.length; i++) {
			if (i < leakage.size()) {
				yVals1.add(new BarEntry(leakage.get(i), i));
			} else {
				// Indices past the leakage part read normal at i minus leakage.size(), so with 60
				// leakage values bar 60 takes normal.get(0).
				yVals1.add(new BarEntry(normal.get(i - leakage.size()), i));
			}
		}
		// The labels are just each index as text; BarData pairs them with the entries, but they
		// are not drawn because the x axis is disabled.
		ArrayList<String> xVals = new ArrayList<String>();
		for (int i = 0; i < colors.length; i++) {
			xVals.add(i + "");
		}

		BarDataSet set1 = new BarDataSet(yVals1, "Data Set");
		set1.setColors(colors);
		set1.setDrawValues(false);

		set1.setHighlightEnabled(true);

		ArrayList<BarDataSet> dataSets = new ArrayList<BarDataSet>();
		dataSets.add(set1);
		BarData data = new BarData(xVals, dataSets);

		barChart.setData(data);
		barChart.invalidate();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.sla_back:
			getActivity().finish();
			break;
		}
	}

	/**
	 * Builds rows from the position alone: the count is fixed at 20 and each row shows its own
	 * position number.
	 */
	public class MyListViewAdapter extends BaseAdapter {
		private LayoutInflater inflater = LayoutInflater.from(getActivity());
		private List<Integer> list;

		public MyListViewAdapter(List<Integer> list) {
			this.list = new ArrayList<Integer>();
			for (int i = 0; i < 20; i++) {
				this.list.add(i + 1);
			}
		}

		public int getViewTypeCount() {
			return 2;
		}

		/**
		 * Even positions are type 0 and odd positions type 1, matching the view type count of 2,
		 * so ListView only hands back a recycled view of the same type and odd rows keep their
		 * shaded background.
		 */
		public int getItemViewType(int position) {
			return position % 2 == 0 ? 0 : 1;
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
					convertView = inflater
							.inflate(
									R.layout.suspected_leakage_analyze_listview_item,
									parent, false);
					viewHolder = new ViewHolder();
					viewHolder.id = (TextView) convertView
							.findViewById(R.id.sla_listview_item_id);
					convertView.setTag(viewHolder);
					break;
				case 1:
					convertView = inflater
							.inflate(
									R.layout.suspected_leakage_analyze_listview_item,
									parent, false);
					// Only type 1 rows receive this background, set once at inflation; because
					// recycling keeps the types apart, it never needs resetting.
					convertView.setBackgroundColor(0xFFEBEBEB);
					viewHolder = new ViewHolder();
					viewHolder.id = (TextView) convertView
							.findViewById(R.id.sla_listview_item_id);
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
			// The text is the adapter position, so the rows read 0 through 19.
			viewHolder.id.setText(position + "");
			return convertView;
		}
	}

	/**
	 * Caches a row's looked-up views in its tag, so each inflated row is searched once; getView
	 * fills only id.
	 */
	public class ViewHolder {
		public TextView id;
		public TextView time;
		public TextView value;
	}
}
