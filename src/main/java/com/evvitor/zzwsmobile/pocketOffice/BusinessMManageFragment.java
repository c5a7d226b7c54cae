/*
 * Builds a menu screen with a back button and five entries, each opening a different fragment.
 * onCreateView inflates the layout, init looks up the six views by id, and setOnclick makes this
 * fragment the click listener of each one. onClick then dispatches on the clicked view's id. Back
 * finishes the host activity, and every other entry calls FragmentContainerActivity.startActivity
 * with its own fragment class.
 */
package com.evvitor.zzwsmobile.pocketOffice;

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

public class BusinessMManageFragment extends BaseFragment implements
		OnClickListener {
	private ImageView back;
	private RelativeLayout sqyjy;
	private RelativeLayout dxfw;
	private RelativeLayout zbshd;
	private RelativeLayout yysq;
	private RelativeLayout bl;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.businessm_manage, container, false);
		// init must run before setOnclick, because setOnclick calls setOnClickListener on the
		// fields that init fills; swapping the two calls would throw a NullPointerException.
		init(view);
		setOnclick();
		return view;
	}

	@Override
	public void onClick(View v) {
		// Dispatch uses the view id, so each case label must match an id that init looked up and
		// setOnclick registered.
		switch (v.getId()) {
		case R.id.po_bm_back:
			getActivity().finish();
			break;
		case R.id.po_bm_request:
			// Each entry passes null as the third argument, so every target fragment is started
			// the same way and only the class differs.
			FragmentContainerActivity.startActivity(this, BussinessMRequestFragment.class, null);
			break;
		case R.id.po_bm_msmservice:
			FragmentContainerActivity.startActivity(this, BussinessMMSMserviceFragment.class, null);
			break;
		case R.id.po_bm_waterline:
			FragmentContainerActivity.startActivity(this, BussinessMWaterlineFragment.class, null);
			break;
		case R.id.po_bm_application:
			FragmentContainerActivity.startActivity(this, BussinessMApplicationFragment.class, null);
			break;
		case R.id.po_bm_baolou:
			FragmentContainerActivity.startActivity(this, BussinessMBaolouFragment.class, null);
			break;

		// Ids that were never registered cannot reach here in practice; any other id is ignored.
		default:
			break;
		}
	}

	private void init(View view) {
		back = (ImageView) view.findViewById(R.id.po_bm_back);
		sqyjy = (RelativeLayout) view.findViewById(R.id.po_bm_request);
		dxfw = (RelativeLayout) view.findViewById(R.id.po_bm_msmservice);
		zbshd = (RelativeLayout) view.findViewById(R.id.po_bm_waterline);
		yysq = (RelativeLayout) view.findViewById(R.id.po_bm_application);
		bl = (RelativeLayout) view.findViewById(R.id.po_bm_baolou);
	}

	private void setOnclick() {
		back.setOnClickListener(this);
		sqyjy.setOnClickListener(this);
		dxfw.setOnClickListener(this);
		zbshd.setOnClickListener(this);
		yysq.setOnClickListener(this);
		bl.setOnClickListener(this);
	}
}
