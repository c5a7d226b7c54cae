/*
 * Shows the progress of one business application as a fixed four-step list (审核, 派遣, 处理, 结案).
 * onCreateView runs initUi, initData and setClick in that order inside one try that swallows any
 * exception. initData builds the steps, reads recordId, type and ScType from the host activity's
 * intent extras, and posts the first two to "queryProgress". On success the first N steps get
 * their times and are marked done, and traverse recomputes mPosition. A message to handler then
 * binds a new adapter built from mList and mPosition, which the callback and the handler share.
 */
package com.evvitor.zzwsmobile.pocketOffice;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evvitor.zzwsmobile.BaseFragment;
import com.evvitor.zzwsmobile.R;
import com.evvitor.zzwsmobile.adapter.BusinessScheduleDetailsAdapter;
import com.evvitor.zzwsmobile.entity.BusinessScheduleDetailsBean;
import com.evvitor.zzwsmobile.entity.SchedulesBean;
import com.evvitor.zzwsmobile.net.HttpUtil;
import com.evvitor.zzwsmobile.net.JsonUtil;
import com.evvitor.zzwsmobile.util.MLog;
import com.evvitor.zzwsmobile.util.MyGsonBuilder;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 我的业务申请进度：查询界面
 */
public class BusinessScheduleDetailsFragment extends BaseFragment implements
		OnClickListener {
	private ImageView back;
	private TextView title;
	private TextView subTitle;
	private View view;

	private ListView lv_business_view;
	private List<BusinessScheduleDetailsBean> mList;
	/**
	 * Equals the count of completed steps minus one, so it is -1 when none are done and 3 when all
	 * four are.
	 */
	private int mPosition = -1;// 用于记录step状态
	private TextView tv_upload_type; // 上报类型
	private TextView tv_number_view; // 受理编号
	/**
	 * Filled from the "ScType" extra but shown in tv_upload_type only when the reply contains at
	 * least one item.
	 */
	private String mCtType = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.business_schedule_details_layout,
				container, false);
		// A throw in an earlier step skips the later ones, including setClick, and the view is
		// still returned.
		try {
			initUi();
			initData();
			setClick();
		} catch (Exception e) {
		}
		return view;
	}

	private void initUi() throws Exception {
		// The back, title and subtitle views belong to the included aboutTopView, so they are
		// looked up inside it rather than from the root view.
		View topView = view.findViewById(R.id.aboutTopView);
		back = (ImageView) topView.findViewById(R.id.back);
		title = (TextView) topView.findViewById(R.id.title);
		subTitle = (TextView) topView.findViewById(R.id.subTitle);
		lv_business_view = (ListView) view
				.findViewById(R.id.lv_business_view);
		
		tv_upload_type = (TextView) view.findViewById(R.id.tv_upload_type);
		tv_number_view = (TextView) view.findViewById(R.id.tv_number_view);
		
		title.setText("我的业务申请进度");
	}

	private void initData() throws Exception {
		// The order of these four entries matters, because item i of the server reply is written
		// into mList item i.
		mList = new ArrayList<BusinessScheduleDetailsBean>();
		mList.add(new BusinessScheduleDetailsBean("审核", "", false));
		mList.add(new BusinessScheduleDetailsBean("派遣", "", false));
		mList.add(new BusinessScheduleDetailsBean("处理", "", false));
		mList.add(new BusinessScheduleDetailsBean("结案", "", false));
		// Runs before the network reply marks any step done, so mPosition is -1 here; it is
		// recomputed once the reply has marked the steps.
		traverse();
		lv_business_view.setDividerHeight(0);
		// getExtras returns null when the intent has no extras, which makes this line throw; the
		// catch in onCreateView absorbs it.
		String recordId = getActivity().getIntent().getExtras()
				.getString("recordId");
		String type = getActivity().getIntent().getExtras().getString("type");
		mCtType = getActivity().getIntent().getExtras().getString("ScType");
		requestNet(recordId, type);

	}

	private void requestNet(String recordId, String type) throws Exception {
		// Shown before the post and dismissed in both onSuccess and onFailure.
		showProgress("网络加载中。。。");
		RequestParams params = new RequestParams();
		params.put("recordId", recordId);
		params.put("type", type);
		HttpUtil.post("queryProgress", params, new TextHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
						disProgress();
						try {
							// The reply text is parsed to a JsonNode and serialized back to a
							// string so that Gson can map it to List<SchedulesBean> through the
							// TypeToken.
							JsonNode jsonNode = JsonUtil
									.createJsonNode(responseString);
							Type type = new TypeToken<List<SchedulesBean>>() {
							}.getType();
							Gson gson = new MyGsonBuilder().createGson();
							List<SchedulesBean> list = gson.fromJson(
									jsonNode.toString(), type);

							// A null or empty list only shows a toast, so no adapter is ever set
							// and the list stays blank.
							if (list != null && list.size() > 0) {
								
								tv_upload_type.setText(mCtType);
								// The case number is taken from the first reply item only.
								tv_number_view.setText(list.get(0).getCaseId());
								
								// Worked example: a reply of two items marks 审核 and 派遣 done, and
								// traverse then yields mPosition = 1. A reply of more than four
								// items throws IndexOutOfBoundsException, and the catch below
								// reports it as a load failure.
								for (int i = 0; i < list.size(); i++) {
									mList.get(i).setScheduleTime(
											list.get(i).getStepTime());
									mList.get(i).setStatus(true);
								}
								traverse();
								// The adapter is bound through handler message 0 rather than
								// directly in this callback.
								handler.sendEmptyMessage(0);
							} else {
								showToast("查询数据为空");
							}
						} catch (Exception e) {
							MLog.e("lgh", "获取信息异常" + e, e);
							showToast("数据加载失败，请稍后再试");
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						disProgress();
						// Failure is only logged; unlike the success path, no toast is shown.
						MLog.e("lgh", "网络加载失败" + throwable);
					}
				});
	}

	private void setClick() throws Exception {
		back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			getActivity().finish();
			break;
		}
	}

	/**
	 * 负责处理UI绑定数据
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// A fresh adapter is built on each message, so it always sees the latest mList and
				// mPosition.
				BusinessScheduleDetailsAdapter adapter = new BusinessScheduleDetailsAdapter(
						mList, getActivity(), mPosition);
				lv_business_view.setAdapter(adapter);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 遍历mList取出最新的mPosition（用于记录step状态），为listview适配取单个item。
	 */
	private void traverse() {
		// Resetting first makes repeated calls idempotent; without it a second call would add on
		// top of the previous count.
		mPosition = -1;
		for (int i = 0; i < mList.size(); i++) {
			if (mList.get(i).getStatus()) {
				++mPosition;
			}
		}
		MLog.e("lgh", "------------>>>>>>" + mPosition);
	}
}
