/*
 * Shows the bank-card change layout, whose only wired control is a back image; tapping it finishes
 * the host activity.
 */
package com.evvitor.zzwsmobile.pocketOffice;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evvitor.zzwsmobile.BaseFragment;
import com.evvitor.zzwsmobile.R;

/**
 * 更改银行卡资料: page with only a back button; tapping it finishes the host activity.
 */
public class BussinessABankinfoFragment extends BaseFragment implements OnClickListener {
	private ImageView back;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.businessa_changebankinfo, container, false);
		// init must run first, because setOnclick reads the back field that init sets.
		init(view);
		setOnclick();
		return view;
	}

	private void setOnclick() {
		back.setOnClickListener(this);
	}

	private void init(View view) {
		back = (ImageView) view.findViewById(R.id.po_ba_cb_back);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Only the back image is registered, so this is the only case to handle.
		case R.id.po_ba_cb_back:
			getActivity().finish();
			break;
		}
	}
}
