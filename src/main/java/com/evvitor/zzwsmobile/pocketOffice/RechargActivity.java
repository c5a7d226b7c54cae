/*
 * Runs the payment screen for two flows chosen by the launching bundle: settling a bill (pay mode,
 * where the caller fixes the amount) or topping up an account (charge mode, where the amount comes
 * from a radio group). Pressing confirm makes juestMoney ask the server for an order number. On
 * the UnionPay channel, doUnionPay then registers a bank order, opens the UnionPay control and
 * starts a one-second timer; a top-up on another channel goes to Alipay instead. The control's
 * reply in onActivityResult, or the timer reaching 300 ticks, leads to a server order query, while
 * a failed or cancelled payment unlocks the order. Fields such as orderNo, mOrderId, payType and
 * mLoadingDialog carry state between these asynchronous HTTP callbacks.
 */
package com.evvitor.zzwsmobile.pocketOffice;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fasterxml.jackson.databind.JsonNode;
import com.evvitor.zzwsmobile.BaseActivity;
import com.evvitor.zzwsmobile.R;
import com.evvitor.zzwsmobile.app.DialogClickListener;
import com.evvitor.zzwsmobile.entity.AppConsumeInfo;
import com.evvitor.zzwsmobile.entity.OrderInfoEntity;
import com.evvitor.zzwsmobile.entity.PaywayEntity;
import com.evvitor.zzwsmobile.entity.UpdateInfo;
import com.evvitor.zzwsmobile.myview.MyDialog;
import com.evvitor.zzwsmobile.net.HttpUtil;
import com.evvitor.zzwsmobile.net.JsonUtil;
import com.evvitor.zzwsmobile.util.DownloadService;
import com.evvitor.zzwsmobile.util.FragmentContainerActivity;
import com.evvitor.zzwsmobile.util.MLog;
import com.evvitor.zzwsmobile.util.MyDialogDialogView;
import com.evvitor.zzwsmobile.util.MyRadioGroup;
import com.evvitor.zzwsmobile.util.PreferenceHelper;
import com.evvitor.zzwsmobile.util.Util;
import com.evvitor.zzwsmobile.wxapi.WXPayEntryActivity;
import com.hzhy.zzwsmobile.pay.PayHandle;
import com.hzhy.zzwsmobile.pay.PaymentAlipay;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.unionpay.UPPayAssistEx;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as its own click listener, radio-group listener and payment result handler, and setClick
 * points WXPayEntryActivity.payHandle at it.
 */
public class RechargActivity extends BaseActivity implements PayHandle,
		View.OnClickListener, MyRadioGroup.OnMyCheckedListener {

	public static final int PLUGIN_NEED_UPGRADE = 2;
	public static final int PLUGIN_NOT_INSTALLED = -1;
	public static final int PLUGIN_VALID = 0;

	/** 缴费 **/
	public static String MODE_PAY = "pay";
	/** 充值 **/
	public static String MODE_CHARGE = "charge";

	public static String MODE_ZFB = "zhifubao";

	/**
	 * Defaults to charge mode, and onCreate replaces it with the mode string from the launching
	 * bundle when that bundle is present.
	 */
	private String mode = MODE_CHARGE;
	private TextView title, subTitle, payName, confirm, typeTitle;
	private String userNo, orderNo;
	private String mMoney, mon;

	private ImageView back, payOfWay;
	private EditText money;
	private RelativeLayout payOfWayRL;
	/** 充值金额 **/
	private MyRadioGroup myRadioGroup;
	private List<PaywayEntity> list;
	/**
	 * Payment channel sent with every order request. It starts as UnionPay and setMedo replaces it
	 * with the last entry of the saved or returned channel list. doUnionPay runs only when this
	 * equals UNIONPAY_TYPE, and in charge mode any other value goes to Alipay.
	 */
	private String payType = PaywayEntity.UNIONPAY_TYPE;
	private CheckBox integral;
	private SharedPreferences sp;
	private boolean type = false;
	private PaymentAlipay alipay;
	/**
	 * Read from the launching bundle. It selects dfFlag 01 rather than 02 in doUnionPay and, after
	 * a successful chargeMoney call, adds the payUplond report.
	 */
	private boolean isPay = false;
	/**
	 * Passed unchanged as factPreMoney to both the appConsume and chargeMoney requests.
	 */
	private String moneyPrices = "";
	private String totalMoney;
	public static final int TYPE_REQUEST_CODE = 11;
	public static final int TYPE_REPONSE_CODE = 12;
	private Context mContext = null;
	private int mGoodsIdx = 0;

	private Handler mHandler = null;
	/**
	 * Created only by makeOrder and makePreOrder, and later callbacks in the UnionPay chain
	 * dismiss this same instance, so those callbacks rely on one of the two having run first.
	 */
	private ProgressDialog mLoadingDialog = null;
	/**
	 * Timer and task of the payment timeout. stopTime sets both to null so the next startTime
	 * builds fresh ones, because a cancelled Timer or TimerTask cannot be scheduled again.
	 */
	private Timer timer = null;
	private TimerTask mTimerTask = null;
	private String merId = "YOUR_MERCHANT_ID";

	private String userTelStr = "";

	private Boolean isToast = true;

	private MyDialogDialogView dialog;

	private String txnAmt;
	private String txnTime;
	private String tn;
	private String signature;
	/**
	 * The timer task increments this once per tick and stopTime resets it to 0.
	 */
	private int i;// 计时器次数
	private static final String TAG = BaseActivity.class.getSimpleName();

	private boolean isQuers = true;
	private final String mMode = "00";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pocketoffice_rechargefragment_layout);
		// Arguments arrive in a nested bundle under payOrCharge; without that bundle every field
		// keeps its declared default.
		Bundle intent = getIntent().getBundleExtra("payOrCharge");
		if (intent != null) {
			mode = intent.getString("mode");
			mMoney = intent.getString("money");
			userNo = intent.getString("userNo");
			mon = intent.getString("mon");
			moneyPrices = intent.getString("moneyPrices");
			type = intent.getBoolean("payTypeNmber");
			isPay = intent.getBoolean("isPay");
		}
		MLog.e("lgh", "--------------->>>>>mon:" + mon + "-------------type:"
				+ type + "----------moneyPrices:" + moneyPrices);
		// Any exception during setup is only logged, so a missing view leaves the screen partly
		// wired instead of closing it.
		try {
			initUi();
			initData();
			setClick();
		} catch (Exception e) {
			MLog.e("lgh", "RechargActivity初始化错误：" + e.toString());
		}
	}

	private void initUi() throws Exception {
		View topView = findViewById(R.id.rechargeTopbar);
		title = (TextView) topView.findViewById(R.id.title);
		subTitle = (TextView) topView.findViewById(R.id.subTitle);
		back = (ImageView) topView.findViewById(R.id.back);

		typeTitle = (TextView) findViewById(R.id.typeTitle);
		money = (EditText) findViewById(R.id.rechargeMoney);
		payOfWayRL = (RelativeLayout) findViewById(R.id.payOfWayRL);
		myRadioGroup = (MyRadioGroup) findViewById(R.id.rechargeMyRadiogroup);
		payOfWay = (ImageView) findViewById(R.id.payOfWay);
		payName = (TextView) findViewById(R.id.payName);
		integral = (CheckBox) findViewById(R.id.rechargeIntegral);
		confirm = (TextView) findViewById(R.id.confirm);
	}

	/**
	 * Bank-side order id that doUnionPay builds as a 14-digit yyyyMMddHHmmss timestamp followed by
	 * orderNo. The query, charge, pre-money and undo requests all reuse it, so doUnionPay must
	 * have run before any of them.
	 */
	private String mOrderId = "";

	private void initData() throws Exception {
		// Pay mode shows the caller's amount read-only and hides the amount choices. Charge mode
		// shows the radio group so that onCheckedChanged can fill in the amount.
		if (MODE_PAY.equals(mode)) {
			money.setText(mMoney);
			title.setText("缴费");
			subTitle.setVisibility(View.INVISIBLE);
			typeTitle.setText("缴纳费用金额");
			myRadioGroup.setVisibility(View.GONE);

			findViewById(R.id.tv_title_view).setVisibility(View.GONE);
			money.setFocusable(false);
		} else {
			title.setText("充值");
			subTitle.setText("充值历史");
			typeTitle.setText("请选择充值金额");
			myRadioGroup.setVisibility(View.VISIBLE);
		}
		alipay = PaymentAlipay.getInstance(this,
				(PayHandle) RechargActivity.this);
		// Runs after both branches, so the history link stays hidden in either mode even though
		// charge mode sets its text.
		subTitle.setVisibility(View.INVISIBLE);
		sp = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		userTelStr = sp.getString("userTel", "");
		mContext = this;
		// Result 1 is what the caller sees by default, and the success paths later change it to 0.
		setResult(1);

		// Restores the last payment channel from the JSON kept under key json. An empty value
		// keeps the UnionPay default.
		String json = PreferenceHelper.getString("json", "");
		if (!TextUtils.isEmpty(json)) {
			setMedo(json);
		}
	}

	private void setClick() throws Exception {
		back.setOnClickListener(this);
		subTitle.setOnClickListener(this);
		payOfWayRL.setOnClickListener(this);
		confirm.setOnClickListener(this);
		myRadioGroup.setOnMyCheckedListener(this);
		// Registers this activity to receive the callbacks of the WeChat pay entry screen.
		WXPayEntryActivity.payHandle = this;
	}

	/**
	 * 生成缴费订单  银联方式时调用银联支付
	 * 
	 * @throws Exception
	 */
	private void makeOrder() throws Exception {
		// The dialog cannot be cancelled and stays up until a response branch dismisses it. On
		// success with UnionPay it stays open through doUnionPay and the later query.
		mLoadingDialog = new ProgressDialog(this);

		mLoadingDialog.setMessage("正在连接网络...");
		mLoadingDialog.setCancelable(false);
		mLoadingDialog.show();

		RequestParams params = new RequestParams();
		params.put("userNo", userNo);
		// Pay mode sends mMoney, the amount from the launching bundle, rather than the text of the
		// amount field.
		params.put("totalMoney", mMoney);
		params.put("monList", mon);
		params.put("loginPhone", userTelStr);
		params.put("payType", payType);
		params.put("appVersion", Util.getVersionCode(RechargActivity.this));
		params.put("platform", "19");
		HttpUtil.post("getOrderMoney", params,
				new TextHttpResponseHandler() {

					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
						try {
							JsonNode jsonNode = JsonUtil
									.createJsonNode(responseString);
							int result = JsonUtil.read(jsonNode, Integer.class,
									"result");
							String msg = JsonUtil.readString(jsonNode, "msg");
							Log.e("TAG", responseString);
							// Result 0 carries an orderInfo object. orderNo must be stored before
							// doUnionPay, because that method builds mOrderId from it.
							if (result == 0) {
								OrderInfoEntity info = JsonUtil.read(jsonNode,
										OrderInfoEntity.class, "orderInfo");
								totalMoney = info.getTotalMoney();
								orderNo = info.getOrderNo();
								MLog.e("lgh", "===================打印营销订单号=============="
										+ orderNo);
								if (payType
										.equals(PaywayEntity.UNIONPAY_TYPE)) {
									doUnionPay();
								}
							} else if (result == 2) {
								try {
									String updateIfo = JsonUtil.readString(
											jsonNode, "updateInfo");
									MLog.e("lgh",
											"----------------ipdateInfo-------------"
													+ updateIfo);
									final String url = JsonUtil.readString(
											jsonNode, "downloadPath");
									String newversionName = JsonUtil
											.readString(jsonNode, "versionName");

									mLoadingDialog.dismiss();
									dialog = new MyDialogDialogView(
											RechargActivity.this,
											R.style.MyDialog, MyDialog.BOTH);
									// 禁止点击空白处
									dialog.setCancelable(false);
									dialog.setText("版本更新！", "稍后更新", "立即更新",
											newversionName);
									dialog.setContent(updateIfo);
									dialog.setListener(new DialogClickListener() {
										@Override
										public void onClick(View v) {
											switch (v.getId()) {
											case R.id.positive:// 确定
												dialog.dismiss();
												break;
											case R.id.cancel:// 取消
												try {
													dialog.dismiss();
													Intent intent = new Intent(
															RechargActivity.this,
															DownloadService.class);
													intent.putExtra("url", url);
													startService(intent);
												} catch (Exception e) {
													showToast("更新错误");
												}
												break;
											default:
												break;
											}
										}
									});
									dialog.setCanceledOnTouchOutside(false);
									dialog.show();
								} catch (Exception e) {
									Log.d("UpdateVerUtil", "更新异常：" + e, e);
									mLoadingDialog.dismiss();
								}
							} else {
								mLoadingDialog.dismiss();
								showToast(msg);
							}
						} catch (Exception e) {
							mLoadingDialog.dismiss();
							showToast("数据加载失败，请稍后再试");

						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						mLoadingDialog.dismiss();
						Log.e(TAG, "获取信息异常：" + throwable, throwable);
						showToast("请检查网络是否连接或稍后再试");
					}
				});
	}

	/**
	 * 生成预存订单  然后调用银联或支付宝支付
	 * 
	 * @throws Exception
	 */
	private void makePreOrder() throws Exception {
		mLoadingDialog = new ProgressDialog(this);
		mLoadingDialog.setMessage("正在连接网络...");
		mLoadingDialog.setCancelable(false);
		mLoadingDialog.show();

		RequestParams params = new RequestParams();
		params.put("userNo", userNo);
		params.put("loginPhone", userTelStr);
		params.put("payType", payType);
		// Only the text before 元 is sent, so a choice such as 100元 becomes 100, while text without
		// 元 is sent whole.
		params.put("money", money.getText().toString().split("元")[0]);
		params.put("appVersion", Util.getVersionCode(RechargActivity.this));
		params.put("platform", "19");
		MLog.e("lgh", "---------" + money.getText().toString());

		HttpUtil.post("getPreMoneyOrder", params,
				new TextHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
						try {
							JsonNode jsonNode = JsonUtil
									.createJsonNode(responseString);
							int result = JsonUtil.read(jsonNode, Integer.class,
									"result");
							String msg = JsonUtil.readString(jsonNode, "msg");
							Log.e("TAG", responseString);
							// Result 0 returns orderNo at the top level, unlike the orderInfo
							// object of getOrderMoney. Non-UnionPay channels pass the order number
							// to alipay.aliPay together with fixed subject, body and "1"
							// arguments.
							if (result == 0) {
								orderNo = JsonUtil.read(jsonNode,
										String.class, "orderNo");
								MLog.e("lgh", "----------走2----->>>>"
										+ responseString + "--------payName"
										+ payName);
								if (payType
										.equals(PaywayEntity.UNIONPAY_TYPE)) {
									doUnionPay();
								} else {
									alipay.aliPay("充值", "充值水费", "1", orderNo);
								}
							} else if (result == 2) {
								try {
									String updateIfo = JsonUtil.readString(
											jsonNode, "updateIfo");
									MLog.e("lgh",
											"----------------ipdateInfo-------------"
													+ updateIfo);
									final String url = JsonUtil.readString(
											jsonNode, "downloadPath");
									String newversionName = JsonUtil
											.readString(jsonNode, "versionName");

									mLoadingDialog.dismiss();
									dialog = new MyDialogDialogView(
											RechargActivity.this,
											R.style.MyDialog, MyDialog.BOTH);
									// 禁止点击空白处
									dialog.setCancelable(false);
									dialog.setText("版本更新！", "稍后更新", "立即更新",
											newversionName);
									dialog.setContent(updateIfo);
									dialog.setListener(new DialogClickListener() {
										@Override
										public void onClick(View v) {
											switch (v.getId()) {
											case R.id.positive:// 确定
												dialog.dismiss();
												break;
											case R.id.cancel:// 取消
												try {
													dialog.dismiss();
													Intent intent = new Intent(
															RechargActivity.this,
															DownloadService.class);
													intent.putExtra("url", url);
													startService(intent);
												} catch (Exception e) {
													showToast("更新错误");
												}
												break;
											default:
												break;
											}
										}
									});
									dialog.setCanceledOnTouchOutside(false);
									dialog.show();
								} catch (Exception e) {
									Log.d("UpdateVerUtil", "更新异常：" + e, e);
									mLoadingDialog.dismiss();
								}
							} else {
								mLoadingDialog.dismiss();
								showToast(msg);
							}
						} catch (Exception e) {
							mLoadingDialog.dismiss();
							Log.e(TAG, "获取信息异常" + e, e);
							showToast("数据加载失败，请稍后再试");
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						mLoadingDialog.dismiss();
						Log.e(TAG, "获取信息异常：" + throwable, throwable);
						showToast("请检查网络是否连接或稍后再试");
					}
				});
	}
	/**
	 * 下单或支付失败  调用解锁订单接口
	 * @param tag
	 * @throws Exception
	 */
	private void cancelOrder(final String tag) throws Exception {
		// Asks the server to unlock the order identified by the current orderNo and userNo.
		RequestParams params = new RequestParams();
		params.put("userNo", userNo);
		params.put("orderNo", orderNo);
		MLog.e("lgh", "---------userNo--------->>>>>：" + userNo
				+ "------orderNo----->>>" + orderNo);
		HttpUtil.post("unLockUser", params, new TextHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseString) {
				try {
					JsonNode jsonNode = JsonUtil.createJsonNode(responseString);
					int result = JsonUtil.read(jsonNode, Integer.class,
							"result");
					String msg = JsonUtil.readString(jsonNode, "msg");
					Log.e("TAG", responseString);
					if (result == 0) {
						// isShowing is checked because this runs after callers such as
						// queryPayResult and consumeUndo have already dismissed the dialog.
						if (mLoadingDialog.isShowing()) {
							mLoadingDialog.dismiss();
						}
						showToast("解锁成功。");
					} else {
						if (mLoadingDialog.isShowing()) {
							mLoadingDialog.dismiss();
						}
						showToast("营销销帐失败,帐号锁定，请与前台服务人员联系");
					}
				} catch (Exception e) {
					if (mLoadingDialog.isShowing()) {
						mLoadingDialog.dismiss();
					}
					Log.e(TAG, "获取信息异常" + e, e);
					showToast("数据加载失败，请稍后再试");

				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				if (mLoadingDialog.isShowing()) {
					mLoadingDialog.dismiss();
				}
				Log.e(TAG, "获取信息异常：" + throwable, throwable);
				showToast("请检查网络是否连接或稍后再试");
			}
		});
	}

	/**
	 * 查询支付结果  成功后调用下面的removeOrder（）；
	 * @return
	 * @throws Exception
	 */
	private Boolean queryPayResult() throws Exception {
		// Queries the bank order by merId, orderNo and txnTime. Result 0 continues with
		// removeOrder and any other result unlocks the order through cancelOrder. The outcome
		// reaches the user only through dialogs, and the method itself returns null.
		RequestParams params = new RequestParams();
		params.put("merId", merId);
		params.put("orderId", orderNo);
		params.put("txnTime", txnTime);
		HttpUtil.post("query", params, new TextHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseString) {
				try {
					JsonNode jsonNode = JsonUtil.createJsonNode(responseString);
					int result = JsonUtil.read(jsonNode, Integer.class,
							"result");
					String msg = JsonUtil.readString(jsonNode, "msg");
					Log.e("TAG", responseString);
					if (result == 0) {
						mLoadingDialog.dismiss();
						removeOrder();
						String dialogMsg = "支付成功。";
						showPayResult(dialogMsg);
					} else {
						mLoadingDialog.dismiss();
						cancelOrder("");
						String dialogMsg = "支付失败。";
						showPayResult(dialogMsg);
					}
				} catch (Exception e) {
					mLoadingDialog.dismiss();
					Log.e(TAG, "获取信息异常" + e, e);
					showToast("数据加载失败，请稍后再试");

				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				mLoadingDialog.dismiss();
				Log.e(TAG, "获取信息异常：" + throwable, throwable);
				showToast("请检查网络是否连接或稍后再试");
			}
		});
		return null;
	}

	/**
	 * 支付成功，继续调用充值接口 
	 */
	private void removeOrder() throws Exception {
		// Sends mOrderId both as orderId and as bankFlowNo, with moneyPrices as factPreMoney, to
		// the chargeMoney endpoint.
		RequestParams params = new RequestParams();
		params.put("orderNo", orderNo);
		params.put("userNo", userNo);
		params.put("orderId", mOrderId);
		params.put("factPreMoney", moneyPrices);
		params.put("bankFlowNo", mOrderId);
		HttpUtil.post("chargeMoney", params, new TextHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseString) {
				try {
					JsonNode jsonNode = JsonUtil.createJsonNode(responseString);
					int result = JsonUtil.read(jsonNode, Integer.class,
							"result");
					String msg = JsonUtil.readString(jsonNode, "msg");
					Log.e("TAG", responseString);
					// On success the caller's result becomes 0, and when isPay is set the
					// payUplond report follows the result dialog.
					if (result == 0) {
						mLoadingDialog.dismiss();
						setResult(0);
						showPayResult("支付成功");
						if (isPay) {
							payUplond();
						}
					} else {
						mLoadingDialog.dismiss();
						showPayResult("支付失败");
					}
				} catch (Exception e) {
					if (mLoadingDialog.isShowing()) {
						mLoadingDialog.dismiss();
					}
					Log.e(TAG, "获取信息异常" + e, e);
					showToast("数据加载失败，请稍后再试");
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				try {
					if (mLoadingDialog.isShowing()) {
						mLoadingDialog.dismiss();
					}
					Log.e(TAG, "获取信息异常：" + throwable, throwable);
					showToast("请检查网络是否连接或稍后再试");
				} catch (Exception e) {
				}
			}
		});
	}
/**
 * 支付成功   调用营销预存接口
 * @throws Exception
 */
	private void removePreOrder() throws Exception {
		// Works like removeOrder but posts to preMoney, sends no factPreMoney and has no payUplond
		// step.
		RequestParams params = new RequestParams();
		params.put("orderNo", orderNo);
		params.put("userNo", userNo);
		params.put("orderId", mOrderId);
		params.put("bankFlowNo", mOrderId);
		HttpUtil.post("preMoney", params, new TextHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseString) {
				try {
					JsonNode jsonNode = JsonUtil.createJsonNode(responseString);
					int result = JsonUtil.read(jsonNode, Integer.class,
							"result");
					String msg = JsonUtil.readString(jsonNode, "msg");
					Log.e("TAG", responseString);
					if (result == 0) {
						if (mLoadingDialog.isShowing()) {
							mLoadingDialog.dismiss();
						}
						setResult(0);

						showPayResult("支付成功");
					} else {
						if (mLoadingDialog.isShowing()) {
							mLoadingDialog.dismiss();
						}
						showPayResult("支付失败");
					}
				} catch (Exception e) {
					if (mLoadingDialog.isShowing()) {
						mLoadingDialog.dismiss();
					}
					Log.e(TAG, "获取信息异常" + e, e);
					showToast("数据加载失败，请稍后再试");

				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				if (mLoadingDialog.isShowing()) {
					mLoadingDialog.dismiss();
				}
				Log.e(TAG, "获取信息异常：" + throwable, throwable);
				showToast("请检查网络是否连接或稍后再试");
			}
		});
	}

	/**
	 * 手机银联退款
	 * @throws Exception
	 */
	private void consumeUndo() throws Exception {
		// Requests a reversal of the UnionPay transaction identified by tn. The order is then
		// unlocked through cancelOrder on success, on a parse error and on network failure. Only a
		// non-zero result leaves the order locked and asks the user to contact staff.
		RequestParams params = new RequestParams();
		params.put("merId", merId);
		params.put("orderId", mOrderId);
		params.put("txnAmt", txnAmt);
		params.put("origQryId", tn);
		params.put("cstype", "01");
		// The request time uses the same 14-digit format that mOrderId starts with.
		params.put("cstime", getCurrentTime());
		HttpUtil.post("appConsumeCancel", params,
				new TextHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
						try {
							JsonNode jsonNode = JsonUtil
									.createJsonNode(responseString);
							int result = JsonUtil.read(jsonNode, Integer.class,
									"result");
							String msg = JsonUtil.readString(jsonNode, "msg");
							Log.e("TAG", responseString);
							if (result == 0) {
								if (mLoadingDialog.isShowing()) {
									mLoadingDialog.dismiss();
								}
								cancelOrder("cancel");

							} else {
								if (mLoadingDialog.isShowing()) {
									mLoadingDialog.dismiss();
								}
								showToast("交易失败，请与前台服务人员联系");
							}
						} catch (Exception e) {
							if (mLoadingDialog.isShowing()) {
								mLoadingDialog.dismiss();
							}
							Log.e(TAG, "获取信息异常" + e, e);
							try {
								cancelOrder("cancel");
							} catch (Exception e1) {
								e1.printStackTrace();
							}
							showToast("数据加载失败，请稍后再试");
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						if (mLoadingDialog.isShowing()) {
							mLoadingDialog.dismiss();
						}
						Log.e(TAG, "获取信息异常：" + throwable, throwable);
						try {
							cancelOrder("cancel");
						} catch (Exception e) {
							e.printStackTrace();
						}
						showToast("请检查网络是否连接或稍后再试");
					}
				});
	}

	private String getCurrentTime() {
		// Formats the current device time in the default time zone as 14 digits, running from a
		// four-digit year down to seconds.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
		Date curDate = new Date(System.currentTimeMillis());
		String str = formatter.format(curDate);
		return str;
	}

	/**
	 * 调用手机银联接口 
	 * @throws Exception
	 */

	private void doUnionPay() throws Exception {
		// The timeout starts before the request, so the 300-tick window covers the appConsume call
		// as well as the user's time in the UnionPay control.
		startTime();
		RequestParams params = new RequestParams();
		params.put("loginPhone", userTelStr);
		params.put("userNo", userNo);
		params.put("merId", merId);
		if (isPay) {
			params.put("dfFlag", "01");
		} else {
			params.put("dfFlag", "02");
		}
		if (MODE_PAY.equals(mode)) {
			// Pay mode takes the amount from mMoney. The value after Util.mul goes as txnAmt and
			// the plain amount goes as payMoney.
			String payMoney = Util.mul(mMoney);
			params.put("txnAmt", payMoney);
			params.put("factPreMoney", moneyPrices);
			params.put("operateType", "02");// 01代表充值 02代表缴费
			params.put("payMoney", mMoney);

		} else {
			// Charge mode reads the amount field and keeps only the text before 元, so a field
			// reading 50元 sends payMoney 50.
			String[] pay = money.getText().toString().split("元");
			String pays = Util.mul(pay[0]);
			params.put("txnAmt", pays);
			params.put("factPreMoney", moneyPrices);
			params.put("operateType", "01");// 01代表充值 02代表缴费
			params.put("payMoney", pay[0]);
		}
		// If orderNo were A1, this gives a 16-character id: the 14 timestamp digits followed by
		// A1.
		mOrderId = getCurrentTime() + orderNo;
		MLog.e("lgh", "===================打印银联订单号==============" + mOrderId);
		params.put("orderId", mOrderId);
		params.put("orderNo", orderNo);
		params.put("appVersion", Util.getVersionName(this));

		MLog.e("lgh", "--------------->>>>>>订单号：" + orderNo + getCurrentTime());
		HttpUtil.post("appConsume", params, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseString) {
				try {
					JsonNode jsonNode = JsonUtil.createJsonNode(responseString);
					int result = JsonUtil.read(jsonNode, Integer.class,
							"result");
					String msg = JsonUtil.readString(jsonNode, "msg");
					Log.e("TAG", responseString);
					if (result == 0) {
						AppConsumeInfo info = JsonUtil.read(jsonNode,
								AppConsumeInfo.class, "appConsume");
						tn = info.getTn();
						MLog.e("lgh", "---------------->>>>>>银联下单：" + responseString);
						// A non-empty tn is required to open the UnionPay control. With an empty
						// tn nothing is launched, and the timer runs on until its timeout query.
						if (!TextUtils.isEmpty(tn)) {
							signature = info.getSignature();
							MLog.e("lgh", "-----orderId---" + mOrderId
									+ "-----merId---" + merId + "-----txnAmt----"
									+  txnAmt + "---origQryId---" + tn);
							// Opens the UnionPay control with the mMode string, and its answer
							// comes back in onActivityResult under request code 10.
							UPPayAssistEx.startPay(mContext, null, null, tn,
									mMode);
						}
					} else {
						// A refused order, an unreadable response or a network failure each
						// unlocks the order and stops the timer, so no timeout query follows.
						cancelOrder("");
						showToast(msg);
						stopTime();
					}
				} catch (Exception e) {
					Log.e(TAG, "获取信息异常" + e, e);

					try {
						cancelOrder("");
						stopTime();
					} catch (Exception e1) {
						e1.printStackTrace();
					}

					showToast("网络连接失败，请稍后再试");
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				Log.e(TAG, "获取信息异常：" + throwable, throwable);
				try {
					cancelOrder("");
					stopTime();
				} catch (Exception e) {
					e.printStackTrace();
				}
				showToast("请检查网络是否连接或稍后再试");
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode,
			android.content.Intent data) {
		/*
		 * 支付控件返回字符串:success、fail、cancel 分别代表支付成功，支付失败，支付取消
		 */

		try {
			// TYPE_REQUEST_CODE is the channel picker, and result code 0 carries the chosen
			// channel JSON inside the payInfo bundle.
			if (TYPE_REQUEST_CODE == requestCode) {
				if (resultCode == 0) {
					String json = data.getBundleExtra("payInfo").getString(
							"json");
					setMedo(json);
				}
			} else if (requestCode == 10) {

				if (data == null) {
					return;
				}

				String payResult = data.getExtras().getString("pay_result");
				if ("success".equalsIgnoreCase(payResult)) {
					// Each branch stops the timer first so the timeout query cannot also fire.
					// Success then asks the server for the bank order state, while fail and cancel
					// unlock the order and report the outcome.
					stopTime();
					OrderQuery("2", "001");
				} else if ("fail".equalsIgnoreCase(payResult)) {
					stopTime();
					cancelOrder("");
					String msg = "支付失败！";
					showPayResult(msg);
				} else if ("cancel".equalsIgnoreCase(payResult)) {
					stopTime();
					cancelOrder("");
					String msg = "用户取消了支付";
					showPayResult(msg);
				}
			}
		} catch (Exception e) {
		}

	}

	private void setMedo(String json) throws Exception {
		// Each array element overwrites payType, the icon and the name, so with two entries the
		// second decides the channel. payImage must be a decimal drawable resource id, otherwise
		// parseInt throws and the caller's handler takes over.
		JSONArray jsonArray = new JSONArray(json);
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject jsonObject = jsonArray.getJSONObject(i);
			String payImage = jsonObject.getString("payImage");
			payType = jsonObject.getString("payType");
			payOfWay.setImageResource(Integer.parseInt(payImage));
			payName.setText(jsonObject.getString("payName"));
		}
	}

	/**
	 * Called with type 2 and runTime 001 after the control reports success, and with type 1 and
	 * runTime 002 from the timeout handler.
	 */
	private void OrderQuery(String type, String runTime) {
		RequestParams params = new RequestParams();
		params.put("orderId", mOrderId);
		params.put("type", type);
		params.put("runTime", runTime);

		HttpUtil.post("appBankOrderQuery", params,
				new TextHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
						JsonNode jsonNode = JsonUtil
								.createJsonNode(responseString);
						String result = JsonUtil.read(jsonNode, String.class,
								"resultCode");
						String xzFlag = JsonUtil.read(jsonNode, String.class,
								"xzFlag");
						String msg = JsonUtil.readString(jsonNode, "resultMsg");
						MLog.e("LGH", "---------------JSON---------"
								+ responseString);
						mLoadingDialog.dismiss();
						// Result codes 0 and 1 both show the server's resultMsg, and any other
						// code shows a fixed error text.
						if ("0".equals(result)) {
							showPayResult(msg);
						} else if ("1".equals(result)) {
							showPayResult(msg);
						} else {
							showPayResult("系统错误，请联系客服");
						}
						// The caller's result becomes 0 after any parsed reply, whatever its code.
						setResult(0);

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						if (mLoadingDialog.isShowing()) {
							mLoadingDialog.dismiss();
						}
						showToast("请检查网络是否连接或稍后再试");
					}
				});

	}

	/**
	 * 无抬头缴费完成回调接口  付完款调用 
	 * @throws Exception
	 */
	private void payUplond() throws Exception {
		// Reports a completed payment with loginPhone, orderNo and userNo. Only a non-zero result
		// shows the server's message.
		RequestParams params = new RequestParams();
		params.put("loginPhone", userTelStr);
		params.put("orderNo", orderNo);
		params.put("userNo", userNo);
		HttpUtil.post("uploadAppBehalfChargeInfo", params,
				new TextHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
						try {
							JsonNode jsonNode = JsonUtil
									.createJsonNode(responseString);
							int result = JsonUtil.read(jsonNode, Integer.class,
									"result");
							String msg = JsonUtil.readString(jsonNode, "msg");
							Log.e("TAG", responseString);
							if (result == 0) {
								if (mLoadingDialog.isShowing()) {
									mLoadingDialog.dismiss();
								}
							} else {
								if (mLoadingDialog.isShowing()) {
									mLoadingDialog.dismiss();
								}
								showToast(msg);
							}
						} catch (Exception e) {
							disProgress();
							Log.e("lgh", "获取信息异常" + e, e);
							showToast("数据加载失败，请稍后再试");

						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						if (mLoadingDialog.isShowing()) {
							mLoadingDialog.dismiss();
						}
						Log.e("lgh", "获取信息异常：" + throwable, throwable);
						showToast("请检查网络是否连接或稍后再试");
					}
				});
	}

	/**
	 * 显示支付结果
	 * @param msg
	 */
	private void showPayResult(String msg) {

		// Builds on mContext, which initData sets, so this relies on initialization having reached
		// that point. The single button only dismisses the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("支付结果通知");
		builder.setMessage(msg);

		builder.setInverseBackgroundForced(true);
		builder.setNegativeButton("确定",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	private String changeY2F(String amount) {
		String currency = "";
		// Converts a yuan string to whole fen by a float multiply and a cut at the decimal point.
		// For example, 12.5 becomes 1250.0 and then 1250. Non-numeric input throws
		// NumberFormatException.
		currency = String.valueOf(Float.valueOf(amount).floatValue() * 100);
		MLog.e("lgh", "------------" + currency);
		currency = currency.split("\\.")[0];
		return currency;
	}

	@Override
	public void pay(Object result) {
		// Result callback from PayHandle, which only logs what it receives.
		MLog.e("lgh", result + "");

	}

	@Override
	public void check(Object result) {

	}

	@Override
	public void onClick(View v) {
		// Exceptions from any button are swallowed, so a failed launch or order leaves the screen
		// unchanged.
		try {
			switch (v.getId()) {
			case R.id.back:
				finish();
				break;
			case R.id.subTitle:
				FragmentContainerActivity.startActivity(this,
						RechargHistoryFragment.class, null);
				break;
			case R.id.payOfWayRL:
				// Opens the channel picker, whose answer returns under TYPE_REQUEST_CODE to
				// onActivityResult.
				FragmentContainerActivity.startActivityForResult(this,
						RechargModeFragment.class, null, TYPE_REQUEST_CODE,
						false);
				break;
			case R.id.confirm:
				juestMoney();
				break;
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void onCheckedChanged(CheckBox cBox) {
		// Shows the choice text, for example 50元, and keeps the number 50 in mMoney.
		money.setText(cBox.getText());
		mMoney = cBox.getText().toString().split("元")[0];
	}

	private void startTime() {
		// Between two calls of this method, stopTime must run, because Timer.schedule throws for a
		// task that is already scheduled.
		if (timer == null) {
			timer = new Timer();
		}
		if (mTimerTask == null) {
			mTimerTask = new TimerTask() {
				@Override
				public void run() {

					// The task runs on the timer thread, first after one second and then every
					// second. At tick 300 it posts to handler so that OrderQuery runs on the main
					// thread, then stops the timer.
					if (i == 300) {// 5分钟
						handler.sendEmptyMessage(0);
						stopTime();
					}
					// The counter is logged and incremented after the check, so the tick that
					// triggers the query logs 0, because stopTime has just reset it.
					MLog.e("lgh", "time：" + i++);
				}
			};
		}
		timer.schedule(mTimerTask, 1000, 1000);
	}

	/**
	 * Created together with the activity on the main thread, so the timeout query and its dialogs
	 * run on the UI thread. The content of the message is ignored.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			OrderQuery("1", "002");

		}

	};

	@Override
	protected void onDestroy() {
		// Stops the timer so that no timeout query fires after the screen is gone.
		stopTime();
		super.onDestroy();
	}

	private void stopTime() {
		// Works even when nothing is running, since the null checks skip whatever is already
		// cleared. The counter is set back to 0 in every case.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (mTimerTask != null) {
			mTimerTask.cancel();
			mTimerTask = null;
		}
		i = 0;
	}

	private void requestUpCode() {
		// Asks the server for the latest version for platform 19. The update dialog appears only
		// when result is 0, serviceStatus is 1 and the server's version code is higher than the
		// installed one. For example, installed 5 and server 6 shows the dialog, while server 5
		// only logs.
		final int versionCode = Util.getVersionCode(this);
		RequestParams params = new RequestParams();
		params.put("version", versionCode);
		params.put("platform", 19);
		HttpUtil.post("mobileAppVersion", params,
				new TextHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
						Log.e("UpdateVerUtil", "json:" + responseString);
						try {
							JsonNode jsonNode = JsonUtil
									.createJsonNode(responseString);
							int result = JsonUtil.readInt(jsonNode, "result");
							String msg = JsonUtil.readString(jsonNode, "msg");
							int serviceStatus = JsonUtil.readInt(jsonNode,
									"serviceStatus");
							// 提示更新信息
							String updateIfo = JsonUtil.readString(jsonNode,
									"updateIfo");
							MLog.e("lgh",
									"----------------ipdateInfo-------------"
											+ updateIfo);
							UpdateInfo info = JsonUtil.read(jsonNode,
									UpdateInfo.class, "mobileAppVersion");
							String downloadPath = info.getDownloadPath();
							final String url = downloadPath;
							int newversionCode = info.getVersionCode();
							String newversionName = info.getVersionName();
							// 判断是否去更新
							if (result == 0) { // 服务器没有异常
								if (serviceStatus == 1
										&& newversionCode > versionCode) {
									// 服务器升级标识 && 服务器版本大于安装版本

									mLoadingDialog.dismiss();
									dialog = new MyDialogDialogView(
											RechargActivity.this,
											R.style.MyDialog, MyDialog.BOTH);
									// 禁止点击空白处
									dialog.setCancelable(false);
									dialog.setText("版本更新！", "稍后更新", "立即更新",
											newversionName);
									dialog.setContent(updateIfo);
									dialog.setListener(new DialogClickListener() {
										@Override
										public void onClick(View v) {
											switch (v.getId()) {
											case R.id.positive:// 确定
												dialog.dismiss();
												break;
											case R.id.cancel:// 取消
												try {
													dialog.dismiss();
													Intent intent = new Intent(
															RechargActivity.this,
															DownloadService.class);
													intent.putExtra("url", url);
													startService(intent);
												} catch (Exception e) {
													showToast("更新错误");
												}
												break;
											default:
												break;
											}
										}
									});
									dialog.setCanceledOnTouchOutside(false);
									dialog.show();
								} else {
									MLog.e("lgh", "----------无最新版本----------"
											+ newversionCode + versionCode);

								}
							} else {
								// A non-zero result dismisses the progress dialog and shows msg
								// only while isToast is true.
								mLoadingDialog.dismiss();
								if (isToast) {
									Toast.makeText(RechargActivity.this, msg,
											Toast.LENGTH_SHORT).show();
								}
							}
						} catch (Exception e) {
							Log.d("UpdateVerUtil", "更新异常：" + e, e);
							mLoadingDialog.dismiss();
							if (isToast) {
								Toast.makeText(RechargActivity.this, "更新失败，请稍后再试",
										Toast.LENGTH_SHORT).show();
							}

						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						mLoadingDialog.dismiss();
					}
				});

	}
/**
 * 判断是否可以支付 并获取到订单号
 */
	private void juestMoney() {
		try {
			// Drops everything from 元 onward and passes the amount through Util.mul. Any exception
			// in this method, from conversion or from the order methods, shows the empty-amount
			// toast.
			String pays = Util.mul(money.getText().toString().split("元")[0]);
			if (MODE_PAY.equals(mode)) {// 缴费模式
				// Pay mode only requires the converted amount to be non-empty before requesting
				// the order.
				if (TextUtils.isEmpty(pays)) {
					showToast("金额不能为空");
				} else {
					MLog.e("lgh", "----------000---->>>>>>pays:" + pays
							+ "money:" + mMoney);
					makeOrder();
				}

			} else if (MODE_CHARGE.equals(mode)) {
				// Charge mode compares the converted amount with the string 0.01 through
				// String.compareTo, which works character by character. Only the results -1 and -3
				// are rejected as a bad format, and every other result goes on to makePreOrder.
				int compareTo = pays.compareTo("0.01");
				MLog.e("lgh", "------------->>>>>>>>" + compareTo);
				if (compareTo == -1 || compareTo == -3) {
					showToast("预存金额格式不正确");
				} else {
					makePreOrder();
					MLog.e("lgh", "---------111----->>>>>>pays:" + pays
							+ "money:" + mMoney);
				}
			}
		} catch (Exception e) {
			showToast("支付金额不能为空");
		}
	}
}
