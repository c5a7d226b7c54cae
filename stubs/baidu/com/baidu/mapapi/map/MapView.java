// Stand-in for the Baidu map view (a renderer): draws nothing; it owns the map controller,
// shows an info window's view as its child and hands taps to the map.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * Draws no map and takes no pan or zoom gestures, unlike the SDK's view: each finger lift is a
 * tap, and only an info window's view is laid out, centred over its point.
 */
public class MapView extends ViewGroup {
	private final BaiduMap map = new BaiduMap(this);
	private InfoWindow window;

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaiduMap getMap() {
		return map;
	}

	public void onPause() {
	}

	public void onResume() {
	}

	public void onDestroy() {
		map.clear();
	}

	void showWindow(final InfoWindow window) {
		removeAllViews();
		this.window = window;
		if (window != null && window.icon.view != null) {
			window.icon.view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (window.listener != null) {
						window.listener.onInfoWindowClick();
					}
				}
			});
			addView(window.icon.view);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		measureChildren(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if (window != null && getChildCount() > 0) {
			View child = getChildAt(0);
			Point p = map.getProjection().toScreenLocation(window.position);
			int left = p.x - child.getMeasuredWidth() / 2;
			int top = p.y + window.yOffset - child.getMeasuredHeight();
			child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			map.tap(event.getX(), event.getY());
		}
		return true;
	}
}
