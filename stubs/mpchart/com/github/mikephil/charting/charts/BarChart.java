// Stand-in for MPAndroidChart's BarChart: a chart whose values are drawn as bars.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;

public class BarChart extends Chart<BarData> {
	public BarChart(Context context) {
		super(context);
	}

	public BarChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BarChart(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setDrawValueAboveBar(boolean enabled) {
	}

	public void setDrawBarShadow(boolean enabled) {
	}

	@Override
	void drawValue(Canvas canvas, float left, float columnWidth, float top, float bottom) {
		canvas.drawRect(left + columnWidth / 5, top, left + columnWidth * 4 / 5, bottom, paint);
	}
}
