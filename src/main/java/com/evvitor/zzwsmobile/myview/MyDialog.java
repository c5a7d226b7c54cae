/*
 * Confirmation dialog whose text and buttons are configured before it is shown and applied when it
 * is created. The constructor's mode picks the buttons: CONFIRM keeps only positive, CANCEL keeps
 * only cancel, and any other value, including BOTH or null, keeps both. The divider line is hidden
 * whenever one button is. setText only stores strings, which onCreate copies into the views
 * through the DialogTextchangeInterface setters, so setText calls after the first show have no
 * visible effect. Both buttons report to a single optional listener.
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
import com.evvitor.zzwsmobile.app.DialogTextchangeInterface;

public class MyDialog extends Dialog implements View.OnClickListener, DialogTextchangeInterface {
	public static String CONFIRM = "0";
	public static String CANCEL = "1";
	public static String BOTH = "2";
	private TextView cancel;
	private TextView positive;
	private TextView content;
	private String positiveText;
	private String negativeText;
	private String[] mContent;
	private String contentString;
	private DialogClickListener mListener;
	private String mode;
	private View line;

	public MyDialog(Context context) {
		super(context);
	}

	public MyDialog(Context context, int theme, String mode) {
		super(context, theme);
		this.mode = mode;
	}

	public void setListener(DialogClickListener listener) {
		this.mListener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.confirmdialog_layout);
		initUi();
		// The argument is a TextView, so this resolves to the interface overload that writes
		// contentString, not to the String[] setter.
		setContent(content);
		setPositiveText(positive);
		setNativeText(cancel);
	}

	private void initUi() {
		cancel = (TextView) findViewById(R.id.cancel);
		positive = (TextView) findViewById(R.id.positive);
		content = (TextView) findViewById(R.id.content);
		line = findViewById(R.id.line);
		if (CONFIRM.equals(mode)) {
			line.setVisibility(View.GONE);
			cancel.setVisibility(View.GONE);
		} else if (CANCEL.equals(mode)) {
			line.setVisibility(View.GONE);
			positive.setVisibility(View.GONE);
		}
		positive.setOnClickListener(this);
		cancel.setOnClickListener(this);
	}

	public void setText(String tilte, String positive, String negative) {
		this.contentString = tilte;
		this.positiveText = positive;
		this.negativeText = negative;
	}

	public void setContent(String[] content) {
		this.mContent = content;
	};

	@Override
	public void onClick(View v) {
		// Clicks are dropped without any effect when no listener is set.
		if (mListener != null) {
			mListener.onClick(v);
		}
	}

	@Override
	public void setPositiveText(TextView positive) {
		positive.setText(positiveText);
	}

	@Override
	public void setNativeText(TextView nativce) {
		nativce.setText(negativeText);
	}

	@Override
	public void setContent(TextView textView) {
		textView.setText(contentString);
	}

}
