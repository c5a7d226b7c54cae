// Stand-in for MPAndroidChart's YAxis: a value axis with its range and label format.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.utils.ValueFormatter;

public class YAxis extends AxisBase {
	private float min = Float.NaN;
	private float max = Float.NaN;
	float spaceTop = 10f;
	private ValueFormatter formatter;

	public void setAxisMaxValue(float max) {
		this.max = max;
	}

	public void setAxisMinValue(float min) {
		this.min = min;
	}

	/** The set maximum, or NaN when the data decide it. */
	public float getAxisMaxValue() {
		return max;
	}

	public void setSpaceTop(float percent) {
		spaceTop = percent;
	}

	public void enableGridDashedLine(float lineLength, float spaceLength, float phase) {
	}

	public void setValueFormatter(ValueFormatter formatter) {
		this.formatter = formatter;
	}
}
