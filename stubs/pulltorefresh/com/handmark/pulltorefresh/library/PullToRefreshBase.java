// Stand-in for the PullToRefresh library: a vertical layout around one refreshable view; pulling it down from its top, or setRefreshing(), calls the refresh listener.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	private final T refreshableView;
	private OnRefreshListener<T> listener;
	private boolean refreshing;
	private float downY = -1;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		refreshableView = createRefreshableView(context, attrs);
		super.addView(refreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** The view that is wrapped; the layout's children go into it. */
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** Whether the wrapped view shows its top, so that a pull down starts a refresh. */
	protected abstract boolean isReadyForPull();

	public T getRefreshableView() {
		return refreshableView;
	}

	public void setOnRefreshListener(OnRefreshListener<T> listener) {
		this.listener = listener;
	}

	public boolean isRefreshing() {
		return refreshing;
	}

	/** Shows the refreshing state and calls the listener. */
	public void setRefreshing() {
		if (!refreshing) {
			refreshing = true;
			if (listener != null) {
				listener.onRefresh(this);
			}
		}
	}

	public void onRefreshComplete() {
		// Only clears the flag; the library also hides its loading header.
		refreshing = false;
	}

	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		if (child == refreshableView) {
			super.addView(child, index, params);
		} else {
			((ViewGroup) refreshableView).addView(child, index, params);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downY = isReadyForPull() && !refreshing ? event.getY() : -1;
		}
		return downY >= 0 && event.getAction() == MotionEvent.ACTION_MOVE && event.getY() - downY > 10;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (downY < 0) {
			return false;
		}
		float pulled = event.getY() - downY;
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			// Top padding stands in for the library's loading header, which this stub never draws.
			setPadding(0, (int) Math.max(0, pulled / 2), 0, 0);
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			setPadding(0, 0, 0, 0);
			downY = -1;
			if (event.getAction() == MotionEvent.ACTION_UP && pulled > 100 * getResources().getDisplayMetrics().density) {
				setRefreshing();
			}
			return true;
		}
		return true;
	}
}
