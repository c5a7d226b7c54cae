/*
 * Shows an update-notice dialog built from my_dialog_layout_view. Callers store the title, button
 * labels, version name and content text through setText and setContent, and onCreate later binds
 * those stored strings to the views. Clicks on either button are passed unchanged to the
 * DialogClickListener, which tells them apart by the view it receives.
 */
package com.evvitor.zzwsmobile.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.evvitor.zzwsmobile.R;
import com.evvitor.zzwsmobile.app.DialogClickListener;
import com.evvitor.zzwsmobile.app.DialogTextchangeInterface;

public class MyDialogDialogView extends Dialog implements View.OnClickListener,
		DialogTextchangeInterface {
	private DialogClickListener mListener;
	private TextView positive, cancel;
	private TextView content;
	private String contentString;
	private String positiveText, negativeText;
	private TextView tv_title_view, tv_vis_name;
	private View line;
	private String mode;
	/**
	 * Mode constants; the three-argument constructor stores one of them in mode.
	 */
	public static String CONFIRM = "0", CANCEL = "1", BOTH = "2";
	private String mVersionName;
	private String mContent;

	public MyDialogDialogView(Context context) {
		super(context);
	}

	public MyDialogDialogView(Context context, int theme, String mode) {
		super(context, theme);
		this.mode = mode;
	}

	public void setListener(DialogClickListener listener) {
		this.mListener = listener;
	}

	/**
	 * initUi has to come first because the setters below write into the views it looks up.
	 * onCreate runs when the dialog is first shown, so values set after that are not bound by this
	 * code.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.my_dialog_layout_view);
		initUi();
		setPositiveText(positive);
		setNativeText(cancel);
		setContentData(content);
		setTitle(tv_title_view);

	}

	private void initUi() {

		cancel = (TextView) findViewById(R.id.cancel);
		positive = (TextView) findViewById(R.id.positive);
		content = (TextView) findViewById(R.id.ll_layout_content);
		tv_title_view = (TextView) findViewById(R.id.tv_title_view);
		tv_vis_name = (TextView) findViewById(R.id.tv_vis_name);
		line = findViewById(R.id.line);

		positive.setOnClickListener(this);
		cancel.setOnClickListener(this);

	}

	/**
	 * Only stores the strings; they reach the views when onCreate runs, so call this before
	 * show().
	 */
	public void setText(String tilte, String positive, String negative,
			String versionName) {
		this.contentString = tilte;
		this.positiveText = positive;
		this.negativeText = negative;
		this.mVersionName = versionName;
	}

	public void setContent(String content) {
		this.mContent = content;
	}

	/**
	 * Both positive and cancel are routed here; with no listener set a click does nothing, not
	 * even dismissing the dialog.
	 */
	@Override
	public void onClick(View v) {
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

	}

	/**
	 * 设置Title Title字样
	 * 
	 * @param tv
	 */
	public void setTitle(TextView tv) {
		tv.setText(contentString);
		// Builds the subtitle as "新版本" in dark grey, then the version name in blue, then "更新内容" in
		// dark grey; a null mVersionName shows as the text null.
		tv_vis_name
				.setText(Html
						.fromHtml("<font color='#323232'>新版本</font><font color='#0088cc'>"
								+ mVersionName
								+ "</font><font color='#323232'>更新内容</font>"));

	}

	/**
	 * 更新内容
	 * 
	 * @param textView
	 */
	public void setContentData(TextView textView) {
		textView.setText(mContent);
	}
}
