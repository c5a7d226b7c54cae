package com.evvitor.zzwsmobile.myview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A grid that shows all its rows, for use inside a scrolling view.
 */
public class MyGridView extends com.evvitor.zzwsmobile.util.NoScrollGridView {

	public MyGridView(Context context, AttributeSet attrs) {
		// Only the two-argument constructor exists, which is the one used when inflating from
		// layout XML.
		super(context, attrs);
	}
}
