/*
 * Builds the order confirmation screen: onCreateView inflates the layout, then initUi looks up the
 * views, initData sets the title, and setClick registers this fragment as the click listener. The
 * steps must run in that order because each later step uses fields that initUi fills. onClick
 * opens an activity hosting GoodsAddressFragment when the address row is tapped, and finishes the
 * host activity when back is tapped.
 */
package com.evvitor.zzwsmobile.onlinemarket;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvitor.zzwsmobile.BaseFragment;
import com.evvitor.zzwsmobile.R;
import com.evvitor.zzwsmobile.util.FragmentContainerActivity;

public class ConfirmOrderFragment extends BaseFragment implements View.OnClickListener { 
	
	private ImageView back;
	private TextView title;
	private RelativeLayout addressRL;  // 选择地址
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View view = inflater.inflate(R.layout.online_confirmorder_layout, container, false);
		this.initUi(view);
		this.initData();
		this.setClick();
		return view;
	}
	
	private void setClick(){
		back.setOnClickListener(this);
		addressRL.setOnClickListener(this);
	}

	private void initData() {
		title.setText("确认订单");
	}

	/**
	 * The back button and title sit inside the shared generalTopView header, so they are looked up
	 * within that view and not the whole layout.
	 */
	private void initUi(View view){
		View topView = view.findViewById(R.id.generalTopView);
		back = (ImageView) topView.findViewById(R.id.back);
		title = (TextView) topView.findViewById(R.id.title);
		
		addressRL= (RelativeLayout) view.findViewById(R.id.confirmorder_address_RL);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.confirmorder_address_RL:
			FragmentContainerActivity.startActivity(this, GoodsAddressFragment.class, null);
			break;
        case R.id.back:
        	// Back finishes the whole host activity instead of popping a fragment.
        	this.getActivity().finish();
			break;
		default:
			break;
		}
	}
}
