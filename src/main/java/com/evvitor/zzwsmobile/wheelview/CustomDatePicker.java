/*
 * Builds two NumberPicker wheels side by side with equal weight in the constructor, and formats
 * their current values into a date string on request.
 */
package com.evvitor.zzwsmobile.wheelview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;

/**
 * Year and month wheels, on the current month at first; getDate() gives the choice as
 * "yyyy-MM-01".
 */
public class CustomDatePicker extends LinearLayout {
	private NumberPicker year, month;

	public CustomDatePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		Calendar now = Calendar.getInstance();
		// The year range is the current year and the ten years before it, starting on the current
		// year.
		year = wheel(now.get(Calendar.YEAR) - 10, now.get(Calendar.YEAR), now.get(Calendar.YEAR));
		// Calendar.MONTH counts from 0, so +1 fits the wheel's 1-12 range.
		month = wheel(1, 12, now.get(Calendar.MONTH) + 1);
	}

	private NumberPicker wheel(int min, int max, int value) {
		NumberPicker picker = new NumberPicker(getContext());
		picker.setMinValue(min);
		picker.setMaxValue(max);
		picker.setValue(value);
		addView(picker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		return picker;
	}

	public String getDate() {
		// %02d pads one-digit months, so month 3 becomes "03". The day is always 01.
		return String.format("%04d-%02d-01", year.getValue(), month.getValue());
	}
}
