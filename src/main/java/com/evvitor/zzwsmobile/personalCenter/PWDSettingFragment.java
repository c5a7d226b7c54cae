/*
 * Drives a two-step password update for the phone number stored in the "userInfo" preferences. The
 * confirm button checks both fields locally, then posts "challengeMaker" to get a change code. It
 * transforms the confirmed password with that code and posts it to "setAndModifyPassword". Both
 * callbacks share one progress dialog and the `params` object that the click handler builds. A
 * text watcher on both fields enables or greys out the confirm button as the user types.
 */
package com.evvitor.zzwsmobile.personalCenter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.evvitor.zzwsmobile.BaseFragment;
import com.evvitor.zzwsmobile.R;
import com.evvitor.zzwsmobile.myview.MyDialog;
import com.evvitor.zzwsmobile.net.HttpUtil;
import com.evvitor.zzwsmobile.net.JsonUtil;
import com.evvitor.zzwsmobile.util.FormCheck;
import com.evvitor.zzwsmobile.util.FragmentContainerActivity;
import com.evvitor.zzwsmobile.util.PasswordHelper;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

/**
 * 【密码设置】界面
 * 
 */
public class PWDSettingFragment extends BaseFragment {
	private final String TAG = LoginFragment.class.getSimpleName();

	private ImageView back;// 返回
	private TextView title;// 头
	private TextView subTitle;// 尾
	private EditText passWord;// 登录密码框
	private EditText passWordTwice;// 确认登录密码框
	private TextView pwdSure;// 确定
	private TextView tipShow;// 提示文本
	/**
	 * Built in the click handler before the first request and only completed with "password"
	 * inside the first callback, so the second request sends telphone, type and password together.
	 */
	private RequestParams params;
	/**
	 * Assigned in initData, so it may only be read after onCreateView has run; the click handler
	 * and the result-55 path both rely on it.
	 */
	private SharedPreferences sp;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.personalcenter_pwdsettingfragment_layout, container, false);
		initUi(view);
		// initData needs the views found by initUi, and setClick needs `sp` from initData, so this
		// order must hold.
		initData();
		setClick();
		return view;
	}

	private void setClick() {

		// Both fields share one watcher, and it re-reads both fields each time, so an edit in
		// either field re-evaluates the button.
		passWord.addTextChangedListener(textWatcher);
		passWordTwice.addTextChangedListener(textWatcher);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });
		pwdSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final String passwdStr = passWord.getText().toString();
                String passwdTwiceStr = passWordTwice.getText().toString();
                MyDialog confirmDialog = new MyDialog(getActivity(), R.style.MyDialog, MyDialog.CONFIRM);
                // The checks run in order and only the first failure is shown, so an empty first
                // field is reported before a mismatch or a rule failure.
                if ("".equals(passwdStr)) {
                    confirmDialog.setText("登陆密码为空，请您重新输入。", "确定", "取消");
                    showDialog(confirmDialog);
                } else if ("".equals(passwdTwiceStr)) {
                    confirmDialog.setText("确认密码为空，请您重新输入。", "确定", "取消");
                    showDialog(confirmDialog);
                } else if (!passwdStr.equals(passwdTwiceStr)) {
                    confirmDialog.setText("两次密码输入不一致，请您重新输入。", "确定", "取消");
                    showDialog(confirmDialog);
                } else if (!FormCheck.pwdTest(passwdStr)) {
                    confirmDialog.setText("密码为6-16位字母和数字组合，请您重新输入。", "确定", "取消");
                    showDialog(confirmDialog);
                } else {    //密码符合规则的话即请求服务器接口
                    //1.请求挑战码
                    params = new RequestParams();
                    // A missing "userTel" entry is sent as an empty string rather than being
                    // rejected here.
                    params.put("telphone", sp.getString("userTel", ""));
                    params.put("type", "1");
                    final ProgressDialog dialog = new ProgressDialog(getActivity());
                    dialog.setMessage("正在连接网络...");
                    // The dialog can be cancelled by the user, but that does not stop the request;
                    // each terminal callback path still calls dismiss on it.
                    dialog.setCancelable(true);
                    dialog.show();
                    HttpUtil.post("challengeMaker", null, new TextHttpResponseHandler() {
                        @Override
                        public void onSuccess(int i, Header[] headers, String s) {
                            try {
                                // A response that arrives after the fragment has detached is
                                // ignored, because getActivity() would be null and dialogs, toasts
                                // and finish() need the activity.
                                if (getActivity() != null) {
                                    JsonNode jsonNode = JsonUtil.createJsonNode(s);
                                    int result = JsonUtil.read(jsonNode, Integer.class, "result");
                                    String msg = JsonUtil.readString(jsonNode, "msg");
                                    Log.e("TAG", s);
                                    // Only result 0 continues to the second request; any other
                                    // code shows the server's msg and stops.
                                    if (result == 0) {
                                        String changeCode = JsonUtil.readString(jsonNode, "changeCode");
                                        // The text is re-read from the confirm field and trimmed
                                        // at response time, so it reflects the field's content
                                        // when the reply arrives, not when the button was pressed.
                                        String passwordStr = passWordTwice.getText().toString().trim();
                                        // The change code from this response is used as the second
                                        // argument to aes128, so the result is tied to this
                                        // challenge and cannot be prepared before the first
                                        // request.
                                        passwordStr = PasswordHelper.aes128(passwordStr, changeCode);
                                        params.put("password", passwordStr);
                                        //2.设置密码
                                        HttpUtil.post("setAndModifyPassword", params, new TextHttpResponseHandler() {
                                            @Override
                                            public void onSuccess(int i, Header[] headers, String s) {

                                                try {
                                                    if (getActivity() != null) {
                                                        JsonNode jsonNode = JsonUtil.createJsonNode(s);
                                                        int result = JsonUtil.read(jsonNode, Integer.class, "result");
                                                        String msg = JsonUtil.readString(jsonNode, "msg");
                                                        Log.e("TAG", s);
                                                        // Result 0 means the password was set; the screen
                                                        // closes after the toast.
                                                        if (result == 0) {
                                                            dialog.dismiss();
                                                            showToast("设置密码成功。");
                                                            getActivity().finish();
                                                        } else if (result == 55) {
                                                            dialog.dismiss();
                                                            // commit() writes the cleared preferences
                                                            // synchronously, so they are already gone when the
                                                            // login screen starts.
                                                            sp.edit().clear().commit();
                                                            showToast(msg);
                                                            FragmentContainerActivity.startActivity(PWDSettingFragment.this, LoginFragment.class, null);
                                                            getActivity().finish();
                                                        } else {
                                                            dialog.dismiss();
                                                            showToast(msg);
                                                        }
                                                    }
                                                } catch (Exception e) {
                                                    // Parsing or reading errors in the second response
                                                    // land here and are shown as a generic load failure.
                                                    dialog.dismiss();
                                                    Log.e(TAG, "获取信息异常" + e, e);
                                                    showToast("数据加载失败，请稍后再试");
                                                }

                                            }

                                            @Override
                                            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                                                // Transport failures of the second request only
                                                // dismiss the dialog and report a network problem;
                                                // nothing is cleared.
                                                dialog.dismiss();
                                                Log.e(TAG, "获取信息异常：" + throwable, throwable);
                                                showToast("请检查网络是否连接或稍后再试");
                                            }
                                        });
                                    } else {
                                        // A non-zero first result dismisses the dialog here
                                        // because the second request, which would dismiss it
                                        // otherwise, is never sent.
                                        dialog.dismiss();
                                        showToast(msg);
                                    }
                                }
                            } catch (Exception e) {
                                dialog.dismiss();
                                Log.e(TAG, "获取信息异常" + e, e);
                                showToast("数据加载失败，请稍后再试");
                            }
                        }

                        @Override
                        public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                            // Transport failure of the challenge request ends the flow before any
                            // password data is built.
                            dialog.dismiss();
                            Log.e(TAG, "获取信息异常：" + throwable, throwable);
                            showToast("请检查网络是否连接或稍后再试");
                        }
                    });
                }
            }

            });
	}

	/** 初始化数据 */
	private void initData() {
		title.setText("密码设置");
		subTitle.setVisibility(View.GONE);
		
		// Opens the same "userInfo" file that other screens read the logged-in phone number from.
		sp = getActivity().getSharedPreferences("userInfo",Context.MODE_PRIVATE);
	}

	/** 初始化布局 */
	private void initUi(View view) {
		View topView = view.findViewById(R.id.modifyPWDTopView);
		back = (ImageView) topView.findViewById(R.id.back);
		title = (TextView) topView.findViewById(R.id.title);
		subTitle = (TextView) topView.findViewById(R.id.subTitle);
		pwdSure = (TextView) view.findViewById(R.id.pwdSure);
		passWord = (EditText) view.findViewById(R.id.passWordEdit);
        passWordTwice = (EditText) view.findViewById(R.id.passWordTwiceEdit);
		tipShow = (TextView) view.findViewById(R.id.tipShow);

		// Requires the hosting activity's intent to carry extras; without them getString is called
		// on null.
		String isShow = getActivity().getIntent().getExtras().getString(
				"isShowTip");
		// The tip stays in its layout-defined visibility unless the extra is exactly "show".
		if ("show".equals(isShow)) {
			tipShow.setVisibility(View.VISIBLE);
		}
	}

	private TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

			// && binds tighter than ||, so the button is enabled when either field alone is
			// non-empty with at least 6 characters. For example, 6 characters in the first field
			// and an empty second field enable it, while 5 and 5 keep it disabled.
			if (!"".equals(passWord.getText().toString())
					&& passWord.getText().length() >= 6
					|| !"".equals(passWordTwice.getText().toString())
					&& passWordTwice.getText().length() >= 6) {
				// The background and the enabled state change together, so the grey drawable
				// always marks a button that ignores clicks.
				pwdSure.setBackgroundResource(R.drawable.confirm);
				pwdSure.setEnabled(true);
			} else {
				pwdSure.setBackgroundResource(R.drawable.confirm_grey);
				pwdSure.setEnabled(false);
			}
		}

	};
}
