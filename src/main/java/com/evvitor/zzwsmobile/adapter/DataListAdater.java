/*
 * Shows a time text and a content text for each real-time reading entity; setData swaps in a new
 * list and calls notifyDataSetChanged so the list redraws.
 */
package com.evvitor.zzwsmobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evvitor.zzwsmobile.R;
import com.evvitor.zzwsmobile.entity.RealTimeReadingDataEntity;

import java.util.List;

/**
* @instructions:详情数据适配器
 */
public class DataListAdater extends BaseAdapter {

	private List<RealTimeReadingDataEntity> dataList;
	private Context context;
	public DataListAdater(Context context) {
		this.context = context;
	}
	/**
	 * The list is kept by reference and may be null, in which case getCount reports zero and no
	 * rows are requested.
	 */
	public void setData(List<RealTimeReadingDataEntity> list){
		this.dataList = list;
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		 return dataList == null ? 0 : dataList.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		
		// The entity is read before the holder is set up. Positions passed here always lie below
		// getCount, so the list is non-null at this point.
		RealTimeReadingDataEntity entity = dataList.get(position);
		
		HolderView holderView = null;
		
		if(convertView == null){
			holderView = new HolderView();
			
			convertView = LayoutInflater.from(context).inflate(R.layout.intelligent_realtimereading_pagedata_item_layout, null);
			holderView.timeTxt = (TextView)convertView.findViewById(R.id.timeTxt);
			holderView.contentTxt = (TextView)convertView.findViewById(R.id.contentTxt);
			convertView.setTag(holderView);
		}else {
			holderView = (HolderView)convertView.getTag();
		}
		
		holderView.timeTxt.setText(entity.getTime());
		holderView.contentTxt.setText(entity.getContent());
		return convertView;
	}
	
	private class HolderView{
		private TextView timeTxt,contentTxt;
	}

}
