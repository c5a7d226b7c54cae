/*
 * Business application menu. Each row opens a different form fragment in
 * FragmentContainerActivity, and back finishes the activity. init binds the seven views by id,
 * setOnclick registers this fragment on each one, and onClick dispatches on the view id, so which
 * id a view carries decides what opens.
 */
package com.evvitor.zzwsmobile.pocketOffice;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evvitor.zzwsmobile.BaseFragment;
import com.evvitor.zzwsmobile.R;
import com.evvitor.zzwsmobile.util.FragmentContainerActivity;

/**
 * Description: 业务申请 功能实现。
 */
public class BusinessApplyFragment extends BaseFragment implements View.OnClickListener {
    private ImageView back;
    /**
     * Bound to po_ba_changename, which opens BussinessAUserinfoFragment.
     */
    private RelativeLayout ggxm;

    /**
     * Bound to po_ba_bankinfo, which opens BussinessABankinfoFragment.
     */
    private RelativeLayout ggyhhkzl;

    /**
     * Bound to po_ba_request, which opens BussinessAWaterrequestFragment.
     */
    private RelativeLayout yssq;

    private RelativeLayout usersign;

    /**
     * Bound to po_ba_changeaddress, which opens BussinessAChangeUAFragment.
     */
    private RelativeLayout cua;

    /**
     * Bound to po_ba_watersign, which opens BussinessALowwaterFragment.
     */
    private RelativeLayout lowwater;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.businessa_apply, container,false);
        init(view);
        setOnclick();
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.po_ba_back:
                getActivity().finish();
                break;
            case R.id.po_ba_request:
                // Each form is started with null arguments, so the opened fragment gets no data
                // from this menu.
                FragmentContainerActivity.startActivity(this, BussinessAWaterrequestFragment.class, null);
                break;
            case R.id.po_ba_bankinfo:
                FragmentContainerActivity.startActivity(this, BussinessABankinfoFragment.class, null);
                break;
            case R.id.po_ba_changename:
                FragmentContainerActivity.startActivity(this, BussinessAUserinfoFragment.class, null);
                break;
            case R.id.po_ba_changeaddress:
                FragmentContainerActivity.startActivity(this, BussinessAChangeUAFragment.class, null);
                break;
            case R.id.po_ba_usersign:
                FragmentContainerActivity.startActivity(this, BussinessAUsersignFragment.class, null);
                break;
            case R.id.po_ba_watersign:
                FragmentContainerActivity.startActivity(this, BussinessALowwaterFragment.class, null);
                break;
        }
    }
    private void init(View view){
        back = (ImageView)view.findViewById(R.id.po_ba_back);
        ggxm = (RelativeLayout)view.findViewById(R.id.po_ba_changename);
        ggyhhkzl = (RelativeLayout)view.findViewById(R.id.po_ba_bankinfo);
        yssq = (RelativeLayout)view.findViewById(R.id.po_ba_request);
        usersign = (RelativeLayout)view.findViewById(R.id.po_ba_usersign);
        cua = (RelativeLayout)view.findViewById(R.id.po_ba_changeaddress);
        lowwater = (RelativeLayout)view.findViewById(R.id.po_ba_watersign);

    }
    /**
     * Must run after init, which fills the seven fields it registers.
     */
    private void setOnclick(){
        back.setOnClickListener(this);
        ggxm.setOnClickListener(this);
        ggyhhkzl.setOnClickListener(this);
        yssq.setOnClickListener(this);
        cua.setOnClickListener(this);
        lowwater.setOnClickListener(this);
        usersign.setOnClickListener(this);
    }
}
