/*
 * Pages through a prepared list of ImageViews, adding one view per page. Each page loads its image
 * from the news entry at the same index. A tap on a page reports its position to a callback. The
 * view list sets the page count, so the entry list must be at least as long as it.
 */
package com.evvitor.zzwsmobile.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evvitor.zzwsmobile.R;
import com.evvitor.zzwsmobile.entity.newsNoticeEntity;
import com.evvitor.zzwsmobile.util.ImageLoaderUtils;

import java.util.List;

public class MyViewPagerAdater extends PagerAdapter {
	private List<ImageView> mFragment;
	private List<newsNoticeEntity> mList;
	private Context context;
	/**
	 * Holds only the most recently instantiated page.
	 */
	private View view;
	public MyViewPagerAdater(List<ImageView> mFragment,
			List<newsNoticeEntity> mList,Context context) {
		this.mFragment = mFragment;
		this.mList = mList;
		this.context = context;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Each page object is the ImageView itself, so identity decides the match.
		return view == object;
	}

	@Override
	public int getCount() {
		return mFragment.size();
	}

	@Override
	public Object instantiateItem(View container, final int position) {
		((ViewGroup)container).addView(mFragment.get(position));
		// When the URL is null or empty, no load is made and the view keeps whatever image it
		// already has.
		if (!TextUtils.isEmpty(mList.get(position).getImageUrl())) {
			ImageLoaderUtils.getinstance(context).getImageNoDisc(mFragment.get(position), mList.get(position).getImageUrl(), R.drawable.placeholder);
		}
		view=mFragment.get(position);
		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// There is no null check here, so setCallBack must be called before any page can
				// be tapped.
				callback.put(position);
			}
		});
		
		return view;
	}
	
	
	public interface CallBackClick {
		public void put(int position);
	}
	public void setCallBack(CallBackClick callback) {
		this.callback = callback;
	}
	private CallBackClick callback;
}
