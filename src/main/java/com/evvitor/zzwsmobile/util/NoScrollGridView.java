package com.evvitor.zzwsmobile.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A grid that shows all its rows, for use inside a scrolling view.
 */
public class NoScrollGridView extends GridView {
	/**
	 * False by default, so the grid grows to show every row.
	 */
	private boolean haveScrollbar;

	public NoScrollGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** true: scrolls its rows itself, as a plain GridView does */
	public void setHaveScrollbar(boolean haveScrollbar) {
		this.haveScrollbar = haveScrollbar;
		// Measures again, so the new mode takes effect at once.
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// With haveScrollbar the parent's height limit is kept; otherwise the largest size a
		// MeasureSpec holds, so all rows are measured.
		super.onMeasure(widthMeasureSpec, haveScrollbar ? heightMeasureSpec
				: MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
