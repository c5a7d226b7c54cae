/*
 * Shows a read-only line chart whose only visible content is its axes and two pairs of colored
 * limit lines, plus a back button that closes the host activity. onCreateView inflates the layout
 * and calls init, which looks up the views, builds the chart through initChart and only then wires
 * the back click. Every value the chart uses is a constant set inside initChart, so nothing is
 * passed in or loaded.
 */
package com.evvitor.zzwsmobile.intelligentHousekeeper;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.ValueFormatter;
import com.evvitor.zzwsmobile.BaseFragment;
import com.evvitor.zzwsmobile.R;

import java.util.ArrayList;

public class SuperStageAnalyseFragment extends BaseFragment implements View.OnClickListener{
	private ImageView back;
	private LineChart lineChart;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.superstage_analyze_layout, container, false);
		init(view);
		return view;
	}
	public void init(View view){
		this.back = (ImageView) view.findViewById(R.id.ssa_back);
		this.lineChart = (LineChart) view.findViewById(R.id.ssa_linechart);
		initChart();
		this.back.setOnClickListener(this);
	}
	/**
	 * The y axis is pinned to 0..100, so the limit lines at 46 and 63 always sit at the same
	 * heights; the x limit lines at 2 and 3 fall on the third and fourth of the five x positions
	 * (indices 0..4).
	 */
	private void initChart(){
		float yMax = 100f;
		float yMin = 0f;
		String[] DATES = {"08-23", "08-23", "08-23", "08-23", "08-23", };
		float xLimit1 = 2;
		float yLimit1 = 46;
		float xLimit2 = 3;
		float yLimit2 = 63;
		this.lineChart.setNoDataTextDescription("You need to provide data for the chart.");
		this.lineChart.setDescription("");
		this.lineChart.setHighlightEnabled(false);
		// With touch off, the chart cannot be panned, zoomed or tapped, so it behaves as a static
		// picture.
		this.lineChart.setTouchEnabled(false);
		this.lineChart.getAxisRight().setEnabled(false);
		// Each x limit line shares its color with the y limit line of the same number, pairing x 2
		// with y 46 and x 3 with y 63.
		LimitLine xLimitLine1 = new LimitLine(xLimit1, "");
		xLimitLine1.setLineWidth(1f);
		xLimitLine1.disableDashedLine();
		xLimitLine1.setLineColor(0xFFF6B042);
		LimitLine xLimitLine2 = new LimitLine(xLimit2, "");
		xLimitLine2.setLineWidth(1f);
		xLimitLine2.disableDashedLine();
		xLimitLine2.setLineColor(0xFF56A2FF);
		XAxis xAxis = this.lineChart.getXAxis();
		xAxis.setDrawGridLines(false);
		xAxis.addLimitLine(xLimitLine1);
		xAxis.addLimitLine(xLimitLine2);
		xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
		xAxis.setTextColor(0xFF666666);
		
		LimitLine yLimitLine1 = new LimitLine(yLimit1, "");
		yLimitLine1.setLineWidth(1f);
		yLimitLine1.disableDashedLine();
		yLimitLine1.setLineColor(0xFFF6B042);
		LimitLine yLimitLine2 = new LimitLine(yLimit2, "");
		yLimitLine2.setLineWidth(1f);
		yLimitLine2.disableDashedLine();
		yLimitLine2.setLineColor(0xFF56A2FF);
		YAxis yAxis = this.lineChart.getAxisLeft();
		yAxis.addLimitLine(yLimitLine1);
		yAxis.addLimitLine(yLimitLine2);
		// Setting both bounds keeps the range at 0..100 even though every data value is 0;
		// otherwise the axis range would be computed from the flat data.
		yAxis.setAxisMaxValue(yMax);
		yAxis.setAxisMinValue(yMin);
		yAxis.enableGridDashedLine(5f, 5f, 0f);
		yAxis.setTextColor(0xFF666666);
		// Labels drop the fraction by casting to int, so 45.7 would show as 45 (truncation, not
		// rounding).
		yAxis.setValueFormatter(new ValueFormatter() {
			@Override
			public String getFormattedValue(float value) {
				return "" + (int)value;
			}
		});
		ArrayList<String> xVals = new ArrayList<String>();
		for (int index = 0; index < DATES.length; index++) {
			xVals.add(DATES[index]);
		}
		ArrayList<Entry> yVals = new ArrayList<Entry>();
		// One entry per label, each with value 0 at the x index equal to its position, so the data
		// spans indices 0..4 and gives the x axis its width.
		for(int index = 0; index < DATES.length; index++){
			yVals.add(new Entry(0f, index));
		}
		LineDataSet set1 = new LineDataSet(yVals, "");
		set1.setDrawValues(false);
		set1.disableDashedLine();
		// Alpha 0 plus zero line width and circle size make the series invisible; it exists only
		// so the chart has data to lay out its axes and limit lines.
		set1.setColor(Color.argb(0, 0, 255, 255));
		set1.setLineWidth(0f);
		set1.setCircleSize(0f);
		set1.setDrawFilled(false);
		set1.setFillAlpha(65);
		set1.setFillColor(Color.BLACK);
		ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();
		dataSets.add(set1);
		LineData data = new LineData(xVals, dataSets);
		this.lineChart.setData(data);
		this.lineChart.invalidate();
	}
	@Override
	public void onClick(View view) {
		switch(view.getId()){
		case R.id.ssa_back:
			getActivity().finish();
			break;
		}
	}
}
