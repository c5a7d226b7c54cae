/*
 * Shows a static water charge screen whose only behaviour is a back icon that finishes the hosting
 * activity.
 */
package com.evvitor.zzwsmobile.intelligentHousekeeper;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evvitor.zzwsmobile.BaseFragment;
import com.evvitor.zzwsmobile.R;

public class WaterBWatercostFragment extends BaseFragment implements OnClickListener {

	private ImageView 	back;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.waterb_watercost, container, false);
		// init must run before setOnclick because it assigns the back field that setOnclick uses.
		init(view);
		setOnclick();
		return view;
	}

	private void setOnclick() {
		back.setOnClickListener(this);
	}

	private void init(View view) {
		back = (ImageView) view.findViewById(R.id.ih_wb_bc_back);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ih_wb_bc_back:
			getActivity().finish();
			break;

		default:
			break;
		}
	}
}
