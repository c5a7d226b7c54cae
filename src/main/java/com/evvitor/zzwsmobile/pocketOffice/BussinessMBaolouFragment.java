/*
 * Screen with a single back image. onCreateView inflates the layout, init finds the image, and
 * setOnclick follows so the click, which finishes the host activity, has a view to attach to.
 */
package com.evvitor.zzwsmobile.pocketOffice;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evvitor.zzwsmobile.BaseFragment;
import com.evvitor.zzwsmobile.R;

public class BussinessMBaolouFragment extends BaseFragment implements View.OnClickListener{

    private ImageView back;     //返回

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.businessm_baolou,container,false);
        init(view);
        setOnclick();

        return view;
    }

    private void setOnclick() {
        back.setOnClickListener(this);
    }

    private void init(View view) {
        back = (ImageView) view.findViewById(R.id.baolou_back);
    }

    @Override
    public void onClick(View v) {
        // Only the back image is registered, so its id is the only one handled.
        switch (v.getId()){
            case R.id.baolou_back:
                getActivity().finish();
                break;
        }
    }
}
