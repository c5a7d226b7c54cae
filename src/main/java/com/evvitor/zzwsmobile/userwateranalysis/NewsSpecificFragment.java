/*
 * Shows a company news article with a fixed title and a WebView that loads the address passed in
 * the intent extra "path", zoomed out to fit the screen width. The back button finishes the host
 * activity.
 */
package com.evvitor.zzwsmobile.userwateranalysis;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.evvitor.zzwsmobile.BaseFragment;
import com.evvitor.zzwsmobile.R;

/**
 * 新闻详情：path指向的页面
 */
public class NewsSpecificFragment extends BaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.main_newsspecificfragment_layout, container, false);
		((TextView) view.findViewById(R.id.title)).setText("企业新闻");
		WebView webView = (WebView) view.findViewById(R.id.newsWebView);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		// The page address comes only from the host intent, so whoever starts this page must put
		// "path" in its extras.
		webView.loadUrl(getActivity().getIntent().getExtras().getString("path"));
		view.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
		return view;
	}
}
