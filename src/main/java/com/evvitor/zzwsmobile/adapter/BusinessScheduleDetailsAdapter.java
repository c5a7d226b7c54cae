/*
 * Draws a vertical progress timeline from a list of step beans, each row showing a status text and
 * a time with a node icon and a connector line. Finished steps use the green icon, line and text
 * colour, and unfinished ones use grey. The last row hides its connector so the line stops at the
 * final step.
 */
package com.evvitor.zzwsmobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvitor.zzwsmobile.R;
import com.evvitor.zzwsmobile.entity.BusinessScheduleDetailsBean;

import java.util.List;

/**
 * @instructions:业务办理进度详情数据适配器适配器
 */
public class BusinessScheduleDetailsAdapter extends BaseAdapter {
	
	private List<BusinessScheduleDetailsBean> mList;
	private Context context;
	private int mPosition=-1;
	
	public BusinessScheduleDetailsAdapter(List<BusinessScheduleDetailsBean> mList, Context context,int position){
		this.mList = mList;
		this.context = context;
		this.mPosition =position;
	}
	@Override
	public int getCount() {
		// The list must be non-null, because its size is read directly.
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		viewhold hold = null;
		if (convertView == null) {
			hold = new viewhold();
			convertView = LayoutInflater.from(context).inflate(R.layout.business_item_view, null);
			hold.iv_status_view = (ImageView) convertView.findViewById(R.id.iv_status_view);
			hold.iv_status_xian = (ImageView) convertView.findViewById(R.id.iv_status_xian);
			hold.tv_status_view = (TextView) convertView.findViewById(R.id.tv_status_view);
			hold.tv_time_view = (TextView) convertView.findViewById(R.id.tv_time_view);
			convertView.setTag(hold);
		} else {
			hold = (viewhold) convertView.getTag();
		}
		hold.tv_status_view.setText(mList.get(position).getScheduleStatus());
		hold.tv_time_view.setText(mList.get(position).getScheduleTime());
		// Icons and colours are set in both branches so a recycled row drops the previous row's
		// look.
		if(mList.get(position).getStatus()){//完成
			hold.iv_status_view.setImageResource(R.drawable.jindu);
			hold.iv_status_xian.setImageResource(R.drawable.lvxian);
			hold.tv_status_view.setTextColor(context.getResources().getColor(R.color.lvses));
		}else{//未完成
			hold.iv_status_view.setImageResource(R.drawable.jinduno);
			hold.iv_status_xian.setImageResource(R.drawable.huixian);
			hold.tv_status_view.setTextColor(context.getResources().getColor(R.color.text_gray));
		}
		// Example: with three steps, position 2 hides its line while positions 0 and 1 show it.
		// Resetting to VISIBLE is needed because a recycled last row would otherwise keep its line
		// hidden.
		if((mList.size()-1) == position){
			hold.iv_status_xian.setVisibility(View.GONE);
		}else{
			hold.iv_status_xian.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	class viewhold {
		private TextView tv_status_view, tv_time_view;
		private ImageView iv_status_view, iv_status_xian;
	}
}
