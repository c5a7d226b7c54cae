// Stand-in for MPAndroidChart's LimitLine: a marked value on an axis.
package com.github.mikephil.charting.components;

public class LimitLine {
	private final float limit;
	private final String label;
	private float lineWidth = 2f;
	private int lineColor = 0xFFED5B5B;

	public LimitLine(float limit, String label) {
		this.limit = limit;
		this.label = label;
	}

	public void setLineWidth(float width) {
		lineWidth = width;
	}

	public void disableDashedLine() {
	}

	public void setLineColor(int color) {
		lineColor = color;
	}
}
