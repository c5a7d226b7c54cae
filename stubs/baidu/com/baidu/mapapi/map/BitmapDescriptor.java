// Stand-in for the Baidu map's image handle: the view it was made from, if any (drawing is the renderer's).
package com.baidu.mapapi.map;

import android.view.View;

public class BitmapDescriptor {
	final View view;

	BitmapDescriptor(View view) {
		this.view = view;
	}

	/**
	 * Does nothing here. The SDK frees the bitmap.
	 */
	public void recycle() {
	}
}
