/*
 * SMS service screen with a back image, a description text and an on/off image. init recolours the
 * description, and setOnclick registers the back and switch images. A switch click flips isSwitch
 * and swaps the drawable, while back finishes the host activity.
 */
package com.evvitor.zzwsmobile.pocketOffice;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvitor.zzwsmobile.BaseFragment;
import com.evvitor.zzwsmobile.R;

/**
 * 短信服务界面
 */
public class BussinessMMSMserviceFragment extends BaseFragment implements View.OnClickListener{

    private ImageView back;     //返回
    private TextView declaretv;     //说明
    /**
     * Tracks which drawable the switch shows after a click. It starts true in each new fragment
     * instance and is not saved anywhere, so it resets with the instance.
     */
    private boolean isSwitch = true;   //开关
    private ImageView switchImg;         //开关图片

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.businessm_msmservice,container,false);
        init(view);
        setOnclick();

        return view;
    }

    private void setOnclick() {
        back.setOnClickListener(this);
        switchImg.setOnClickListener(this);
    }

    private void init(View view) {
        back = (ImageView) view.findViewById(R.id.po_bm_msm_back);
        declaretv = (TextView) view.findViewById(R.id.po_bm_msm_sshuoming);
        switchImg = (ImageView) view.findViewById(R.id.po_bm_msm_switch);
        //设置部分字体颜色
        String declare = declaretv.getText().toString();
        SpannableString msp = new SpannableString(declare);
        // Colours the first character red and the rest dark grey. For a text of length 10, index 0
        // gets the red span and indices 1 to 9 the grey one. The text needs at least one
        // character, because the first span always ends at index 1.
        msp.setSpan(new ForegroundColorSpan(Color.argb(255, 255, 8, 8)),0,1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        msp.setSpan(new ForegroundColorSpan(Color.argb(255, 51, 51, 51)),1,declare.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        declaretv.setText(msp);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.po_bm_msm_back:
                getActivity().finish();
                break;
            case R.id.po_bm_msm_switch:
                // true means this click turns the switch off: the off image is shown and the flag
                // becomes false.
                if (isSwitch){
                    Bitmap bitmap=BitmapFactory.decodeResource(getResources(),R.drawable.switch_off);
                    switchImg.setImageBitmap(bitmap);
                    isSwitch=false;
                }else {
                    Bitmap bitmap=BitmapFactory.decodeResource(getResources(),R.drawable.switch_on);
                    switchImg.setImageBitmap(bitmap);
                    isSwitch=true;
                }
                break;
        }
    }
}
