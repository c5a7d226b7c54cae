/*
 * Shows one of two article catalogues, picked by the boolean "tag" extra on the hosting activity's
 * intent. When the extra is true the fragment requests news type "6", shows the business-guide
 * title and reveals ll_wate_layout with its dial link; otherwise it requests type "7" under the
 * encyclopedia title. loadNoticesList posts to "newsInfo", and the handler then shows either a
 * grouped expandable list (displayType "01") or a flat ListView. Each click on either list opens
 * WateRencyclopediaDetails with the item's title, file id, image URL and content. Setup must run
 * in the order views, data, then listeners, because initData reads the views and stores userTel
 * before the request uses it.
 */
package com.evvitor.zzwsmobile.intelligentHousekeeper;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.fasterxml.jackson.databind.JsonNode;
import com.google.gson.Gson;
import com.evvitor.zzwsmobile.BaseFragment;
import com.evvitor.zzwsmobile.MainActivity;
import com.evvitor.zzwsmobile.R;
import com.evvitor.zzwsmobile.adapter.WateRencyclopediaAdapter;
import com.evvitor.zzwsmobile.adapter.WateclopediaAdapter;
import com.evvitor.zzwsmobile.entity.EncyclopediaBean;
import com.evvitor.zzwsmobile.entity.EncyclopediaInfoBean;
import com.evvitor.zzwsmobile.entity.EncyclopediaYkInfoBean;
import com.evvitor.zzwsmobile.entity.newsNoticeEntity;
import com.evvitor.zzwsmobile.interfaces.WateCallBack;
import com.evvitor.zzwsmobile.net.HttpUtil;
import com.evvitor.zzwsmobile.net.JsonUtil;
import com.evvitor.zzwsmobile.pocketOffice.WateRencyclopediaDetails;
import com.evvitor.zzwsmobile.util.ChatInterfaceManager;
import com.evvitor.zzwsmobile.util.FragmentContainerActivity;
import com.evvitor.zzwsmobile.util.MLog;
import com.evvitor.zzwsmobile.util.MyGsonBuilder;
import com.evvitor.zzwsmobile.util.NoScrollExpandableListView;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class WateRencyclopediaFragment extends BaseFragment implements
		View.OnClickListener, AdapterView.OnItemClickListener, WateCallBack,
		ExpandableListView.OnChildClickListener {

	protected static final String TAG = MainActivity.class.getSimpleName();

	private ImageView back;
	private TextView title;
	private TextView subTitle;
	private ListView wate_fragment_list;
	private ListView wate_fragment_list_two;
	private List<newsNoticeEntity> mList;
	private NoScrollExpandableListView newsListView;
	private NoScrollExpandableListView wateListView_two;
	private ScrollView sv_lyout, sv_lyout_two;
	private WateRencyclopediaAdapter adapter;
	private SharedPreferences sp;
	private String userTel;
	private LinearLayout ll_wate_layout;
	/**
	 * Mode flag read from the intent extras in initData; true selects the "6" / business-guide
	 * views, false the "7" / encyclopedia ones.
	 */
	private boolean tag = false;
	/**
	 * Grouped response, assigned only when displayType is "01"; child clicks index into its group
	 * list and then into each group's child list.
	 */
	private EncyclopediaBean mListBean;
	private TextView tv_business_view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater
				.inflate(R.layout.wate_rencycle_view, container, false);
		// Any exception here is only logged, so a failure in an early step skips the later steps
		// but still returns the inflated view.
		try {
			initView(view);
			initData(inflater);
			initListener();
		} catch (Exception e) {
			MLog.e("lgh", "MainNewsFragment初始化错误：" + e.toString());
		}
		return view;
	}

	private void initListener() throws Exception {
		back.setOnClickListener(this);
		ChatInterfaceManager.setWateCallBackListener(this);
		wate_fragment_list.setOnItemClickListener(this);
		wate_fragment_list_two.setOnItemClickListener(this);
		newsListView.setOnChildClickListener(this);
		tv_business_view.setOnClickListener(this);
		// Serves the encyclopedia-mode expandable list, since only that view gets the adapter when
		// tag is false. It builds the same bundle as the fragment's own onChildClick.
		wateListView_two.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int group, int child, long id) {

				Bundle b = new Bundle();
				if (tag) {
					b.putString("title", "业务指南");
					b.putString(
							"path",
							mListBean.getNewsInfo().get(group).getYkNewsInfos()
									.get(child).getFileId());
				} else {
					b.putString("title", "用水百科");
					b.putString(
							"path",
							mListBean.getNewsInfo().get(group).getYkNewsInfos()
									.get(child).getFileId());
				}
				b.putString("imageUrl", mListBean.getNewsInfo().get(group)
						.getYkNewsInfos().get(child).getImageUrl());
				b.putString("newsContent", mListBean.getNewsInfo().get(group)
						.getYkNewsInfos().get(child).getNewsContent());
				b.putString("newsTitle", mListBean.getNewsInfo().get(group)
						.getYkNewsInfos().get(child).getNewsTitle());
				FragmentContainerActivity.startActivity(getActivity(),
						WateRencyclopediaDetails.class, b);

				MLog.e("lgh", "--------111111-group---->>>>>>>>" + group
						+ "--------child------>>>>>>" + child);
				// Returning false leaves the click unconsumed, so the list's default child-click
				// handling still runs.
				return false;
			}
		});
	}

	private void initData(LayoutInflater inflater) throws Exception {
		// If the intent carries no extras, getExtras() returns null and this throws, which ends
		// setup in onCreateView's catch.
		tag = getActivity().getIntent().getExtras().getBoolean("tag");
		subTitle.setVisibility(View.GONE);
		mList = new ArrayList<newsNoticeEntity>();
		sp = getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		// The phone number is read before loadNoticesList runs, because the request sends it as
		// loginPhone; it is empty when nothing is stored.
		userTel = sp.getString("userTel", "");
		// One adapter instance is attached to whichever expandable list the mode selects.
		// handleMessage case 0 later fills it without checking the mode.
		adapter = new WateRencyclopediaAdapter<EncyclopediaInfoBean>(
				getActivity(), inflater);
		if (tag) {
			loadNoticesList("6");
			title.setText("业务指南");
			ll_wate_layout.setVisibility(View.VISIBLE);
			newsListView.setAdapter(adapter);
			newsListView.setGroupIndicator(null);
		} else {
			loadNoticesList("7");
			title.setText("用水百科");
			ll_wate_layout.setVisibility(View.GONE);
			wateListView_two.setAdapter(adapter);
			wateListView_two.setGroupIndicator(null);
		}
	}

	private void initView(View view) {
		View topView = view.findViewById(R.id.infoDiffTopView);
		back = (ImageView) topView.findViewById(R.id.back);
		title = (TextView) topView.findViewById(R.id.title);
		subTitle = (TextView) topView.findViewById(R.id.subTitle);
		newsListView = (NoScrollExpandableListView) view
				.findViewById(R.id.wateListView);
		wateListView_two = (NoScrollExpandableListView) view
				.findViewById(R.id.wateListView_two);
		wate_fragment_list = (ListView) view
				.findViewById(R.id.wate_fragment_list);
		wate_fragment_list_two = (ListView) view
				.findViewById(R.id.wate_fragment_list_two);
		sv_lyout = (ScrollView) view.findViewById(R.id.sv_lyout);
		sv_lyout_two = (ScrollView) view.findViewById(R.id.sv_lyout_two);
		ll_wate_layout = (LinearLayout) view
				.findViewById(R.id.ll_wate_layout);
		tv_business_view = (TextView) view
				.findViewById(R.id.tv_business_view);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			getActivity().finish();
			break;
		case R.id.tv_business_view:
			// ACTION_DIAL only opens the dialer with the number filled in; the user must still
			// place the call.
			Intent intent = new Intent(Intent.ACTION_DIAL,
					Uri.parse("tel:000000000000"));
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * 加载公告列表信息
	 * 
	 * @throws Exception
	 */
	private void loadNoticesList(String tag) throws Exception {
		// A progress indicator is shown here and dismissed on every exit: before the result branch
		// on success, in the catch, and in onFailure.
		showProgress("正在加载中，请稍后。。。");
		RequestParams params = new RequestParams();
		params.put("newsType", tag);
		params.put("loginPhone", userTel);
		HttpUtil.post("newsInfo", params, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseString) {
				try {
					JsonNode jsonNode = JsonUtil
							.createJsonNode(responseString);
					int result = JsonUtil.read(jsonNode, Integer.class, "result");
					String msg = JsonUtil.readString(jsonNode, "msg");
					String displayType = JsonUtil.readString(jsonNode,
							"displayType");
					MLog.e("lgh", "--------------" + responseString);
					disProgress();
					// A result of 0 marks success; any other value shows the server's msg text as
					// a toast and leaves the lists as they are.
					if (result == 0) {
						// Only the exact string "01" selects the grouped layout. Any other value,
						// including a missing field, falls back to reading the "newsInfo" array as
						// flat items.
						if ("01".equals(displayType)) {
							Gson gson = new MyGsonBuilder().createGson();
							// The whole response body is mapped onto EncyclopediaBean, so its
							// newsInfo groups and their child entries come from the same JSON used
							// to read result and displayType.
							mListBean = gson.fromJson(responseString,
									EncyclopediaBean.class);
							// View updates go through the handler's messages rather than being
							// made here: message 0 shows the grouped layout and message 1 the flat
							// one.
							handler.sendEmptyMessage(0);
						} else {
							mList = JsonUtil.readArray(jsonNode,
									newsNoticeEntity.class, "newsInfo");
							MLog.e("lgh", "-------------->>>>>>>>>"
									+ String.valueOf(mList));
							handler.sendEmptyMessage(1);
						}
					} else {
						Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT)
								.show();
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
				Log.e(TAG, "网络加载失败" + throwable);
				disProgress();
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		try {
			Bundle b = new Bundle();
			if (tag) {
				b.putString("title", "业务指南");
				// position indexes mList directly, which works because both flat ListViews get
				// adapters built from that same list. Any exception, such as an out-of-range
				// position, is swallowed and nothing opens.
				b.putString("path", mList.get(position).getFileId());
			} else {
				b.putString("title", "用水百科");
				b.putString("path", mList.get(position).getFileId());
			}
			b.putString("imageUrl", mList.get(position).getImageUrl());
			b.putString("newsContent", mList.get(position).getNewsContent());
			b.putString("newsTitle", mList.get(position).getNewsTitle());
			FragmentContainerActivity.startActivity(getActivity(),
					WateRencyclopediaDetails.class, b);
		} catch (Exception e) {
		}
	}

	/**
	 * Created with the fragment, so it dispatches on the thread that built the fragment.
	 * handleMessage swaps the scroll views or lists for the current mode and binds the loaded
	 * data.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if (tag) {
					sv_lyout.setVisibility(View.VISIBLE);
					sv_lyout_two.setVisibility(View.GONE);
				} else {
					sv_lyout.setVisibility(View.GONE);
					sv_lyout_two.setVisibility(View.VISIBLE);
				}
				// The same group list is passed as both arguments to setData.
				adapter.setData(mListBean.getNewsInfo(), mListBean.getNewsInfo());
				break;
			case 1:
				if (tag) {
					wate_fragment_list.setVisibility(View.VISIBLE);
					wate_fragment_list_two.setVisibility(View.GONE);
					// A fresh adapter is built on each flat-list message, so a later load replaces
					// the earlier rows instead of appending to them.
					WateclopediaAdapter wateAdapter = new WateclopediaAdapter(
							getActivity(), mList);
					wate_fragment_list.setAdapter(wateAdapter);
				} else {
					wate_fragment_list.setVisibility(View.GONE);
					wate_fragment_list_two.setVisibility(View.VISIBLE);
					WateclopediaAdapter wateAdapter = new WateclopediaAdapter(
							getActivity(), mList);
					wate_fragment_list_two.setAdapter(wateAdapter);
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void put(int group, int child) {
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int group,
			int child, long id) {
		Bundle b = new Bundle();
		// Registered on newsListView, which has the adapter only in business-guide mode. For
		// example, group 1 and child 2 send the file id of the third child of the second group as
		// "path".
		if (tag) {
			b.putString("title", "业务指南");
			b.putString(
					"path",
					mListBean.getNewsInfo().get(group).getYkNewsInfos()
							.get(child).getFileId());
		} else {
			b.putString("title", "用水百科");
			b.putString(
					"path",
					mListBean.getNewsInfo().get(group).getYkNewsInfos()
							.get(child).getFileId());
		}
		b.putString(
				"imageUrl",
				mListBean.getNewsInfo().get(group).getYkNewsInfos().get(child)
						.getImageUrl());
		b.putString(
				"newsContent",
				mListBean.getNewsInfo().get(group).getYkNewsInfos().get(child)
						.getNewsContent());
		b.putString(
				"newsTitle",
				mListBean.getNewsInfo().get(group).getYkNewsInfos().get(child)
						.getNewsTitle());
		FragmentContainerActivity.startActivity(getActivity(),
				WateRencyclopediaDetails.class, b);

		MLog.e("lgh", "---------00000group---->>>>>>>>" + group
				+ "--------child------>>>>>>" + child);
		// Returning false does not consume the event, matching the anonymous listener on the other
		// expandable list.
		return false;
	}
}
