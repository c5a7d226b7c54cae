/*
 * Shows the user agreement as a titled page whose WebView loads the address stored under
 * "protoUrl" in PreferenceHelper; the back button finishes the host activity.
 */
package com.evvitor.zzwsmobile.personalCenter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.evvitor.zzwsmobile.BaseFragment;
import com.evvitor.zzwsmobile.R;
import com.evvitor.zzwsmobile.util.PreferenceHelper;

/**
 * 用户协议界面：显示首页加载的协议地址（protoUrl）
 */
public class UserProtocolFragment extends BaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.personalcenter_userprotocol_layout, container, false);
		((TextView) view.findViewById(R.id.title)).setText("用户协议");
		view.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
		WebView webView = (WebView) view.findViewById(R.id.WebView);
		// The address must already be stored under "protoUrl", and the second argument is used
		// only when it isn't.
		webView.loadUrl(PreferenceHelper.getString("protoUrl", ""));
		return view;
	}
}
