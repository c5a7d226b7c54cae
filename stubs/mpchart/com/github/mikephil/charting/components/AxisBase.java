// Stand-in for MPAndroidChart's AxisBase: an axis with its labels, grid lines and limit lines.
package com.github.mikephil.charting.components;

import java.util.ArrayList;
import java.util.List;

public abstract class AxisBase extends ComponentBase {
	private final List<LimitLine> limitLines = new ArrayList<LimitLine>();
	boolean drawLabels = true;
	boolean drawGridLines = true;

	public void addLimitLine(LimitLine line) {
		limitLines.add(line);
	}

	public void setDrawLabels(boolean enabled) {
		drawLabels = enabled;
	}

	public void setDrawGridLines(boolean enabled) {
		drawGridLines = enabled;
	}
}
