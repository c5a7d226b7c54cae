/*
 * Shows a questionnaire web page inside the app. onCreateView reads the title and address from the
 * host activity's intent extras, enables JavaScript and loads the page. The back button finishes
 * the activity.
 */
package com.evvitor.zzwsmobile.pocketOffice;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.evvitor.zzwsmobile.BaseFragment;
import com.evvitor.zzwsmobile.R;

/**
 * 问卷调查：显示问卷页面（extras: url, newsTitle）
 */
public class QuestionnaireWebFragment extends BaseFragment implements View.OnClickListener {

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.questionnaire_web_layout, container, false);
		// The host intent must carry extras that include "url"; "newsTitle" is optional and falls
		// back to 问卷调查.
		Bundle extras = getActivity().getIntent().getExtras();
		((TextView) view.findViewById(R.id.title)).setText(extras.getString("newsTitle", "问卷调查"));
		view.findViewById(R.id.subTitle).setVisibility(View.GONE);
		view.findViewById(R.id.back).setOnClickListener(this);
		WebView webView = (WebView) view.findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
		// an external browser.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(extras.getString("url"));
		return view;
	}

	@Override
	public void onClick(View v) {
		getActivity().finish();
	}
}
