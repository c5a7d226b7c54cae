/*
 * Shows a home-page banner's detail: a title and an optional summary from the intent extras, plus
 * a WebView that loads the address passed as "fileId". The back button finishes the host activity.
 */
package com.evvitor.zzwsmobile.userwateranalysis;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.evvitor.zzwsmobile.BaseFragment;
import com.evvitor.zzwsmobile.R;

/**
 * 首页轮播图详情：标题、简介和fileId指向的页面
 */
public class MainAdvertFragment extends BaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.main_advertfragment_layout, container, false);
		// The host intent must carry extras, and "newsTitle" and "fileId" have no fallbacks here.
		Bundle extras = getActivity().getIntent().getExtras();
		((TextView) view.findViewById(R.id.title)).setText(extras.getString("newsTitle"));
		TextView content = (TextView) view.findViewById(R.id.content);
		content.setText(extras.getString("newsContent"));
		// When the summary is missing or empty it is hidden with GONE, so the web page takes its
		// space.
		content.setVisibility(TextUtils.isEmpty(extras.getString("newsContent")) ? View.GONE : View.VISIBLE);
		WebView webView = (WebView) view.findViewById(R.id.weblayout);
		// Wide viewport together with overview mode zooms the page out to fit the screen width
		// instead of showing it at its own layout width.
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.loadUrl(extras.getString("fileId"));
		view.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
		return view;
	}
}
