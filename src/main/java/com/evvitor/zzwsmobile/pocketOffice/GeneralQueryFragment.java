/*
 * Shows the general query screen as a shared top bar titled "综合查询", with the subtitle hidden and a
 * back icon that closes the hosting activity. onCreateView runs initUi, initData and setClick in
 * that order, because the later two use the views that initUi looks up inside the generalTopView
 * include.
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

/**
 * 综合查询界面
 *
 */
public class GeneralQueryFragment extends BaseFragment implements View.OnClickListener {

	private ImageView back;
	private TextView title;
	private TextView subTitle;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.generalqueryfragment_layout, container, false);
		initUi(view);
		initData();
		setClick();
		return view;
	}

	private void setClick() {
		back.setOnClickListener(this);
	}

	private void initData() {
		title.setText("综合查询");
		subTitle.setVisibility(View.GONE);
	}

	private void initUi(View view) {
		// back, title and subTitle are looked up inside the included top view rather than the
		// whole layout, the same ids PocketOfficeFragment reads from its own title include.
		View topView = view.findViewById(R.id.generalTopView);
		back = (ImageView) topView.findViewById(R.id.back);
		title = (TextView) topView.findViewById(R.id.title);
		subTitle = (TextView) topView.findViewById(R.id.subTitle);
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
}
