/*
 * Gives every subclass one-line calls for a short toast, a reusable progress dialog and a confirm
 * dialog whose buttons close it. The real work sits in static helpers so the fragment base class
 * can call them with its host activity as context. The instance methods pass this activity and
 * keep the one progress dialog in a field.
 */
package com.evvitor.zzwsmobile;

import android.app.ProgressDialog;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Toast;

import com.evvitor.zzwsmobile.app.DialogClickListener;
import com.evvitor.zzwsmobile.myview.MyDialog;

/**
 * Base of the app's activities: toasts, a progress dialog and the confirm dialog.
 */
public class BaseActivity extends FragmentActivity {
	/**
	 * Created on the first showProgress and reused after that; until then it is null, which
	 * disProgress accepts.
	 */
	private ProgressDialog progressDialog;

	public void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	public void showProgress(String msg) {
		progressDialog = showProgress(this, progressDialog, msg);
	}

	public void disProgress() {
		dismiss(progressDialog);
	}

	public void showDialog(String content, String positive, String negative) {
		showDialog(this, content, positive, negative);
	}

	public void showDialog(MyDialog dialog) {
		showConfirm(dialog);
	}

	/**
	 * Builds the dialog only when given null, otherwise just updates its message and shows it
	 * again; the caller must keep the returned dialog so later calls reuse it.
	 */
	static ProgressDialog showProgress(Context context, ProgressDialog dialog, String msg) {
		if (dialog == null) {
			dialog = new ProgressDialog(context);
			dialog.setCanceledOnTouchOutside(false);
		}
		dialog.setMessage(msg);
		dialog.show();
		return dialog;
	}

	static void dismiss(ProgressDialog dialog) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	static void showDialog(Context context, String content, String positive, String negative) {
		MyDialog dialog = new MyDialog(context, R.style.MyDialog, MyDialog.CONFIRM);
		dialog.setText(content, positive, negative);
		showConfirm(dialog);
	}

	/** Shows the dialog; its buttons close it. */
	static void showConfirm(final MyDialog dialog) {
		dialog.setListener(new DialogClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
}
