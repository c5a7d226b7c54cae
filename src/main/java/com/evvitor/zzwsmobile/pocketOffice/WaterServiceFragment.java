/*
 * Drives a water-billing screen with five tabs: unpaid bills, bill history, meter-reading history,
 * payment records and a year-over-year usage bar chart. Each tab posts userNo and the chosen
 * yyyyMM range through HttpUtil. The JSON reply then fills either the shared expandable list
 * adapter or the chart, and checkType remembers the tab so that a new date range reloads the same
 * view. Checking bills builds the amount in surePay and the month list in monList; confirming
 * opens a popup that either pays from the prepaid balance (create an order, charge it, and cancel
 * the order if the charge fails) or hands the amount to RechargActivity. Most replies branch on a
 * result code: 0 fills the view, and 55 clears the stored user info and sends the user to the
 * login screen.
 */
package com.evvitor.zzwsmobile.pocketOffice;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fasterxml.jackson.databind.JsonNode;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.XAxis.XAxisPosition;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.evvitor.zzwsmobile.BaseActivity;
import com.evvitor.zzwsmobile.BaseFragment;
import com.evvitor.zzwsmobile.Constants;
import com.evvitor.zzwsmobile.R;
import com.evvitor.zzwsmobile.adapter.MyExpandableListViewAdater;
import com.evvitor.zzwsmobile.adapter.PopAdapter;
import com.evvitor.zzwsmobile.app.DialogClickListener;
import com.evvitor.zzwsmobile.entity.AnalysisWaterInfo;
import com.evvitor.zzwsmobile.entity.ChargeInfoBean;
import com.evvitor.zzwsmobile.entity.HistoryEntity;
import com.evvitor.zzwsmobile.entity.HistoryWaterEntity;
import com.evvitor.zzwsmobile.entity.OrderInfoEntity;
import com.evvitor.zzwsmobile.entity.PaymentEntity;
import com.evvitor.zzwsmobile.entity.SelectPayBena;
import com.evvitor.zzwsmobile.interfaces.CallbackListener;
import com.evvitor.zzwsmobile.myview.CustomDatePickerDialog;
import com.evvitor.zzwsmobile.net.HttpUtil;
import com.evvitor.zzwsmobile.net.JsonUtil;
import com.evvitor.zzwsmobile.personalCenter.LoginFragment;
import com.evvitor.zzwsmobile.personalCenter.LoginsFragment;
import com.evvitor.zzwsmobile.util.ChatInterfaceManager;
import com.evvitor.zzwsmobile.util.FragmentContainerActivity;
import com.evvitor.zzwsmobile.util.MLog;
import com.evvitor.zzwsmobile.util.MyDialogView;
import com.evvitor.zzwsmobile.util.Util;
import com.evvitor.zzwsmobile.wight.AutofitTextView;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;

/**
 * Listens to its own clicks, group clicks, tab changes, chart selections and the
 * ChatInterfaceManager callback. setListener wires all of these to this one instance, so every
 * handler below reads and writes the same fields.
 */
public class WaterServiceFragment extends BaseFragment implements
		OnClickListener, OnGroupClickListener, OnCheckedChangeListener,
		CallbackListener, OnChartValueSelectedListener {
	private ImageView back, querry, recharge;
	private TextView title, subTitle, confirmPay, surePay, noPayNo, endDate,
			startDate,secTitle,greyCircle,blueCircle,doubleArrow,thisYear,lastYear;
	private LinearLayout layout, timerLL,ll_onclick_layout,ll_wateryield_layout;
	private ExpandableListView waterListView;
	private RadioGroup radioGroup;
	private RadioButton payment, history, payRecord, wateRanalyze;
	private EditText querryEditext;
	/**
	 * Each list is replaced as a whole by its loader's reply. onGroupClick and checkAll index
	 * paymentList by list position, and onValueSelected indexes waterInfoList the same way.
	 */
	private List<PaymentEntity> paymentList;
	private List<HistoryEntity> historyList;
	private List<HistoryWaterEntity> waterHistoryList;
	private List<AnalysisWaterInfo> waterInfoList;
	private SharedPreferences sp;
	/**
	 * payTag is only ever tested for emptiness in onClick. It becomes non-empty once at least one
	 * bill is checked and is reset to empty on each rebuild.
	 */
	private String userNo,endDateStr,startDateStr,payTag = "";
	private String userTelStr = "";
	private static final String TAG = BaseActivity.class.getSimpleName();
	/**
	 * Request codes for RechargActivity. After a bill payment (RECHAGE_REQUESTCODE),
	 * onActivityResult reloads both the bill list and the balance; after a top-up
	 * (CHARGE_REQUESTCODE), it reloads only the balance.
	 */
	public static final int RECHAGE_REQUESTCODE = 10;
	public static final int CHARGE_REQUESTCODE = 11;
	private  final String PAY = "payMent";
	private  final String HISTORY = "history";
	private  final String WATER = "water";
	private final String RECORD = "record";
	private final String ANALYZE = "analyze";
	/**
	 * checkType names the active tab and decides which loader the date picker reruns. preMoney
	 * holds the prepaid balance as text from queryPreMoney and is null until that reply arrives,
	 * yet popAwindow, judgeType and SelectPay all read it.
	 */
	private String checkType = PAY, userNos,mons,preMoney;
	/**
	 * True means the next tap on subTitle selects every bill. loadPaymentList sets it back to
	 * true, with the 全选 label, whenever a non-empty bill list arrives.
	 */
	private boolean isCheck = true;
	private LinearLayout noPayLayout;
	/**
	 * surePayRL is the footer holding surePay's amount. The unpaid and record loaders show it; the
	 * history, water and analysis tabs hide it.
	 */
	private RelativeLayout surePayRL, balanceZone;
	private AutofitTextView balanceShow;
	private MyExpandableListViewAdater myListViewAdater;
	private List<ChargeInfoBean> mChargeBean;
	private String merId = "YOUR_MERCHANT_ID";
	/**
	 * Filled from the getOrderMoney reply. removeOrder and cancelOrder send orderNos, so they
	 * depend on makeOrder having succeeded first.
	 */
	private String totalMoneys,orderNos;
	/**
	 * Rebuilt each time the popup opens. Index 0 pays from the balance (tag YN), index 1 pays
	 * directly (tag ZJ), and positions indexes into this list.
	 */
	private List<SelectPayBena> data;
	private PopupWindow pop;
	private PopAdapter adapter;
	/**
	 * A value of -1 means no payment method is chosen. The value mirrors the selected row of the
	 * popup adapter.
	 */
	private int positions = -1;// 记住上次如果是点击同一个
	private BarChart barchart;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The steps run in this order because initData and setListener use the views found by
		// initUi. Any exception is only logged, so the view is still returned, possibly with some
		// listeners or data unset.
		View view = inflater.inflate(
				R.layout.pocketoffice_waterservicefragment_layout, container, false);
		try {
			initUi(view);
			initData(inflater);
			setListener();
		} catch (Exception e) {
			MLog.e("lgh", "WaterServiceFragment初始化出错：" + e.toString());
		}
		return view;
	}

	public WaterServiceFragment() {
	}

	@SuppressLint("SimpleDateFormat")
	private void initUi(View view) throws Exception {
		View titleView = view.findViewById(R.id.waterServiceTitle);
		// 返回按钮
		back = (ImageView) titleView.findViewById(R.id.back);
		// 标题
		title = (TextView) titleView.findViewById(R.id.title);
		subTitle = (TextView) titleView.findViewById(R.id.subTitle);
		payment = (RadioButton) view.findViewById(R.id.payment);
		history = (RadioButton) view.findViewById(R.id.history);
		payRecord = (RadioButton) view.findViewById(R.id.payRecord);
		wateRanalyze = (RadioButton) view.findViewById(R.id.wateRanalyze);
		waterListView = (ExpandableListView) view
				.findViewById(R.id.waterListView);
		radioGroup = (RadioGroup) view.findViewById(R.id.radioGroup);
		querryEditext = (EditText) view.findViewById(R.id.querryEditext);
		querry = (ImageView) view.findViewById(R.id.querry);
		recharge = (ImageView) view.findViewById(R.id.recharge);
		surePayRL = (RelativeLayout) view.findViewById(R.id.surePay_rl);
		timerLL = (LinearLayout) view
				.findViewById(R.id.waterservice_startAndEndTimeLL);
		balanceZone = (RelativeLayout) view.findViewById(R.id.balanceZone);
		balanceShow = (AutofitTextView) view.findViewById(R.id.balanceShow);
		noPayLayout = (LinearLayout) view.findViewById(R.id.noPay_rl);
		confirmPay = (TextView) view.findViewById(R.id.confirm_pay);
		surePay = (TextView) view.findViewById(R.id.surePay_text);
		noPayNo = (TextView) view.findViewById(R.id.noPay_no);
		startDate = (TextView) view.findViewById(R.id.waterservice_orderStart);
		endDate = (TextView) view.findViewById(R.id.waterservice_orderEnd);
		ll_onclick_layout = (LinearLayout) view.findViewById(R.id.ll_onclick_layout);
		layout = (LinearLayout) view.findViewById(R.id.layout);
		secTitle = (TextView) view.findViewById(R.id.secTitle);
		greyCircle = (TextView) view.findViewById(R.id.greyCircle);
		blueCircle  = (TextView) view.findViewById(R.id.blueCircle);
		doubleArrow  = (TextView) view.findViewById(R.id.doubleArrow);
		thisYear  = (TextView) view.findViewById(R.id.thisYear);
		lastYear  = (TextView) view.findViewById(R.id.lastYear);
		ll_wateryield_layout = (LinearLayout) view.findViewById(R.id.ll_wateryield_layout);
		// These defaults match what onNothingSelected restores, so the chart summary looks the
		// same before any bar is picked and after a selection is cleared.
		greyCircle.setText("0.0吨");
    	blueCircle.setText("0.0吨");
    	doubleArrow.setText("");
		barchart = (BarChart) view.findViewById(R.id.barchart);
		//获取x轴坐标
		XAxis xAxis = barchart.getXAxis();
		//设置x轴数据的位置
		xAxis.setPosition(XAxisPosition.BOTTOM);
		// Only the right axis loses its labels; the left axis keeps the value scale. Values are
		// drawn inside the bars rather than above them, pinch zoom is off, and 没有相关数据 appears
		// while the chart has no data.
		YAxis yAxis = barchart.getAxisRight(); 
		yAxis.setDrawLabels(false);
		barchart.setDrawValueAboveBar(false);
		barchart.setPinchZoom(false);
		barchart.setDescription("");
		barchart.setNoDataText("没有相关数据");
	}

	@SuppressLint({ "SimpleDateFormat", "HandlerLeak" })
	private void initData(LayoutInflater inflater) throws Exception {
		// 初始化控件标题
		title.setText("查询缴费");
		subTitle.setText("");
		
		secTitle.setText("水量同比分析");
		
		// This runs before setListener, so checking payment here does not reach onCheckedChanged.
		// The first bill load comes from the login check further down instead.
		payment.setChecked(true);
		data = new ArrayList<SelectPayBena>();
	    
		// One adapter serves every list tab. Each loader swaps its content through setData with
		// three list arguments instead of creating a new adapter.
		myListViewAdater = new MyExpandableListViewAdater(getActivity(),inflater);
		waterListView.setAdapter(myListViewAdater);
		waterListView.setGroupIndicator(null);

		// Example: in month 3, mon is 3, the end label reads year年03月, endDateStr is the year
		// followed by 03, and startDateStr is the previous year followed by 03. This gives a
		// twelve-month span as six-character yyyyMM strings. The start label uses mon unpadded, so
		// it reads (year - 1)年3月.
		Date d = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("MM");// 可以方便地修改日期格式
		SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy");
		int mon = Integer.valueOf(sdf.format(d));
		int year = Integer.valueOf(sdf2.format(d));
		endDate.setText(year + "年"
				+ (mon >= 10 ? mon : "0" + mon) + "月");
		endDateStr = year + (mon >= 10 ? mon + "" : "0" + mon + "");
		startDate
				.setText((year - 1) + "年" + mon + "月");
		startDateStr = (year - 1) + (mon >= 10 ? mon + "" : "0" + mon + "");

		// The host activity's intent extras must carry userNo. With no extras at all, the
		// getString call on the null bundle throws, and onCreateView catches and logs it.
		Bundle bundle = getActivity().getIntent().getExtras();
		userNo = bundle.getString("userNo");

		sp = getActivity().getSharedPreferences("userInfo",
				Context.MODE_PRIVATE);
		// An empty stored userTel counts as not logged in: a toast appears, the login screen is
		// started and nothing is requested. Otherwise the unpaid list and the balance are both
		// requested, neither waiting for the other.
		userTelStr = sp.getString("userTel", "");
		if ("".equals(userTelStr)) {
			Toast.makeText(getActivity(), "您还没有登陆,请登陆后再进行操作。",
					Toast.LENGTH_SHORT).show();
			Intent intent = new Intent();
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setClass(getActivity(), LoginsFragment.class);
			getActivity().startActivity(intent);
		} else {
			loadPaymentList();
			loadPreMoney();
		}
		
	}

	// 请求预存余额
	private void loadPreMoney() throws Exception {
		// Posts userNo to queryPreMoney. On result 0, resultMonney becomes preMoney, is parsed
		// into Constants.AdvancePrices when not null, and is then shown in balanceShow. A
		// non-numeric value makes parseFloat throw before the label is set, and the catch logs it.
		RequestParams params = new RequestParams();
		params.put("userNo", userNo);
		HttpUtil.post("queryPreMoney", params,
				new TextHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
						int result = JsonUtil.read(responseString,
								Integer.class, "result");
						String msg = JsonUtil.read(responseString,
								String.class, "msg");
						// 判断返回结果是否为成功和用户是否存在
						if (result == 0) {
							try {
								// 解析返回结果集
								preMoney = JsonUtil.read(responseString,
										String.class, "resultMonney");
								if (preMoney != null) {
									Constants.AdvancePrices = Float
											.parseFloat(preMoney);
								}
								balanceShow.setText(preMoney);
							} catch (Exception e) {
								MLog.e("lgh", "获取预存余额接口错误" + e.toString());
							}
						} else if (result == 1) {
							showToast(msg);
						} else if (result == 55) {
							// Result 55 clears every key in the userInfo preferences, userTel
							// included, then opens LoginFragment and finishes the host activity.
							// The other loaders repeat this branch.
							sp.edit().clear().commit();// 清空数据
							showToast(msg);
							FragmentContainerActivity.startActivity(
									WaterServiceFragment.this,
									LoginFragment.class, null);
							getActivity().finish();
						} else {
							showToast(msg);
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						showToast("网络异常,请稍后再试");
					}
				});
	}

	/*
	 * 缴费清单更新缴费清单
	 */
	private void loadPaymentList() throws Exception {

		// Posts userNo and the current range as beginDate and endDate to getUserOweMoney. Both
		// callbacks close the progress dialog first, so a later parse error cannot leave it open.
		showProgress("正在加载中...");
		RequestParams params = new RequestParams();
		params.put("userNo", userNo);
		params.put("beginDate", startDateStr);
		params.put("endDate", endDateStr);
		HttpUtil.post("getUserOweMoney", params,
				new TextHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
						disProgress();
						int result = JsonUtil.read(responseString,
								Integer.class, "result");
						String msg = JsonUtil.read(responseString,
								String.class, "msg");
						String endNum = JsonUtil.read(responseString,
								String.class, "endNum");
						MLog.e("lgh", "------------用水-------------"
								+ responseString);
						try {
							// 判断返回结果是否为成功
							if (result == 0) {
								// On success the bills are read from userBillInfo, reordered by
								// Util.orderMonList2, and passed to the adapter as its only list.
								paymentList = JsonUtil.readArray(
										responseString, PaymentEntity.class,
										"userBillInfo");
								Log.e("aaa", paymentList.size() + "");
								paymentList = Util.orderMonList2(paymentList);
								// 填充可展开列表数据
								myListViewAdater.setData(paymentList, null,
										null);
								// The fresh list has nothing checked, so the earlier selection is
								// dropped.
								payTag = "";
								monList = "";
								surePay.setText("0.0");
								// An empty bill list leaves the footer and empty-state views with
								// whatever visibility they had before.
								if (paymentList.size() != 0) {
									subTitle.setText("全选");
									isCheck = true;
									surePayRL.setVisibility(View.VISIBLE);
									confirmPay.setVisibility(View.VISIBLE);
									noPayLayout.setVisibility(View.GONE);
								}

							} else if (result == 1) {
								// Result 1 shows the empty state: the footer hides, the noPay view
								// shows endNum (or 0 when endNum is empty), the select-all label
								// is blanked and the list is emptied.
								surePayRL.setVisibility(View.GONE);
								noPayLayout.setVisibility(View.VISIBLE);
								if (!TextUtils.isEmpty(endNum)) {
									noPayNo.setText(endNum);
								} else {
									noPayNo.setText("0");
								}
								subTitle.setText("");
								myListViewAdater.setData(null, null, null);
								// A message that contains the text null is replaced by a fixed
								// message reporting zero usage and zero owed.
								if (msg.contains("null")) {
									showToast("截止到目前,您的行度为0吨,欠费总计0.00元");
								} else {
									showToast(msg);
								}
							} else if (result == 55) {
								subTitle.setText("");
								sp.edit().clear().commit();// 清空数据
								showToast(msg);
								FragmentContainerActivity.startActivity(
										WaterServiceFragment.this,
										LoginFragment.class, null);
								getActivity().finish();
							} else {
								showToast(msg);
							}
						} catch (Exception e) {
							MLog.e("lgh", e.toString());
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						disProgress();
						showToast("网络异常,请稍后再试");
					}
				});
	}

	// 加载历史记录
	private void loadHistoryList() throws Exception {

		// Same request shape as loadPaymentList, sent to getBilList. subTitle is blanked, so no
		// select-all label shows on this tab.
		showProgress("正在加载中...");

		RequestParams params = new RequestParams();
		params.put("userNo", userNo);
		params.put("beginDate", startDateStr);
		params.put("endDate", endDateStr);
		HttpUtil.post("getBilList", params,
				new TextHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
						disProgress();
						int result = JsonUtil.read(responseString,
								Integer.class, "result");
						String msg = JsonUtil.read(responseString,
								String.class, "msg");
						subTitle.setText("");
						Log.e("TAG", responseString);
						// 判断返回结果是否为成功和用户是否存在
						if (result == 0) {

							// 解析返回结果集
							historyList = JsonUtil.readArray(responseString,
									HistoryEntity.class, "orderInfo");
							Log.e("bbb", historyList.size() + "");
							historyList = Util.orderMonList3(historyList);
							// 填充可展开列表视图
							myListViewAdater.setData(historyList, historyList,
									null);

						} else if (result == 1) {
							myListViewAdater.setData(null, null, null);
							showToast(msg);
						} else if (result == 55) {
							sp.edit().clear().commit();// 清空数据
							showToast(msg);
							FragmentContainerActivity.startActivity(
									WaterServiceFragment.this,
									LoginFragment.class, null);
							getActivity().finish();
						} else {
							showToast(msg);
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						disProgress();
						showToast("网络异常,请稍后再试");
					}
				});
	}
	
	
	// 加载历史记录（得到用水量的历史记录）
	private void loadWaterHistoryList() throws Exception {

		showProgress("正在加载中...");

		// Same request shape again, sent to getHistoryWater. Rows come from meterInformationInfo
		// and are reordered by Util.orderMonList4.
		RequestParams params = new RequestParams();
		params.put("userNo", userNo);
		params.put("beginDate", startDateStr);
		params.put("endDate", endDateStr);
		HttpUtil.post("getHistoryWater", params,
				new TextHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
						disProgress();
						int result = JsonUtil.read(responseString,
								Integer.class, "result");
						String msg = JsonUtil.read(responseString,
								String.class, "msg");
						subTitle.setText("");
						Log.e("TAG", responseString);
						// 判断返回结果是否为成功和用户是否存在
						if (result == 0) {

							// 解析返回结果集
							waterHistoryList = JsonUtil.readArray(responseString,
									HistoryWaterEntity.class, "meterInformationInfo");
							Log.e("ccc", waterHistoryList.size() + "");
							waterHistoryList = Util.orderMonList4(waterHistoryList);
							// 填充可展开列表视图
							myListViewAdater.setData(waterHistoryList, null,
									null);

						} else if (result == 1) {
							myListViewAdater.setData(null, null, null);
							showToast(msg);
						} else if (result == 55) {
							sp.edit().clear().commit();// 清空数据
							showToast(msg);
							FragmentContainerActivity.startActivity(
									WaterServiceFragment.this,
									LoginFragment.class, null);
							getActivity().finish();
						} else {
							showToast(msg);
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						disProgress();
						showToast("网络异常,请稍后再试");
					}
				});
	}

	/*
	 * 交费记录
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	private void loadPaymentRecord() throws Exception {

		// Unlike the other loaders, this one sends the range under the keys startMon and endMon.
		showProgress("正在加载中...");
		// 准备参数
		RequestParams params = new RequestParams();
		params.put("userNo", userNo);
		params.put("startMon", startDateStr);
		params.put("endMon", endDateStr);
		HttpUtil.post("getChargeRecord", params,
				new TextHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
						disProgress();
						int result = JsonUtil.read(responseString,
								Integer.class, "result");
						String msg = JsonUtil.read(responseString,
								String.class, "msg");
						subTitle.setText("");
						// pays starts as the text 0, and each record's factTotal is folded into it
						// by Util.truslate in list order. The footer shows the result with the pay
						// button hidden, so it reports past payments rather than offering one. An
						// empty or missing list leaves the footer as it was.
						String pays = "0";
						Log.e("TAG", responseString);
						// 判断返回结果是否为成功和用户是否存在
						if (result == 0) {
							MLog.e("lgh", "-------------->>>>>>>>>"
									+ responseString);
							mChargeBean = JsonUtil.readArray(responseString,
									ChargeInfoBean.class, "chargeInfoList");
							if (mChargeBean != null && mChargeBean.size() > 0) {
								myListViewAdater.setData(mChargeBean, null,
										null);
								surePayRL.setVisibility(View.VISIBLE);
								confirmPay.setVisibility(View.GONE);
								for (int i = 0; i < mChargeBean.size(); i++) {
									pays = Util.truslate(pays, mChargeBean
											.get(i).getFactTotal()); // 已交费
								}
								surePay.setText(pays);
							}
						} else if (result == 1) {
							myListViewAdater.setData(null, null, null);
							showToast(msg);
						} else if (result == 55) {

							sp.edit().clear().commit();// 清空数据
							showToast(msg);
							FragmentContainerActivity.startActivity(
									WaterServiceFragment.this,
									LoginFragment.class, null);
							getActivity().finish();
						} else {
							showToast(msg);
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						disProgress();
						showToast("网络异常,请稍后再试");
					}
				});
	}

	private void initChartData() { 
		// Posts the same range to analysisList, reads thisYearWaterInfo into waterInfoList ordered
		// by Util.orderMonList, and rebuilds the bar chart. The reply is parsed once into a
		// JsonNode, and every path, parse errors included, closes the progress dialog.
		showProgress("正在连接网络...");
		RequestParams params = new RequestParams();
		params.put("userNo", userNo);
		params.put("beginDate", startDateStr);
		params.put("endDate", endDateStr);
		HttpUtil.post("analysisList",params,new TextHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseString) {
				try {	
					JsonNode jsonNode = JsonUtil.createJsonNode(responseString);
					// 判断返回码和返回信息
					int result = Integer.valueOf(JsonUtil.read(jsonNode, Integer.class, "result"));
					String msg = JsonUtil.readString(jsonNode, "msg");
					Log.e("TAG", responseString);
					// 判断返回结果是否为成功和用户是否存在
					if (result == 0) {
						disProgress();
						// 解析返回结果集
						waterInfoList = JsonUtil.readArray(jsonNode, AnalysisWaterInfo.class, "thisYearWaterInfo");
						waterInfoList = Util.orderMonList(waterInfoList);
						// getBarChartData clears the chart and returns null for an empty list, so
						// setData receives null in that case.
						barchart.setData(getBarChartData()); // 设置数据
						barchart.setSelected(true); 
					} else if (result == 55) {
						disProgress();
						sp.edit().clear().commit();// 清空数据
						showToast(msg);
						FragmentContainerActivity.startActivity(
								getActivity(),
								LoginFragment.class, null);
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

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				disProgress();
				Log.e(TAG, "获取信息异常：" + throwable, throwable);
				Toast.makeText(getActivity(), "请检查网络是否连接或稍后再试",
						Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	/**
	 * Also registers this fragment with ChatInterfaceManager, whose callback arrives in put.
	 */
	private void setListener() throws Exception {
		waterListView.setOnGroupClickListener(this);
		radioGroup.setOnCheckedChangeListener(this);
		back.setOnClickListener(this);
		balanceZone.setOnClickListener(this);
		recharge.setOnClickListener(this);
		confirmPay.setOnClickListener(this);
		startDate.setOnClickListener(this);
		endDate.setOnClickListener(this);
		querry.setOnClickListener(this);
		subTitle.setOnClickListener(this);
		ll_onclick_layout.setOnClickListener(this);
		ChatInterfaceManager.setCallbackListener(WaterServiceFragment.this);
		barchart.setOnChartValueSelectedListener(this);
	}
	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			// isCheck flips on each tap. A tap while it is true checks every bill and shows 取消全选;
			// a tap while it is false unchecks them and shows 全选.
			case R.id.subTitle:
				if (isCheck) {
					subTitle.setText("取消全选");
					isCheck = false;
					checkAll(true);
				} else {
					subTitle.setText("全选");
					isCheck = true;
					checkAll(false);
				}
				break;
			case R.id.confirm_pay:
				
				// payTag is non-empty only while at least one bill is checked, so this stops the
				// popup from opening with nothing selected.
				if (TextUtils.isEmpty(payTag)) {
					Toast.makeText(getActivity(), "请选择缴费清单", Toast.LENGTH_SHORT)
							.show();
				} else {
					popAwindow();
				}
				break;
			case R.id.back:
				getActivity().finish();
				break;
			case R.id.querry:// 查询
				if (payment.isChecked()) {
				} else if (history.isChecked()) {
				}
				break;
			case R.id.waterservice_orderStart:// 订单开始时间
				showDatePickDialog("startDate");
				break;
			case R.id.waterservice_orderEnd:// 订单结束时间
				showDatePickDialog("endDate");
				break;
			// The top-up passes the current balance text and the literal mon value null.
			// CHARGE_REQUESTCODE makes onActivityResult refresh only the balance.
			case R.id.ll_onclick_layout:// 充值
				Intent intent = new Intent(getActivity(),RechargActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("mode", RechargActivity.MODE_CHARGE);
				bundle.putString("userNo", userNo);
				bundle.putString("money", preMoney);
				bundle.putString("mon", "null");
				intent.putExtra("payOrCharge", bundle);
				startActivityForResult(intent, CHARGE_REQUESTCODE);
				break;
			default:
				break;
			}
		} catch (Exception e) {
		}
	}
	
	/**
	 * Dialog for the balance-payment flow, separate from the base class progress dialog. makeOrder
	 * creates a new one for each order and dismisses it before calling removeOrder.
	 */
	private ProgressDialog mLoadingDialog = null;

	/**
	 * 选择缴费方式
	 */
	private void SelectPay(String type) {
		// Starts RechargActivity in pay mode with the checked months and the amount.
		// paymentList.get(0) supplies the user number, so at least one bill must be loaded; that
		// holds whenever a bill has been checked.
		Intent intent = new Intent(getActivity(), RechargActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("mode", RechargActivity.MODE_PAY);
		bundle.putString("userNo", paymentList.get(0).getUserNo());
		bundle.putString("mon", monList);
		// For YN the amount is the part the balance does not cover: surePay 120.50 minus preMoney
		// 100.00 sends money 20.50 and moneyPrices 100.00. Any other type sends the full surePay
		// amount with moneyPrices 0.0.
		if ("YN".equals(type)) {
			BigDecimal b1 = new BigDecimal(surePay.getText().toString());
			BigDecimal b2 = new BigDecimal(preMoney);
			BigDecimal manay = b1.subtract(b2);
			bundle.putString("money", manay + "");
			bundle.putString("moneyPrices", preMoney + "");
			MLog.e("lgh", "---------------->>>>>>>>0000000money："+manay);
		} else {
			bundle.putString("money", surePay.getText().toString());
			bundle.putString("moneyPrices", "0.0");
		}
		MLog.e("lgh", "---------------->>>>>>>>0000000preMoney："+preMoney);
		intent.putExtra("payOrCharge", bundle);
		startActivityForResult(intent, RECHAGE_REQUESTCODE);
	}
	/**
	 * 显示时间选择器
	 */
	private void showDatePickDialog(final String mode) {
		final CustomDatePickerDialog dialog = new CustomDatePickerDialog(
				getActivity(), R.style.MyDialog);
		// Touching outside does not close the dialog, so it closes only through its positive or
		// cancel button.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		dialog.setListener(new DialogClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.positive:
					// mode picks which end of the range is replaced. dialog.getDate must return at
					// least six characters in yyyyMM form, because the label is cut at positions 4
					// and 6.
					if ("startDate".equals(mode)) {
						startDateStr = dialog.getDate();
						startDate.setText(startDateStr.substring(0, 4) + "年"
								+ startDateStr.substring(4, 6) + "月");
					} else {
						endDateStr = dialog.getDate();
						endDate.setText(endDateStr.substring(0, 4) + "年"
								+ endDateStr.substring(4, 6) + "月");
					}
					// A reload happens only when the end is strictly after the start. The yyyyMM
					// strings compare correctly as plain text. The same month for both is
					// rejected. The reload follows the tab in checkType, with the analysis tab
					// falling to the chart request.
					if (endDateStr.compareTo(startDateStr) > 0) {
						try {
							if(checkType.equals(PAY)){
								loadPaymentList();
							}else if(checkType.equals(HISTORY)){
								loadHistoryList();
							}else if(checkType.equals(RECORD)){
								loadPaymentRecord();
							}else if(checkType.equals(WATER)){
								loadWaterHistoryList();
							}else{
								initChartData();
							}
						} catch (Exception e) {
						}
					} else {
						Toast.makeText(getActivity(), "时间格式不正确，请重新选择", Toast.LENGTH_LONG)
								.show();
					}
					dialog.dismiss();
					break;
				case R.id.cancel:
					dialog.dismiss();
					break;
				}
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 0 triggers a refresh. After a bill payment, the list and balance are
		// requested again, and meanwhile the adapter gets the current paymentList with the total
		// reset to 0.0; the reply to loadPaymentList then replaces both.
		super.onActivityResult(requestCode, resultCode, data);
		try {
			if (requestCode == RECHAGE_REQUESTCODE && resultCode == 0) {
				loadPaymentList();
				loadPreMoney();
				myListViewAdater.setData(paymentList, null, null);
				surePay.setText("0.0");
			} else if (requestCode == CHARGE_REQUESTCODE && resultCode == 0) {
				loadPreMoney();
			}
		} catch (Exception e) {
			
		}
	}

	/**
	 * Comma-joined mon values of the checked bills in list order, for example A,B for two checked
	 * bills. Sent as monList to getOrderMoney and as mon to RechargActivity.
	 */
	private String monList = "";
	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		// Both strings are rebuilt from scratch on every click, so a bill that was just unchecked
		// drops out of them.
		payTag = "";
		monList = "";
		// 缴费清单详情中点击改变缴费清单选项
		if (parent.getAdapter().getItemViewType(groupPosition) == 0) {
			paymentList.get(groupPosition).setCheck(
					!paymentList.get(groupPosition).isCheck());
			String pay = "0";
			// pay starts at 0, and each checked bill's total is folded in with Util.truslate, so
			// after the loop pay holds the figure for all checked bills. payTag grows at each step
			// but only matters as non-empty.
			for (PaymentEntity pe : paymentList) {
				if (pe.isCheck()) {
					pay = Util.truslate(pay, pe.getTotal());
					MLog.e("lgh", "------------->>>>" + pay);
					payTag += pay;
					if (monList.equals("")) {
						monList = pe.getMon();
					} else {
						monList += "," + pe.getMon();
					}
				}
			}
			surePay.setText(pay + "");
			myListViewAdater.notifyDataSetChanged();
		}

		// Returning false leaves the click to ExpandableListView, so the group still expands or
		// collapses as usual.
		return false;
	}

	
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Each tab sets checkType, which the date picker uses to choose its reload, and switches
		// between the list and the chart layout. The setData calls right after a loader run with
		// the previously held list, because the request finishes later; its callback then sets the
		// fresh data.
		switch (checkedId) {
		case R.id.payment:
			try {
				checkType = PAY;
				ll_wateryield_layout.setVisibility(View.GONE);
				waterListView.setVisibility(View.VISIBLE);
				loadPaymentList();
				myListViewAdater.setData(paymentList, null, null);
			} catch (Exception e) {
				MLog.e("lgh", "------------>>>>Tab切换出错："+e.toString());
			}
			break;
		case R.id.history:
			try {
				surePayRL.setVisibility(View.GONE);
				noPayLayout.setVisibility(View.GONE);
				ll_wateryield_layout.setVisibility(View.GONE);
				waterListView.setVisibility(View.VISIBLE);
				checkType = HISTORY;
				loadHistoryList();
				myListViewAdater.setData(historyList, historyList, null);
			} catch (Exception e) {
				MLog.e("lgh", "------------>>>>Tab切换出错："+e.toString());
			}
			break;
			// 当用水量界面的点击历史时调用：
		case R.id.waterHistory:
			try {
				surePayRL.setVisibility(View.GONE);
				noPayLayout.setVisibility(View.GONE);
				ll_wateryield_layout.setVisibility(View.GONE);
				waterListView.setVisibility(View.VISIBLE);
				checkType = WATER;
				loadWaterHistoryList();
				myListViewAdater.setData(waterHistoryList, (List) waterHistoryList, null);
			} catch (Exception e) {
				MLog.e("lgh", "------------>>>>Tab切换出错："+e.toString());
			}
			break;
		case R.id.payRecord:
			try {
				checkType = RECORD;
				surePayRL.setVisibility(View.GONE);
				waterListView.setVisibility(View.VISIBLE);
				noPayLayout.setVisibility(View.GONE);
				ll_wateryield_layout.setVisibility(View.GONE);
				loadPaymentRecord();
			} catch (Exception e) {
				MLog.e("lgh", "------------>>>>Tab切换出错："+e.toString());
			}
			break;
		case R.id.wateRanalyze:
			try {
				checkType = ANALYZE;
				ll_wateryield_layout.setVisibility(View.VISIBLE);
				surePayRL.setVisibility(View.GONE);
				noPayLayout.setVisibility(View.GONE);
				waterListView.setVisibility(View.GONE);
				initChartData();
			} catch (Exception e) {
				MLog.e("lgh", "------------>>>>Tab切换出错："+e.toString());
			}
			break;
		}
	}

	//全选或者取消全选
	private void checkAll(boolean isCheck) throws Exception {
		// Sets every bill's check flag, redraws the list, then rebuilds pay, payTag and monList in
		// the same way as onGroupClick. Checking all of them therefore gives a month list covering
		// the whole bill list.
		payTag = "";
		monList = "";
		for (int i = 0; i < paymentList.size(); i++) {
			paymentList.get(i).setCheck(isCheck);
		}
		myListViewAdater.notifyDataSetChanged();
		String pay = "0";
		for (PaymentEntity pe : paymentList) {
			if (pe.isCheck()) {
				pay = Util.truslate(pay, pe.getTotal());
				payTag += pay;
				if (monList.equals("")) {
					monList = pe.getMon();
				} else {
					monList += "," + pe.getMon();
				}
			}
		}
		surePay.setText(pay + "");
	}

	/**
	 * Builds a fresh two-row method list on each open and preselects row 1, direct payment, in
	 * both the adapter and positions so that the two agree.
	 */
	private void popAwindow() throws Exception {
		View view = getActivity().getLayoutInflater().inflate(
				R.layout.pop_windos_view, null);
		TextView view1 = (TextView) view.findViewById(R.id.title);
		ListView Listview = (ListView) view.findViewById(R.id.Listview);
		TextView negativeButton = (TextView) view
				.findViewById(R.id.negativeButton);
		TextView positiveButton = (TextView) view
				.findViewById(R.id.positiveButton);

		data.clear();
		// Row 0 carries preMoney as its amount and row 1 carries -1. judgeType acts on the tag,
		// not the amount.
		data.add(new SelectPayBena("预存余额支付", "", preMoney, "YN"));
		data.add(new SelectPayBena("直接支付", "", "-1", "ZJ"));

		adapter = new PopAdapter(getActivity(), data);
		adapter.setSelectPos(1);
		Listview.setDividerHeight(0);
		positions = 1;
		Listview.setAdapter(adapter);
		Listview.setOnItemClickListener(listClickListener);
		pop = new PopupWindow(view, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, false);

		negativeButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				pop.dismiss();
			}
		});

		positiveButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// positions is -1 only when the user tapped the selected row again and so cleared
				// the choice.
				if (positions == -1) {
					Toast.makeText(getActivity(), "请选择支付方式", Toast.LENGTH_SHORT)
							.show();
				} else {
					try {
						judgeType(data.get(positions).getTag());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});

		// An alpha of 1 keeps the host window fully opaque behind the popup.
		backgroundAlpha((float) 1);
		pop.setFocusable(true);
		pop.showAtLocation(layout, Gravity.CENTER, -1, -1);
	}

	public void backgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = getActivity().getWindow()
				.getAttributes();
		lp.alpha = bgAlpha;
		getActivity().getWindow().setAttributes(lp);
	}

	/**
	 * Tapping the selected row clears the choice to -1; tapping another row selects it. positions
	 * and the adapter's selection always change together here.
	 */
	AdapterView.OnItemClickListener listClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if (adapter.getSelectPos() == position) {
				adapter.setSelectPos(-1);
				positions = -1;
			} else {
				adapter.setSelectPos(position);
				positions = position;
			}
		}
	};

	// 弹出余额支付框
	public void showDialogExitActivity(String msg, String negativeValue,
			String postivieValue) throws Exception {
		// Confirm reads data.get(positions). When this dialog comes from judgeType that row is
		// still the balance row, so SelectPay runs with YN and charges only the shortfall.
		MyDialogView.Builder builder = new MyDialogView.Builder(getActivity());
		builder.setTitleVisibility(View.GONE);
		builder.setMessage(msg);
		builder.setPositiveButton(postivieValue,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						try {
							SelectPay(data.get(positions).getTag());
							dialog.dismiss();
						} catch (Exception e) {
						}
					}
				});
		builder.setNegativeButton(negativeValue,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		MyDialogView myDialog = builder.create();
		myDialog.setAnimation(R.style.ActionSheetDialogStyle);
		myDialog.setCanceledOnTouchOutside(false);
		myDialog.show();
	}

	/**
	 * For YN the total is compared with the balance. compareTo returns 1 only when surePay is
	 * larger than preMoney; for example, 120.50 against 100.00 shows a shortfall of 20.50 in the
	 * dialog. Equal or smaller totals are paid wholly from the balance through makeOrder. Any
	 * other tag goes straight to RechargActivity with the full amount.
	 */
	private void judgeType(String type) throws Exception {
		if ("YN".equals(type)) {
			if (new BigDecimal(surePay.getText().toString())
					.compareTo(new BigDecimal(preMoney)) == 1) {

				pop.dismiss();

				BigDecimal manay = new BigDecimal(surePay.getText().toString())
						.subtract(new BigDecimal(preMoney));

				MLog.e("lgh", "--------------->>>>>>>" + manay.toString());

				showDialogExitActivity("尊敬的用户！您的预存余额不足，还需支付"
						+ manay.toString() + "元", "取消", "确定");
			} else {
				try {
					makeOrder();
					pop.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {
			SelectPay("ZJ");
			pop.dismiss();
		}
	}

	/**
	 * Callback from ChatInterfaceManager. It only logs the value it receives.
	 */
	@Override
	public void put(String position) {
		MLog.e("lgh", "---------------?>>>>>>：" + position);
	}

	/**
	 * 下订单URL：getOrderMoney
	 */
	private void makeOrder() throws Exception {
		// First step of a balance payment: posts the total, monList and login phone with payType
		// 03 to getOrderMoney. On result 0 the order number and total are kept and removeOrder
		// charges the order. Any other result, exception or network failure closes the dialog and
		// shows a message, with no order created to cancel.
		mLoadingDialog = new ProgressDialog(getActivity());
		mLoadingDialog.setMessage("正在连接网络...");
		mLoadingDialog.setCancelable(true);
		mLoadingDialog.show();
		RequestParams params = new RequestParams();
		params.put("userNo", userNo);
		params.put("totalMoney", surePay.getText().toString());
		params.put("monList", monList);
		params.put("loginPhone", userTelStr);
		params.put("payType", "03");

		HttpUtil.post("getOrderMoney", params, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseString) {
				try {
					JsonNode jsonNode = JsonUtil.createJsonNode(responseString);
					// 判断返回码和返回信息
					int result = Integer.valueOf(JsonUtil.read(jsonNode,
							Integer.class, "result"));
					String msg = JsonUtil.readString(jsonNode, "msg");
					Log.e("TAG", responseString);
					// 判断返回结果是否为成功和用户是否存在
					if (result == 0) {
						// 解析返回结果集
						OrderInfoEntity orderInfo = JsonUtil.read(jsonNode,
								OrderInfoEntity.class, "orderInfo");
						totalMoneys = orderInfo.getTotalMoney();
						orderNos = orderInfo.getOrderNo();
						mLoadingDialog.dismiss();
						removeOrder();// 订单扣款
					} else {
						mLoadingDialog.dismiss();
						showToast(msg);
					}
				} catch (Exception e) {
					mLoadingDialog.dismiss();
					Log.e("lgh", "获取信息异常" + e, e);
					showToast("数据加载失败，请稍后再试");
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				mLoadingDialog.dismiss();
				Log.e("lgh", "获取信息异常：" + throwable, throwable);
				showToast("请检查网络是否连接或稍后再试");
			}
		});
	}

	/*
	 * URL：unLockUser 撤销订单
	 */
	private void cancelOrder() throws Exception {

		// Posts userNo and the stored orderNos to unLockUser. It is called only from removeOrder,
		// after chargeMoney returns a non-zero result.
		RequestParams params = new RequestParams();
		params.put("userNo", userNo);
		params.put("orderNo", orderNos);

		MLog.e("lgh", "---------userNo--------->>>>>：" + userNo
				+ "------orderNo----->>>" + orderNos);
		HttpUtil.post("unLockUser", params, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseString) {
				try {
					JsonNode jsonNode = JsonUtil.createJsonNode(responseString);
					// 判断返回码和返回信息
					int result = Integer.valueOf(JsonUtil.read(jsonNode,
							Integer.class, "result"));
					String msg = JsonUtil.readString(jsonNode, "msg");
					Log.e("TAG", responseString);

					// 解析返回成功与否字段
					if (result == 0) {
						disProgress();
						showToast("营销销账失败");
					} else {
						disProgress();
						Toast.makeText(getActivity(), msg,
								Toast.LENGTH_SHORT).show();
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
				disProgress();
				Log.e("lgh", "获取信息异常：" + throwable, throwable);
				showToast("营销销账失败，帐号锁定请与前台服务人员联系");
			}
		});
	}

	/*
	 * URL：chargeMoney订单扣款
	 */
	private void removeOrder() throws Exception {
		// Second step: posts orderNos with the surePay text as factPreMoney to chargeMoney. Result
		// 0 reloads bills and balance; any other result shows msg and calls cancelOrder for the
		// same order. The isShowing checks are needed because makeOrder has already dismissed the
		// dialog before this runs.
		RequestParams params = new RequestParams();
		params.put("orderNo", orderNos);
		params.put("userNo", userNo);
		params.put("factPreMoney", surePay.getText().toString());

		HttpUtil.post("chargeMoney", params, new TextHttpResponseHandler() {
			@SuppressWarnings({ "unchecked", "rawtypes" })
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseString) {
				try {
					JsonNode jsonNode = JsonUtil.createJsonNode(responseString);
					// 判断返回码和返回信息
					int result = Integer.valueOf(JsonUtil.read(jsonNode,
							Integer.class, "result"));
					String msg = JsonUtil.readString(jsonNode, "msg");
					Log.e("TAG", responseString);

					// 解析返回绑定结果字段
					if (result == 0) {// 扣款成功
						if (mLoadingDialog.isShowing()) {
							mLoadingDialog.dismiss();
						}

						// Both reloads are asynchronous, so the setData below shows the old
						// paymentList until the new reply arrives.
						loadPaymentList();// 更新缴费清单
						loadPreMoney();
						myListViewAdater.setData(paymentList, null, null);
						showToast("销账成功。");
					} else {
						if (mLoadingDialog.isShowing()) {
							mLoadingDialog.dismiss();
						}
						showToast(msg);
						cancelOrder();// 订单扣款不成功，撤销订单
					}
				} catch (Exception e) {
					if (mLoadingDialog.isShowing()) {
						mLoadingDialog.dismiss();
					}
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
	
	//------------------------以下为图表视图（图表插件MPAndroidChart）的功能代码--------------------------
	@Override
	public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
		// The entry's x index equals its position in waterInfoList, because getBarChartData
		// numbered the entries in list order. With both values present, the labels show each in
		// tons, the change from getPercentage, the month, and the same month a year earlier. If
		// either value is missing it shows as 0.0吨 and the change stays blank. Any exception here
		// is ignored.
		if (e != null) {
			int index = e.getXIndex();
			try {
				if(waterInfoList.get(index).getDqPower()!=null && waterInfoList.get(index).getTqPower()!=null){
					greyCircle.setText(waterInfoList.get(index).getTqPower()+"吨");
					blueCircle.setText(waterInfoList.get(index).getDqPower()+"吨");
					String percentage = getPercentage(waterInfoList.get(index).getTqPower(), waterInfoList.get(index).getDqPower());
					doubleArrow.setText(percentage);
					thisYear.setText(waterInfoList.get(index).getMon());
					lastYear.setText(getLastYear(waterInfoList.get(index).getMon()));
				}else{
					greyCircle.setText(waterInfoList.get(index).getTqPower()==null?"0.0"+"吨":waterInfoList.get(index).getTqPower()+"吨");
					blueCircle.setText(waterInfoList.get(index).getDqPower()==null?"0.0"+"吨":waterInfoList.get(index).getDqPower()+"吨");
					doubleArrow.setText("");
					thisYear.setText(waterInfoList.get(index).getMon());
					lastYear.setText(getLastYear(waterInfoList.get(index).getMon()));
				}
			} catch (Exception e2) {}
		}
	}

	@Override
	public void onNothingSelected() {
			// Restores the same summary that initUi sets before any bar is chosen.
			greyCircle.setText("0.0"+"吨");
			blueCircle.setText("0.0"+"吨");
			doubleArrow.setText("");
			thisYear.setText("");
			lastYear.setText("");
	}
	/* 水量条形图数据
	 */
	 private  BarData getBarChartData() {
		if(waterInfoList == null || waterInfoList.size()==0){
			// The chart keeps its old data when given null, so it is cleared here.
			barchart.clear();
			return null;
		}
        // xValues holds the month labels and yValues holds one bar per month, both in
        // waterInfoList order.
        ArrayList<String> xValues = new ArrayList<String>();
        ArrayList<BarEntry> yValues = new ArrayList<BarEntry>();
        
        // num gives each bar its x index, so a selected bar maps back to the same list position in
        // onValueSelected.
        int num = 0;
        for (AnalysisWaterInfo awt: waterInfoList) {
        	xValues.add(awt.getMon());
        	// A month without this year's value is drawn as 0, as the selection handler shows it.
        	yValues.add(new BarEntry(awt.getDqPower() == null ? 0 : awt.getDqPower(),num));
        	num = num + 1;
		}
        
        // A single data set with an empty legend label, drawn in one colour.
        BarDataSet barDataSet = new BarDataSet(yValues,"");
        barDataSet.setColor(Color.parseColor("#68b0ff"));
        ArrayList<BarDataSet> barDataSets = new ArrayList<BarDataSet>();
        barDataSets.add(barDataSet);
        return new BarData(xValues, barDataSets);
  }
	 
	 /**
	  * Gives the change from tqPower to dqPower as a percent with at most two decimals. tq 200 and
	  * dq 250 give +25%; dq 150 gives -25%, the minus coming from the formatter; equal values give
	  * 0% with no plus sign. onValueSelected calls it only when both values are non-null.
	  */
	 private  String getPercentage(Float tqPower,Float dqPower) {
	   	Float growth = dqPower- tqPower ;
	   	NumberFormat numberFormat = NumberFormat.getInstance(); 
        numberFormat.setMaximumFractionDigits(2); 
        String result = numberFormat.format((float) growth/ (float) tqPower*100); 
        return (growth>0)?("+"+ result +"%"):(result +"%"); 
   }
	 
	 /**
	  * Expects a yyyyMM string: the first four characters are read as a year and reduced by one,
	  * and the rest is appended unchanged. Fewer than four characters or a non-numeric year
	  * throws, which onValueSelected catches.
	  */
	 private String getLastYear (String thisYear){
		 String y = thisYear.substring(0,4);	
		 String m = thisYear.substring(4);
		return  (Integer.valueOf(y)-1)+m;
	 }

	
}
