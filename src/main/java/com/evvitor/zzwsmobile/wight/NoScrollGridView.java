package com.evvitor.zzwsmobile.wight;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A grid that shows all its rows, for use inside a scrolling view.
 */
public class NoScrollGridView extends com.evvitor.zzwsmobile.util.NoScrollGridView {

	/**
	 * Behaves exactly as the util version; it only gives layouts this package name.
	 */
	public NoScrollGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
