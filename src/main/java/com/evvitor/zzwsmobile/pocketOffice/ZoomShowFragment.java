/*
 * Shows one image full size from the path in the activity's "imagepath" extra, with a delete icon
 * at the top right. Tapping back or the image finishes the activity. Tapping the delete icon first
 * passes the "position" extra to the callback listener held by ChatInterfaceManager, if one is
 * set, and then finishes. onCreateView inflates into the view field and runs initView, initData
 * and initClick in that order, since the later two use the views found first.
 */
package com.evvitor.zzwsmobile.pocketOffice;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evvitor.zzwsmobile.R;
import com.evvitor.zzwsmobile.interfaces.CallbackListener;
import com.evvitor.zzwsmobile.util.ChatInterfaceManager;
import com.evvitor.zzwsmobile.util.ImageLoaderUtils;

public class ZoomShowFragment extends Fragment implements View.OnClickListener{
	private View view;
	private ImageView mIv_show_view;
	private RelativeLayout rl_layout;
	private String mImagePath;
	private String position;
	private ImageView mRightIv;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = LayoutInflater.from(getActivity()).inflate(R.layout.zoom_show_layout, null);
		initView();
		initData();
		initClick();
		return view;
	}
	
	private void initView(){
		mRightIv = (ImageView) view.findViewById(R.id.iv_right_photo);
		rl_layout = (RelativeLayout) view.findViewById(R.id.rl_layout);
		mIv_show_view = (ImageView) view.findViewById(R.id.iv_show_view);
		
		rl_layout.setBackgroundColor(getResources().getColor(R.color.text_gray));
		mRightIv.setVisibility(View.VISIBLE);
		mRightIv.setImageResource(R.drawable.delete);
	}
	
	private void initData(){
		
		
		Bundle bundler = getActivity().getIntent().getExtras();
		mImagePath = bundler.getString("imagepath");
		position = bundler.getString("position");
		
		if (!mImagePath.toLowerCase().startsWith("http")) {
			mImagePath = "file://" + mImagePath;
		}

		ImageLoaderUtils.getinstance(getActivity()).getImage(mIv_show_view,
				mImagePath);
	}
	
	
	private void initClick(){
		view.findViewById(R.id.back).setOnClickListener(this);
		mIv_show_view.setOnClickListener(this);
		mRightIv.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back:
			getActivity().finish();
			break;
			
		case R.id.iv_right_photo:
			CallbackListener callback = ChatInterfaceManager
					.getCallbackListener();
			if (callback != null) {
				// The position goes to the listener exactly as the string read from the extras,
				// without parsing.
				callback.put(position);
			}
			getActivity().finish();
			break;
			
		case R.id.iv_show_view:
			getActivity().finish();
			break;
			
		default:
			break;
		}
		
	}
}
