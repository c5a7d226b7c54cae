/*
 * Lets the user sign in with a two-step exchange: the entered name is sent to fetch a one-off
 * code, the password is encrypted with that code, and both go to the login call. onCreate binds
 * the views, wipes the "userInfo" preferences and wires the listeners. A click on the login button
 * runs verifyData, then requestNet, whose nested callbacks chain the two posts. On success, the
 * bound users and phone are written back to "userInfo", a push tag is added and the screen closes.
 * The params field carries the name and loginId from the first step into the second.
 */
package com.evvitor.zzwsmobile.personalCenter;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.evvitor.zzwsmobile.BaseActivity;
import com.evvitor.zzwsmobile.R;
import com.evvitor.zzwsmobile.entity.UserInfoEntity;
import com.evvitor.zzwsmobile.net.HttpUtil;
import com.evvitor.zzwsmobile.net.JsonUtil;
import com.evvitor.zzwsmobile.util.FragmentContainerActivity;
import com.evvitor.zzwsmobile.util.MLog;
import com.evvitor.zzwsmobile.util.PasswordHelper;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 登录界面
 */
public class LoginsFragment extends BaseActivity implements View.OnClickListener, TextWatcher,
		CompoundButton.OnCheckedChangeListener {

	private final String TAG = LoginFragment.class.getSimpleName();
	private ImageView back;// 返回
	private TextView title;// 标题
	private TextView subTitle;// 额外信息
	private EditText userNameEdit;// 用户名
	private EditText passwordEdit;// 密码
	private TextView loginOpreate;// 登录
	private TextView registerNow;// 立即注册
	private TextView findPassword;// 找回密码
	private TextView fastLogin;// 快速登录
	private CheckBox cb_paswrad;

	private RequestParams params;
	private SharedPreferences sp;
	private PushAgent mPushAgent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personalcenter_loginfragment_layout);
		try {
			initUi();
			initData();
			initListener();
		} catch (Exception e) {
			MLog.e("lgh", "LoginFragment初始化错误：" + e.toString());
		}
	}

	/**
	 * 初始化UI控件
	 * 
	 * @throws Exception
	 */
	private void initUi() throws Exception {
		View topView = findViewById(R.id.loginTopView);
		back = (ImageView) topView.findViewById(R.id.back);
		title = (TextView) topView.findViewById(R.id.title);
		subTitle = (TextView) topView.findViewById(R.id.subTitle);

		userNameEdit = (EditText) findViewById(R.id.userNameEdit);
		passwordEdit = (EditText) findViewById(R.id.passwordEdit);
		loginOpreate = (TextView) findViewById(R.id.loginOpreate);
		registerNow = (TextView) findViewById(R.id.registerNow);
		findPassword = (TextView) findViewById(R.id.findPassword);
		fastLogin = (TextView) findViewById(R.id.fastLogin);
		cb_paswrad = (CheckBox) findViewById(R.id.cb_paswrad);
	}

	/**
	 * 初始化数据
	 * 
	 * @throws Exception
	 */
	private void initData() throws Exception {
		title.setText("登录");
		subTitle.setVisibility(View.GONE);
		// Every time this screen opens, the stored user info is cleared, so it is only refilled by
		// a later successful login.
		sp = getSharedPreferences("userInfo", MODE_PRIVATE);
		sp.edit().clear().commit();
		cb_paswrad.setFocusable(true);

		mPushAgent = PushAgent.getInstance(this);
	}

	/**
	 * 初始化监听器
	 * 
	 * @throws Exception
	 */
	private void initListener() throws Exception {
		registerNow.setOnClickListener(this);
		findPassword.setOnClickListener(this);
		back.setOnClickListener(this);
		fastLogin.setOnClickListener(this);
		loginOpreate.setOnClickListener(this);
		userNameEdit.addTextChangedListener(this);
		passwordEdit.addTextChangedListener(this);
		cb_paswrad.setOnCheckedChangeListener(this);
	}

	/**
	 * 校验信息
	 * 
	 * @throws Exception
	 */
	private void verifyData() throws Exception {
		// Both fields are trimmed, so input made only of spaces counts as empty and is stopped
		// here before any request is sent.
		String userNameStr = userNameEdit.getText().toString().trim();
		String passwordStr = passwordEdit.getText().toString().trim();
		if ("".equals(userNameStr)) {
			showDialog("登陆信息为空，请您重新输入。", "确定", "取消");
		} else if ("".equals(passwordStr)) {
			showDialog("登录密码为空，请您重新输入。", "确定", "取消");
		} else {
			showProgress("正在连接网络...");
			requestNet();
		}
	}

	/**
	 * 获取递进码
	 * 
	 * @throws Exception
	 */
	private void requestNet() throws Exception {

		// params gets loginCode and loginId now and the encrypted password later, and is sent only
		// with the second request.
		params = new RequestParams();
		params.put("loginCode", userNameEdit.getText().toString().trim());
		// loginId is read from its own "loginId" preferences file and defaults to an empty string
		// when none is stored.
		params.put("loginId", getSharedPreferences("loginId", MODE_PRIVATE).getString("loginId", ""));
		HttpUtil.post("challengeMaker", null, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				try {
					JsonNode jsonNode = JsonUtil.createJsonNode(responseString);
					int result = JsonUtil.read(jsonNode, Integer.class, "result").intValue();
					String msg = JsonUtil.readString(jsonNode, "msg");
					Log.e("TAG", responseString);
					if (result == 0) {
						// The code returned by the first call is the key used to encrypt the
						// password, so the second request can only be built inside this callback.
						String changeCode = JsonUtil.readString(jsonNode, "changeCode");
						// 密码的输入值和递进码生成新password
						String passwordStr = passwordEdit.getText().toString().trim();
						passwordStr = PasswordHelper.aes128(passwordStr, changeCode);
						params.put("password", passwordStr);
						HttpUtil.post("loginMobile", params, new TextHttpResponseHandler() {
							@Override
							public void onSuccess(int statusCode, Header[] headers, String responseString) {
								try {
									JsonNode jsonNode = JsonUtil.createJsonNode(responseString);
									int result = JsonUtil.read(jsonNode, Integer.class, "result").intValue();
									String msg = JsonUtil.readString(jsonNode, "msg");
									Log.e("TAG", responseString);
									// A result of 0 saves the user info and adds the push tag, 2
									// only reports success and closes, and any other value shows
									// the server's msg; every branch dismisses the progress
									// dialog.
									if (result == 0) {
										disProgress();
										showToast("登陆成功。");
										// 保存个人信息
										List<UserInfoEntity> userInfoList = new ArrayList<UserInfoEntity>();
										userInfoList = JsonUtil.readArray(jsonNode, UserInfoEntity.class, "bindUserInfo");
										String userNameStr = "";
										String userNoStr = "";
										String userPhoneStr = JsonUtil.readString(jsonNode, "telphone");
										// Each bound user adds its name and code followed by "#",
										// so users "A" and "B" store "A#B#"; a missing or empty
										// list stores empty strings.
										if (userInfoList != null && userInfoList.size() > 0) {
											for (int i = 0; i < userInfoList.size(); i++) {
												userNameStr += userInfoList.get(i).getUserName() + "#";
												userNoStr += userInfoList.get(i).getUserCode() + "#";
											}
										}
										SharedPreferences.Editor edit = sp.edit();
										edit.putString("userCode", userNoStr);
										edit.putString("userName", userNameStr);
										edit.putString("userTel", userPhoneStr);
										edit.commit();
										// 添加标签
										addTags();
										// The tag is added on a separate thread, so this list may
										// be logged before that add has finished.
										MLog.e("lgh", "-----------tag---------" + mPushAgent.getTagManager().list());

										finish();
									} else if (result == 2) {
										disProgress();
										showToast("登陆成功。");
										finish();
									} else {
										disProgress();
										showToast(msg);
									}
								} catch (Exception e) {
									disProgress();
									Log.e(TAG, "获取信息异常" + e, e);
									showToast("数据加载失败，请稍后再试");
								}
							}

							@Override
							public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
								disProgress();
								Log.e(TAG, "获取信息异常：" + throwable, throwable);
								showToast("请检查网络是否连接或稍后再试");
							}
						});
					} else {
						disProgress();
						showToast(msg);
					}
				} catch (Exception e) {
					disProgress();
					Log.e(TAG, "获取信息异常" + e, e);
					showToast("数据加载失败，请稍后再试");
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				disProgress();
				Log.e(TAG, "获取信息异常：" + throwable, throwable);
				showToast("请检查网络是否连接或稍后再试");
			}
		});
	}

	private void addTags() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					// The tag value is read from the name field again here on the worker thread,
					// so it is "telPhone_" plus the trimmed text entered as the login code.
					mPushAgent.getTagManager().add("tag", "telPhone_" + userNameEdit.getText().toString().trim());
					MLog.e("lgh", "telPhone_" + userNameEdit.getText().toString().trim());
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}).start();

	}

	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			case R.id.back:
				finish();
				break;
			case R.id.loginOpreate:
				verifyData();
				break;
			// Fast login passes "TAG" = true and closes this screen, while register opens the same
			// fragment with no bundle and leaves this screen on the stack.
			case R.id.fastLogin:
				// 快速登录，注册
				Bundle bundler = new Bundle();
				bundler.putBoolean("TAG", true);
				FragmentContainerActivity.startActivity(LoginsFragment.this, FastLoginFragment.class,
						bundler);
				finish();
				break;
			case R.id.findPassword:
				// 找回密码
				FragmentContainerActivity.startActivity(LoginsFragment.this, FindPassWordFragment.class, null);
				break;
			case R.id.registerNow:
				// 注册
				showToast("----------");
				FragmentContainerActivity.startActivity(LoginsFragment.this, FastLoginFragment.class, null);
				break;
			default:
				break;
			}

		} catch (Exception e) {
			MLog.e("lgh", "Login-------监听错误：" + e.toString());
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		Log.d(TAG, "str:" + userNameEdit.getText());
		// The button is greyed out and disabled only when both fields are empty; text in either
		// field enables it, and verifyData then checks each field on its own.
		if (("".equals(userNameEdit.getText().toString()) || userNameEdit.getText().length() == 0) && ("".equals(passwordEdit.getText().toString()) || passwordEdit.getText().length() == 0)) {
			// 不能点击
			loginOpreate.setBackgroundResource(R.drawable.confirm_grey);
			loginOpreate.setEnabled(false);
		} else {
			loginOpreate.setBackgroundResource(R.drawable.confirm);
			loginOpreate.setEnabled(true);
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first press of the back key returns false without calling super.onKeyDown, so the
		// base handling is skipped for it; repeated presses and other keys fall through.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
}
