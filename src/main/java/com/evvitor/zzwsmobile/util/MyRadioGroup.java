/*
 * Makes CheckBoxes anywhere inside this layout, including those in nested groups, act as one radio
 * group. After inflation it registers itself on every CheckBox it finds. When a box becomes
 * checked, it unchecks the previously checked box and notifies the OnMyCheckedListener.
 */
package com.evvitor.zzwsmobile.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

/**
 * 多行的单选组：其中（可在子布局里）的CheckBox同一时间只能选中一个
 */
public class MyRadioGroup extends LinearLayout implements
		CompoundButton.OnCheckedChangeListener {

	public interface OnMyCheckedListener {
		void onCheckedChanged(CheckBox cBox);
	}

	private OnMyCheckedListener listener;
	/**
	 * The box most recently checked; null until the first check.
	 */
	private CheckBox checked;

	public MyRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnMyCheckedListener(OnMyCheckedListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Runs once after inflation, so CheckBoxes added later in code are not watched.
		watch(this);
	}

	private void watch(ViewGroup group) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child instanceof CheckBox) {
				((CheckBox) child).setOnCheckedChangeListener(this);
			} else if (child instanceof ViewGroup) {
				// Recurses so that CheckBoxes inside nested layouts join the group too.
				watch((ViewGroup) child);
			}
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean isChecked) {
		// Unchecking is ignored, including the call triggered by setChecked(false) below, so that
		// call doesn't loop back.
		if (!isChecked) {
			return;
		}
		CheckBox last = checked;
		// A box the user unchecks stays in checked until another box is checked, so the group can
		// end up with nothing selected.
		checked = (CheckBox) button;
		if (last != null && last != button) {
			last.setChecked(false);
		}
		if (listener != null) {
			listener.onCheckedChanged(checked);
		}
	}
}
