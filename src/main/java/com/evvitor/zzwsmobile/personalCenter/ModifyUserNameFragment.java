/*
 * Shows the username screen's top bar, titled 用户名 with its subtitle hidden. Its only action is the
 * back button, which finishes the host activity.
 */
package com.evvitor.zzwsmobile.personalCenter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvitor.zzwsmobile.BaseFragment;
import com.evvitor.zzwsmobile.R;

/**
 * 用户名修改类
 * 实现用户名修改
 */
public class ModifyUserNameFragment extends BaseFragment {

    private ImageView back;
    private TextView title;
    private TextView subTitle;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.personalcenter_modifyusername_layout,container,false);
        // initUi must come first because initData and setClick use the views it assigns.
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
        title.setText("用户名");
        subTitle.setVisibility(View.GONE);

    }

    private void initUi(View view) {
        // The back, title and subtitle views are looked up inside the included top bar, not in the
        // outer layout.
        View topView = view.findViewById(R.id.modifyUserNameTopView);
        back = (ImageView) topView.findViewById(R.id.back);
        title = (TextView) topView.findViewById(R.id.title);
        subTitle = (TextView) topView.findViewById(R.id.subTitle);

    }
}
