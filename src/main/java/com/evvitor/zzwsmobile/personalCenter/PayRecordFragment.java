/*
 * Shows the logged-in user's payment records between a start month and an end month and lets the
 * user re-pick either month. On creation it reads the phone number from preferences. If that is
 * empty it sends the user to login; otherwise it defaults the range to the twelve months ending
 * now and loads the list. Each load posts the phone number and both months, refills `mList` in
 * place and signals `handler`. The handler then creates the adapter once or refreshes it.
 */
package com.evvitor.zzwsmobile.personalCenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evvitor.zzwsmobile.BaseFragment;
import com.evvitor.zzwsmobile.R;
import com.evvitor.zzwsmobile.adapter.PayRecordAdapter;
import com.evvitor.zzwsmobile.app.DialogClickListener;
import com.evvitor.zzwsmobile.entity.ChargeInfoListBean;
import com.evvitor.zzwsmobile.myview.CustomDatePickerDialog;
import com.evvitor.zzwsmobile.net.HttpUtil;
import com.evvitor.zzwsmobile.net.JsonUtil;
import com.evvitor.zzwsmobile.util.FragmentContainerActivity;
import com.evvitor.zzwsmobile.util.MLog;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;

/**
 * 【缴费记录】界面
 * 
 */
public class PayRecordFragment extends BaseFragment implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	// UI对象声明
	private ListView newsListView;
	private ImageView back;// 返回
	private TextView title;// 头
	private TextView subTitle;// 尾
	private TextView startDate;
	private TextView endDate;
	/**
	 * Both months are kept as six-digit yyyyMM strings; the request and the order check in the
	 * picker rely on that form.
	 */
	private String startDateStr;
	private String endDateStr;
	private LinearLayout waterserviceLayout;
	/**
	 * The same list instance is handed to the adapter, so loads must clear and refill it rather
	 * than replace it for notifyDataSetChanged to show the new rows.
	 */
	private List<ChargeInfoListBean> mList;
	private PayRecordAdapter adapter;
	private SharedPreferences sp;
	private String userTelStr = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.main_newsfragment_layout,
				container, false);

		// Any exception during setup is only logged, so a failed step leaves later listeners or
		// data unset without a visible error.
		try {
			initView(view);
			initData();
			initListener();
		} catch (Exception e) {
			MLog.e("lgh", "MainNewsFragment初始化错误：" + e.toString());
		}
		return view;
	}

	private void initListener() throws Exception {
		back.setOnClickListener(this);
		newsListView.setOnItemClickListener(this);
		startDate.setOnClickListener(this);
		endDate.setOnClickListener(this);
	}

	private void initData() throws Exception {
		title.setText("缴费记录");
		subTitle.setVisibility(View.GONE);

		sp = getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		userTelStr = sp.getString("userTel", "");

		// Without a stored phone number the screen redirects to login and closes, and no request
		// is made.
		if ("".equals(userTelStr)) {
			Toast.makeText(getActivity(), "您还没有登陆,请登陆后再进行操作。", Toast.LENGTH_SHORT)
					.show();
			FragmentContainerActivity.startActivity(PayRecordFragment.this,
					LoginFragment.class, null);
			getActivity().finish();
		}else{
			Date currentTime = new Date();
			SimpleDateFormat formatter_month = new SimpleDateFormat("MM");
			SimpleDateFormat formatter_year = new SimpleDateFormat("yyyy");
			String dateString_month = formatter_month.format(currentTime);
			String dateString_year = formatter_year.format(currentTime);
			// Parsing the two-digit formatted month gives an int, so a leading zero must be added
			// back below; month 3 becomes "03".
			int month = Integer.valueOf(dateString_month);
			int year = Integer.valueOf(dateString_year);
	
			// The label shows year and month with the Chinese unit characters, while endDateStr
			// holds the compact form. Month 3 of year N gives a label of N年03月 and a value of N03.
			endDate.setText(year 
					+ "年"
					+ (month<10? ("0"+month) : month)
					+ "月");
			endDateStr = year 
					+ "" 
					+ (month<10? ("0"+month) : month);
			// The start is the same month one year earlier, so month 3 of year N starts at (N-1)03
			// and the default range spans a year.
			startDate.setText((year-1) + "年" + (month<10? ("0"+month) : month) + "月");
			startDateStr = (year-1) 
					+ "" 
					+ (month<10? ("0"+month) : month);
	
			// Created before the first load so the success callback can clear and fill it.
			mList = new ArrayList<ChargeInfoListBean>();
			
			loadPaymentList();
		}
	}

	private void initView(View view) throws Exception {
		View topView = view.findViewById(R.id.infoDiffTopView);
		back = (ImageView) topView.findViewById(R.id.back);
		title = (TextView) topView.findViewById(R.id.title);
		subTitle = (TextView) topView.findViewById(R.id.subTitle);

		newsListView = (ListView) view.findViewById(R.id.news_fragment_list);
		startDate = (TextView) view.findViewById(R.id.tv_waterservice_orderStart);
		endDate = (TextView) view.findViewById(R.id.tv_waterservice_orderEnd);
		
		waterserviceLayout = (LinearLayout) view.findViewById(R.id.startAndEndTimeLL);
		// The same view is looked up again here to make the date-range row visible.
		view.findViewById(R.id.startAndEndTimeLL).setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
		
			case R.id.tv_waterservice_orderStart:
				showDatePickDialog("startDate");
				break;
			case R.id.tv_waterservice_orderEnd:
				showDatePickDialog("endDate");
				break;
				
			case R.id.back:// 返回
				getActivity().finish();
				break;
			}
		} catch (Exception e) {
		}

	}
	
	/**
	 * `mode` picks which end of the range the chosen month replaces: "startDate" updates the
	 * start, and any other value updates the end.
	 */
	private void showDatePickDialog(String mode) {
		//创建对象
		final CustomDatePickerDialog dialog = new CustomDatePickerDialog(getActivity(), R.style.MyDialog);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		
		dialog.setListener(new DialogClickListener() {
			
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.positive:	//【确定】
					if ("startDate".equals(mode)) {
						startDateStr = dialog.getDate();
						// getDate() is expected to return yyyyMM, since characters 0–4 are read as
						// the year and 4–6 as the month.
						startDate.setText(startDateStr.substring(0, 4)+"年"+startDateStr.substring(4, 6)+"月");
					}else {
						endDateStr = dialog.getDate();
						endDate.setText(endDateStr.substring(0, 4)+"年"+endDateStr.substring(4, 6)+"月");
					}
					// Comparing yyyyMM strings lexicographically matches month order. A start of
					// 202301 and an end of 202302 triggers a reload. An equal start and end counts
					// as invalid and only shows the warning, even though the chosen month has
					// already replaced the old one.
					if(endDateStr.compareTo(startDateStr) > 0){
						try {
							loadPaymentList();
						} catch (Exception e) {
						}
					}else{
						Toast.makeText(getActivity(), "时间格式不正确，请重新选择", Toast.LENGTH_LONG).show();
					}
					dialog.dismiss();
					break;

				case R.id.cancel:	//【取消】
					dialog.dismiss();
					break;
				}
			}
		});
	}

	/**
	 * 加载缴费记录列表
	 * @throws Exception
	 */
	private void loadPaymentList() throws Exception {
		// 请求网络
		showProgress("正在加载中...");
		// The request always uses the current field values, so a reload after picking sends the
		// newly chosen month.
		RequestParams params = new RequestParams();
		params.put("loginPhone", userTelStr);
		params.put("startMon", startDateStr);
		params.put("endMon", endDateStr);
		
		HttpUtil.post("getAppChargeRecord", params, new TextHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseString) {

				// The progress indicator is closed before the result is parsed, so it also closes
				// when parsing fails.
				disProgress();

				int result = JsonUtil.read(responseString, Integer.class,
						"result");
				String msg = JsonUtil.read(responseString, String.class, "msg");
				MLog.e("lgh", "---------->>>>>>>>>" + responseString);
				
				try {
					// A non-zero result empties the list and refreshes it before showing the
					// message, so rows from an earlier range are not left on screen.
					if (result == 0) {
						mList.clear();

						mList.addAll(JsonUtil.readArray(responseString,
								ChargeInfoListBean.class, "chargeInfoList"));
						
						handler.sendEmptyMessage(0);
					} else {
						mList.clear();
						handler.sendEmptyMessage(0);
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
	
	/**
	 * List updates go through this handler, which creates the adapter on the first message and
	 * afterwards only notifies it.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// The adapter is created only once and keeps the `mList` reference, so later loads
				// that refill that list are picked up by notifyDataSetChanged.
				if (adapter == null) {
					adapter = new PayRecordAdapter(mList,
							getActivity());
					newsListView.setAdapter(adapter);
					newsListView.setDividerHeight(0);
				} else {
					adapter.notifyDataSetChanged();
				}

				break;
			}
		}
	};

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		
	}
}
