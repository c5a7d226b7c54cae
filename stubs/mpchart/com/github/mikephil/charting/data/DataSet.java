// Stand-in for MPAndroidChart's DataSet: a series of entries, and whether a tap may select one (colours
// and value labels are the renderer's part).
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public abstract class DataSet<E extends Entry> {
	private final List<E> entries;
	private boolean highlightEnabled = true;

	public DataSet(List<E> entries, String label) {
		this.entries = entries == null ? new ArrayList<E>() : entries;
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

	public void setColor(int color) {
	}

	public void setColors(int[] colors) {
	}

	public void setDrawValues(boolean enabled) {
	}

	public void setHighlightEnabled(boolean enabled) {
		highlightEnabled = enabled;
	}

	public boolean isHighlightEnabled() {
		return highlightEnabled;
	}
}
