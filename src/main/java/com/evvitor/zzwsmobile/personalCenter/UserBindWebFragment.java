/*
 * Shows the user-binding page in a WebView whose address comes from the server. initData reads the
 * saved phone number and calls requestZX, which posts it with news type 9. On result 0, the first
 * "newsInfo" entry's file id becomes contentPath and message 0 goes to handler, which configures
 * the WebView and loads that path. The same first entry, kept in mProtocol, feeds the share popup
 * opened from the right-hand header icon, so sharing does nothing until a response has arrived.
 */
package com.evvitor.zzwsmobile.personalCenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.evvitor.zzwsmobile.BaseFragment;
import com.evvitor.zzwsmobile.R;
import com.evvitor.zzwsmobile.entity.newsNoticeEntity;
import com.evvitor.zzwsmobile.net.HttpUtil;
import com.evvitor.zzwsmobile.net.JsonUtil;
import com.evvitor.zzwsmobile.umeng.share.ShareWindow;
import com.evvitor.zzwsmobile.util.MLog;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.umeng.socialize.media.UMImage;

import java.util.List;

import org.apache.http.Header;

public class UserBindWebFragment extends BaseFragment implements View.OnClickListener {
	private View view;
	private WebView noticeWebView;
	private ImageView back, iv_right_photo2;
	private TextView title, subTitle;

	private List<newsNoticeEntity> mProtocol;
	private SharedPreferences sp;
	private String contentPath, userTel;
	/**
	 * A Handler built with no Looper binds to the thread that creates the fragment. Message 0 is
	 * the only case handled, and it must be sent after contentPath is set because it loads
	 * whatever that field holds.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// 获得WebSettings对象
				WebSettings webSettings = noticeWebView.getSettings();

				webSettings.setUseWideViewPort(true);
				webSettings.setLoadWithOverviewMode(true);
				webSettings.setBuiltInZoomControls(true);// 设置显示缩放按钮
				webSettings.setJavaScriptEnabled(true);// 设置webview支持javascript脚本
				webSettings.setTextSize(WebSettings.TextSize.LARGEST);
				noticeWebView.loadUrl(contentPath);
				break;
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.userbind_web_layout, container, false);
		// An exception from any of the three setup steps is only logged, and the inflated view is
		// still returned; if initData throws, setListener is skipped and the back and share icons
		// get no listeners.
		try {
			initView();
			initData();
			setListener();
		} catch (Exception e) {
			MLog.e("lgh", "UserBindWebFragment初始化错误：" + e.toString());
		}
		return view;
	}

	private void initView() {
		back = (ImageView) view.findViewById(R.id.back);
		title = (TextView) view.findViewById(R.id.title);
		subTitle = (TextView) view.findViewById(R.id.subTitle);
		noticeWebView = (WebView) view.findViewById(R.id.WebView);
		iv_right_photo2 = (ImageView) view.findViewById(R.id.iv_right_photo2);
	}

	private void initData() throws Exception {
		title.setText("用户绑定");
		subTitle.setVisibility(View.GONE);
		iv_right_photo2.setVisibility(View.VISIBLE);
		sp = getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		// Yields the empty string when no phone number has been saved, and that empty value is
		// still posted as loginPhone.
		userTel = sp.getString("userTel", "");
		requestZX();
	}

	private void setListener() {
		back.setOnClickListener(this);
		iv_right_photo2.setOnClickListener(this);
	};

	private void requestZX() throws Exception {
		RequestParams params = new RequestParams();
		params.put("newsType", "9");
		params.put("loginPhone", userTel);
		showProgress("正在连接网络...");
		HttpUtil.post("newsInfo", params, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int arg0, Header[] header, String arg2) {
				try {
					// The response can arrive after the fragment has left its activity; returning
					// here skips the progress and toast calls, which need one.
					if (getActivity() == null) {
						return;
					}
					disProgress();
					JsonNode dn = JsonUtil.createJsonNode(arg2);
					int result = JsonUtil.read(dn, Integer.class, "result");
					String msg = JsonUtil.readString(dn, "msg");
					Log.e("TAG", arg2);
					if (0 == result) {
						mProtocol = JsonUtil.readArray(dn,
								newsNoticeEntity.class, "newsInfo");
						// An empty "newsInfo" array makes get(0) throw, which lands in the catch
						// below and shows the load-failure toast instead of loading the page.
						contentPath = mProtocol.get(0).getFileId();
						handler.sendEmptyMessage(0);
					} else {
						disProgress();
						showToast(msg);
					}

				} catch (Exception e) {
					disProgress();
					showToast("数据加载失败，请稍后再试");
				}
			}

			@Override
			public void onFailure(int arg0, Header[] header, String arg1,
					Throwable arg2) {
				disProgress();
				showToast("请检查网络是否连接或稍后再试");
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			getActivity().finish();
			break;
		case R.id.iv_right_photo2:
			// nothing to share until the content has been loaded
			if (mProtocol == null || mProtocol.isEmpty()) {
				break;
			}
			UMImage pic;
			// With no image URL on the entry, the launcher icon is shared instead; contentPath is
			// the shared link and the header title text is the last argument.
			if (TextUtils.isEmpty(mProtocol.get(0).getImageUrl())) {
				pic = new UMImage(getActivity(), R.drawable.ic_launcher);
			} else {
				pic = new UMImage(getActivity(), mProtocol.get(0).getImageUrl());
			}
			ShareWindow swindow = new ShareWindow(getActivity());
			swindow.setContext(pic, mProtocol.get(0).getNewsTitle(),
					contentPath, title.getText().toString());
			swindow.showPopWindow();
			break;

		default:
			break;
		}

	}
}
