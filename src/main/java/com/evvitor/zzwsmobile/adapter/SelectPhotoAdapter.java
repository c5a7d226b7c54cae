/*
 * Shows a grid of images the user can tick, with a cap of five picks and a toast when a sixth is
 * tried. Each ImageItem holds its own chosen state. Number is recounted from the list on every
 * getView and adjusted by the click listener, and each click redraws the grid so the icons follow
 * the new state.
 */
package com.evvitor.zzwsmobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.evvitor.zzwsmobile.R;
import com.evvitor.zzwsmobile.entity.ImageItem;
import com.evvitor.zzwsmobile.util.ImageLoaderUtils;

import java.util.List;

public class SelectPhotoAdapter extends BaseAdapter {
	private Context context;
	private List<ImageItem> mList;
	private String thumbnailPath = "";
	/**
	 * Count of items whose isSelect() is false. getDataSelect rebuilds it before each row is
	 * bound, so it matches the list whenever a click arrives after a redraw.
	 */
	private int Number = 0;
	public SelectPhotoAdapter(Context context, List<ImageItem> mList) {
		this.context = context;
		this.mList = mList;
	}

	public int getCount() {
		return mList.size();
	}

	public Object getItem(int position) {
		return mList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHold holdView;
		if(convertView == null){
			holdView = new ViewHold();
			convertView = LayoutInflater.from(context).inflate(R.layout.image_item_layout, null);
			holdView.iv_photo_view = (ImageView) convertView.findViewById(R.id.iv_photo_view);
			holdView.iv_photo_select_view = (ImageView) convertView.findViewById(R.id.iv_photo_select_view);
			holdView.rl_select_view = (RelativeLayout) convertView.findViewById(R.id.rl_select_view);
			convertView.setTag(holdView);
		}else{
			holdView = (ViewHold)convertView.getTag();
		}
		try {
			// A true isSelect() shows noselectiv and a false one shows selectiv.
			if(mList.get(position).isSelect()){
				holdView.iv_photo_select_view.setImageResource(R.drawable.noselectiv);
			}else{
				holdView.iv_photo_select_view.setImageResource(R.drawable.selectiv);
			}
			getDataSelect();
			thumbnailPath = mList.get(position).getThumbnailPath();
			if (thumbnailPath != null && !thumbnailPath.toLowerCase().startsWith("http")) {
				thumbnailPath = "file://"+thumbnailPath;
			}
			
			ImageLoaderUtils.getinstance(context).getImage(holdView.iv_photo_view, thumbnailPath);
			// A new listener is set on each bind so that it captures the current position,
			// replacing the one left on a recycled view.
			holdView.rl_select_view.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// isSelect() == true means the item is currently not chosen
					if(mList.get(position).isSelect()){
						// Counts the new pick first: with five already chosen this makes 6, which
						// is undone and refused with a toast.
						Number++;
						if(Number > 5){
							Number--;
							Toast.makeText(context, "最多只能选5张", Toast.LENGTH_SHORT).show();
						}else{
							mList.get(position).setSelect(false);
						}
					}else{
						mList.get(position).setSelect(true);
					}
					notifyDataSetChanged();
				}
			});
		} catch (Exception e) {
		}
		return convertView;
	}
	/**
	 * An empty list gives 0.
	 */
	public void getDataSelect() throws Exception{
		Number = 0;
		for (int i = 0; i < mList.size(); i++) {
			if(!mList.get(i).isSelect()){
				Number++;
			}
		}
	}
	class ViewHold{
		private ImageView iv_photo_view;
		private ImageView iv_photo_select_view;
		private RelativeLayout rl_select_view;
	}
}
