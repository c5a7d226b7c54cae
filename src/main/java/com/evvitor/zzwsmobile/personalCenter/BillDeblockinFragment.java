/*
 * Shows the bills that can be unlocked, lets the user check them one at a time or all at once, and
 * submits the checked bills to the server. The bill list and the user number come from the host
 * activity's intent extras, and initData posts message 0 so the handler builds the adapter over
 * that same list object. Each change to the selection rebuilds the comma-joined strings rcvblid,
 * monList and orderNo from the checked bills, in list order. Confirming calls requestNet only when
 * rcvblid is non-empty. A successful unlock calls requestNets, which reloads the list in place.
 */
package com.evvitor.zzwsmobile.personalCenter;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evvitor.zzwsmobile.BaseFragment;
import com.evvitor.zzwsmobile.R;
import com.evvitor.zzwsmobile.ZZWSMobileApplication;
import com.evvitor.zzwsmobile.adapter.BillDeblockinAdapter;
import com.evvitor.zzwsmobile.entity.BillDeblockinBean;
import com.evvitor.zzwsmobile.net.HttpUtil;
import com.evvitor.zzwsmobile.net.JsonUtil;
import com.evvitor.zzwsmobile.util.MLog;
import com.evvitor.zzwsmobile.util.Util;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.List;

import org.apache.http.Header;

/**
 * 可以进行解冻页面
 */
public class BillDeblockinFragment extends BaseFragment implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * 返回
	 */
	private ImageView back;

	/**
	 * 展示list
	 */
	private ListView lv;

	/**
	 * The root layout is kept so that the init methods can look up child views after inflation.
	 */
	private View view;

	/**
	 * 网点附近
	 */
	private TextView tv_nearby_branch;

	/**
	 * 账单解锁
	 */
	private TextView tv_bildeb_view;

	/**
	 * 账单全选和取消全选
	 */
	private boolean isCheck = true;

	/**
	 * 全选
	 */
	private TextView subTitle;

	/**
	 * Rebuilt on each selection change. checkAll appends "0" for each checked bill, while
	 * onItemClick appends the running value at each checked bill.
	 */
	private String payTag = "";

	/**
	 * 账单列表
	 */
	private List<BillDeblockinBean> mBillData;

	private BillDeblockinAdapter adapter;

	private SharedPreferences sp;

	/**
	 * 账单编号
	 */
	private String rcvblid = "";

	/**
	 * 选中账单的月份
	 */
	private String monList = "";

	/**
	 * 订单标识orderNo
	 */
	private String orderNo = "";

	/**
	 * 绑定人员的编号userNo
	 */
	private String userNo;

	/**
	 * initView must run first, because initData and initoClick use the views it assigns.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.bill_deblockin_fragment, container,
				false);
		initView();
		initData();
		initoClick();
		return view;
	}

	private void initView() {
		back = (ImageView) view.findViewById(R.id.po_ba_wa_back);
		lv = (ListView) view.findViewById(R.id.po_ba_wa_listview);
		tv_nearby_branch = (TextView) view.findViewById(R.id.tv_nearby_branch);
		tv_nearby_branch.setVisibility(View.GONE);
		tv_bildeb_view = (TextView) view.findViewById(R.id.tv_bildeb_view);

		subTitle = (TextView) view.findViewById(R.id.subTitle);
		subTitle.setText("全选");
		subTitle.setVisibility(View.VISIBLE);
		view.findViewById(R.id.surePay_rl).setVisibility(View.VISIBLE);

	}

	private void initData() {
		tv_bildeb_view.setText("账单解锁");
		sp = getActivity()
				.getSharedPreferences("userInfo", Activity.MODE_PRIVATE);

		// The extras must be non-null and must hold a serializable list of BillDeblockinBean under
		// "json". This list object is shared with the adapter and is later refilled in place.
		mBillData = (List<BillDeblockinBean>) getActivity().getIntent()
				.getExtras().getSerializable("json");

		userNo = getActivity().getIntent().getExtras().getString("userNo");

		// The adapter is created when the handler processes message 0, not inline here.
		handler.sendEmptyMessage(0);

	}

	private void initoClick() {
		subTitle.setOnClickListener(this);
		lv.setOnItemClickListener(this);
		view.findViewById(R.id.confirm_pay).setOnClickListener(this);
		back.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// Any exception from these branches, including one thrown by checkAll, is caught and
		// dropped.
		try {
			switch (view.getId()) {
			case R.id.po_ba_wa_back:// 返回
				getActivity().finish();
				break;
			case R.id.subTitle:

				// While isCheck is true, the next tap checks all bills and the label switches to
				// 取消全选. The flag flips so that the following tap unchecks all of them.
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
			case R.id.confirm_pay:// 确认解锁

				// rcvblid stays empty while no bill is checked, because every selection path
				// rebuilds it from the checked bills only.
				if (TextUtils.isEmpty(rcvblid)) {
					Toast.makeText(ZZWSMobileApplication.getInstance(),
							"您还未选择账单哦", Toast.LENGTH_LONG).show();
				} else {
					requestNet();
				}
				break;
			}
		} catch (Exception e) {

		}
	}

	/**
	 * Sets every bill to the given state, then rebuilds the selection strings by scanning the
	 * list. With three bills checked, payTag becomes "000".
	 */
	private void checkAll(boolean isCheck) throws Exception {
		payTag = "";
		monList = "";
		orderNo = "";
		rcvblid = "";
		for (int i = 0; i < mBillData.size(); i++) {
			mBillData.get(i).setCheck(isCheck);
		}

		adapter.notifyDataSetChanged();

		String pay = "0";
		for (BillDeblockinBean pe : mBillData) {
			if (pe.isCheck()) {

				payTag += pay;

				// An empty monList marks the first checked bill, so no leading comma is added;
				// months A then B give "A,B". The same holds for rcvblid and orderNo.
				if (monList.equals("")) {// 如果是第一个
					monList = pe.getMon();
					rcvblid = pe.getRcvblId();
					orderNo = pe.getOrderNo();

				} else {
					monList += "," + pe.getMon();
					rcvblid += "," + pe.getRcvblId();
					orderNo += "," + pe.getOrderNo();

				}

			}
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * Message 0 builds the adapter over mBillData; other message codes are ignored.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				adapter = new BillDeblockinAdapter(mBillData,
						BillDeblockinFragment.this.getActivity());
				lv.setAdapter(adapter);
				break;
			}
		}
	};

	/**
	 * Toggles the tapped bill, then rebuilds all selection strings from scratch over the whole
	 * list. Their order therefore follows list position, not the order of the taps.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// 切换当前账单的选中状态
		mBillData.get(position).setCheck(
				!mBillData.get(position).isCheck());

		payTag = "";
		monList = "";
		orderNo = "";
		rcvblid = "";
		String pay = "0";
		for (BillDeblockinBean pe : mBillData) {
			if (pe.isCheck()) {
				// The result of Util.truslate becomes the new running value and is appended to
				// payTag. payTag therefore concatenates each successive value.
				pay = Util.truslate(pay, "" + pe.getTotal());// 累计的金额
				MLog.e("lgh", "------------->>>>" + pay);

				payTag += pay;
				if (monList.equals("")) {// 如果是第一个
					monList = pe.getMon();
					rcvblid = pe.getRcvblId();
					orderNo = pe.getOrderNo();
				} else {
					monList += "," + pe.getMon();
					rcvblid += "," + pe.getRcvblId();
					orderNo += "," + pe.getOrderNo();
				}

			}
		}

		adapter.notifyDataSetChanged();
	}

	/**
	 * 进行提交网络解锁付款操作
	 */
	private void requestNet() {
		// Sends userNo together with the comma-joined bill ids and order numbers. monList is only
		// logged.
		showProgress("正在加载中。。。");
		RequestParams params = new RequestParams();
		params.put("userNo", userNo);
		params.put("rcvblid", rcvblid);
		params.put("orderNo", orderNo);
		MLog.e("lgh", "--------rcvblid-------" + rcvblid + "---monList-----"
				+ monList + "---------");
		HttpUtil.post("userLock/unLockMoneyByRcvblid", params,
				new TextHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
						disProgress();
						int result = JsonUtil.read(responseString,
								Integer.class, "result");
						String msg = JsonUtil.read(responseString,
								String.class, "msg");
						MLog.e("lgh", "---------------json----------"
								+ responseString);
						// A result of 0 shows the server message and reloads the list through
						// requestNets; any other result only shows the message.
						if (result == 0) {
							requestNets();
							Toast.makeText(ZZWSMobileApplication.getInstance(),
									msg, Toast.LENGTH_LONG).show();

						} else {
							Toast.makeText(ZZWSMobileApplication.getInstance(),
									msg, Toast.LENGTH_LONG).show();
						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						disProgress();
						showToast("数据加载失败，请稍后再试");
					}
				});

	}

	/**
	 * 网络请求，更新账单解锁列表金额
	 */
	private void requestNets() {
		// Fetches the user's lockable bills again, sending only userNo.
		showProgress("正在加载中。。。");

		RequestParams params = new RequestParams();
		params.put("userNo", userNo);
		HttpUtil.post("userLock/getUserLockMoney", params,
				new TextHttpResponseHandler() {
					@Override
					public void onSuccess(int arg0, Header[] arg1,
							String response) {
						disProgress();
						int result = JsonUtil.read(response, Integer.class,
								"result");
						String msg = JsonUtil
								.read(response, String.class, "msg");
						if (result == 0) {
							// The list is cleared and refilled in place rather than replaced,
							// because the adapter holds this same list instance. No reloaded
							// bill is checked, so the selection strings start empty again.
							mBillData.clear();
							mBillData.addAll(JsonUtil.readArray(response,
									BillDeblockinBean.class, "infoList"));
							payTag = monList = orderNo = rcvblid = "";
							adapter.notifyDataSetChanged();
						} else {
							Toast.makeText(ZZWSMobileApplication.getInstance(),
									msg, Toast.LENGTH_LONG).show();
						}

					}

					@Override
					public void onFailure(int arg0, Header[] arg1,
							String arg2, Throwable arg3) {
						// On failure, the list and the selection stay as they were.
						disProgress();
						showToast("数据加载失败，请稍后再试");
					}
				});

	}

}
