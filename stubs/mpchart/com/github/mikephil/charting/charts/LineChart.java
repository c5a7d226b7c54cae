// Stand-in for MPAndroidChart's LineChart: a chart whose values are points of a line (drawing is the renderer's part).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.LineData;

public class LineChart extends Chart<LineData> {
	public LineChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
