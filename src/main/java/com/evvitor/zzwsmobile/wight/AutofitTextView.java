/*
 * Keeps the text on one line. On each text or size change, it finds the largest size at which the
 * text fits the width inside the padding. The search runs from the XML text size down to
 * minTextSize, which defaults to 8sp.
 */
package com.evvitor.zzwsmobile.wight;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.evvitor.zzwsmobile.R;

/**
 * A one-line text that shrinks its text size, down to minTextSize, until the text fits its width
 * (sizeToFit, on by default).
 */
public class AutofitTextView extends TextView {
	private float maxTextSize;
	private float minTextSize;
	private boolean sizeToFit = true;

	public AutofitTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Read once, after the superclass applied the XML; refit's later setTextSize calls never
		// raise it.
		maxTextSize = getTextSize();
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AutofitTextView);
		minTextSize = a.getDimension(R.styleable.AutofitTextView_minTextSize,
				TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 8, getResources().getDisplayMetrics()));
		sizeToFit = a.getBoolean(R.styleable.AutofitTextView_sizeToFit, sizeToFit);
		a.recycle();
		setSingleLine();
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int before, int after) {
		super.onTextChanged(text, start, before, after);
		refit();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		refit();
	}

	private void refit() {
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		// The width is 0 before the first layout, so fitting waits for onSizeChanged.
		if (!sizeToFit || maxTextSize == 0 || width <= 0) {
			return;
		}
		float size = maxTextSize;
		// Resetting the paint to the maximum first lets text that shrank earlier grow back once it
		// gets shorter.
		getPaint().setTextSize(size);
		// Steps down 1 px at a time. For example, 48 px text 520 px wide in a 400 px space shrinks
		// until it fits or reaches minTextSize, where it can still overflow.
		while (size > minTextSize && getPaint().measureText(getText().toString()) > width) {
			size -= 1;
			getPaint().setTextSize(size);
		}
		setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
	}
}
