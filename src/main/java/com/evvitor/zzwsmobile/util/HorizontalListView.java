/*
 * Lays adapter rows side by side and scrolls them by dragging. Each layout pass first returns
 * every child to per-view-type scrap lists and then walks the whole adapter. Each row is built,
 * measured at the full inner height and placed at a running x, but only rows that overlap the
 * scrolled window are attached; the rest go back to scrap. Touch moves change scrollX and request
 * a new layout, so both scrolling and recycling run through onLayout. totalWidth from the last
 * pass limits scrolling, and dispatchDraw paints a divider in the gap after each attached child
 * except the last.
 */
package com.evvitor.zzwsmobile.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.evvitor.zzwsmobile.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * A list laid out from left to right, scrolled by dragging; rows outside the view are recycled.
 * Reads dividerWidth, android:divider, android:fadingEdgeLength and android:requiresFadingEdge.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
	private ListAdapter adapter;
	private Drawable divider;
	private int dividerWidth;
	/**
	 * Adapter position of the first attached child, so child i is row firstPosition + i when
	 * children go back to scrap; it is -1 when nothing is attached.
	 */
	private int firstPosition;
	/**
	 * Content width from the last layout pass, padding included; it sets the scroll limit and the
	 * scroll range.
	 */
	private int totalWidth;
	private float lastX;
	/**
	 * One queue of reusable row views per adapter view type, indexed by getItemViewType.
	 */
	private List<LinkedList<View>> scrap = new ArrayList<LinkedList<View>>();

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HorizontalListView);
		divider = a.getDrawable(R.styleable.HorizontalListView_android_divider);
		// Without an explicit dividerWidth, the divider's own width is used, clamped at 0 because
		// a drawable can report -1; with no divider the gap is 0.
		dividerWidth = a.getDimensionPixelSize(R.styleable.HorizontalListView_dividerWidth,
				divider != null ? Math.max(divider.getIntrinsicWidth(), 0) : 0);
		setFadingEdgeLength(a.getDimensionPixelSize(R.styleable.HorizontalListView_android_fadingEdgeLength, 0));
		setHorizontalFadingEdgeEnabled(a.getInt(R.styleable.HorizontalListView_android_requiresFadingEdge, 0) != 0);
		a.recycle();
		setWillNotDraw(false);
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		this.adapter = adapter;
		// Scrap views belong to the old adapter's view types, so the lists are rebuilt with one
		// per type of the new adapter, and the old children are removed.
		scrap.clear();
		for (int i = 0; adapter != null && i < adapter.getViewTypeCount(); i++) {
			scrap.add(new LinkedList<View>());
		}
		removeAllViewsInLayout();
		scrollTo(0, 0);
		requestLayout();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		for (int i = 0; i < getChildCount(); i++) {
			// Children are recycled before anything else, using the adapter that made them; this
			// holds because setAdapter removes all children whenever the adapter changes.
			scrap.get(adapter.getItemViewType(firstPosition + i)).add(getChildAt(i));
		}
		removeAllViewsInLayout();
		if (adapter == null) {
			return;
		}
		int height = bottom - top - getPaddingTop() - getPaddingBottom();
		int x = getPaddingLeft();
		// Reset here so that the first row found overlapping the window sets it.
		firstPosition = -1;
		for (int p = 0; p < adapter.getCount(); p++) {
			LinkedList<View> views = scrap.get(adapter.getItemViewType(p));
			View child = adapter.getView(p, views.poll(), this);
			LayoutParams lp = child.getLayoutParams();
			// A fixed positive width in the row's layout params is used exactly; otherwise,
			// whether wrap_content, match_parent or no params, the row takes its natural width.
			// The height is always forced to the inner height.
			child.measure(lp != null && lp.width > 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
					: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
			int w = child.getMeasuredWidth();
			// Visibility test against the window from scrollX to scrollX plus width. With scrollX
			// 100 and width 300, a row at x 350 with width 80 overlaps (430 > 100 and 350 < 400)
			// and is attached, while a row at x 420 is not.
			if (x + w > getScrollX() && x < getScrollX() + right - left) {
				if (firstPosition < 0) {
					firstPosition = p;
				}
				addViewInLayout(child, -1, lp != null ? lp : generateDefaultLayoutParams(), true);
				child.layout(x, getPaddingTop(), x + w, getPaddingTop() + height);
			} else {
				// A row that was built but not shown goes straight back to scrap for reuse.
				views.add(child);
			}
			// Every row advances x by its width plus one divider, shown or not, so row positions
			// don't depend on the scroll.
			x += w + dividerWidth;
		}
		// No divider follows the last row, so one dividerWidth is taken back. For example, with
		// padding of 10 on each side, two rows of 100 and a divider of 5, x ends at 10 + 105 + 105
		// = 220 and the total is 220 - 5 + 10 = 225.
		totalWidth = Math.max(x - dividerWidth + getPaddingRight(), 0);
		// If the content has shrunk below the current scroll, the view scrolls back to the new
		// limit and lays out again so the attached rows match; that second pass stops here because
		// scrollX is now within range.
		if (getScrollX() > maxScroll()) {
			scrollTo(maxScroll(), 0);
			onLayout(changed, left, top, right, bottom);
		}
	}

	@Override
	protected LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
	}

	private int maxScroll() {
		// The limit is 0 when the content fits, which keeps scrolling locked at 0.
		return Math.max(totalWidth - getWidth(), 0);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastX = event.getX();
			break;
		case MotionEvent.ACTION_MOVE:
			// Dragging left scrolls right: moving from x 200 to 150 adds 50 to scrollX, and the
			// result is then clamped between 0 and maxScroll.
			int x = getScrollX() + (int) (lastX - event.getX());
			scrollTo(Math.min(Math.max(x, 0), maxScroll()), 0);
			lastX = event.getX();
			// A new layout is needed so that rows entering the window are attached and rows
			// leaving it are recycled.
			requestLayout();
			break;
		default:
			break;
		}
		// Returning true consumes the whole gesture, so the move events that follow keep coming
		// here.
		return true;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		for (int i = 0; divider != null && i < getChildCount() - 1; i++) {
			View child = getChildAt(i);
			// The divider fills the gap after each child's right edge, matching the dividerWidth
			// that onLayout adds between rows.
			divider.setBounds(child.getRight(), child.getTop(), child.getRight() + dividerWidth, child.getBottom());
			divider.draw(canvas);
		}
	}

	@Override
	protected int computeHorizontalScrollRange() {
		// Lets scroll bars and fading edges size themselves against the full content width.
		return totalWidth;
	}
}
