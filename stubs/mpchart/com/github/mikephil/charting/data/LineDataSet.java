// Stand-in for MPAndroidChart's LineDataSet: a series drawn as a line (its styling is the renderer's part).
package com.github.mikephil.charting.data;

import java.util.List;

public class LineDataSet extends DataSet<Entry> {
	public LineDataSet(List<Entry> entries, String label) {
		super(entries, label);
	}

	public void disableDashedLine() {
	}

	public void setLineWidth(float width) {
	}

	public void setCircleSize(float size) {
	}

	public void setDrawFilled(boolean filled) {
	}

	public void setFillAlpha(int alpha) {
	}

	public void setFillColor(int color) {
	}
}
