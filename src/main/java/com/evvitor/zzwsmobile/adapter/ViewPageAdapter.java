/*
 * Pages a fixed list of views: the page count is the list's size, and each page is the view at
 * that position, added to the pager when needed and removed when dropped.
 */
package com.evvitor.zzwsmobile.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * ViewPager数据适配器: one page for each view of the list, in its order.
 */
public class ViewPageAdapter extends PagerAdapter {
	private List<View> mList;

	public ViewPageAdapter(List<View> list) {
		this.mList = list;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the view itself as the page key, so an identity check matches
		// them.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(mList.get(position));
		return mList.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
