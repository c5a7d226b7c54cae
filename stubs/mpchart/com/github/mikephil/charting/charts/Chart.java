// Stand-in for MPAndroidChart's chart view (a renderer, not rebuilt: it draws nothing): keeps its data, axes
// and listener, and hands the entry under a tap to the listener.
package com.github.mikephil.charting.charts;

import android.content.Context;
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
	private boolean touchEnabled = true;
	private boolean highlightEnabled = true;
	private OnChartValueSelectedListener listener;

	public Chart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** As the library does, null data is refused and the chart keeps what it had (clear() drops it). */
	public void setData(T data) {
		if (data != null) {
			this.data = data;
		}
	}

	public T getData() {
		return data;
	}

	/** Drops the data: the chart shows its no-data text again. */
	public void clear() {
		data = null;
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
	}

	public void setNoDataText(String text) {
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
			// Equal-width columns stand in for the library's lookup of the value nearest the
			// touch. The Highlight passed on carries no position.
			int xIndex = (int) (event.getX() * data.getXVals().size() / getWidth());
			DataSet<? extends Entry> set = data.getDataSetByIndex(0);
			Entry entry = set == null || !set.isHighlightEnabled() ? null : set.getEntryForXIndex(xIndex);
			if (entry == null) {
				listener.onNothingSelected();
			} else {
				listener.onValueSelected(entry, 0, new Highlight());
			}
		}
		return true;
	}
}
