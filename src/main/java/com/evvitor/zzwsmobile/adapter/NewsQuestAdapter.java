/*
 * Lists every news entry in the constructor's list, showing title, content and send date. It
 * reuses the news row layout but hides its image on every bind. Binding errors are swallowed, so
 * the row is returned with whatever was set before the failure.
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
import com.evvitor.zzwsmobile.entity.newsNoticeEntity;

import java.util.List;

/*
 *新闻列表适配器 
 */
public class NewsQuestAdapter extends BaseAdapter{
	
	private Context context;
	private List<newsNoticeEntity> mList;
	public NewsQuestAdapter(Context context, List<newsNoticeEntity> questList) {
		this.context = context;
		mList = questList;
	}

	@Override
	public int getCount() {
		// There is no null guard, so the constructor must receive a non-null list.
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the row id, while getItem supplies no object.
		return position;
	}

	@Override
	public View getView(int position, View convertview, ViewGroup viewgroup) {
		ViewHolder holder;
		if (convertview == null) {
			convertview = LayoutInflater.from(context).inflate(R.layout.main_new_notice, null);
			holder = new ViewHolder();
			holder.newsImage = (ImageView) convertview.findViewById(R.id.main_new_image);
			holder.newsTitle = (TextView) convertview.findViewById(R.id.main_new_title);
			holder.newsContent = (TextView) convertview.findViewById(R.id.main_new_content);
			holder.newsTime = (TextView) convertview.findViewById(R.id.main_new_time);
			convertview.setTag(holder);
		}else {
			holder = (ViewHolder) convertview.getTag();
		}
		try {
			// The image is hidden each time because this list never loads pictures into the shared
			// layout.
			holder.newsImage.setVisibility(View.GONE);
			holder.newsTitle.setText(mList.get(position).getNewsTitle());
			holder.newsContent.setText(mList.get(position).getNewsContent());
			holder.newsTime.setText(mList.get(position).getSendDate());

		} catch (Exception e) {
		}
		return convertview;
	}
	class ViewHolder {
		/** 图片 **/
		ImageView newsImage;
		/** 文章标题 **/
		TextView newsTitle;
		/** 文章内容 **/
		TextView newsContent;
		/** 发布时间 **/
		TextView newsTime;
	}

}
