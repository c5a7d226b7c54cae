/*
 * Shows the water business menu: the back icon finishes the hosting activity, and the water charge
 * row opens WaterBWatercostFragment through FragmentContainerActivity with no argument bundle.
 */
package com.evvitor.zzwsmobile.intelligentHousekeeper;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evvitor.zzwsmobile.BaseFragment;
import com.evvitor.zzwsmobile.R;
import com.evvitor.zzwsmobile.util.FragmentContainerActivity;

public class WaterBusinessFragment extends BaseFragment implements OnClickListener {

	private ImageView 		back;
	private RelativeLayout  waterCostR;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.water_business, container, false);
		// init must run before setOnclick because it assigns both fields that receive listeners.
		init(view);
		setOnclick();
		return view;
	}

	private void setOnclick() {
		back.setOnClickListener(this);
		waterCostR.setOnClickListener(this);
	}
	private void init(View view) {
		back = (ImageView) view.findViewById(R.id.ih_wb_back);
		waterCostR = (RelativeLayout) view.findViewById(R.id.ih_wb_watercost);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ih_wb_back:
			getActivity().finish();
			break;
		case R.id.ih_wb_watercost:
			FragmentContainerActivity.startActivity(this, WaterBWatercostFragment.class, null);
			break;
		default:
			break;
		}
	}
}
