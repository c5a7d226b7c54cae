// Stand-in for MPAndroidChart's XAxis: the axis of the x labels; where it is drawn is the renderer's part.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
	public enum XAxisPosition {
		BOTTOM
	}

	public void setPosition(XAxisPosition position) {
	}
}
