/*
 * Shows a titleless dialog holding a date wheel picker with cancel and confirm buttons. Both
 * button clicks go to one externally supplied listener, which tells them apart by the clicked
 * view. The layout is inflated in onCreate, so the picker and buttons exist only once the dialog
 * has been shown, and getDate may be called only after that. The listener must be set through the
 * three-argument constructor or setListener before a button is tapped.
 */
package com.evvitor.zzwsmobile.myview;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.evvitor.zzwsmobile.R;
import com.evvitor.zzwsmobile.app.DialogClickListener;
import com.evvitor.zzwsmobile.wheelview.CustomDatePicker;

public class CustomDatePickerDialog extends Dialog implements View.OnClickListener {

	private TextView cancel;
	private TextView positive;
	private TextView content;
	private CustomDatePicker datePicker;
	private DialogClickListener mListener;
	public CustomDatePickerDialog(Context context) {
		super(context);
	}

	public CustomDatePickerDialog(Context context, int theme) {
		super(context, theme);
	}

	public CustomDatePickerDialog(Context context, int theme,DialogClickListener listener) {
		super(context, theme);
		this.mListener = listener;
	}
	
	public void setListener(DialogClickListener listener){
		this.mListener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because Android requires window features to be requested
		// before content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.custompickerdialog_layout);
		initUi();
	}
	
	private void initUi(){
		cancel =(TextView)findViewById(R.id.cancel);
		positive =(TextView)findViewById(R.id.positive);
		positive.setOnClickListener(this);
		cancel.setOnClickListener(this);
		datePicker = (CustomDatePicker)findViewById(R.id.datePicker);
	}

	@Override
	public void onClick(View v) {
		mListener.onClick(v);
	}
	/**
	 * Splits the picker's dash-separated string and joins its first two fields, dropping any
	 * further ones, so "a-b-c" gives "ab". The string needs at least one dash.
	 */
	public String getDate(){
		String[] date = datePicker.getDate().split("-");
		return date[0]+date[1];
	}

}
