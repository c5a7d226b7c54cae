/*
 * Shows notice entries supplied through setData together with a flag. The flag picks which of two
 * layouts, both held in one row view, is visible. The list is capped at two rows unless the
 * adapter was built with count "all". When the flag is true, rows show the stop title, content,
 * date and an image taken from the picture id. When it is false, rows show the news title, date
 * and an image from the image URL. The flag covers every row until the next setData.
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
import com.evvitor.zzwsmobile.entity.WaterNoticeEntity;
import com.evvitor.zzwsmobile.util.ImageLoaderUtils;

import java.util.List;

/**
 * 通知Adapter
 *
 */
public class NoticeAdapter extends BaseAdapter {
	private LayoutInflater inflate;
	private List<WaterNoticeEntity> noticeList;
	private String count;
	private Context context;
	/**
	 * Set with each setData and applied to all rows alike.
	 */
	private boolean flags = false;
	public NoticeAdapter(Context context, String count) {
		this.inflate = LayoutInflater.from(context);
		this.context = context;
		this.count = count;
	}
	
	
	public void setData(List<WaterNoticeEntity> list,boolean flag){
		this.noticeList = list;
		this.flags = flag;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Traced cases: a null list gives 0 rows. "all" with 7 entries gives 7. Any other count
		// with 1 entry gives 1, and with 7 entries gives 2.
		int ret = 2;
		if (noticeList == null) {
			ret =  0;
		}else if ("all".equals(count)) {
			ret = noticeList.size();
		}else {
			if (noticeList.size()<2) {
				ret = noticeList.size();
			}
		}
		return ret;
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
	public View getView(int position, View convertview, ViewGroup arg2) {
		
		noticeViewHolder holder;
		if (convertview == null) {// 如果的当前条目为空，则表明当前view不可用
			// One layout holds both row variants, so the holder looks up views for both, and each
			// bind hides the one not in use.
			convertview = inflate.inflate(R.layout.main_notice_layout, null);
			holder = new noticeViewHolder();
			//公告
			holder.noticeContent = (TextView) convertview.findViewById(R.id.tv_notice_title);
			holder.noticeTime = (TextView) convertview.findViewById(R.id.tv_notice_time);
			holder.main_wn_image = (ImageView) convertview.findViewById(R.id.main_notice_image);
			holder.ll_main_layout = (LinearLayout) convertview.findViewById(R.id.ll_main_layout);
			//flags 为 true 时显示的公告布局
			holder.noticeTitles = (TextView) convertview.findViewById(R.id.main_wn_title);
			holder.noticeContents = (TextView) convertview.findViewById(R.id.main_wn_content);
			holder.noticeTimes = (TextView) convertview.findViewById(R.id.main_wn_time);
			holder.main_wn_images = (ImageView) convertview.findViewById(R.id.main_wn_image);
			holder.ll_main_notice = (LinearLayout) convertview.findViewById(R.id.ll_main_notice);
			convertview.setTag(holder);// 将holder添加到convertview中，设置标记
		} else {
			holder = (noticeViewHolder) convertview.getTag();
		}
		// Both containers get an explicit visibility in each branch because a recycled row may
		// still show the other variant.
		if (flags) {
			holder.ll_main_notice.setVisibility(View.VISIBLE);
			holder.ll_main_layout.setVisibility(View.GONE);
			holder.noticeTitles.setText(noticeList.get(position).getStopTitle());
			holder.noticeContents.setText(noticeList.get(position).getStopContent());
			holder.noticeTimes.setText(noticeList.get(position).getSendDate());
			// In this layout the picture id value is what gets passed as the image source.
			ImageLoaderUtils.getinstance(context).getImageNoDisc(holder.main_wn_images, noticeList.get(position).getPictureId(),R.drawable.ic_launcher);
		}else{
			holder.ll_main_notice.setVisibility(View.GONE);
			holder.ll_main_layout.setVisibility(View.VISIBLE);
			holder.noticeContent.setText(noticeList.get(position).getNewsTitle());
			holder.noticeTime.setText(noticeList.get(position).getSendDate());
			// The list must be non-null with an entry at this position. Unlike NewsListAdapter,
			// this bind has no try block.
			ImageLoaderUtils.getinstance(context).getImageNoDisc(holder.main_wn_image, noticeList.get(position).getImageUrl(),R.drawable.ic_launcher);
		}
	
		return convertview;
	}
	class noticeViewHolder {
		/** 公告标题 **/
		TextView noticeContent;
		/** 公告时间 **/
		TextView noticeTime;
		ImageView main_wn_image;
		
		/** 公告标题 **/
		TextView noticeTitles;
		/** 公告内容 **/
		TextView noticeContents;
		TextView noticeTimes;
		TextView noticeTitle;
		ImageView main_wn_images;
		private LinearLayout ll_main_notice;
		private LinearLayout ll_main_layout;
	}

}
