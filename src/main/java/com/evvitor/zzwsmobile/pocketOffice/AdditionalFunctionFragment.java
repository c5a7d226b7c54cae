/*
 * Menu screen for auxiliary functions: it sets the shared header's title, hides its subtitle and
 * closes the host activity on back. Tapping the information entry opens InfoDiffusionFragment in a
 * FragmentContainerActivity with no arguments.
 */
package com.evvitor.zzwsmobile.pocketOffice;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvitor.zzwsmobile.BaseFragment;
import com.evvitor.zzwsmobile.R;
import com.evvitor.zzwsmobile.util.FragmentContainerActivity;

public class AdditionalFunctionFragment extends BaseFragment {

	private ImageView back;
	private TextView title, subTitle, information;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.additionalfunctionfragment_layout,
				container, false);
		initUi(view);
		initData();
		setClick();
		return view;
	}

	private void setClick() {
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
		information.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				FragmentContainerActivity.startActivity(
						AdditionalFunctionFragment.this,
						InfoDiffusionFragment.class, null);
			}
		});
	}

	private void initData() {
		title.setText("辅助功能");
		subTitle.setVisibility(View.GONE);
	}

	private void initUi(View view) {
		// The header widgets are looked up inside the included top view, while the information
		// entry is looked up in the whole layout; onCreateView calls this before initData and
		// setClick, which dereference these fields.
		View topView = view.findViewById(R.id.informationTopView);
		back = (ImageView) topView.findViewById(R.id.back);
		title = (TextView) topView.findViewById(R.id.title);
		subTitle = (TextView) topView.findViewById(R.id.subTitle);
		information = (TextView) view.findViewById(R.id.information);
	}
}
