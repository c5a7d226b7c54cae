/*
 * A registration screen: it collects a customer number, an ID-card type and number, a nickname, a
 * phone number, an SMS code and a password twice, then registers the user over HTTP. onCreateView
 * binds the views, creates the 30-second countdown and wires the three click handlers. The code
 * button posts getTelMessage and, on result 0, starts the countdown that locks the button. Submit
 * checks the fields in a fixed order, fetches a change code from challengeMaker, encrypts the
 * password with it, and then posts register with the shared params before opening the login
 * screen.
 */
package com.evvitor.zzwsmobile.personalCenter;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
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
 * center注册布局
 */

public class RegisterFragment extends BaseFragment {

	private static final String TAG = RegisterFragment.class.getName();

	private ImageView back;

	private TextView title, subTitle;

	private TextView registerSure, identifyCodeButton;

	private EditText custNoEdit, idCardEdit, nickNameEdit, phoneNoEdit,
			identifyCodeEdit, passwordEdit, passwordTwiceEdit;

	private Spinner idCardTypeSpinner;

	/**
	 * Created once in initData, started by a successful code request and cancelled in
	 * onDestroyView, so it exists for as long as the view does.
	 */
	private TimeCount timeCount;
	
	/**
	 * These are parallel arrays: the spinner shows gradeList, and the entry of gradeVaule at the
	 * same position is what is sent as cardType.
	 */
	private String[] gradeList,gradeVaule;
	
	/**
	 * Kept as a field so that the nested challengeMaker callback can add the encrypted password to
	 * the same parameters that submit built.
	 */
	private RequestParams params;

	/**
	 * The order matters: setClick and initData use the views that initUi binds, and the click
	 * handlers use the timer that initData creates.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = null;
		view = inflater.inflate(R.layout.personalcenter_registerfragment_layout,
				container, false);
		initUi(view);
		initData();
		setClick();
		return view;
	}

	private void initUi(View view) {
		View topView = view.findViewById(R.id.registerTopView);
		back = (ImageView) topView.findViewById(R.id.back);
		title = (TextView) topView.findViewById(R.id.title);
		subTitle = (TextView) topView.findViewById(R.id.subTitle);
		identifyCodeButton = (TextView) view
				.findViewById(R.id.identifyCodeButton);
		registerSure = (TextView) view.findViewById(R.id.registerSure);
		idCardTypeSpinner = (Spinner) view.findViewById(R.id.idCardTypeSpinner);
		custNoEdit = (EditText) view.findViewById(R.id.custNoEdit);
		idCardEdit = (EditText) view.findViewById(R.id.idCardEdit);
		nickNameEdit = (EditText) view.findViewById(R.id.nickNameEdit);
		phoneNoEdit = (EditText) view.findViewById(R.id.phoneNoEdit);
		identifyCodeEdit = (EditText) view.findViewById(R.id.identifyCodeEdit);
		passwordEdit = (EditText) view.findViewById(R.id.passwordEdit);
		passwordTwiceEdit = (EditText) view.findViewById(R.id.passwordTwiceEdit);
		
		//证件类型下拉列表
		gradeList = getResources().getStringArray(R.array.cardTypeName);
		gradeVaule = getResources().getStringArray(R.array.cardTypeValue);
		// The closed spinner uses spinner_checked_text, and each dropdown row is inflated from
		// spinner_item_layout.
		idCardTypeSpinner.setAdapter(new ArrayAdapter<String>(getActivity(),
			  R.layout.spinner_checked_text, gradeList) {
				  @Override
					@SuppressLint("NewApi")
					public View getDropDownView(int position, View convertView, ViewGroup parent) {
					  View view = LayoutInflater.from(getContext()).inflate(R.layout.spinner_item_layout, null);
					  TextView label = (TextView) view.findViewById(R.id.spinner_item_label);
					  label.setText(gradeList[position]);
					  // The row matching the current selection gets the gray background and every
					  // other row gets the white one, so the open list marks the chosen card type.
					  if (idCardTypeSpinner.getSelectedItemPosition() == position)
						  label.setBackground(getResources().getDrawable(R.drawable.text_background_gray));
					  else
						  label.setBackground(getResources().getDrawable(R.drawable.text_background_whitle));
					  return view;
				  }
			});
		}

	private void initData() {
		title.setText("注册");
		subTitle.setVisibility(View.GONE);
		// Thirty seconds with one-second ticks; a tick with 29,400 ms left shows "29秒", because
		// integer division drops the fraction.
		timeCount = new TimeCount(30000, 1000);// 构造CountDownTimer对象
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
	 * 计时器内部类
	 **/
	public class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval); }
		
		/**
		 * Runs on every tick and keeps the button disabled and grey until onFinish restores it.
		 */
		@Override
		public void onTick(long millisUntilFinished) { // 计时过程
			identifyCodeButton.setEnabled(false); // 防止重复点击
			identifyCodeButton.setBackgroundResource(R.drawable.confirm_grey);
			identifyCodeButton.setText(millisUntilFinished / 1000 + "秒"); }
		
		@Override
		public void onFinish() { // 计时完毕时触发
			identifyCodeButton.setEnabled(true);
			identifyCodeButton.setBackgroundResource(R.drawable.confirm);
			identifyCodeButton.setText("获取"); }
	}
	
	
	private void setClick() {
		// 返回键
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});

		// 获取验证码
		identifyCodeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The text is not trimmed, so only an exactly empty field is blocked here; the
				// submit handler trims it.
				String custNoEditStr = custNoEdit.getText().toString();
				if ("".equals(custNoEditStr)) {// 判断用户编号是否为空
					MyDialog confirmDialog = new MyDialog(getActivity(),
							R.style.MyDialog, MyDialog.CONFIRM);
					confirmDialog.setText("用户号码为空，请先填写用户号码。", "确定", "取消");
					showDialog(confirmDialog);
					return;
				}else{// 请求短信获取数据
					// This is a local variable, separate from the params field, so a code request
					// never changes what submit sends.
					RequestParams params = new RequestParams();
					params.put("userNo", custNoEditStr);
					params.put("type", "userNo");

					final ProgressDialog dialog = new ProgressDialog(getActivity());
					dialog.setMessage("正在连接网络...");
					// Cancelling only closes the dialog, because no cancel listener is set; the
					// request still completes and its callback still runs.
					dialog.setCancelable(true);
					dialog.show();

					HttpUtil.post("getTelMessage", params, new TextHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode, Header[] headers, String responseBody) {
							try {
								// The response can arrive after the fragment has left its
								// activity; in that case no UI work is done.
								if (getActivity()!=null) {
									JsonNode jsonNode = JsonUtil.createJsonNode(responseBody);
									int result = JsonUtil.read(jsonNode,
											Integer.class, "result");
									String msg = JsonUtil.readString(jsonNode,
											"msg");
									Log.e("TAG", (responseBody));
									// Only a zero result starts the countdown; otherwise the
									// server message is shown and the button stays usable.
									if (result == 0) {
										showToast(msg);
										timeCount.start();
									} else
										showToast(msg);
									dialog.dismiss();
								}
							} catch (Exception e) {
								dialog.dismiss();
								Log.e(TAG , "获取信息异常" + e, e);
								showToast("数据加载失败，请稍后再试");
							}
						}

						@Override
						public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable throwable) {
							dialog.dismiss();
							Log.e(TAG, "获取信息异常：" + throwable, throwable);
							showToast("请检查网络是否连接或稍后再试");
						}
					});
				}
			}
		});

		// 提交
		registerSure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// All values are trimmed, so input made only of spaces counts as empty.
				String custNoStr = custNoEdit.getText().toString().trim();
				String idCardStr = idCardEdit.getText().toString().trim();
				String nickNameStr = nickNameEdit.getText().toString().trim();
				String phoneNoStr = phoneNoEdit.getText().toString().trim();
				String identifyCodeStr = identifyCodeEdit.getText().toString().trim();
				final String passwordStr = passwordEdit.getText().toString().trim();
				String passwordTwice = passwordTwiceEdit.getText().toString().trim();

				// One dialog is built per click, and it is filled by whichever check fails first.
				MyDialog confirmDialog = new MyDialog(getActivity(), R.style.MyDialog, MyDialog.CONFIRM);

				// The checks run top to bottom and stop at the first failure; for example, an
				// empty nickname is reported even if the phone number is also empty.
				if ("".equals(custNoStr)) {// 判断用户编号是否为空
					confirmDialog.setText("用户编号为空，请您重新输入。", "确定", "取消");
					showDialog(confirmDialog);
					return;
				}else if ("".equals(idCardStr)) {// 判断证件号码是否为空
					confirmDialog.setText("证件号码为空，请您重新输入。", "确定", "取消");
					showDialog(confirmDialog);
					return;
				}else if ("".equals(nickNameStr)) {// 判断客户昵称是否为空
					confirmDialog.setText("客户昵称为空，请您重新输入。", "确定", "取消");
					showDialog(confirmDialog);
					return;
				}else if ("".equals(phoneNoStr)) {// 判断手机号码是否为空
					confirmDialog.setText("手机号码为空，请您重新输入。", "确定", "取消");
					showDialog(confirmDialog);
					return;
				}else if (!FormCheck.isPhone(phoneNoStr)) {// 判断手机格式是否正确
					confirmDialog.setText("手机号码格式错误，请您重新输入。", "确定", "取消");
					showDialog(confirmDialog);
					return;
				}else if ("".equals(identifyCodeStr)) {// 判断短信验证码是否为空
					confirmDialog.setText("短信验证码为空，请您重新输入。", "确定", "取消");
					showDialog(confirmDialog);
					return;
				}else if ("".equals(passwordStr)) {// 判断密码是否为空
					confirmDialog.setText("密码为空，请您重新输入。", "确定", "取消");
					showDialog(confirmDialog);
					return;
				}else if (!FormCheck.pwdTest(passwordStr)) {// 判断密码格式是否正确
					confirmDialog.setText("密码为8-16位字母和数字组合，请您重新输入。", "确定", "取消");
					showDialog(confirmDialog);
					return;
				}else if ("".equals(passwordTwice)) {// 判断确认密码是否为空
					confirmDialog.setText("确认密码为空，请您重新输入。", "确定", "取消");
					showDialog(confirmDialog);
					return;
				}else if (!passwordStr.equals(passwordTwice)) {// 判断两次密码是否一致
					confirmDialog.setText("两次密码输入不一致，请您重新输入。", "确定", "取消");
					showDialog(confirmDialog);
					return;
				}

				// The password is left out on purpose; it is added only after encryption, once the
				// change code has arrived.
				params = new RequestParams();
				params.put("type", "1");
				params.put("userCode", custNoStr);
				params.put("cardId", idCardStr);
				params.put("loginName", nickNameStr);
				params.put("telephone", phoneNoStr);
				params.put("validateCode", identifyCodeStr);
				// The selected position indexes into gradeVaule, so the displayed name is mapped
				// to its code value.
				params.put("cardType", gradeVaule[idCardTypeSpinner.getSelectedItemPosition()]);

				//进度框
				final ProgressDialog dialog = new ProgressDialog(getActivity());
				dialog.setMessage("正在连接网络...");
				dialog.setCancelable(true);
				dialog.show();

				// First step of registration: a request with no parameters that only returns the
				// change code used to encrypt the password.
				HttpUtil.post("challengeMaker", null, new TextHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, String responseBody) {
						try {
							if (getActivity()!=null) {
								JsonNode jsonNode = JsonUtil.createJsonNode(responseBody);
								int result = JsonUtil.read(jsonNode, Integer.class, "result");
								String msg = JsonUtil.readString(jsonNode, "msg");
								Log.d("TAG", (responseBody));
								if (result==0){
									String changeCode = JsonUtil.readString(jsonNode, "changeCode");
									// The password checked at click time is the one encrypted,
									// whatever the field holds when this response arrives.
									// 用密码转换码加密密码后再注册
									String passwordStrAfter = PasswordHelper.aes128(passwordStr,changeCode );
									// The encrypted value is the only form of the password that is
									// ever put into params.
									params.put("password", passwordStrAfter);

									// Second step: this posts the fields collected at click time,
									// plus the password encrypted with the change code.
									HttpUtil.post("register", params, new TextHttpResponseHandler() {
										@Override
										public void onSuccess(int statusCode, Header[] headers, String responseBody) {
											try {
												if (getActivity()!=null) {
													JsonNode jsonNode = JsonUtil.createJsonNode(responseBody);
													int result = JsonUtil.read(jsonNode, Integer.class, "result");
													String msg = JsonUtil.readString(jsonNode, "msg");
													Log.d("TAG", (responseBody));
													// The progress dialog is dismissed on both branches,
													// and the server message is shown when registration
													// is rejected.
													if (result==0){
														dialog.dismiss();
														showToast("注册成功，请返回登陆。");
														// The login screen is started before this activity
														// finishes, so Back does not return to the
														// registration form.
														FragmentContainerActivity.startActivity(RegisterFragment.this, LoginFragment.class,null);
														getActivity().finish();
													}else {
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
										public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable throwable) {
											dialog.dismiss();
											Log.e(TAG, "获取信息异常：" + throwable, throwable);
											showToast("请检查网络是否连接或稍后再试");
										}
									});
								}else {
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

					// Transport failures of the challenge request close the dialog and suggest
					// checking the network.
					@Override
					public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable throwable) {
						dialog.dismiss();
						Log.e(TAG, "获取信息异常：" + throwable, throwable);
						showToast("请检查网络是否连接或稍后再试");
					}
				});
					}
				});
	}

}
