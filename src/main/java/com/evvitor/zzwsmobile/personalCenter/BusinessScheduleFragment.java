/*
 * Shows the logged-in user's business application progress as a list fetched from the
 * checkProgress endpoint by phone number. onCreateView runs initUi, initData and setClick in that
 * order inside one try block, so an exception in one silently skips the rest. If no phone number
 * is stored, initData opens the login screen and passes the tag BusinessScheduleFragment to the
 * registered NotificationCallBack, if there is one. setClick registers this fragment as the
 * NotificationTwoCallBack, whose put runs requestNet again. Results are appended to mListData and
 * shown through message 1, and tapping a row that has an upload id opens its details.
 */
package com.evvitor.zzwsmobile.personalCenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.fasterxml.jackson.databind.JsonNode;
import com.evvitor.zzwsmobile.BaseFragment;
import com.evvitor.zzwsmobile.R;
import com.evvitor.zzwsmobile.adapter.BusinessScheduleAdapter;
import com.evvitor.zzwsmobile.adapter.MyListViewAdater;
import com.evvitor.zzwsmobile.entity.BusinessScheduleBean;
import com.evvitor.zzwsmobile.entity.OrderInfoBean;
import com.evvitor.zzwsmobile.interfaces.NotificationCallBack;
import com.evvitor.zzwsmobile.interfaces.NotificationTwoCallBack;
import com.evvitor.zzwsmobile.net.HttpUtil;
import com.evvitor.zzwsmobile.net.JsonUtil;
import com.evvitor.zzwsmobile.pocketOffice.BusinessScheduleDetailsFragment;
import com.evvitor.zzwsmobile.util.ChatInterfaceManager;
import com.evvitor.zzwsmobile.util.FragmentContainerActivity;
import com.evvitor.zzwsmobile.util.MLog;
import com.evvitor.zzwsmobile.util.NoScrollExpandableListView;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 业务办理情況查詢（我的业务情况查询）
 */
public class BusinessScheduleFragment extends BaseFragment implements
		View.OnClickListener, ExpandableListView.OnGroupClickListener,
		NotificationTwoCallBack, AdapterView.OnItemClickListener {
	private ImageView back;
	private TextView title;
	private TextView subTitle;
	private Spinner spYear, spMonth, spType;
	private NoScrollExpandableListView waterListView;
	private MyListViewAdater myListViewAdater;
	private List<BusinessScheduleBean> mList;
	private SharedPreferences sp;
	private ListView listView;
	private List<OrderInfoBean> mListData;

	/**
	 * Message 0 fills the expandable-list adapter, passing mList as both arguments. Message 1
	 * builds a new BusinessScheduleAdapter over mListData and sets it on the plain list.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				myListViewAdater.setData(mList, mList);
				break;
			case 1:
				BusinessScheduleAdapter listAdater = new BusinessScheduleAdapter(
						getActivity(), mListData);
				listView.setAdapter(listAdater);
				break;
			}

		};
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(
				R.layout.personalcenter_businessschedulefragment_layout,
				container, false);
		try {
			this.initUi(view);
			this.initData(inflater);
			this.setClick();
		} catch (Exception e) {
		}
		return view;
	}

	private void setClick() throws Exception {
		back.setOnClickListener(this);
		waterListView.setOnGroupClickListener(this);
		ChatInterfaceManager.setNotificationTwoCallBackListener(this);
		listView.setOnItemClickListener(this);
	}

	private void initData(LayoutInflater inflater) throws Exception {
		title.setText("我的业务申请进度");
		subTitle.setVisibility(View.GONE);

		sp = getActivity()
				.getSharedPreferences("userInfo", Context.MODE_PRIVATE);

		String userTel = sp.getString("userTel", "");

		mList = new ArrayList<BusinessScheduleBean>();

		// waterListView is hidden by initUi but still gets an empty adapter here, while the
		// visible listView only gets an adapter once data arrives.
		mListData = new ArrayList<OrderInfoBean>();
		myListViewAdater = new MyListViewAdater(getActivity(), inflater);
		waterListView.setAdapter(myListViewAdater);
		waterListView.setGroupIndicator(null);
		/**
		 * 进行联网去加载数据
		 */
		if ("".equals(userTel)) {
			Toast.makeText(getActivity(), "您还没有登陆,请登陆后再进行操作。", Toast.LENGTH_SHORT)
					.show();
			// Login is opened from this fragment. If a NotificationCallBack is registered, it then
			// receives this screen's tag.
			FragmentContainerActivity.startActivity(BusinessScheduleFragment.this,
					LoginFragment.class, null);
			NotificationCallBack callback = ChatInterfaceManager
					.getNotificationCallBackListener();
			if (callback != null) {
				String mtag = "BusinessScheduleFragment";
				callback.put(mtag);
			}
		} else {
			requestNet();
		}
	}

	private void initUi(View view) throws Exception {
		View topView = view.findViewById(R.id.aboutTopView);
		back = (ImageView) topView.findViewById(R.id.back);
		title = (TextView) topView.findViewById(R.id.title);
		subTitle = (TextView) topView.findViewById(R.id.subTitle);

		spYear = (Spinner) view.findViewById(R.id.personal_bs_year);
		spMonth = (Spinner) view.findViewById(R.id.personal_bs_month);
		spType = (Spinner) view.findViewById(R.id.personal_bs_type);
		listView = (ListView) view.findViewById(R.id.personal_bs_listss);
		listView.setVisibility(View.VISIBLE);
		listView.setDividerHeight(0);
		waterListView = (NoScrollExpandableListView) view
				.findViewById(R.id.waterListView);
		waterListView.setVisibility(View.GONE);
		view.findViewById(R.id.sll_layout_view).setVisibility(View.GONE);
	}

	/**
	 * 请求网络查询
	 */

	private void requestNet() throws Exception {
		showProgress("网络加载中。。。");
		RequestParams params = new RequestParams();
		// The phone number is read again at call time, so a later call through put uses whatever
		// number is stored by then.
		params.put("loginPhoneNo", sp.getString("userTel", ""));
		HttpUtil.post("checkProgress", params, new TextHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseString) {
				disProgress();
				try {
					JsonNode jsonNode = JsonUtil.createJsonNode(responseString);
					int result = JsonUtil.read(jsonNode, Integer.class,
							"result");
					String msg = JsonUtil.readString(jsonNode, "msg");
					MLog.e("lgh", responseString);
					if (result == 0) {

						// Rows are appended rather than replaced, so each repeated requestNet adds
						// the returned orders after the existing ones.
						mListData.addAll(JsonUtil.readArray(jsonNode,
								OrderInfoBean.class, "orderInfo"));

						// An empty orderInfo array sends no message 1, so the list is left without
						// an adapter.
						if (mListData != null && mListData.size() > 0) {
							MLog.e("lgh", "---------------打印数据------------"
									+ jsonNode);
							handler.sendEmptyMessage(1);
						}
					} else {
						Toast.makeText(BusinessScheduleFragment.this.getActivity(),
								msg, Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					MLog.e("lgh", "获取信息异常" + e, e);
					showToast("数据加载失败，请稍后再试");
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				// A network failure only hides the progress dialog and logs the throwable; no
				// toast is shown.
				disProgress();
				MLog.e("lgh", "网络加载失败" + throwable);
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			getActivity().finish();
			break;

		default:
			break;
		}
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View clickedView,
			int groupPosition, long id) {
		// Returning false lets the expandable list handle the click itself, by expanding or
		// collapsing the group.
		return false;
	}

	@Override
	public void put(String acticity) {
		// The argument is only logged; any call reloads the list.
		MLog.e("lgh", "----------mtag--->>>>>>>" + acticity);

		try {
			requestNet();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		try {

			// A row without an upload id counts as finished and opens nothing. Otherwise its
			// upload id, type and ScType are passed as recordId, type and ScType to
			// BusinessScheduleDetailsFragment.
			if (TextUtils.isEmpty(mListData.get(position).getUploadId())) {
				showToast("本业务已经处理完毕，无需查询！");
			} else {

				Bundle bundler = new Bundle();
				bundler.putString("recordId", mListData.get(position)
						.getUploadId());
				bundler.putString("type", mListData.get(position).getType());
				bundler.putString("ScType", mListData.get(position)
						.getScType());

				FragmentContainerActivity.startActivity(
						BusinessScheduleFragment.this.getActivity(),
						BusinessScheduleDetailsFragment.class, bundler);

			}
		} catch (Exception e) {
			// An exception here, such as a position outside mListData, is only logged.
			MLog.e("lgh", "BusinessScheduleFragment:点击出错");
		}

	}

}
