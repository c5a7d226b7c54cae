/*
 * Shows the bill customization screen. It inflates the layout, sets the header title, hides the
 * subtitle, and wires the back button to finish the hosting activity.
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

/*
 * 账单定制
 */
public class BillCustomizationFragment extends BaseFragment implements View.OnClickListener{

	private ImageView back;
	private TextView title,subTitle,emailAddress,paperAddress;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.pockoffice_billcustomizationfragment_layout, container,false);
		initUi(view);
		initData();
		setClick();
		return view;
	}

	/**
	 * Must run after initUi, which fills the fields it registers.
	 */
	private void setClick() {
		back.setOnClickListener(this);
		emailAddress.setOnClickListener(this);
		paperAddress.setOnClickListener(this);
	}

	private void initData() {
		title.setText("账单定制");
		subTitle.setVisibility(View.GONE);
	}

	private void initUi(View view) {
		// The back button, title and subtitle are found inside the billHeadView header, not the
		// root view.
		View barView = view.findViewById(R.id.billHeadView);
		back = (ImageView) barView.findViewById(R.id.back);
		title = (TextView) barView.findViewById(R.id.title);
		subTitle = (TextView) barView.findViewById(R.id.subTitle);
		emailAddress = (TextView) view.findViewById(R.id.emailAddress);
		paperAddress = (TextView) view.findViewById(R.id.paperAddress);
	}

	@Override
	public void onClick(View v) {
		// Only back has a case. emailAddress and paperAddress are registered, but their clicks
		// reach default and do nothing.
		switch (v.getId()) {
		case R.id.back:
			getActivity().finish();
			break;
			
		default:
			break;
		}
	}

	
}
