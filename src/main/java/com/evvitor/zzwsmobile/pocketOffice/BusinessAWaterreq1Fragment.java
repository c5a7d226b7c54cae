/*
 * First step of a water-use application. Tapping the area image opens BaiduMapFragment in a
 * FragmentContainerActivity for a result, and the address that comes back is shown in the area
 * text.
 */
package com.evvitor.zzwsmobile.pocketOffice;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvitor.zzwsmobile.BaseFragment;
import com.evvitor.zzwsmobile.R;
import com.evvitor.zzwsmobile.util.FragmentContainerActivity;

/**
 * Description:用水自主申请 第一步 申请获取地址 使用百度地图
 */
public class BusinessAWaterreq1Fragment extends BaseFragment implements View.OnClickListener {
    private TextView reqarea;
    private ImageView reqareaimg;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.businessa_waterreq1, container,false);
        init(view);
        return view;
    }

    private void init(View view){
        reqareaimg = (ImageView)view.findViewById(R.id.po_ba_wr1_reqareaimg);
        reqarea = (TextView)view.findViewById(R.id.po_ba_wr1_reqarea);
        reqareaimg.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.po_ba_wr1_reqareaimg:
                // Request code 0 with no arguments; the answer comes back through
                // onActivityResult.
                FragmentContainerActivity.startActivityForResult(this, BaiduMapFragment.class, null,0);

                break;
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.e("onActivityResult", "true1");
        // Only resultCode 0 with non-null data is handled. The requestCode is not checked, so any
        // result with code 0 that reaches this fragment updates the text.
        if(resultCode == 0){
            Log.e("resultCode==0", "true2");
            if(data !=null){
                Log.e("data!=null","true3");
                //返回的界面数据
                //address
                String string = data.getExtras().getString("address");
                reqarea.setText(string);
            }
        }
    }
}
