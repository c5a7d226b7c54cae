// Stand-in for MPAndroidChart's YAxis: a value axis; its range and labels are the renderer's part.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.utils.ValueFormatter;

public class YAxis extends AxisBase {
	public void setAxisMaxValue(float max) {
	}

	public void setAxisMinValue(float min) {
	}

	public void setSpaceTop(float percent) {
	}

	public void enableGridDashedLine(float lineLength, float spaceLength, float phase) {
	}

	public void setValueFormatter(ValueFormatter formatter) {
	}
}
