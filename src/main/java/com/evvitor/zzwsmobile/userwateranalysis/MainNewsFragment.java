/*
 * Shows a list of company news for the logged-in user. onCreateView wires the header and list,
 * reads the phone number saved under "userTel" in the "userInfo" preferences, and posts a
 * "newsInfo" request with newsType "0". A successful reply with result 0 fills newsList, and a
 * message to the handler then builds a NewsListAdapter over it. Tapping a row passes that entry's
 * file id, image URL, content and title to NewsSpecificFragment.
 */
package com.evvitor.zzwsmobile.userwateranalysis;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.evvitor.zzwsmobile.BaseFragment;
import com.evvitor.zzwsmobile.R;
import com.evvitor.zzwsmobile.adapter.NewsListAdapter;
import com.evvitor.zzwsmobile.entity.newsNoticeEntity;
import com.evvitor.zzwsmobile.net.HttpUtil;
import com.evvitor.zzwsmobile.net.JsonUtil;
import com.evvitor.zzwsmobile.util.FragmentContainerActivity;
import com.evvitor.zzwsmobile.util.MLog;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.List;

import org.apache.http.Header;

public class MainNewsFragment extends BaseFragment implements View.OnClickListener,AdapterView.OnItemClickListener{
	
	private ListView newsListView;
	/**
	 * Stays null until a successful response replaces it; it is read both by the handler and by
	 * row taps.
	 */
	private List<newsNoticeEntity> newsList;
	private NewsListAdapter newsAdater;
	
	private SharedPreferences sp;
	private String userTel;
	
	//头部
	private ImageView back;
	private TextView title;
	private TextView subTitle;

	/**
	 * Message 0 is the only case; it creates a fresh "all" adapter each time and swaps it onto the
	 * list view, so the list shows whatever newsList holds when the message is handled.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0://所有

					newsAdater = new NewsListAdapter(getActivity(), "all");
					newsAdater.setData(newsList);
					newsListView.setAdapter(newsAdater);
				break;
			}

		}
	};
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.main_newsfragment_layout,
				container, false);
		// The order matters: views must be found before initData sets the header text, and sp must
		// be set by initData before loadNoticesList reads it. Any exception is only logged, the
		// later steps are skipped, and the inflated view is still returned.
		try {
			initView(view);
			initData();
			loadNoticesList("0");
			
			initListener();
		} catch (Exception e) {
			MLog.e("lgh", "MainNewsFragment初始化错误："+e.toString());
		}
		return view;
	}
	
	private void initListener() throws Exception{
		back.setOnClickListener(this);
		newsListView.setOnItemClickListener(this);
	}

	private void initData() throws Exception{
		title.setText("企业新闻");
		subTitle.setVisibility(View.GONE);
		sp = getActivity().getSharedPreferences("userInfo",
				Context.MODE_PRIVATE);
		// An empty string is used when no phone number has been stored.
		userTel = sp.getString("userTel", "");
	}
	
	private void initView(View view) throws Exception {
		View topView = view.findViewById(R.id.infoDiffTopView);
		back = (ImageView) topView.findViewById(R.id.back);
		title = (TextView) topView.findViewById(R.id.title);
		subTitle = (TextView) topView.findViewById(R.id.subTitle);
		
		newsListView = (ListView) view.findViewById(R.id.news_fragment_list);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			getActivity().finish();
			break;
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		// Before the list has loaded, newsList is null and the lookup throws; the empty catch
		// swallows it, so the tap opens nothing.
		try {
			Bundle b = new Bundle();
			b.putString("path", newsList.get(position).getFileId());
			b.putString("imageUrl", newsList.get(position).getImageUrl());
			b.putString("newsContent", newsList.get(position).getNewsContent());
			b.putString("newsTitle", newsList.get(position).getNewsTitle());
			FragmentContainerActivity.startActivity(this,NewsSpecificFragment.class, b);
		} catch (Exception e) {
			
		}
		
	}
	
	private void loadNoticesList(final String newsType) throws Exception{
		// The number is read again here so the request carries the value stored at call time.
		userTel = sp.getString("userTel", "");
		RequestParams params = new RequestParams();
		params.put("newsType", newsType);
		params.put("loginPhone", userTel);
		HttpUtil.post("newsInfo", params, new TextHttpResponseHandler() {
			
			@Override
			public void onSuccess(int arg0, Header[] arg1, String arg2) {
				try {
					JsonNode jsonNode = JsonUtil.createJsonNode(arg2);
					int result = JsonUtil.read(jsonNode, Integer.class, "result");
					String msg = JsonUtil.readString(jsonNode, "msg");
					Log.e("TAG", arg2);

					// A non-zero result shows the server's msg; when newsType is "0", an empty or
					// missing array sends no message, so the list keeps its current adapter.
					if (result == 0) {
						if ("0".equals(newsType)) {//新闻
							newsList = JsonUtil.readArray(jsonNode,newsNoticeEntity.class, "newsInfo");
							if (newsList != null && newsList.size() > 0) {
								handler.sendEmptyMessage(0);
							}
						}
						
					}  else {
						// 服务端异常
						showToast(msg);
					}
				} catch (Exception e) {
					// Any exception while parsing or reading the reply ends here with a generic
					// retry toast.
					showToast("数据加载失败，请稍后再试");
				}
			}
			
			@Override
			public void onFailure(int arg0, Header[] arg1, String arg2,
					Throwable arg3) {
				// The network toast appears for types "0", "1" and "2".
				if ("0".equals(newsType)||"2".equals(newsType)||"1".equals(newsType)) {
					showToast("网络未连接,请连接网络");
				}
			}
		});
	}

}
