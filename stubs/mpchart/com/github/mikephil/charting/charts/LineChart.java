// Stand-in for MPAndroidChart's LineChart: a chart whose values are drawn as points of a line.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.LineData;

public class LineChart extends Chart<LineData> {
	public LineChart(Context context) {
		super(context);
	}

	public LineChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LineChart(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	void drawValue(Canvas canvas, float left, float columnWidth, float top, float bottom) {
		canvas.drawCircle(left + columnWidth / 2, top, 4, paint);
	}
}
