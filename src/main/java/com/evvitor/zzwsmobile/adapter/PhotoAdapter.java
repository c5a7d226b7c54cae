/*
 * Fills a fixed-size photo grid from a list of ImageItemBean, loading each thumbnail as a rounded
 * image with a placeholder. The number of cells depends only on the tag passed in, not on the list
 * size. The cell at the list's last index shows a fixed drawable instead of a thumbnail.
 */
package com.evvitor.zzwsmobile.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evvitor.zzwsmobile.R;
import com.evvitor.zzwsmobile.entity.ImageItemBean;
import com.evvitor.zzwsmobile.util.ImageLoaderUtils;

import java.util.List;

public class PhotoAdapter extends BaseAdapter {   
	private Context context;
	private List<ImageItemBean> mList;
	private String thumbnailPath = "";
	private int mTag = -1;
	private String tab = "";
	public PhotoAdapter(Context context,List<ImageItemBean> image, int tag, String tab) {
		this.context = context;
		this.mList = image;
		this.mTag = tag;
		this.tab = tab;
	}
	public int getCount() {   
		// Tag 1 or 4 gives four cells, and any other tag gives two.
		return (mTag == 1 || mTag == 4) ? 4 : 2;   
	}   

	public Object getItem(int position) {  
		return null;   
	}   

	public long getItemId(int position) {   
		return 0;   
	}   

	public View getView(int position, View convertView,ViewGroup parent) {   
		ViewHold holdView;
		if(convertView == null){
			holdView = new ViewHold();
			convertView = LayoutInflater.from(context).inflate(R.layout.photo_layout, null);
			holdView.layout = (RelativeLayout) convertView.findViewById(R.id.layout);
			holdView.iv_photo_view = (ImageView) convertView.findViewById(R.id.iv_photo_view);
			convertView.setTag(holdView);
		}else{
			holdView = (ViewHold)convertView.getTag();
		}
		
		// With three items, position 2 gets the fixed drawable, positions 0 and 1 load thumbnails,
		// and position 3 binds nothing, so it keeps whatever the recycled view showed.
		if(mList.size() == (position+1)){
			holdView.iv_photo_view.setImageResource(R.drawable.tsjy);
		}else if (mList.size() > position) {
			thumbnailPath = mList.get(position).getThumbnailPath();
			if(!TextUtils.isEmpty(thumbnailPath)){
				if (!thumbnailPath.toLowerCase().startsWith("http")) {
					thumbnailPath = "file://"+thumbnailPath;
				}
				ImageLoaderUtils.getinstance(context).getRoundedImage(holdView.iv_photo_view, thumbnailPath,R.drawable.tianjia,6);
			}
		}
		return convertView;   
	}   

	class ViewHold{
		private RelativeLayout layout;
		private ImageView iv_photo_view;
	}
}
