// Stand-in for MPAndroidChart's Entry: a value at an x index (the value is the renderer's to draw).
package com.github.mikephil.charting.data;

public class Entry {
	private final int xIndex;

	public Entry(float val, int xIndex) {
		// val is dropped; MPAndroidChart's Entry keeps it for getVal().
		this.xIndex = xIndex;
	}

	public int getXIndex() {
		return xIndex;
	}
}
