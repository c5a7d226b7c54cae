/*
 * Runs the password login screen: it fills in the remembered phone and password, gets a challenge
 * code from the server, encrypts the typed password with it, then posts the login and caches the
 * returned account data. Control runs from the login button through verifyData, then the challenge
 * request in requestNet, then the login request in loginNet, and each step starts only from the
 * previous step's success callback. The params field is created in requestNet, gets the encrypted
 * password and device number in its callback, and is then sent by loginNet, so that order must be
 * kept. is_password, flipped by the remember control, decides whether a successful login saves the
 * password, and success also adds a phone-number push tag and closes the activity.
 */
package com.evvitor.zzwsmobile.personalCenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.evvitor.zzwsmobile.BaseFragment;
import com.evvitor.zzwsmobile.R;
import com.evvitor.zzwsmobile.entity.UserInfoEntity;
import com.evvitor.zzwsmobile.interfaces.NotificationCallBack;
import com.evvitor.zzwsmobile.interfaces.NotificationTwoCallBack;
import com.evvitor.zzwsmobile.net.HttpUtil;
import com.evvitor.zzwsmobile.net.JsonUtil;
import com.evvitor.zzwsmobile.util.ChatInterfaceManager;
import com.evvitor.zzwsmobile.util.FragmentContainerActivity;
import com.evvitor.zzwsmobile.util.MLog;
import com.evvitor.zzwsmobile.util.PasswordHelper;
import com.evvitor.zzwsmobile.util.PreferenceHelper;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.umeng.message.PushAgent;
import com.umeng.message.tag.TagManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 登录界面
 */

public class LoginFragment extends BaseFragment
		implements View.OnClickListener, TextWatcher, CompoundButton.OnCheckedChangeListener,NotificationCallBack {
	private final String TAG = LoginFragment.class.getSimpleName();
	private ImageView back;
	private TextView title, subTitle, registerNow, findPassword, fastLogin,
			loginOpreate, cb_paswrad;
	private EditText userNameEdit, passwordEdit;
	private RequestParams params;
	private SharedPreferences sp;
	private PushAgent mPushAgent;
/**
 * Static reference set to the newest instance in initData so other code can reach this fragment;
 * nothing here clears it.
 */
public static	LoginFragment activityLogin;
	/**
	 * On message 0, logs the current push tags, then passes "tags" and "telPhone_" plus the typed
	 * phone to the push tag manager; any failure is only printed.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					try {
						MLog.e("lgh", "-----------tag---------");
						MLog.e("lgh", "-----------tag---------" + mPushAgent.getTagManager().list());
						mPushAgent.getTagManager().add("tags",
								"telPhone_" + userNameEdit.getText().toString().trim());
						MLog.e("lgh", "telPhone_" + userNameEdit.getText().toString().trim());
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				default:
					break;
			}
		};
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Exceptions from the three init steps are only logged, and the view is returned anyway,
		// so a failure part-way leaves the later steps undone.
		View contentView = inflater.inflate(
				R.layout.personalcenter_loginfragment_layout, container, false);
		try {
			initUi(contentView);
			initData();
			initListener();
		} catch (Exception e) {
			MLog.e("lgh", "LoginFragment初始化错误：" + e.toString());
		}

		return contentView;
	}


	private void initUi(View contentView) throws Exception {
		// The title controls sit inside the included top bar, so they are looked up under
		// loginTopView rather than the root view.
		View topView = contentView.findViewById(R.id.loginTopView);
		back = (ImageView) topView.findViewById(R.id.back);
		title = (TextView) topView.findViewById(R.id.title);
		subTitle = (TextView) topView.findViewById(R.id.subTitle);

		userNameEdit = (EditText) contentView.findViewById(R.id.userNameEdit);
		passwordEdit = (EditText) contentView.findViewById(R.id.passwordEdit);
		loginOpreate = (TextView) contentView.findViewById(R.id.loginOpreate);
		registerNow = (TextView) contentView.findViewById(R.id.registerNow);
		findPassword = (TextView) contentView.findViewById(R.id.findPassword);
		fastLogin = (TextView) contentView.findViewById(R.id.fastLogin);
		cb_paswrad = (TextView) contentView.findViewById(R.id.cb_paswrad);
	}

	private void initData() throws Exception {
		title.setText("登录");
		subTitle.setVisibility(View.GONE);

		sp = getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		//每次登录的时候都清除sp
		sp.edit().clear().commit();

		// The push agent kept here is used later by AddTagTask and the handler.
		mPushAgent = PushAgent.getInstance(getActivity());
		activityLogin = this;
		//输入框添加默认值
		String telephone = PreferenceHelper.getString("userTel", "");
		// The remembered password is kept encrypted (PasswordHelper's AES pair) under this device's ANDROID_ID.
		deviceKey = Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
		// If this decrypts to an empty string, the first branch below treats the password as not
		// remembered: is_password is false, login is disabled and the icon is home_03.
		String pass = PasswordHelper.ads128(PreferenceHelper.getString("user_pass", ""), deviceKey);

		if (!TextUtils.isEmpty(telephone)) {
			userNameEdit.setText(telephone);
		}
		if (TextUtils.isEmpty(pass)) {
			is_password=false;
			loginOpreate.setBackgroundResource(R.drawable.confirm_grey);
			loginOpreate.setEnabled(false);
			nav_up = getResources().getDrawable(R.drawable.home_03);
			/// 这一步必须要做,否则不会显示.
			nav_up.setBounds(0, 0, nav_up.getMinimumWidth(),
					nav_up.getMinimumHeight());
			cb_paswrad.setCompoundDrawables(nav_up,null, null, null);
			passwordEdit.setText(pass);
		} else {
			passwordEdit.setText(pass);
			is_password=true;
			loginOpreate.setBackgroundResource(R.drawable.confirm);
			loginOpreate.setEnabled(true);
			nav_up = getResources().getDrawable(R.drawable.home_05);
			/// 这一步必须要做,否则不会显示.
			nav_up.setBounds(0, 0, nav_up.getMinimumWidth(),
					nav_up.getMinimumHeight());
			cb_paswrad.setCompoundDrawables(nav_up,null, null, null);
		}
	}

	private void initListener() throws Exception {
		registerNow.setOnClickListener(this);
		findPassword.setOnClickListener(this);
		back.setOnClickListener(this);
		fastLogin.setOnClickListener(this);
		loginOpreate.setOnClickListener(this);
		userNameEdit.addTextChangedListener(this);
		passwordEdit.addTextChangedListener(this);
		ChatInterfaceManager.setNotificationCallBackListener(this);
		cb_paswrad.setOnClickListener(this);
	}

	/**
	 * Empty phone or password shows a dialog and stops. Only when both are non-empty does it show
	 * progress and start the two-request chain, whose callbacks dismiss the progress.
	 */
	private void verifyData() throws Exception {
		String userNameStr = userNameEdit.getText().toString().trim();
		String passwordStr = passwordEdit.getText().toString().trim();
		if ("".equals(userNameStr)) {
			showDialog("登陆信息为空，请您重新输入。", "确定", "取消");
		}
		else if ("".equals(passwordStr)) {
			showDialog("登录密码为空，请您重新输入。", "确定", "取消");
		} else {
			showProgress("正在连接网络...");
			requestNet();
		}
	}

	private String passwordStr = "";
	private String deviceKey;

	private void requestNet() throws Exception {
		// A fresh params object for each attempt holds the phone and the saved loginId, which is
		// an empty string when none was stored; the challenge request itself is posted with null
		// params.
		params = new RequestParams();
		params.put("loginCode", userNameEdit.getText().toString().trim());

		final SharedPreferences userSp = getActivity().getSharedPreferences("loginId", Context.MODE_PRIVATE);
		String str = userSp.getString("loginId", "");
		params.put("loginId", str);
		HttpUtil.post("challengeMaker", null,
				new TextHttpResponseHandler() {
					@Override
					public void onSuccess(int arg0, Header[] arg1, String madeChallenge) {
						try {

							// The reply can arrive after the screen has gone; with no activity
							// there is nothing to update, so it returns and the progress is left
							// untouched.
							if(getActivity()==null)
							{
							return;
							}

							JsonNode jn = JsonUtil.createJsonNode(madeChallenge);
							int result = JsonUtil.read(jn, Integer.class, "result");
							String msg = JsonUtil.readString(jn, "msg");


							Log.e("TAG",madeChallenge);

							// result 0 means a challenge was issued; any other value ends the
							// attempt with the server's msg.
							if (result == 0) {
								TelephonyManager telephonyManager = (TelephonyManager) getActivity()
										.getSystemService(Context.TELEPHONY_SERVICE);

								// 用服务端下发的挑战码加密密码
								String changeCode = JsonUtil.readString(jn, "changeCode");
								passwordStr = passwordEdit.getText().toString().trim();
								// The plain password never goes into params; it is replaced by its
								// aes128 form keyed by the challenge code.
								passwordStr = PasswordHelper.aes128(passwordStr, changeCode);

								params.put("password", passwordStr);
								// Without READ_PHONE_STATE (or from Android 10 on) getDeviceId throws: log in with an empty device number.
								try {
									params.put("deviceNum", telephonyManager.getDeviceId());
								} catch (SecurityException e) {
									params.put("deviceNum", "");
								}
								// loginNet sends the same params object filled above, so it must
								// run only after these puts.
								loginNet();
							} else {
								disProgress();
								showToast(msg);
							}

						} catch (Exception e) {
							// JSON parsing errors or missing fields end up here and stop the
							// attempt with a generic message.
							disProgress();
							Log.e(TAG, "获取信息异常" + e, e);
							showToast("数据加载失败，请稍后再试");
						}
					}

					@Override
					public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
						disProgress();
						Log.e(TAG, "获取信息异常：" + arg3, arg3);
						showToast("请检查网络是否连接或稍后再试");
					}
				});

	}


	/**
	 * Sends the phone, loginId, encrypted password and device number, and handles the reply by
	 * result code.
	 */
	private void loginNet() throws Exception {
		HttpUtil.post("loginMobile", params, new TextHttpResponseHandler() {
			@Override
			public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
				disProgress();
				Log.e(TAG, "获取信息异常：" + arg3, arg3);
				showToast("请检查网络是否连接或稍后再试");
			}

			public void onSuccess(int arg0, Header[] arg1, String arg2) {
				try {
					if(getActivity()==null)return;
					JsonNode jn = JsonUtil.createJsonNode(arg2);
					int result = JsonUtil.read(jn, Integer.class, "result");
					String msg = JsonUtil.readString(jn, "msg");
					Log.e("TAG",arg2);
					// result 0 is a full login: remember the password, cache the account, notify
					// the listener, add the push tag. result 2 also reports success but only
					// closes the screen and stores nothing.
					if (result == 0) {
						disProgress();
						showToast("登陆成功。");
						//记住密码
						if(is_password)
						PreferenceHelper.putString("user_pass",PasswordHelper.aes128(passwordEdit.getText().toString().trim(), deviceKey));
						else
							PreferenceHelper.putString("user_pass","");
						
						List<UserInfoEntity> userInfoList = new ArrayList<UserInfoEntity>();
						// The empty list made above is replaced by the parsed bindUserInfo array,
						// which the null check below allows to be missing.
						userInfoList = JsonUtil.readArray(jn, UserInfoEntity.class, "bindUserInfo");
						
						
						
						//把获取到的用户ID、用户名、手机号存入缓存中
						String userNoStr = "",userNameStr = "",userPhoneStr ="";
						userPhoneStr = JsonUtil.readString(jn, "telphone");
						// Names and codes are joined with a trailing '#': users A (code 1) and B
						// (code 2) give userName "A#B#" and userCode "1#2#"; with no users both
						// stay "".
						if(userInfoList!=null && userInfoList.size()>0){
							for(int i=0;i<userInfoList.size();i++){
								userNameStr += userInfoList.get(i).getUserName()+ "#";
								userNoStr += userInfoList.get(i).getUserCode() + "#";
							}
						}
						
						// sp was emptied in initData, so these values do not mix with data left
						// from an earlier session.
						SharedPreferences.Editor edit =sp.edit();
						edit.putString("userCode", userNoStr);
						edit.putString("userName", userNameStr);
						edit.putString("userTel", userPhoneStr);
						edit.commit();
						
						//手机号另外存一份
						PreferenceHelper.putString("userTel",userPhoneStr);

						// mTag holds whatever put() last received, or "" if put() was never
						// called.
						NotificationTwoCallBack callback=ChatInterfaceManager.getNotificationTwoCallBackListener();
						if(callback!=null)
						{
							callback.put(mTag);
						}
						// Runs in the background so the push tag call stays off the main thread;
						// the activity is closed without waiting for it.
						new AddTagTask("telPhone_"+userNameEdit.getText().toString().trim()).execute();
						getActivity().finish();
					} else if (result == 2) {
						disProgress();
						showToast("登陆成功。");
						getActivity().finish();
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
		});
	}

	private Drawable nav_up;
	private boolean is_password=false;
	/**
	 * Every exception raised by a click is only logged.
	 */
	@Override
	public void onClick(View v) {
		try
		{
			switch (v.getId()) {
				case R.id.back:
					getActivity().finish();
					break;
				case R.id.loginOpreate:
					verifyData();
					break;
				case R.id.cb_paswrad:
					// Flips both the icon and is_password; the choice takes effect only when a
					// later login returns result 0.
					if(is_password)
					{
						nav_up = getResources().getDrawable(R.drawable.home_03);
						/// 这一步必须要做,否则不会显示.
						nav_up.setBounds(0, 0, nav_up.getMinimumWidth(),
								nav_up.getMinimumHeight());
						cb_paswrad.setCompoundDrawables(nav_up,null, null, null);
						is_password=false;
					}
					else
					{
						nav_up = getResources().getDrawable(R.drawable.home_05);
						/// 这一步必须要做,否则不会显示.
						nav_up.setBounds(0, 0, nav_up.getMinimumWidth(),
								nav_up.getMinimumHeight());
						cb_paswrad.setCompoundDrawables(nav_up,null, null, null);
						is_password=true;
					}
					break;
				// Fast login gets TAG=true and this screen closes; registerNow opens the same
				// fragment with no bundle and keeps this screen open.
				case R.id.fastLogin:{
					Bundle	 bundle = new Bundle();
					bundle.putBoolean("TAG", true);
					FragmentContainerActivity.startActivity(LoginFragment.this, FastLoginFragment.class,bundle);
					this.getActivity().finish();
					break;}
				case R.id.findPassword:
					FragmentContainerActivity.startActivity(LoginFragment.this, FindPassWordFragment.class,null);
					break;
				case R.id.registerNow:
					FragmentContainerActivity.startActivity(LoginFragment.this, FastLoginFragment.class,null);
					break;
			}
		}
		catch (Exception e)
		{
			MLog.e("lgh", "Login-------监听错误："+e.toString());
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		// Both fields share this watcher. The button is enabled when either field has text, so a
		// filled phone with an empty password still enables it, and verifyData then stops on the
		// empty password.
		Log.d(TAG, "str:" + userNameEdit.getText());
		if (!"".equals(userNameEdit.getText().toString()) && userNameEdit.getText().length() != 0
				|| !"".equals(passwordEdit.getText().toString()) && passwordEdit.getText().length() != 0) {
			loginOpreate.setBackgroundResource(R.drawable.confirm);
			loginOpreate.setEnabled(true);
		} else {
			loginOpreate.setBackgroundResource(R.drawable.confirm_grey);
			loginOpreate.setEnabled(false);
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		
	}
	private String mTag = "";

	/**
	 * Adds push tags off the main thread using the fragment's mPushAgent.
	 */
	class AddTagTask extends  AsyncTask<Void, Void, String>{
		String[] tags;
		String tagString;

		public AddTagTask(String tag){
			this.tagString = tag;
			// Splits on commas, so "telPhone_123" becomes one tag.
			this.tags = tagString.split(",");
		}

		@Override
		protected String doInBackground(Void... params) {
			try {
				// Any failure returns "Fail" instead of the result text, and onPostExecute ignores
				// the returned string either way.
				TagManager.Result result = mPushAgent.getTagManager().add(tags);
				Log.d(TAG, result.toString());
				MLog.e("lgh",  "-------------->>>>>>>>0000" + result.toString());
				for (int i = 0; i < tags.length; i++) {
					MLog.e("lgh",  "-------------->>>>>>>>1111" + tags[0]);
				}
				return result.toString();
			} catch (Exception e) {
				e.printStackTrace();
				return "Fail";
			}
		}
		@Override
		protected void onPostExecute(String s) {
		}



	}
	@Override
	public void put(String acticity1) {
		mTag=acticity1;
		MLog.e("lgh", "----------11111-mtag-111111--->>>>>>>" + mTag);
	}

}
