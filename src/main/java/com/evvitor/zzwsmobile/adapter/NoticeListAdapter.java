/*
 * Feeds water-notice entries to a list view, each row showing a title, content, send date and an
 * image fetched through ImageLoaderUtils by picture id. The count string given at construction
 * chooses between showing the whole list and showing at most two rows. setData swaps in a new list
 * and triggers a redraw.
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
 * 首页的供水通告
 */
public class NoticeListAdapter extends BaseAdapter {
	private List<WaterNoticeEntity> noticeList;
	private LayoutInflater inflate;
	private Context context;
	/**
	 * Mode string: only the exact value "all" shows every notice, and any other value, including
	 * null, caps the rows at two.
	 */
	private String count;
	public NoticeListAdapter(Context context, String count) {
		inflate = LayoutInflater.from(context);
		this.context = context;
		this.count = count;
	}
	/**
	 * Keeps the caller's list reference rather than a copy, so later changes to that list show up
	 * on the next redraw.
	 */
	public void setData(List<WaterNoticeEntity> list) {
		noticeList = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// With no list yet this gives 0 rows. With count "all" and 7 notices it gives 7; otherwise
		// 7 notices give 2 and 1 notice gives 1.
		return noticeList == null ? 0 : "all".equals(count) ? noticeList.size()
				: noticeList.size() < 2 ? noticeList.size() : 2;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		noticeViewHolder holder;
		// Inflates the row layout once and caches its four views in a holder stored as the view
		// tag, so recycled rows skip the findViewById lookups.
		if (convertView == null) {
			convertView = inflate.inflate(R.layout.main_water_notice, null);
			holder = new noticeViewHolder();
			holder.noticeTitle = (TextView) convertView
					.findViewById(R.id.main_wn_title);
			holder.noticeContent = (TextView) convertView
					.findViewById(R.id.main_wn_content);
			holder.noticeTime = (TextView) convertView
					.findViewById(R.id.main_wn_time);
			holder.main_wn_image = (ImageView) convertView
					.findViewById(R.id.main_wn_image);
			convertView.setTag(holder);
		} else {
			holder = (noticeViewHolder) convertView.getTag();
		}
		// Every field is rebound on each call, since a recycled row still holds the previous
		// notice's text and image.
		holder.noticeTitle.setText(noticeList.get(position).getStopTitle());
		holder.noticeContent.setText(noticeList.get(position).getStopContent());
		holder.noticeTime.setText(noticeList.get(position).getSendDate());
		ImageLoaderUtils.getinstance(context).getImage(holder.main_wn_image, noticeList.get(position).getPictureId());
		return convertView;
	}

	class noticeViewHolder {
		TextView noticeTitle;
		TextView noticeContent;
		TextView noticeTime;
		ImageView main_wn_image;
	}
}
