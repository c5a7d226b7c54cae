// Stand-in for MPAndroidChart's ComponentBase: a part of a chart (axis, legend) that can be switched off.
package com.github.mikephil.charting.components;

public abstract class ComponentBase {
	private boolean enabled = true;
	int textColor = 0xFF666666;

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void setTextColor(int color) {
		textColor = color;
	}
}
