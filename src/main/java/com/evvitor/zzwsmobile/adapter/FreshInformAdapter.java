/*
 * Binds the home page's latest notices to rows showing a title, content, send date and an image.
 * The list is given in the constructor. getView fills the cached holder and passes the image view
 * and the notice's image URL to ImageLoaderUtils for loading.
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
import com.evvitor.zzwsmobile.entity.WaterNoticeEntity;
import com.evvitor.zzwsmobile.util.ImageLoaderUtils;

import java.util.List;

/**
 * 
 * @Description:首页最新通知适配器
 */

public class FreshInformAdapter extends BaseAdapter {

	private LayoutInflater inflate;
	private Context context;
	private String count;
	private List<WaterNoticeEntity> noticeList;

	// 构造函数
	public FreshInformAdapter(Context context,List<WaterNoticeEntity> list) {
		this.context = context;
		this.noticeList=list;
	}

	@Override
	public int getCount() {
		// The notice list must be non-null, as its size is read directly.
		return noticeList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		noticeViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.main_water_notice, null);
			holder = new noticeViewHolder();
			holder.noticeTitle = (TextView) convertView.findViewById(R.id.main_wn_title);
			holder.noticeContent = (TextView) convertView.findViewById(R.id.main_wn_content);
			holder.noticeTime = (TextView) convertView.findViewById(R.id.main_wn_time);
			holder.main_wn_image = (ImageView) convertView.findViewById(R.id.main_wn_image);
			
			// The holder is stored as the view's tag so a recycled row skips the findViewById
			// lookups.
			convertView.setTag(holder);
		} else {
			holder = (noticeViewHolder) convertView.getTag();
		}
		
		holder.noticeTitle.setText(noticeList.get(position).getNewsTitle());
		holder.noticeContent.setText(noticeList.get(position).getNewsContent());
		holder.noticeTime.setText(noticeList.get(position).getSendDate());
		// The loader is called on every bind, recycled rows included, so each row requests its own
		// notice's image URL.
		ImageLoaderUtils.getinstance(context).getImage(holder.main_wn_image, noticeList.get(position).getImageUrl());
		return convertView;
	}

	class noticeViewHolder {
		TextView  noticeTitle ,noticeContent , noticeTime ; 
		ImageView main_wn_image;
	}
}
