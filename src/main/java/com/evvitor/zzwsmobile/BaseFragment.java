package com.evvitor.zzwsmobile;

import android.app.ProgressDialog;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.evvitor.zzwsmobile.myview.MyDialog;

/**
 * Base of the app's screens: the same toasts and dialogs as BaseActivity, on the hosting activity.
 * Answers may arrive after the screen has left its activity; then they show nothing.
 */
public class BaseFragment extends Fragment {
	/**
	 * Kept per screen, so this screen's progress calls reuse one dialog, as in BaseActivity.
	 */
	private ProgressDialog progressDialog;

	public void showToast(String msg) {
		if (getActivity() != null) {
			Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
		}
	}

	public void showProgress(String msg) {
		if (getActivity() != null) {
			progressDialog = BaseActivity.showProgress(getActivity(), progressDialog, msg);
		}
	}

	public void disProgress() {
		// No activity check is needed: dismiss accepts a null dialog, and a dialog already shown
		// can still be closed.
		BaseActivity.dismiss(progressDialog);
	}

	public void showDialog(String content, String positive, String negative) {
		if (getActivity() != null) {
			BaseActivity.showDialog(getActivity(), content, positive, negative);
		}
	}

	public void showDialog(MyDialog dialog) {
		BaseActivity.showConfirm(dialog);
	}
}
