/*
 * Shows a title and body text taken from the hosting activity's intent extras "title" and "text",
 * hides the subtitle, and finishes the activity when the back image is tapped. onCreateView
 * inflates the layout, then runs initUi before initData and setClick, because both of those use
 * the views that initUi looks up.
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
 * 节约用水页面
 * 
 */

public class WaterUseFragment extends BaseFragment{

	private TextView title,subTitle,text;
	private ImageView back,imageView;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.pocketoffice_wateruserfragment_layout, container,false);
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
	}

	private void initData() {
		title.setText(getActivity().getIntent().getStringExtra("title"));
		subTitle.setVisibility(View.GONE);
		text.setText(getActivity().getIntent().getStringExtra("text"));
	}
	
	
	
	private void initUi(View view) {
		// Back, title and subtitle sit inside the included top bar, so they are looked up under
		// that view rather than the root.
		View topView=view.findViewById(R.id.waterUseTopView);
		back=(ImageView)topView.findViewById(R.id.back);
		title=(TextView)topView.findViewById(R.id.title);
		subTitle=(TextView)topView.findViewById(R.id.subTitle);
		
		text=(TextView)view.findViewById(R.id.text);
		
		imageView=(ImageView)view.findViewById(R.id.image);
		
	
	}
}
