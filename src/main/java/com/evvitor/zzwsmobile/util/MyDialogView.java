/*
 * Builds a two-button message dialog in the MyDialog style. The Builder only stores the title, its
 * visibility, the message, and each button's text and listener. create then inflates
 * dialog_commen_view, fills it in and wires both buttons through initButton. Setters return the
 * Builder for chaining, and setter calls made after create don't change a dialog already built.
 */
package com.evvitor.zzwsmobile.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.evvitor.zzwsmobile.R;

/**
 * A prompt with a title, a message and two buttons, built like an AlertDialog through its Builder.
 */
public class MyDialogView extends Dialog {

	/**
	 * theme is a style resource, and the Builder always passes R.style.MyDialog.
	 */
	public MyDialogView(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * 设置窗口动画
	 * 
	 * @param style
	 *            :动画样式，例如R.style.ActionSheetDialogStyle
	 */
	public void setAnimation(int style) {
		Window window = getWindow();
		// When no window is returned, the animation is simply not set.
		if (window != null) {
			window.setWindowAnimations(style);
		}
	}

	public static class Builder {
		private Context context;
		/**
		 * Visible by default, so only callers that pass View.GONE hide the title.
		 */
		private int titleVisibility = View.VISIBLE;
		private String title;
		private String message;
		private String positiveText;
		private String negativeText;
		private DialogInterface.OnClickListener positiveListener;
		private DialogInterface.OnClickListener negativeListener;

		public Builder(Context context) {
			this.context = context;
		}

		/**
		 * 设置标题是否显示：View.VISIBLE或View.GONE
		 */
		public Builder setTitleVisibility(int visibility) {
			this.titleVisibility = visibility;
			return this;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setPositiveButton(String text,
				DialogInterface.OnClickListener listener) {
			this.positiveText = text;
			this.positiveListener = listener;
			return this;
		}

		public Builder setNegativeButton(String text,
				DialogInterface.OnClickListener listener) {
			this.negativeText = text;
			this.negativeListener = listener;
			return this;
		}

		public MyDialogView create() {
			final MyDialogView dialog = new MyDialogView(context,
					R.style.MyDialog);
			View layout = LayoutInflater.from(context).inflate(
					R.layout.dialog_commen_view, null);
			dialog.setContentView(layout);

			TextView titleView = (TextView) layout.findViewById(R.id.title);
			// A null title sets empty text, leaving a blank but visible title unless
			// titleVisibility hides it.
			titleView.setText(title);
			titleView.setVisibility(titleVisibility);
			((TextView) layout.findViewById(R.id.dialog_message))
					.setText(message);
			// Each button gets its own DialogInterface constant, so a listener shared by both
			// buttons can tell them apart by which.
			initButton(dialog, (Button) layout.findViewById(R.id.positiveButton),
					positiveText, positiveListener,
					DialogInterface.BUTTON_POSITIVE);
			initButton(dialog, (Button) layout.findViewById(R.id.negativeButton),
					negativeText, negativeListener,
					DialogInterface.BUTTON_NEGATIVE);
			return dialog;
		}

		/**
		 * 没有文字的按钮隐藏；没有监听时点击关闭对话框
		 */
		private void initButton(final MyDialogView dialog, Button button,
				String text, final DialogInterface.OnClickListener listener,
				final int which) {
			// Null text hides the button with GONE, whereas an empty string still shows a blank
			// button.
			if (text == null) {
				button.setVisibility(View.GONE);
				return;
			}
			button.setText(text);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						// A given listener takes over completely and the dialog is not dismissed
						// for it, so the listener must call dismiss itself if the dialog should
						// close.
						listener.onClick(dialog, which);
					} else {
						dialog.dismiss();
					}
				}
			});
		}
	}
}
