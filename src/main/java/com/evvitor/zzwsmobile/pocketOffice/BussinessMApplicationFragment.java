/*
 * Business selection screen. init binds the back image, the outlet row, the business row and its
 * label, and then setOnclick registers this fragment as their click listener and sets the host
 * activity's theme. Back finishes the activity. The outlet row opens the outlet list fragment
 * inside FragmentContainerActivity, and the business row opens a two-item chooser whose pick
 * replaces the label text.
 */
package com.evvitor.zzwsmobile.pocketOffice;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvitor.zzwsmobile.BaseFragment;
import com.evvitor.zzwsmobile.R;
import com.evvitor.zzwsmobile.util.FragmentContainerActivity;

/**
 * 业务选择界面
 */
public class BussinessMApplicationFragment extends BaseFragment implements View.OnClickListener{

    private ImageView back;     //返回
    private RelativeLayout areaR;   //收费网点
    private RelativeLayout bswitch;  //业务
    private TextView switchtext;  //业务text

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.businessm_application,container,false);
        // init must run first because setOnclick uses the views it assigns.
        init(view);
        setOnclick();

        return view;
    }

    private void setOnclick() {
        back.setOnClickListener(this);
        areaR.setOnClickListener(this);
        bswitch.setOnClickListener(this);
        // Applied to the host activity every time the view is created, after the layout has
        // already been inflated.
        getActivity().setTheme(R.style.AppTheme);
    }

    private void init(View view) {
        back = (ImageView) view.findViewById(R.id.po_bm_ac_back);
        areaR = (RelativeLayout) view.findViewById(R.id.po_bm_ac_areaR);
        bswitch = (RelativeLayout) view.findViewById(R.id.po_bm_ac_businessswitchR);
        switchtext = (TextView) view.findViewById(R.id.po_bm_ac_businessswitchtext);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.po_bm_ac_back:
                getActivity().finish();
                break;
            case R.id.po_bm_ac_businessswitchR:
                showDialog();
                break;
            case R.id.po_bm_ac_areaR:
                // No arguments are passed, so the outlet list shows the data it builds itself.
                FragmentContainerActivity.startActivity(this,BussinessAWorkadressFragment.class,null);
                break;
        }
    }

    /**
     * Builds a cancelable list dialog from items, where which is the tapped index: 0 puts the
     * first entry in switchtext and 1 the second. The choice is not stored anywhere else.
     */
    private void showDialog() {
        final String[] items = {"业务1","业务2"};
        AlertDialog dlg = new AlertDialog.Builder(getActivity())
                .setCancelable(true)
                .setTitle("选择业务")
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which==0){
                            switchtext.setText(items[0]);
                        }
                        if (which==1){
                            switchtext.setText(items[1]);
                        }
                    }
                })
                .create();

        dlg.show();
    }
    @SuppressLint("ValidFragment")
    private void showTimeDialog(){
        DialogFragment newFragment = new DialogFragment(){
            @Override
            public Dialog onCreateDialog(Bundle savedInstanceState) {
                return super.onCreateDialog(savedInstanceState);
            }
        };
    }
}
