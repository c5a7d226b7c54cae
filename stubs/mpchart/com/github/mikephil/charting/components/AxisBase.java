// Stand-in for MPAndroidChart's AxisBase: an axis; its labels, grid and limit lines are the renderer's part.
package com.github.mikephil.charting.components;

public abstract class AxisBase extends ComponentBase {
	public void addLimitLine(LimitLine line) {
	}

	public void setDrawLabels(boolean enabled) {
	}

	public void setDrawGridLines(boolean enabled) {
	}
}
