/*
 * Lists questionnaires fetched from the server and opens the chosen one in a separate screen.
 * onCreateView finds the views, reads the stored phone number, shows a progress indicator and
 * posts a "newsInfo" request with news type "3". Any exception during these steps is logged, and
 * the view is still returned. On a zero result the JSON array is stored in questList, and a
 * message to the handler sets the list adapter. An item click passes that entry's link, image,
 * content and title to QuestionnaireWebFragment.
 */
package com.evvitor.zzwsmobile.userwateranalysis;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.evvitor.zzwsmobile.BaseFragment;
import com.evvitor.zzwsmobile.MainActivity;
import com.evvitor.zzwsmobile.R;
import com.evvitor.zzwsmobile.adapter.NewsQuestAdapter;
import com.evvitor.zzwsmobile.entity.newsNoticeEntity;
import com.evvitor.zzwsmobile.net.HttpUtil;
import com.evvitor.zzwsmobile.net.JsonUtil;
import com.evvitor.zzwsmobile.pocketOffice.QuestionnaireWebFragment;
import com.evvitor.zzwsmobile.util.FragmentContainerActivity;
import com.evvitor.zzwsmobile.util.MLog;
import com.evvitor.zzwsmobile.util.NoScrollListView;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.List;

import org.apache.http.Header;

public class QuestionnaireFragment extends BaseFragment implements View.OnClickListener,AdapterView.OnItemClickListener{
	
	/**
	 * The log tag is taken from MainActivity's simple name, not from this class.
	 */
	protected static final String TAG = MainActivity.class.getSimpleName();
	private ImageView back;
	private TextView title,subTitle;
	private NoScrollListView questionnaireWebView;
	/**
	 * Filled only by a successful response; the handler's adapter and onItemClick both index it by
	 * list position.
	 */
	private List<newsNoticeEntity> questList;
	private SharedPreferences sp;
	private String userTel;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.main_questionnairefragment_layout, container, false);
		 try {
			 initView(view);
			 initData();
			 initListener();
		} catch (Exception e) {
			MLog.e("lgh", "QuestionnaireFragment初始化错误："+e.toString());
		}
		return view;
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initView(View view) throws Exception {
		View topView = view.findViewById(R.id.infoDiffTopView);
		back = (ImageView) topView.findViewById(R.id.back);
		title = (TextView) topView.findViewById(R.id.title);
		subTitle = (TextView) topView.findViewById(R.id.subTitle);
		questionnaireWebView =(NoScrollListView) view.findViewById(R.id.questionnaireWebView);
	}
	private void initData() throws Exception {
		title.setText("问卷调查");
		subTitle.setVisibility(View.GONE);
		sp=getActivity().getSharedPreferences("userInfo", Activity.MODE_PRIVATE);
		// An empty string is sent as loginPhone when nothing is stored under userInfo/userTel.
		userTel=sp.getString("userTel", "");
		// The progress shown here is dismissed at the start of both onSuccess and onFailure.
		showProgress("正在加载中...");
		loadNoticesList("3");
	}
	private void initListener() throws Exception {
		back.setOnClickListener(this);
		questionnaireWebView.setOnItemClickListener(this);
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
	
	
	private void loadNoticesList(String newsType) throws Exception {
		
		RequestParams params = new RequestParams();
		params.put("newsType", newsType);
		params.put("loginPhone", this.userTel);
		// The request runs asynchronously; the response callbacks do the parsing and trigger the
		// UI update.
		HttpUtil.post("newsInfo", params, new TextHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
						QuestionnaireFragment.this.disProgress();
						try {
							JsonNode jsonNode = JsonUtil
									.createJsonNode(responseString);
							int result = JsonUtil.read(jsonNode,
									Integer.class, "result");
							String msg = JsonUtil.readString(jsonNode, "msg");
							Log.e("TAG", responseString);
							// A result of 0 means success; any other value shows the server's msg
							// text as a toast.
							if (result == 0) {
								questList = JsonUtil.readArray(jsonNode,newsNoticeEntity.class, "newsInfo");
								// The adapter is set through the handler rather than here; message
								// 0 is the handler's only case.
								handler.sendEmptyMessage(0);
								MLog.e("lgh", "-------------->>>>>>>>：" + String.valueOf(questList));
							} 
							else {
								showToast(msg);
							}
						} catch (Exception e) {
							Log.e(TAG, "获取信息异常" + e, e);
							// A parse or read failure shows a generic load-failure toast instead
							// of the server message.
							showToast("数据加载失败，请稍后再试");
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						// A network failure only logs and hides the progress; no toast is shown
						// and the list stays empty.
						Log.e(TAG, "网络加载失败" + throwable);
						QuestionnaireFragment.this.disProgress();
					}
				});
	}
	
	/**
	 * Created with the no-argument constructor, so it is bound to the looper of the thread that
	 * constructs the fragment.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// Each message 0 builds a new adapter from the current questList.
				NewsQuestAdapter adapter = new NewsQuestAdapter(getActivity(), questList);
				questionnaireWebView.setAdapter(adapter);
				break;
			}
		};
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		try {
			Bundle bundler = new Bundle();
			// The "url" key carries the entry's fileId as the questionnaire page address.
			bundler.putString("url", questList.get(position).getFileId());
			bundler.putString("imageUrl", questList.get(position).getImageUrl());
			bundler.putString("newsContent", questList.get(position).getNewsContent());
			bundler.putString("newsTitle", questList.get(position).getNewsTitle());
			// Any exception here, such as a position outside questList, is swallowed, and nothing
			// opens.
			FragmentContainerActivity.startActivity(getActivity(), QuestionnaireWebFragment.class, bundler);
		} catch (Exception e) {
			
		}
		
	}
}
