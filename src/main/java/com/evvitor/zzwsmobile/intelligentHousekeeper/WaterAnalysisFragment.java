/*
 * Shows a menu with a back button and two entries. Each entry opens WaterAnalysisQueryFragment
 * through FragmentContainerActivity, passing a "type" string that tells the two analyses apart.
 * Setup runs in the order views, title text, then listeners; any exception is logged, and the
 * inflated view is still returned.
 */
package com.evvitor.zzwsmobile.intelligentHousekeeper;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvitor.zzwsmobile.BaseFragment;
import com.evvitor.zzwsmobile.R;
import com.evvitor.zzwsmobile.util.FragmentContainerActivity;
import com.evvitor.zzwsmobile.util.MLog;

/**
 * 用水分析
 */
public class WaterAnalysisFragment extends BaseFragment implements View.OnClickListener{
	
	private ImageView back;
	private TextView title;
	private TextView subTitle;
	private TextView wateryieldAnalysis;
	private TextView waterrentAnalysis;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater
				.inflate(R.layout.water_analysis_layout, container, false);
		try {
			initView(view);
			initData();
			initListener();
		} catch (Exception e) {
			MLog.e("lgh", "WaterAnalysisFragment初始化出错："+e.toString());
		}
		return view;
	}
	
	private void initListener() throws Exception {
		back.setOnClickListener(this);
		wateryieldAnalysis.setOnClickListener(this);
		waterrentAnalysis.setOnClickListener(this);
	}

	/**
	 * The title is fixed here and the subtitle is hidden, because the shared top bar includes
	 * both.
	 */
	private void initData() throws Exception {
		title.setText("实时读数");
		subTitle.setVisibility(View.GONE);
	}

	private void initView(View view) throws Exception {
		View topView = view.findViewById(R.id.generalTopView);
		back = (ImageView) topView.findViewById(R.id.back);
		title = (TextView) topView.findViewById(R.id.title);
		subTitle = (TextView) topView.findViewById(R.id.subTitle);
		wateryieldAnalysis = (TextView)view.findViewById(R.id.wateryield_analysis);
		waterrentAnalysis = (TextView)view.findViewById(R.id.waterrent_analysis);
	}

	@Override
	public void onClick(View v) {
		// A bundle is made on every click, including back, but only the two analysis cases fill it
		// and pass it on.
		Bundle budle = new Bundle();
		switch (v.getId()) {
		case R.id.back:
			getActivity().finish();
			break;
		case R.id.wateryield_analysis: //水量分析
			// "1" selects the water-volume query. The water-fee entry below sends "2" to the same
			// target fragment.
			budle.putString("type", "1");
			FragmentContainerActivity.startActivity(WaterAnalysisFragment.this,
					WaterAnalysisQueryFragment.class, budle);
			break;
		case R.id.waterrent_analysis: //水费分析
			budle.putString("type", "2");
			FragmentContainerActivity.startActivity(WaterAnalysisFragment.this,
					WaterAnalysisQueryFragment.class, budle);
			break;
		default:
			break;
		}
	}
}
