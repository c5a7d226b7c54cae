/*
 * Shows a single advert image inflated from main_adfragment_layout and, when it is tapped, opens
 * MainAdvertFragment inside FragmentContainerActivity with no arguments.
 */
package com.evvitor.zzwsmobile.userwateranalysis;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evvitor.zzwsmobile.BaseFragment;
import com.evvitor.zzwsmobile.R;
import com.evvitor.zzwsmobile.util.FragmentContainerActivity;

/**
 * 功能描述：居民用户--广告图
 */
public class MainAdFragment extends BaseFragment implements View.OnClickListener {

	private ImageView mainImage;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.main_adfragment_layout,
				container, false);
		// The image view must be looked up before setClick attaches this fragment as its listener;
		// initData does nothing.
		initUi(view);
		initData();
		setClick();
		return view;
	}
	
	private void setClick(){
		mainImage.setOnClickListener(this);
	}
	
	private void initData() {

	}
	
	private void initUi(View view){
		mainImage = (ImageView) view.findViewById(R.id.mainImage);
	}

	@Override
	public void onClick(View v) {
		// Only the mainImage id is handled; other ids fall through with no action.
		switch (v.getId()) {
		case R.id.mainImage:
			FragmentContainerActivity.startActivity(this,
					MainAdvertFragment.class, null);
			break;
		}

	}

}
