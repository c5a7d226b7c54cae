/*
 * Feeds a list view from a list of newsNoticeEntity items, one row per item. getView inflates
 * main_new_notice only when no recycled view is offered, caches its child views in a
 * noticeViewHolder stored as the view's tag, and on every bind shows the ll_layout_view block,
 * hides main_new_layout and writes the item's title into tv_title_view. setData swaps in a new
 * list and asks the view to redraw.
 */
package com.evvitor.zzwsmobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvitor.zzwsmobile.R;
import com.evvitor.zzwsmobile.entity.newsNoticeEntity;
import com.evvitor.zzwsmobile.util.MLog;

import java.util.List;

public class WateclopediaAdapter extends BaseAdapter {
	private Context context;
	private List<newsNoticeEntity> newsList;
	private String count;

	public WateclopediaAdapter(Context context,List<newsNoticeEntity> newsList) {
		this.context = context;
		this.newsList = newsList;
	}
	
	public void setData(List<newsNoticeEntity> newsList)
	{
		this.newsList = newsList;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// The list must be non-null here, since size is called on it directly.
		return newsList.size();
	}

	@Override
	public Object getItem(int positionn) {
		// Returns the position itself, boxed as an Integer, rather than the list element.
		return positionn;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		noticeViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.main_new_notice, null);
			viewHolder = new noticeViewHolder();
			viewHolder.newsImage = (ImageView) convertView
					.findViewById(R.id.main_new_image);// 图片
			viewHolder.newsTitle = (TextView) convertView
					.findViewById(R.id.main_new_title);// 标题
			viewHolder.newsContent = (TextView) convertView
					.findViewById(R.id.main_new_content);// 内容
			viewHolder.newsTime = (TextView) convertView
					.findViewById(R.id.main_new_time);// 时间
			viewHolder.ll_layout_view = (LinearLayout) convertView
					.findViewById(R.id.ll_layout_view);//营业公告图片
			viewHolder.main_new_layout = (LinearLayout) convertView
					.findViewById(R.id.main_new_layout);//正常新闻布局
			viewHolder.tv_title_view = (TextView) convertView
					.findViewById(R.id.tv_title_view);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (noticeViewHolder) convertView.getTag();
		}
		// Any exception while binding is logged through MLog and the row is still returned, so a
		// recycled row can keep the title it showed before.
		try {
			viewHolder.ll_layout_view.setVisibility(View.VISIBLE);
			viewHolder.main_new_layout.setVisibility(View.GONE);
			viewHolder.tv_title_view.setText(newsList.get(position).getNewsTitle());
		} catch (Exception e) {
			MLog.e("lgh", "-----------NewsListAdapter：" + e.toString());
		}
		return convertView;
	}

	/**
	 * Holds the row's child views so findViewById runs only once per inflated row, not on every
	 * bind.
	 */
	class noticeViewHolder {
		ImageView newsImage;// 图片
		TextView newsTitle;// 标题
		TextView newsContent;// 内容
		TextView newsTime;// 时间
		LinearLayout ll_layout_view;
		LinearLayout main_new_layout;
		TextView tv_title_view;//图片右边的标题
	}
}
