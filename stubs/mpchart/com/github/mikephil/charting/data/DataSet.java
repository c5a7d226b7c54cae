// Stand-in for MPAndroidChart's DataSet: a labelled series of entries and how it is drawn.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public abstract class DataSet<E extends Entry> {
	private final List<E> entries;
	private final String label;
	int[] colors = { 0xFF68B0FF };
	boolean drawValues = true;
	boolean highlightEnabled = true;

	public DataSet(List<E> entries, String label) {
		this.entries = entries == null ? new ArrayList<E>() : entries;
		this.label = label;
	}

	public List<E> getYVals() {
		return entries;
	}

	/** The entry at the given x index, or null. */
	public E getEntryForXIndex(int xIndex) {
		for (E e : entries) {
			if (e.getXIndex() == xIndex) {
				return e;
			}
		}
		return null;
	}

	public int getColor() {
		return colors[0];
	}

	public void setColor(int color) {
		colors = new int[] { color };
	}

	public void setColors(int[] colors) {
		this.colors = colors;
	}

	public void setDrawValues(boolean enabled) {
		drawValues = enabled;
	}

	public void setHighlightEnabled(boolean enabled) {
		highlightEnabled = enabled;
	}

	public boolean isHighlightEnabled() {
		return highlightEnabled;
	}
}
