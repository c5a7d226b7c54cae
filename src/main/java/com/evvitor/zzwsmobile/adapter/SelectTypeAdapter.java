/*
 * Lists bill types from BillDeblockBean in single-choice rows, reusing the popup row layout and
 * showing only each item's title. The adapter keeps the chosen position, and setSelectPos redraws
 * the list so only that row shows the selected icon. The list reference comes from the
 * constructor, so the caller owns its contents and must refresh the adapter after changing it.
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
import com.evvitor.zzwsmobile.entity.BillDeblockBean;

import java.util.List;

/**
 * 选择类型
 */
public class SelectTypeAdapter extends BaseAdapter{
    private Context context;
    private List<BillDeblockBean> mList;
    /**
     * Starts at -1, which matches no row, so every row is unselected until setSelectPos is called.
     */
    private int selectPos = -1;

    public SelectTypeAdapter(Context context, List<BillDeblockBean> mList){
        this.context = context;
        this.mList = mList;
    }

    @Override
    public int getCount(){
        return mList.size();
    }
    
    /**
     * Accepts any int, and a value outside the list leaves all rows unselected.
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
        // Returns the bean at that position of the list given to the constructor, so it needs a
        // position within range.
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
        // Inflates pop_list_view once per new view and keeps its child views in a holder stored as
        // the tag. Recycled rows then reuse them without new lookups.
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

        hViews.payName.setText(mList.get(position).getTitle());
        if (mList.size() == position) {
            hViews.view.setVisibility(View.GONE);
        } else {
            hViews.view.setVisibility(View.VISIBLE);
        }
        // The icon is set in both branches so that a recycled row drops a previous tick.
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
