// Stand-in for MPAndroidChart's ComponentBase: a part of a chart (axis, legend); showing it is the renderer's part.
package com.github.mikephil.charting.components;

public abstract class ComponentBase {
	public void setEnabled(boolean enabled) {
	}

	public void setTextColor(int color) {
	}
}
