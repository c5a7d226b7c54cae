/*
 * Fragment showing the caller's image views as ViewPager pages, with one dot per ADInfo. setData
 * needs onCreateView to have run, and it reads isCycle, so setCycle must come first. In cycle mode
 * the caller's list must already hold both copy pages, since setData adds none. onPageSelected
 * tracks currentPosition and lights the dot, and the idle scroll state triggers jumpFromCopy. The
 * wheel Runnable re-posts itself every time ms while isWheel holds.
 */
package com.evvitor.zzwsmobile.wight;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evvitor.zzwsmobile.R;
import com.evvitor.zzwsmobile.entity.ADInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片轮播：一页一张图，下方圆点指示当前图片。循环时页面为[最后一张的副本, 各图片, 第一张的副本]，
 * 停在副本上时跳到它的原图；自动轮播时每隔time毫秒翻一页。
 */
public class CycleViewPager extends Fragment implements ViewPager.OnPageChangeListener {
	private ViewPager viewPager;
	private LinearLayout indicatorLayout;
	private List<ImageView> views = new ArrayList<ImageView>();
	private List<ADInfo> infos = new ArrayList<ADInfo>();
	private ImageCycleViewListener listener;
	private boolean isCycle;
	private boolean isWheel;
	private int time = 5000;
	private int currentPosition;
	private final Handler handler = new Handler();
	private final Runnable wheel = new Runnable() {
		@Override
		public void run() {
			// Stops without re-posting once auto-play is off or there is only one page; setWheel
			// must then be called to restart it.
			if (isWheel && views.size() > 1) {
				jumpFromCopy();
				// jumpFromCopy's unanimated move updates currentPosition through onPageSelected,
				// so the step counts from the original page. With 3 images, on page 4 it jumps to
				// 1 and then animates to 2.
				viewPager.setCurrentItem((currentPosition + 1) % views.size(), true);
				handler.postDelayed(this, time);
			}
		}
	};

	/**
	 * 图片点击
	 */
	public interface ImageCycleViewListener {
		void onImageClick(ADInfo info, int position, View imageView);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.view_cycle_viewpager_contet, container, false);
		viewPager = (ViewPager) view.findViewById(R.id.viewPager);
		indicatorLayout = (LinearLayout) view.findViewById(R.id.layout_viewpager_indicator);
		viewPager.setOnPageChangeListener(this);
		return view;
	}

	public void setData(List<ImageView> views, List<ADInfo> list, ImageCycleViewListener listener) {
		this.views = views;
		this.infos = list;
		this.listener = listener;
		indicatorLayout.removeAllViews();
		// 8 dp in pixels, used for each dot's width and height and split into 4 dp margins on each
		// side.
		int size = (int) (8 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < infos.size(); i++) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
			params.setMargins(size / 2, 0, size / 2, 0);
			ImageView dot = new ImageView(getActivity());
			dot.setScaleType(ImageView.ScaleType.FIT_XY);
			indicatorLayout.addView(dot, params);
		}
		for (int i = 0; i < views.size(); i++) {
			final int position = i;
			views.get(i).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int index = index(position);
					if (CycleViewPager.this.listener != null) {
						// A tap on a copy reports the same ADInfo as its original. In cycle mode,
						// index + 1 is the original's page, so a tap on page 0 of 3 images reports
						// info 2 and position 3.
						CycleViewPager.this.listener.onImageClick(infos.get(index), isCycle ? index + 1 : index, v);
					}
				}
			});
		}
		viewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return CycleViewPager.this.views.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				View view = CycleViewPager.this.views.get(position);
				container.addView(view);
				return view;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		// Page 1 holds the first original in cycle mode.
		currentPosition = isCycle ? 1 : 0;
		viewPager.setCurrentItem(currentPosition, false);
		// Dot 0 is lit directly, because setting the first page need not fire onPageSelected.
		showIndicator(0);
	}

	/** 页面对应的图片序号（副本对应其原图） */
	private int index(int position) {
		int n = infos.size();
		// Pages are [copy of n, 1..n, copy of 1]. With n = 3, page 0 maps to (0-1+3)%3 = 2, pages
		// 1-3 map to 0-2 and page 4 maps to 0. Adding n keeps page 0 from going negative.
		return isCycle ? (position - 1 + n) % n : position;
	}

	private void showIndicator(int index) {
		for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
			((ImageView) indicatorLayout.getChildAt(i)).setImageResource(i == index ? R.drawable.select : R.drawable.no_select);
		}
	}

	private void jumpFromCopy() {
		// The target is the original's page, index + 1. Page 4 of 5 goes to 1 and page 0 goes to
		// 3, without animation, so the swap is not seen.
		if (isCycle && views.size() > 2 && (currentPosition == 0 || currentPosition == views.size() - 1)) {
			viewPager.setCurrentItem(index(currentPosition) + 1, false);
		}
	}

	public boolean isCycle() {
		return isCycle;
	}

	public void setCycle(boolean isCycle) {
		this.isCycle = isCycle;
	}

	public void setWheel(boolean isWheel) {
		this.isWheel = isWheel;
		// Removing the pending post first keeps a single timer chain, so repeated calls do not
		// speed up the rotation.
		handler.removeCallbacks(wheel);
		if (isWheel) {
			handler.postDelayed(wheel, time);
		}
	}

	/** 轮播间隔，毫秒 */
	public void setTime(int time) {
		this.time = time;
		// Re-posting makes the new interval apply to the next flip.
		setWheel(isWheel);
	}

	/** 圆点居中 */
	public void setIndicatorCenter() {
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) indicatorLayout.getLayoutParams();
		params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		indicatorLayout.setLayoutParams(params);
	}

	@Override
	public void onPageSelected(int position) {
		currentPosition = position;
		showIndicator(index(position));
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (state == ViewPager.SCROLL_STATE_IDLE) {
			// Waiting for idle lets the swipe onto a copy finish before it is swapped for the
			// original.
			jumpFromCopy();
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onDestroy() {
		// The pending Runnable refers to this fragment, so it is removed before destruction.
		handler.removeCallbacks(wheel);
		super.onDestroy();
	}
}
