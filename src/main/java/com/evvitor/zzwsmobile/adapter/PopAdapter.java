/*
 * Lists payment options in a popup with a single-choice marker. Each row shows a name and, for
 * some options, an amount in brackets. The adapter holds the selected position, and setSelectPos
 * redraws the list so only that row shows the selected icon. The divider under the last row is
 * hidden.
 */
package com.evvitor.zzwsmobile.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvitor.zzwsmobile.R;
import com.evvitor.zzwsmobile.entity.SelectPayBena;

import java.util.List;

public class PopAdapter extends BaseAdapter{
    private Context context;
    private List<SelectPayBena> mList;
    /**
     * The value -1 matches no row, so every row shows the unselected icon until setSelectPos is
     * called.
     */
    private int selectPos = -1;

    public PopAdapter(Context context, List<SelectPayBena> mList){
        this.context = context;
        this.mList = mList;
    }

    @Override
    public int getCount(){
        return mList.size();
    }
    
    /**
     * There is no range check, so a position outside the list leaves every row unselected.
     */
    public void setSelectPos(int postion){
        this.selectPos = postion;
        notifyDataSetChanged();
    }
    
    public int getSelectPos(){
        return selectPos;
    }

    @Override
    public Object getItem(int position){
        return mList.get(position);
    }

    @Override
    public long getItemId(int position){
        return 0;
    }

    @SuppressLint("ResourceAsColor") 
    @Override
    public View getView(int position, View convertView, ViewGroup parent){
        HolderView hViews;
        if (convertView == null) {
            hViews = new HolderView();
            convertView = LayoutInflater.from(context).inflate(R.layout.pop_list_view, null);
            hViews.payName=(TextView) convertView.findViewById(R.id.payName);
            hViews.payMonay=(TextView) convertView.findViewById(R.id.payMonay);
            hViews.iv_select_view=(ImageView) convertView.findViewById(R.id.iv_select_view);
            hViews.ll_select_layout=(LinearLayout) convertView.findViewById(R.id.ll_select_layout);
            hViews.rl_layout_view=(RelativeLayout) convertView.findViewById(R.id.rl_layout_view);
            hViews.view=convertView.findViewById(R.id.view);
            convertView.setTag(hViews);
        } else {
            hViews = (HolderView) convertView.getTag();
        }

        hViews.payName.setText(mList.get(position).getPayName());
        // The amount is shown in brackets only when the option's tag is exactly "YN". Otherwise
        // the text is cleared, so a recycled row does not keep an old amount.
        if("YN".equals(mList.get(position).getTag())){
            hViews.payMonay.setText("("+mList.get(position).getMonay()+")");
        } else {
            hViews.payMonay.setText("");
        }
        // With 3 options, only position 2 hides its divider. Visibility is set in both branches
        // because a recycled row may carry the other state.
        if (mList.size() - 1 == position) {
            hViews.view.setVisibility(View.GONE);
        } else {
            hViews.view.setVisibility(View.VISIBLE);
        }
        // The icon is also set in both branches, so a reused row never keeps a stale tick.
        if (position == selectPos) {
            hViews.iv_select_view.setImageResource(R.drawable.selectiv);
        } else {
            hViews.iv_select_view.setImageResource(R.drawable.noselectiv);
        }
        return convertView;
    }

    private class HolderView {
        private TextView payName;
        private TextView payMonay;
        private ImageView iv_select_view;
        private LinearLayout ll_select_layout;
        private RelativeLayout rl_layout_view;
        private View view;
    }

}
