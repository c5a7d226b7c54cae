// Stand-in for MPAndroidChart's BarChart: a chart whose values are bars (drawing is the renderer's part).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;

public class BarChart extends Chart<BarData> {
	public BarChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Ignored here. The library places its value labels with it.
	 */
	public void setDrawValueAboveBar(boolean enabled) {
	}

	public void setDrawBarShadow(boolean enabled) {
	}
}
