/*
 * Runs a two-stage password reset screen. The code button checks the phone number and asks the
 * server to send an SMS code. On success, a 30-second TimeCount locks that button and the confirm
 * button is switched on. The confirm button checks the phone, the code and both password fields,
 * then chains two posts. challengeMaker returns a changeCode, which keys aes128 encryption of the
 * new password, and takeBackPassword sends that result using the same params. Each request shows a
 * cancelable progress dialog that its result branches dismiss, and a successful reset finishes the
 * host activity.
 */
package com.evvitor.zzwsmobile.personalCenter;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.evvitor.zzwsmobile.util.PasswordHelper;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

/**
 * @Description:找回密码界面
 */
public class FindPassWordFragment extends BaseFragment implements OnClickListener {
	private final String TAG = FindPassWordFragment.class.getSimpleName();
	private ImageView back;
	private TextView title, subTitle;// 标题
	private TextView confirmButton;// 确定按钮
	private TextView identifyCodeButton;// 发送验证码按钮
	private EditText userPhoneEdit, identifyCodeEdit, newPwdEdit,
			newPwdTwice;
	/**
	 * Started only after the server accepts a code request. While it runs it keeps
	 * identifyCodeButton disabled and relabelled.
	 */
	private TimeCount timeCount;
	
	/**
	 * Built by the confirm click and then extended with the encrypted password inside the
	 * challengeMaker callback. The takeBackPassword post therefore carries telphone, validateCode
	 * and password together.
	 */
	private RequestParams params;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(
				R.layout.personalcenter_findpasswordfragment_layout, container,
				false);
		// Views must be looked up before initData and setClick touch them.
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
		newPwdEdit = (EditText) view.findViewById(R.id.newPwdEdit);
		newPwdTwice = (EditText) view.findViewById(R.id.newPwdTwiceEdit);
		confirmButton = (TextView) view.findViewById(R.id.confirmButton);
		identifyCodeButton = (TextView) view
				.findViewById(R.id.identifyCodeButton);
	}

	private void initData() {
		title.setText("重置密码");
		subTitle.setVisibility(View.GONE);
		// 30000 ms counted in 1000 ms steps gives a 30-second wait before another code can be
		// requested.
		timeCount = new TimeCount(30000, 1000);
		// Confirm stays off until a code request succeeds, so a reset can only begin after an SMS
		// code was sent from this screen.
		confirmButton.setEnabled(false);
	}

	private void setClick() {
		back.setOnClickListener(this);
		identifyCodeButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				final String phoneNoEditStr = userPhoneEdit.getText()
						.toString();
				MyDialog confirmDialog = new MyDialog(getActivity(),
						R.style.MyDialog, MyDialog.CONFIRM);
				// An empty number and a badly formatted one get separate dialogs. Only a number
				// passing both checks is posted.
				if ("".equals(phoneNoEditStr)) {
					confirmDialog.setText("手机号码为空，请您重新输入。", "确定", "取消");
					showDialog(confirmDialog);
				} else if (!FormCheck.isPhone(phoneNoEditStr)) {
					confirmDialog.setText("手机号码格式错误，请您重新输入。", "确定", "取消");
					showDialog(confirmDialog);
				} else {
					RequestParams params = new RequestParams();
					params.put("telphone", phoneNoEditStr);
					// Cancelable by the user. Cancelling hides the dialog but does not stop the
					// request.
					final ProgressDialog dialog = new ProgressDialog(getActivity());
					dialog.setMessage("正在连接网络...");
					dialog.setCancelable(true);
					dialog.show();
					HttpUtil.post("getTelMessageForBackPassword", params,
							new TextHttpResponseHandler() {

								@Override
								public void onSuccess(int statusCode,
										Header[] headers, String responseString) {
									try {
										// The response may arrive after the fragment is detached.
										// In that case nothing is parsed or shown.
										if (getActivity() != null) {
											JsonNode jsonNode = JsonUtil
													.createJsonNode(responseString);
											// A result of 0 means success. Any other value only
											// shows the server's msg.
											int result = JsonUtil.read(jsonNode,
													Integer.class, "result");
											String msg = JsonUtil.readString(
													jsonNode, "msg");
											Log.e("TAG", responseString);
											if (result == 0) {// 返回成功
												showToast(msg);
												// The countdown greys and disables the code button
												// on each tick and restores it after 30 s. Meanwhile
												// the confirm button is enabled and given its active
												// background.
												timeCount.start();
												confirmButton.setEnabled(true);
												confirmButton
														.setBackgroundResource(R.drawable.confirm);
											} else {
												showToast(msg);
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
								public void onFailure(int statusCode,
										Header[] headers,
										String responseString, Throwable throwable) {
									dialog.dismiss();
									Log.e(TAG, "获取信息异常：" + throwable, throwable);
									showToast("请检查网络是否连接或稍后再试");
								}
							});
				}
			}
		});
		confirmButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Phone and code are trimmed, but both passwords are compared exactly as typed, so
				// spaces count as password characters.
				String userPhoneStr = userPhoneEdit.getText().toString().trim();
				String identifyCodeStr = identifyCodeEdit.getText()
						.toString().trim();
				final String passwordStr = newPwdEdit.getText().toString();
				String passwordConfirmStr = newPwdTwice.getText()
						.toString();
				MyDialog confirmDialog = new MyDialog(getActivity(),
						R.style.MyDialog, MyDialog.CONFIRM);
				// Checks run in a fixed order and stop at the first failure, each with its own
				// dialog. For example, an empty code with mismatched passwords reports only the
				// empty code.
				if ("".equals(userPhoneStr)) {
					confirmDialog.setText("手机号码为空，请您重新输入。", "确定", "取消");
					showDialog(confirmDialog);
				} else if ("".equals(identifyCodeStr)) {
					confirmDialog.setText("验证码为空，请您重新输入。", "确定", "取消");
					showDialog(confirmDialog);
				} else if ("".equals(passwordStr)) {
					confirmDialog.setText("新密码为空，请您重新输入。", "确定", "取消");
					showDialog(confirmDialog);
				} else if (!FormCheck.pwdTest(passwordStr)) {
					confirmDialog.setText("密码为8-16位字母和数字组合，请您重新输入。", "确定", "取消");
					showDialog(confirmDialog);
				} else if ("".equals(passwordConfirmStr)) {
					confirmDialog.setText("确认密码为空，请您重新输入。", "确定", "取消");
					showDialog(confirmDialog);
				} else if (!passwordStr.equals(passwordConfirmStr)) {
					confirmDialog.setText("两次密码输入不一致，请您重新输入。", "确定", "取消");
					showDialog(confirmDialog);
				} else {
					// Assigned to the field rather than a local so the nested success callback can
					// add the password to the same object.
					params = new RequestParams();
					params.put("telphone", userPhoneStr);
					params.put("validateCode", identifyCodeStr);
					final ProgressDialog dialog = new ProgressDialog(getActivity());
					dialog.setMessage("正在连接网络...");
					dialog.setCancelable(true);
					dialog.show();
					// First stage: the server checks phone and code and, on result 0, returns a
					// changeCode.
					HttpUtil.post("challengeMaker", params,
							new TextHttpResponseHandler() {

								@Override
								public void onSuccess(int statusCode,
										Header[] headers, String responseString) {
									try {
										if (getActivity() != null) {
											JsonNode jsonNode = JsonUtil
													.createJsonNode(responseString);
											int result = JsonUtil.read(jsonNode,
													Integer.class, "result");
											String msg = JsonUtil.readString(
													jsonNode, "msg");
											Log.e("TAG", responseString);
											if (result == 0) {// 返回成功
												// changeCode is read only on success, because the
												// password cannot be encrypted without it.
												String changeCode = JsonUtil
														.readString(jsonNode,
																"changeCode");
												// The new password checked at click time is
												// encrypted with aes128 keyed by the changeCode
												// from this response.
												String passwordStrAfter = PasswordHelper
														.aes128(passwordStr,
																changeCode);
												params.put("password",
														passwordStrAfter);
												// Second stage: the password is sent only in its
												// encrypted form, alongside the phone and code
												// already in params.
												HttpUtil.post("takeBackPassword", params, new TextHttpResponseHandler() {
													
													@Override
													public void onSuccess(int statusCode, Header[] headers,
															String responseString) {
														try {
															if (getActivity() != null) {
																JsonNode jsonNode = JsonUtil
																		.createJsonNode(responseString);
																int result = JsonUtil.read(jsonNode,
																		Integer.class, "result");
																String msg = JsonUtil.readString(
																		jsonNode, "msg");
																Log.e("TAG", responseString);
																// Success closes the reset screen by finishing the
																// host activity. A failure keeps the form open so
																// the user can retry after reading msg.
																if (result == 0) {// 返回成功
																	dialog.dismiss();
																	showToast(msg);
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
													public void onFailure(int statusCode, Header[] headers,
															String responseString, Throwable throwable) {
														dialog.dismiss();
														Log.e(TAG, "获取信息异常：" + throwable, throwable);
														showToast("请检查网络是否连接或稍后再试");
													}
												});
											} else {
												// A rejected challenge ends the chain here, and
												// takeBackPassword is not called.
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
								public void onFailure(int statusCode,
										Header[] headers,
										String responseString, Throwable throwable) {
									dialog.dismiss();
									Log.e(TAG, "获取信息异常：" + throwable, throwable);
									showToast("请检查网络是否连接或稍后再试");
								}
							});
				}
			}
		});
	}

	/**
	 * Counts down the resend wait on identifyCodeButton. It updates the fragment's views, so it
	 * must only be started after initUi has run.
	 */
	public class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			identifyCodeButton.setEnabled(true);
			identifyCodeButton.setBackgroundResource(R.drawable.confirm);
			// Restores the enabled state, the active background and the original label.
			identifyCodeButton.setText("获取");
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			identifyCodeButton.setEnabled(false);
			identifyCodeButton
					.setBackgroundResource(R.drawable.confirm_grey);
			// Whole seconds left come from integer division; for example, 15400 ms displays 15
			// with the seconds suffix.
			identifyCodeButton.setText(millisUntilFinished / 1000 + "秒");
		}
	}

	@Override
	public void onClick(View v) {
		// Only the back view is routed here, because the other buttons have their own anonymous
		// listeners.
		switch (v.getId()) {
		case R.id.back:
			getActivity().finish();
			break;

		default:
			break;
		}
	}

}
