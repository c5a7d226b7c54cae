/*
 * Shows a user's monthly water volume as a bar chart and compares a chosen month with the same
 * month one year earlier. onCreateView finds the views and sets the default range, from the same
 * month last year to the current month, both as yyyyMM. It then posts that range to the
 * "analysisList" endpoint. The date dialog can change either bound, and the chart reloads only
 * when the end sorts after the start. The returned list is kept in waterInfoList and backs the
 * bars. Selecting a bar reads the same list by x index to fill the two volume labels, the growth
 * percentage and the two month labels.
 */
package com.evvitor.zzwsmobile.userwateranalysis;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fasterxml.jackson.databind.JsonNode;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.evvitor.zzwsmobile.BaseActivity;
import com.evvitor.zzwsmobile.BaseFragment;
import com.evvitor.zzwsmobile.R;
import com.evvitor.zzwsmobile.app.DialogClickListener;
import com.evvitor.zzwsmobile.entity.AnalysisWaterInfo;
import com.evvitor.zzwsmobile.myview.CustomDatePickerDialog;
import com.evvitor.zzwsmobile.net.HttpUtil;
import com.evvitor.zzwsmobile.net.JsonUtil;
import com.evvitor.zzwsmobile.personalCenter.LoginFragment;
import com.evvitor.zzwsmobile.util.FragmentContainerActivity;
import com.evvitor.zzwsmobile.util.MLog;
import com.evvitor.zzwsmobile.util.Util;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;

public class WateryieldAnalysisFragment extends BaseFragment implements
		OnChartValueSelectedListener, View.OnClickListener {
	/**
	 * The tag takes BaseActivity's simple name, so log lines from this fragment appear under that
	 * name.
	 */
	private static final String TAG = BaseActivity.class.getSimpleName();

	private ImageView back;
	private TextView title;
	private TextView subTitle;
	private TextView secTitle; // 水量同比分析

	private TextView greyCircle; // 灰色圆圈，上年同期
	private TextView doubleArrow; // 同比增长百分比
	private TextView blueCircle; // 蓝色圆圈，本期水量

	private TextView thisYear; // 此处显示点击图表中的 月份
	private TextView lastYear; // 此处显示上一年同月份

	private TextView startDate;
	private TextView endDate;
	private String userNo;
	private SharedPreferences sp;
	/**
	 * 查询的起止月份，格式 yyyyMM
	 */
	private String startDateStr;
	/**
	 * Both bounds are compared as plain strings, which orders months correctly only while each
	 * stays exactly six digits.
	 */
	private String endDateStr;

	/**
	 * Null until the first successful response, and then replaced on each later one; a bar's x
	 * index is its position in this list.
	 */
	private List<AnalysisWaterInfo> waterInfoList;
	private BarChart barchart;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(
				R.layout.wateryieldanalysisfragment_layout, container, false);
		// Any exception during setup is only logged, and the inflated view is still returned even
		// if setup stopped partway.
		try {
			initView(view);
			initData();
			initListener();
		} catch (Exception e) {
			MLog.e("devlog", "WateryieldAnalysisFragment初始化错误：" + e.toString());
		}
		return view;
	}

	private void initView(View view) throws Exception {
		View topView = view.findViewById(R.id.wateryieldAnalysisTopView);
		back = (ImageView) topView.findViewById(R.id.back);
		title = (TextView) topView.findViewById(R.id.title);
		subTitle = (TextView) topView.findViewById(R.id.subTitle);
		secTitle = (TextView) view.findViewById(R.id.secTitle);

		greyCircle = (TextView) view.findViewById(R.id.greyCircle);
		blueCircle = (TextView) view.findViewById(R.id.blueCircle);
		doubleArrow = (TextView) view.findViewById(R.id.doubleArrow);

		thisYear = (TextView) view.findViewById(R.id.thisYear);
		lastYear = (TextView) view.findViewById(R.id.lastYear);

		startDate = (TextView) view.findViewById(R.id.waterAnalysis_orderStart);
		endDate = (TextView) view.findViewById(R.id.waterAnalysis_orderEnd);

		greyCircle.setText("0.0吨");
		blueCircle.setText("0.0吨");
		doubleArrow.setText("");

		barchart = (BarChart) view.findViewById(R.id.barchart);
		XAxis xAxis = barchart.getXAxis();
		xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
		// Only the right axis hides its labels; the left axis keeps them.
		YAxis yAxis = barchart.getAxisRight();
		yAxis.setDrawLabels(false);
		barchart.setDrawValueAboveBar(false); // 不在柱状图上面显示数字
		barchart.setPinchZoom(false); // 不能手动放大缩小
		barchart.setDescription("");
		barchart.setNoDataText("没有相关数据");
	}

	private void initData() throws Exception {
		title.setText("水量分析");
		subTitle.setVisibility(View.GONE);
		secTitle.setText("水量同比分析");
		// The user number comes from the hosting activity's intent extras.
		this.userNo = getActivity().getIntent().getExtras().getString("userNo");
		sp = getActivity()
				.getSharedPreferences("userInfo", BaseActivity.MODE_PRIVATE);

		Date date = new Date();
		// new Date()为获取当前系统时间
		SimpleDateFormat df = new SimpleDateFormat("MM");
		SimpleDateFormat dff = new SimpleDateFormat("yyyy");
		// Parses the two-digit month and four-digit year of the device clock.
		int mon = Integer.valueOf(df.format(date));
		int year = Integer.valueOf(dff.format(date));

		// When mon is 3, the end label shows "03", but the start label below shows plain "3"; both
		// query strings are zero-padded.
		endDate.setText(year + "年"
				+ ((mon >= 10) ? mon : ("0" + mon)) + "月");
		// Padding keeps the string six characters long, so the compareTo check in the dialog
		// works.
		endDateStr = year + "" + ((mon >= 10) ? mon : ("0" + mon));
		startDate.setText((year - 1 + "年" + mon + "月"));
		// The start is twelve months before the end: the same month in the previous year.
		startDateStr = (year - 1) + "" + ((mon >= 10) ? mon : ("0" + mon));

		initChartData(); // 加载数据及柱状图
	}

	private void initListener() throws Exception {
		back.setOnClickListener(this);
		startDate.setOnClickListener(this);
		endDate.setOnClickListener(this);

		barchart.setOnChartValueSelectedListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			getActivity().finish();
			break;
		case R.id.waterAnalysis_orderStart: // 选择起始月份
			showDatePickDialog("startDate");
			break;
		case R.id.waterAnalysis_orderEnd:
			showDatePickDialog("endDate");
			break;
		}
	}

	/**
	 * 点击开始结束时间选择日期
	 */
	private void showDatePickDialog(final String mode) {
		// A new dialog is built on every click, and its listener is attached after it is shown.
		final CustomDatePickerDialog dialog = new CustomDatePickerDialog(
				getActivity(), R.style.MyDialog);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		dialog.setListener(new DialogClickListener() {

			@Override
			public void onClick(View view) {
				switch (view.getId()) {
				case R.id.positive:
					if ("startDate".equals(mode)) {
						// The label code takes characters 0 to 4 as the year and 4 to 6 as the
						// month, so getDate must return at least six characters.
						startDateStr = dialog.getDate();
						startDate.setText(startDateStr.substring(0, 4) + "年"
								+ startDateStr.substring(4, 6) + "月");
					} else {
						endDateStr = dialog.getDate();
						endDate.setText(endDateStr.substring(0, 4) + "年"
								+ endDateStr.substring(4, 6) + "月");
					}

					// The new bound is stored and shown before this check, so a rejected choice
					// stays in place. Equal start and end months are also rejected.
					if (endDateStr.compareTo(startDateStr) > 0) {
						initChartData();
					} else {
						Toast.makeText(getActivity(), "时间格式错误，请重新选择",
								Toast.LENGTH_LONG).show();
					}
					dialog.dismiss();
					break;
				case R.id.cancel:
					dialog.dismiss();
					break;
				}
			}
		});
	}

	/**
	 * 加载数据及柱状图
	 */
	private void initChartData() {
		// Every branch of both callbacks below dismisses this progress indicator.
		showProgress("正在连接网络...");
		RequestParams params = new RequestParams();
		params.put("userNo", userNo);
		params.put("beginDate", startDateStr);
		params.put("endDate", endDateStr);
		HttpUtil.post("analysisList", params, new TextHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseString) {
				try {
					JsonNode jsonNode = JsonUtil.createJsonNode(responseString);
					int result = JsonUtil.read(jsonNode, Integer.class,
							"result");
					String msg = JsonUtil.readString(jsonNode, "msg");
					Log.e("TAG", responseString);
					// Result 0 loads the chart, 55 clears all saved "userInfo" preferences and
					// opens the login screen, and any other code only shows the server message.
					if (result == 0) {
						disProgress();
						waterInfoList = JsonUtil.readArray(jsonNode,
								AnalysisWaterInfo.class, "thisYearWaterInfo");
						// The bars follow the order of the list after this call, and selection
						// indexes depend on that same order.
						waterInfoList = Util.orderMonList(waterInfoList);
						barchart.setData(getBarChartData());
						barchart.setSelected(true);
					} else if (result == 55) {
						disProgress();
						sp.edit().clear().commit();
						showToast(msg);
						FragmentContainerActivity.startActivity(
								getActivity(), LoginFragment.class, null);
						getActivity().finish();
					} else {
						disProgress();
						showToast(msg);
					}
				} catch (Exception e) {
					disProgress();
					Log.e(TAG, "获取信息异常" + e, e);
					showToast("数据加载失败，请稍后再试");
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				disProgress();
				Log.e(TAG, "获取信息异常：" + throwable, throwable);
				showToast("请检查网络是否连接或稍后再试");
			}
		});
	}

	/**
	 * 加载柱状图数据
	 */
	private BarData getBarChartData() {
		// A null or empty list clears the chart and returns null.
		if (waterInfoList == null || waterInfoList.size() == 0) {
			// The chart keeps its old data when given null, so it is cleared for the no-data text.
			barchart.clear();
			return null;
		}
		List<String> xValues = new ArrayList<>();
		List<BarEntry> yValues = new ArrayList<>();
		int index = 0;
		for (AnalysisWaterInfo info : waterInfoList) {
			xValues.add(info.getMon());
			// A missing current volume draws a zero-height bar; the entry's x index is its list
			// position.
			yValues.add(new BarEntry(info.getDqPower() == null ? 0f : info.getDqPower(), index++));
		}
		BarDataSet dataset = new BarDataSet(yValues, "");
		dataset.setColor(Color.parseColor("#68b0ff"));
		ArrayList<BarDataSet> dataSets = new ArrayList<>();
		dataSets.add(dataset);
		// The x-axis labels are the month strings from getMon, one per bar.
		return new BarData(xValues, dataSets);
	}

	@Override
	public void onValueSelected(Entry e, int dataSetIndex, Highlight highlight) {
		if (e == null)
			return;
		// The entry's x index maps straight back into waterInfoList.
		int index = e.getXIndex();
		try {
			// The percentage is shown only when both volumes are present; otherwise a missing
			// volume shows as "0.0吨" and the percentage stays blank.
			if (waterInfoList.get(index).getDqPower() != null
					&& waterInfoList.get(index).getTqPower() != null) {
				greyCircle.setText(waterInfoList.get(index).getTqPower() + "吨");
				blueCircle.setText(waterInfoList.get(index).getDqPower() + "吨");
				String percentage = getPercentage(waterInfoList.get(index)
						.getTqPower(), waterInfoList.get(index).getDqPower());
				doubleArrow.setText(percentage);
				thisYear.setText(waterInfoList.get(index).getMon());
				lastYear.setText(getLastYear(waterInfoList.get(index).getMon()));
			} else {
				greyCircle
						.setText(waterInfoList.get(index).getTqPower() == null ? "0.0吨"
								: waterInfoList.get(index).getTqPower() + "吨");
				blueCircle
						.setText(waterInfoList.get(index).getDqPower() == null ? "0.0吨"
								: waterInfoList.get(index).getDqPower() + "吨");
				doubleArrow.setText("");
				thisYear.setText(waterInfoList.get(index).getMon());
				lastYear.setText(getLastYear(waterInfoList.get(index).getMon()));
			}
		} catch (Exception e1) {
		}
	}

	@Override
	public void onNothingSelected() {
		// Clearing a selection resets the labels to the same values initView sets.
		greyCircle.setText("0.0吨");
		blueCircle.setText("0.0吨");
		doubleArrow.setText("");
		thisYear.setText("");
		lastYear.setText("");
	}

	/**
	 * 获取百分比
	 * 
	 * @param tqPower
	 *            上期用水量 灰色
	 * @param dqPower
	 *            当期用水量 蓝色
	 */
	private String getPercentage(Float tqPower, Float dqPower) {
		// For tqPower 80 and dqPower 100, growth is 20, and 20 / 80 * 100 gives "+25%". For 100
		// and 80 the result is "-20%", because the formatter writes the minus sign itself.
		Float growth = dqPower - tqPower;
		// 上期为0时不计算百分比
		if (tqPower == 0) {
			return "";
		}
		// The default-locale formatter may add grouping separators for values of 1000 or more, and
		// zero growth gives "0%" without a plus sign.
		NumberFormat numberFormat = NumberFormat.getInstance();
		// With at most two fraction digits, 1 / 3 growth is shown as 33.33.
		numberFormat.setMaximumFractionDigits(2); // 此处决定了保留小数位数
		String result = numberFormat.format(growth / tqPower * 100);
		return growth > 0 ? "+" + result + "%" : result + "%";
	}

	/**
	 * 获取上一年的月份 如：201602 -> 201502
	 */
	private String getLastYear(String thisYear) {
		// The year part is the first four characters and the month part is everything after them.
		// For example, "201602" gives 2015 + "02", which is "201502".
		String year = thisYear.substring(0, 4);
		String mon = thisYear.substring(4);
		int previousYear = Integer.valueOf(year) - 1;
		return previousYear + mon;
	}

}
