/*
 * Builds the About screen: onCreateView inflates the layout, then initUi finds the header views
 * and the version-check text, initData fills them, and setClick wires the two taps. That order is
 * required because initData and setClick use fields that only initUi assigns. The back arrow
 * finishes the host activity, and the version text starts an update check through UpdateVerUtil.
 */
package com.evvitor.zzwsmobile.personalCenter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvitor.zzwsmobile.BaseFragment;
import com.evvitor.zzwsmobile.R;
import com.evvitor.zzwsmobile.util.UpdateVerUtil;
import com.evvitor.zzwsmobile.util.Util;

/**
 * 关于
 */
public class AboutFragment extends BaseFragment {
	private ImageView back;
	private TextView title;
	private TextView subTitle, checkVersion;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(
				R.layout.personalcenter_aboutfragment_layout, container, false);
		this.initUi(view);
		this.initData();
		this.setClick();
		return view;
	}

	private void setClick() {
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});

		checkVersion.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				new UpdateVerUtil(getActivity()).update();
			}
		});
	}

	private void initData() {
		title.setText("关于");
		subTitle.setVisibility(View.GONE);

		String versionName = Util.getVersionName(getActivity());

		// The label ends with the installed version name from Util; if that returns 1.2, it reads
		// 检查新版本(1.2).
		checkVersion.setText("检查新版本(" + versionName + ")");

	}

	private void initUi(View view) {
		// back, title and subTitle are looked up inside the shared header view, while the version
		// text is looked up in the whole layout.
		View topView = view.findViewById(R.id.aboutTopView);
		back = (ImageView) topView.findViewById(R.id.back);
		title = (TextView) topView.findViewById(R.id.title);
		subTitle = (TextView) topView.findViewById(R.id.subTitle);
		checkVersion = (TextView) view.findViewById(R.id.check_version);
	}

}
