// Stand-in for MPAndroidChart's chart view: keeps its data, axes and listener, draws a plain picture of the
// values, and hands the entry under a tap to the listener.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

public abstract class Chart<T extends ChartData<? extends DataSet<? extends Entry>>> extends View {
	private T data;
	private final XAxis xAxis = new XAxis();
	private final YAxis axisLeft = new YAxis();
	private final YAxis axisRight = new YAxis();
	private final Legend legend = new Legend();
	private String description = "";
	private String noDataText = "No chart data available.";
	private boolean touchEnabled = true;
	private boolean highlightEnabled = true;
	private OnChartValueSelectedListener listener;
	final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public Chart(Context context) {
		super(context);
	}

	public Chart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public Chart(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setData(T data) {
		this.data = data;
		invalidate();
	}

	public T getData() {
		return data;
	}

	public XAxis getXAxis() {
		return xAxis;
	}

	public YAxis getAxisLeft() {
		return axisLeft;
	}

	public YAxis getAxisRight() {
		return axisRight;
	}

	public Legend getLegend() {
		return legend;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setNoDataText(String text) {
		noDataText = text;
	}

	public void setNoDataTextDescription(String text) {
	}

	public void setTouchEnabled(boolean enabled) {
		touchEnabled = enabled;
	}

	public void setHighlightEnabled(boolean enabled) {
		highlightEnabled = enabled;
	}

	public void setPinchZoom(boolean enabled) {
	}

	public void setDrawGridBackground(boolean enabled) {
	}

	public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
		this.listener = listener;
	}

	/** A tap selects the value of the first data set in the column under it; elsewhere, nothing. */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!touchEnabled || data == null || data.getXVals().isEmpty() || getWidth() == 0) {
			return false;
		}
		if (event.getAction() == MotionEvent.ACTION_UP && highlightEnabled && listener != null) {
			int xIndex = (int) (event.getX() * data.getXVals().size() / getWidth());
			DataSet<? extends Entry> set = data.getDataSetByIndex(0);
			Entry entry = set == null || !set.isHighlightEnabled() ? null : set.getEntryForXIndex(xIndex);
			if (entry == null) {
				listener.onNothingSelected();
			} else {
				listener.onValueSelected(entry, 0, new Highlight(xIndex, 0));
			}
		}
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		paint.setTextSize(24);
		paint.setColor(0xFF666666);
		if (data == null) {
			canvas.drawText(noDataText, 10, getHeight() / 2, paint);
			return;
		}
		canvas.drawText(description, 10, 30, paint);
		float max = 0;
		for (DataSet<? extends Entry> set : data.getDataSets()) {
			for (Entry e : set.getYVals()) {
				max = Math.max(max, e.getVal());
			}
		}
		if (!Float.isNaN(axisLeft.getAxisMaxValue())) {
			max = axisLeft.getAxisMaxValue();
		}
		int n = data.getXVals().size();
		if (n == 0 || max <= 0) {
			return;
		}
		float columnWidth = getWidth() / (float) n;
		float bottom = getHeight() - 30;
		for (int i = 0; i < n; i++) {
			canvas.drawText(data.getXVals().get(i), i * columnWidth, getHeight() - 5, paint);
		}
		for (DataSet<? extends Entry> set : data.getDataSets()) {
			paint.setColor(set.getColor());
			for (Entry e : set.getYVals()) {
				drawValue(canvas, e.getXIndex() * columnWidth, columnWidth, bottom - e.getVal() / max * (bottom - 40), bottom);
			}
		}
	}

	/** Draws one value, whose column starts at left, at the height top. */
	abstract void drawValue(Canvas canvas, float left, float columnWidth, float top, float bottom);
}
