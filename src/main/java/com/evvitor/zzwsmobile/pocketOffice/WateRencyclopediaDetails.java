/*
 * Displays a web page whose address, screen title and share text come from the hosting activity's
 * intent extras, and lets the user share it. onCreateView runs initUi, then initData, then
 * setClick. initUi binds the views. initData reads the extras and sets up and loads the WebView.
 * setClick wires the back and share buttons to onClick. Sharing builds an image from the passed
 * image URL, or from the launcher icon when that URL is empty, and opens a ShareWindow with the
 * title, page path and screen title.
 */
package com.evvitor.zzwsmobile.pocketOffice;

import android.annotation.SuppressLint;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvitor.zzwsmobile.BaseFragment;
import com.evvitor.zzwsmobile.R;
import com.evvitor.zzwsmobile.umeng.share.ShareWindow;
import com.evvitor.zzwsmobile.util.MLog;
import com.umeng.socialize.media.UMImage;

public class WateRencyclopediaDetails extends BaseFragment implements View.OnClickListener {
	private ImageView iv_right_photo2, back;
	private TextView title, subTitle;
	private WebView noticeWebView;

	/**
	 * Share data from the "newsTitle", "newsContent" and "imageUrl" extras; an empty image URL
	 * makes sharing fall back to the launcher icon.
	 */
	private String szbgTitle = "", szbgContent = "", szbgImageUrl = "";
	
	/**
	 * Page URL from the "path" extra, loaded into the WebView and also passed as the shared link.
	 */
	private String contentPaths = "";
	private String titleName = ""; // 标题文本

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(
				R.layout.main_newsspecificfragment_layout, container, false);
		// initUi must run first, because initData and setClick dereference the view fields it
		// assigns.
		initUi(view);
		initData();
		setClick();
		return view;
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initUi(View view) {
		View infoTopView = view.findViewById(R.id.infoDiffTopView);
		back = (ImageView) infoTopView.findViewById(R.id.back);
		title = (TextView) infoTopView.findViewById(R.id.title);
		subTitle = (TextView) infoTopView.findViewById(R.id.subTitle);

		noticeWebView = (WebView) view.findViewById(R.id.newsWebView);
		iv_right_photo2 = (ImageView) view.findViewById(R.id.iv_right_photo2);
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initData() {

		subTitle.setVisibility(View.GONE);
		iv_right_photo2.setVisibility(View.VISIBLE);
		
		// The values come from the hosting activity's intent rather than fragment arguments, so
		// that activity must be started with these extras.
		titleName = getActivity().getIntent().getExtras().getString("title");
		contentPaths = getActivity().getIntent().getExtras().getString("path");
		
		szbgTitle=getActivity().getIntent().getExtras().getString("newsTitle");
		szbgContent=getActivity().getIntent().getExtras().getString("newsContent");
		szbgImageUrl=getActivity().getIntent().getExtras().getString("imageUrl");

		title.setText(titleName);

		WebSettings webSettings = noticeWebView.getSettings();
		// Wide viewport plus overview mode scale the page so its full width fits the screen.
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		// 支持放大、缩小按钮出现
		webSettings.setBuiltInZoomControls(true);
		webSettings.setJavaScriptEnabled(true);
		
		// The screen title selects the text size: "用水百科" gets the largest size, and any other
		// title gets normal.
		if(titleName.equals("用水百科") ){
			webSettings.setTextSize(WebSettings.TextSize.LARGEST);// 最大字号
		}else{
			webSettings.setTextSize(WebSettings.TextSize.NORMAL);
		}
		
		// A null path skips loading and leaves the WebView blank.
		if (contentPaths != null) {
			MLog.e("lgh", "-------contentPath------->>>>>>>>>>" + contentPaths);
			noticeWebView.loadUrl(contentPaths);
		}

		// With this client, any certificate error cancels the load instead of proceeding.
		noticeWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				// 证书有误时取消加载
				handler.cancel();
			}
		});

	}

	private void setClick() {
		back.setOnClickListener(this);
		iv_right_photo2.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			getActivity().finish();
			break;
		case R.id.iv_right_photo2:// 分享
		UMImage umImage;
		// Null or empty URL falls back to the bundled launcher drawable as the share image.
		if (TextUtils.isEmpty(szbgImageUrl)) {
			umImage = new UMImage(getActivity(),R.drawable.ic_launcher);
		} else {
			umImage = new UMImage(getActivity(),szbgImageUrl);
		}
		ShareWindow swindow=new ShareWindow(getActivity());
		
		if(titleName.equals("用水百科") ){
			swindow.setContext(umImage, szbgTitle, contentPaths, titleName);
		}else{
			swindow.setContext(umImage, szbgTitle, contentPaths, titleName);
		}
		
		swindow.showPopWindow();
		break;
		}
	}

}
