/*
 * Runs one screen that either signs in or registers a user by phone number and an SMS code, as
 * chosen by the boolean "TAG" extra on the host activity's intent. onCreateView binds the views,
 * applies the mode, wipes the "userInfo" preferences and then wires the listeners. The code button
 * validates the number, posts to getTelMessage and, on result 0, starts a 30-second countdown that
 * keeps the button disabled. The submit button posts phone, code and a stored loginId to
 * quickLoginMobile and, by the result code, saves user data and closes or opens the password
 * screen.
 */
package com.evvitor.zzwsmobile.personalCenter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fasterxml.jackson.databind.JsonNode;
import com.evvitor.zzwsmobile.BaseFragment;
import com.evvitor.zzwsmobile.R;
import com.evvitor.zzwsmobile.entity.UserInfoEntity;
import com.evvitor.zzwsmobile.myview.MyDialog;
import com.evvitor.zzwsmobile.net.HttpUtil;
import com.evvitor.zzwsmobile.net.JsonUtil;
import com.evvitor.zzwsmobile.util.FormCheck;
import com.evvitor.zzwsmobile.util.FragmentContainerActivity;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * Serves as the listener for back, the agreement text and the agreement checkbox; the code and
 * submit buttons have their own anonymous listeners.
 */
public class FastLoginFragment extends BaseFragment implements OnClickListener {
	private final String TAG = FastLoginFragment.class.getSimpleName();
	private ImageView back;
	private TextView title;
	private TextView subTitle;
	private EditText userPhoneEdit;
	private EditText identifyCodeEdit;
	private TextView identifyCodeButton;
	private TextView loginOpreate;
	/**
	 * Built once in initData and started only after the server accepts a code request.
	 */
	private TimeCount timeCount;
	/**
	 * Points at the "userInfo" preferences, which initData empties each time the view is created,
	 * so a successful submit writes into an empty store.
	 */
	private SharedPreferences sp; 
	/**
	 * True means sign-in, false means registration; this picks the titles and the "type" sent with
	 * the code request.
	 */
	private boolean tag;
	private LinearLayout ll_layout_view;
	private TextView tv_click_view;
	
	//************************注册协议*****************************
	private ImageView cb_check_view;
	/**
	 * Starts true, so the submit button stays usable in sign-in mode, where the agreement row is
	 * hidden and cannot be toggled.
	 */
	private boolean is_select = true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(
				R.layout.personalcenter_fastloginfragment_layout, container,
				false); 
		initUi(view);
		initData();
		setClick();
		
		return view;
	}

	private void initUi(View view) {
		View topView = view.findViewById(R.id.loginTopView);
		back = (ImageView) topView.findViewById(R.id.back);
		title = (TextView) topView.findViewById(R.id.title);
		subTitle = (TextView) topView.findViewById(R.id.subTitle);
		userPhoneEdit = (EditText) view.findViewById(R.id.userPhoneEdit);
		identifyCodeEdit = (EditText) view.findViewById(R.id.passwordEdit);
		loginOpreate = (TextView) view.findViewById(R.id.loginOpreate);
		identifyCodeButton = (TextView) view
				.findViewById(R.id.identifyCodeButton);
		ll_layout_view = (LinearLayout) view.findViewById(R.id.ll_layout_view);
		tv_click_view = (TextView) view.findViewById(R.id.tv_click_view);
		cb_check_view = (ImageView)view.findViewById(R.id.cb_check_view);
 
	}

	private void initData() { 
		// Requires the host intent to carry extras, since getExtras() is used without a null
		// check.
		Bundle bundle = getActivity().getIntent().getExtras();
		tag = bundle.getBoolean("TAG");//true  代表快速登录   false代表快速注册
		if(tag){
			title.setText("快速登入");
			loginOpreate.setText("登    入");
			ll_layout_view.setVisibility(View.GONE);
		}else{
			title.setText("快速注册");
			cb_check_view.setImageResource(R.drawable.selectiv);
			loginOpreate.setText("注    册");
		}
		subTitle.setVisibility(View.GONE); 
		// A 30000 ms total with 1000 ms ticks gives about thirty label updates.
		timeCount = new TimeCount(30000, 1000);// 构造CountDownTimer对象  
		sp = getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		// Clearing here drops any userCode, userName and userTel saved by an earlier visit.
		sp.edit().clear().commit();
	}

	private void setClick() {
		back.setOnClickListener(this);  
		tv_click_view.setOnClickListener(this);
		cb_check_view.setOnClickListener(this);
		userPhoneEdit.addTextChangedListener(textWatcher); 
		identifyCodeEdit.addTextChangedListener(textWatcher);
		identifyCodeButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The number is not trimmed here, unlike on submit, so surrounding spaces reach
				// FormCheck.isPhone.
				String phoneNoEditStr = userPhoneEdit.getText().toString();
				if ("".equals(phoneNoEditStr)) {
					showDialog("手机号码为空，请您重新输入。", "确定", "取消");
					return;
				}
				if (!FormCheck.isPhone(phoneNoEditStr)) {
					showDialog("手机号码格式错误，请您重新输入。", "确定", "取消");
					return;
				}

				RequestParams params = new RequestParams();
				params.put("telphone", phoneNoEditStr);
				// The server tells sign-in codes from registration codes by this type value.
				if(tag){
					params.put("type", "telphone");
				}else{
					params.put("type", "telphoneZc");
				} 

				final ProgressDialog dialog = new ProgressDialog(getActivity());// 当前的Activity
				dialog.setMessage("正在连接网络...");
				dialog.setCancelable(true);
				dialog.show();

				HttpUtil.post("getTelMessage", params, new TextHttpResponseHandler() {

					@Override
					public void onSuccess(int arg0, Header[] arg1, String arg2) {
						try {
							// A reply that arrives after the fragment has lost its activity is
							// ignored, because the toasts and the timer need a live screen.
							if (getActivity() != null) {
								JsonNode obj = JsonUtil.createJsonNode(arg2);
								int result = JsonUtil.read(obj, Integer.class, "result");
								String msg = JsonUtil.readString(obj, "msg");
								Log.e("TAG", arg2);
								if ( result == 0) {
									Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
									// Only this branch locks the button; on any other result the
									// user may ask again at once.
									timeCount.start();
								} else {
									Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
								}
								dialog.dismiss();
							}
						} catch (Exception e) {
							dialog.dismiss();
							Log.e(TAG, "获取信息异常" + e, e);
							showToast("数据加载失败，请稍后再试");
						}
					}

					@Override
					public void onFailure(int arg0, Header[] arg1, String arg2,
							Throwable arg3) {
						dialog.dismiss();
						Log.e(TAG, "获取信息异常：" + arg3, arg3);
						showToast("请检查网络是否连接或稍后再试");
					}

				});

			}

		});
		

		loginOpreate.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) { 
				String userPhoneStr = userPhoneEdit.getText().toString().trim();
				String identifyCodeStr = identifyCodeEdit.getText().toString().trim(); 

				// One dialog instance serves both empty-field messages; only its text changes.
				final MyDialog confirmDialog = new MyDialog(getActivity(), R.style.MyDialog, MyDialog.CONFIRM);
				if ("".equals(userPhoneStr)) {
					confirmDialog.setText("手机号码为空，请您重新输入。", "确定", "取消");
					showDialog(confirmDialog);
					return;
				}
				if ("".equals(identifyCodeStr)) {
					confirmDialog.setText("验证码为空，请您重新输入。","确定", "取消");
					showDialog(confirmDialog);
					return;
				}

				RequestParams params = new RequestParams();
				params.put("telphone", userPhoneStr);
				params.put("validateCode", identifyCodeStr); 
				// Falls back to an empty string when no loginId was ever stored.
				params.put("loginId", getActivity().getSharedPreferences("loginId",Context.MODE_PRIVATE).getString("loginId", ""));
	
				final ProgressDialog dialog = new ProgressDialog(getActivity());// 当前的Activity
				dialog.setMessage("正在连接网络...");
				dialog.setCancelable(true);
				dialog.show();
	
				HttpUtil.post("quickLoginMobile",params,new TextHttpResponseHandler() {

					@Override
					public void onSuccess(int arg0, Header[] arg1, String arg2) {
						try {
							if (getActivity() != null) {
								JsonNode obj = JsonUtil.createJsonNode(arg2);
								int result = JsonUtil.read(obj, Integer.class,"result");
								String msg = JsonUtil.readString(obj, "msg");
								
								Log.e("TAG", arg2);
								// Result 0 means an existing user: every bound account's name and
								// code is joined with a trailing "#", so accounts A and B give
								// "A#B#", and an empty or missing list stores empty strings.
								if(result==0){//老用户
									dialog.dismiss();
									showToast("登陆成功。");
									List<UserInfoEntity> userInfoList = new ArrayList<UserInfoEntity>();
									userInfoList = JsonUtil.readArray(obj, UserInfoEntity.class, "bindUserInfo");
									String userNameStr = "";
									String userNoStr = "";
									if(userInfoList != null && userInfoList.size()>0){
										for(int i=0;i<userInfoList.size();i++){
											userNameStr += userInfoList.get(i).getUserName() + "#";
											userNoStr += userInfoList.get(i).getUserCode()+ "#";
										}
									}
									Editor edit = sp.edit();
									edit.putString("userCode", userNoStr);
									edit.putString("userName", userNameStr);
									edit.putString("userTel", userPhoneStr);
									edit.commit();
									getActivity().finish();
								}else if(result==1){// 新用户
									dialog.dismiss();
									showToast("登陆成功。");
									Editor edit = sp.edit();
									edit.putString("userTel", userPhoneStr);
									edit.commit();
									
									Bundle bundle = new Bundle();
									bundle.putString("isShowTip", "show");
									FragmentContainerActivity.startActivity(FastLoginFragment.this, PWDSettingFragment.class, bundle);
									getActivity().finish();
								} else if (result == 2) {
									dialog.dismiss();
									showToast("登陆成功。");

									Editor edit = sp.edit();
									edit.putString("userTel", userPhoneStr);
									edit.commit();

									getActivity().finish();
								} else {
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
					public void onFailure(int arg0, Header[] arg1, String arg2,
							Throwable arg3) {
						dialog.dismiss();
						Log.e(TAG, "获取信息异常：" + arg3, arg3);
						showToast("请检查网络是否连接或稍后再试");
					}
				});

			}
		});
	}

	/**
	 * A countdown still running when the screen closes is cancelled, so it no longer holds this
	 * fragment nor updates its views.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		timeCount.cancel();
	}

	/**
	 * Inner, not static, so it can reach identifyCodeButton; every tick and the finish rewrite the
	 * same button.
	 */
	public class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		/**
		 * Restores the clickable look and the label so a new code can be requested.
		 */
		@Override
		public void onFinish() {// 计时完毕时触发
			identifyCodeButton.setEnabled(true);
			identifyCodeButton.setBackgroundResource(R.drawable.confirm);
			identifyCodeButton.setText("获取");
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// Disabling on each tick keeps repeat requests blocked for the whole countdown.
			identifyCodeButton.setEnabled(false);
			identifyCodeButton.setBackgroundResource(R.drawable.confirm_grey);
			// Integer division truncates, so 12400 ms left shows "12秒".
			identifyCodeButton.setText((millisUntilFinished / 1000) + "秒");
		}
	}

	@Override
	public void onClick(View v) { 
		// Only back, the agreement text and the checkbox register this listener, so other ids fall
		// through the switch.
		int id = v.getId();
		switch (id) {
		case R.id.back:
			getActivity().finish(); 
			break;

		case R.id.cb_check_view:
			// Unchecking greys out and disables submit; checking re-enables it even when both
			// fields are empty, until the next text change reruns the watcher.
			if(is_select){
				is_select = false; 
				cb_check_view.setImageResource(R.drawable.noselectiv);
				loginOpreate.setBackgroundResource(R.drawable.confirm_grey);
				loginOpreate.setEnabled(false);
			}else{
				is_select =true;
				cb_check_view.setImageResource(R.drawable.selectiv);
				loginOpreate.setBackgroundResource(R.drawable.confirm);
				loginOpreate.setEnabled(true);
			}
			break;

		case R.id.tv_click_view:
			// Opens the agreement text in a separate container activity and leaves this screen in
			// place.
			FragmentContainerActivity.startActivity(getActivity(), UserProtocolFragment.class, null);
			break;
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
			// The action button is disabled only while both fields are empty. Text in either field
			// enables it while the agreement is accepted, and the click handler then checks each
			// field separately.
			if(("".equals(userPhoneEdit.getText().toString()) || userPhoneEdit.getText().length() == 0) && 
					("".equals(identifyCodeEdit.getText().toString()) || identifyCodeEdit.getText().length() == 0)){
				loginOpreate.setBackgroundResource(R.drawable.confirm_grey);
				loginOpreate.setEnabled(false);
			}else if(is_select){
				loginOpreate.setBackgroundResource(R.drawable.confirm);
				loginOpreate.setEnabled(true);
			}
		}
	};

}
