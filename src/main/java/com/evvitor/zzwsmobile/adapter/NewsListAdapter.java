/*
 * Shows news entries supplied through setData. The list is capped at five rows unless the adapter
 * was built with count "all". Each row loads the entry's image, then shows one of two title
 * layouts, chosen by whether the content is empty, together with the send date. Any exception
 * during binding is logged and the row is returned as far as it got, so a bad entry never aborts
 * the list.
 */
package com.evvitor.zzwsmobile.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvitor.zzwsmobile.R;
import com.evvitor.zzwsmobile.entity.newsNoticeEntity;
import com.evvitor.zzwsmobile.util.ImageLoaderUtils;
import com.evvitor.zzwsmobile.util.MLog;

import java.util.List;

public class NewsListAdapter extends BaseAdapter {
	private LayoutInflater inflate;
	private List<newsNoticeEntity> newsList;
	/**
	 * "all" shows every entry. Any other value, including null, caps the list at five rows.
	 */
	private String count;
	private Context context;
	public NewsListAdapter(Context context, String count) {
		this.inflate = LayoutInflater.from(context);
		this.count = count;
		this.context = context;
	}
	
	public void setData(List<newsNoticeEntity> list){
		this.newsList = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Traced cases: a null list gives 0 rows. "all" with 12 entries gives 12. Any other count
		// with 3 entries gives 3, and with 12 entries gives 5.
		int ret = 5;
		if (newsList == null) {
			ret =  0;
		}else if ("all".equals(count)) {
			ret = newsList.size();
		}else {
			if (newsList.size()<5) {
				ret = newsList.size();
			}
		}
		return ret;
	}

	@Override
	public Object getItem(int arg0) {
		// No item objects or distinct ids are exposed, so callers must look entries up in their
		// own list.
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertview, ViewGroup arg2) {
		
		noticeViewHolder holder;
		if (convertview == null) {// 如果的当前条目为空，则表明当前view不可用
			convertview = inflate.inflate(R.layout.main_new_notice, null);
			holder = new noticeViewHolder();
			holder.newsImage = (ImageView) convertview.findViewById(R.id.main_new_image);
			holder.newsTitle = (TextView) convertview.findViewById(R.id.main_new_title);
			holder.newsContent = (TextView) convertview.findViewById(R.id.main_new_content);
			holder.newsTime = (TextView) convertview.findViewById(R.id.main_new_time);
			holder.main_new_title_two = (TextView) convertview.findViewById(R.id.main_new_title_two);
			holder.layout_view = (LinearLayout) convertview.findViewById(R.id.layout_view);
			convertview.setTag(holder);// 将holder添加到convertview中，设置标记
		} else {
			holder = (noticeViewHolder) convertview.getTag();
		}
		// Any exception here, such as a null list or entry, is logged instead of thrown. The row
		// then keeps text left over from the last entry it showed.
		try {
			ImageLoaderUtils.getinstance(context).getImageNoDisc(holder.newsImage, newsList.get(position).getImageUrl(),R.drawable.ic_launcher);
			// When content is null or empty, the title and content views are hidden and the title
			// goes into the alternate layout. Otherwise the reverse applies. All three
			// visibilities are set in each branch because recycled rows keep their old state.
			if (TextUtils.isEmpty(newsList.get(position).getNewsContent())) {
				holder.newsContent.setVisibility(View.GONE);
				holder.newsTitle.setVisibility(View.GONE);
				holder.layout_view.setVisibility(View.VISIBLE);
				holder.main_new_title_two.setText(newsList.get(position).getNewsTitle());
				MLog.e("xyj", "--------------->>>>>>0000" + newsList.get(position).getNewsContent());
			}else{
				holder.newsContent.setVisibility(View.VISIBLE);
				holder.newsTitle.setVisibility(View.VISIBLE);
				holder.layout_view.setVisibility(View.GONE);
				holder.newsTitle.setText(newsList.get(position).getNewsTitle());
				holder.newsContent.setText(newsList.get(position).getNewsContent());
				MLog.e("xyj", "--------------->>>>>>111" + newsList.get(position).getNewsContent());
			}
			holder.newsTime.setText(newsList.get(position).getSendDate());
		} catch (Exception e) {
			MLog.e("xyj", "-----------NewsListAdapter："+e.toString());
		}
		return convertview;
	}
	class noticeViewHolder {
		/** 图片 **/
		ImageView newsImage;
		/** 文章标题 **/
		TextView newsTitle;
		/** 文章内容 **/
		TextView newsContent;
		/** 发布时间 **/
		TextView newsTime;
		/** 文章标题2 **/
		TextView main_new_title_two;
		LinearLayout layout_view;
	}

}
