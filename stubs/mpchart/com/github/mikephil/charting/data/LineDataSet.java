// Stand-in for MPAndroidChart's LineDataSet: a series drawn as a line, with its styling kept.
package com.github.mikephil.charting.data;

import java.util.List;

public class LineDataSet extends DataSet<Entry> {
	float lineWidth = 1f;
	float circleSize = 4f;
	boolean drawFilled;
	int fillAlpha = 85;
	int fillColor = 0xFF68B0FF;

	public LineDataSet(List<Entry> entries, String label) {
		super(entries, label);
	}

	public void disableDashedLine() {
	}

	public void setLineWidth(float width) {
		lineWidth = width;
	}

	public void setCircleSize(float size) {
		circleSize = size;
	}

	public void setDrawFilled(boolean filled) {
		drawFilled = filled;
	}

	public void setFillAlpha(int alpha) {
		fillAlpha = alpha;
	}

	public void setFillColor(int color) {
		fillColor = color;
	}
}
