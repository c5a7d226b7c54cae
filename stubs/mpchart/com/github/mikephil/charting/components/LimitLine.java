// Stand-in for MPAndroidChart's LimitLine: a marked value on an axis (drawing it is the renderer's part).
package com.github.mikephil.charting.components;

public class LimitLine {
	public LimitLine(float limit, String label) {
	}

	public void setLineWidth(float width) {
	}

	public void disableDashedLine() {
	}

	public void setLineColor(int color) {
	}
}
