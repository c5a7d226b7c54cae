/*
 * Shows the user's orders as four swipeable pages in a ViewPager. initUi creates one fragment per
 * tab, stores them in mFragments and hands the pager a MyPagerAdapter, which serves pages by index
 * from that list. Page order therefore equals insertion order: all orders, finished, to receive,
 * to pay. The fragment also registers itself for page changes and, on selection, only logs the
 * index.
 */
package com.evvitor.zzwsmobile.onlinemarket;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvitor.zzwsmobile.BaseFragment;
import com.evvitor.zzwsmobile.R;

import java.util.ArrayList;
import java.util.List;

public class OrderMainFragment extends BaseFragment implements
		View.OnClickListener,ViewPager.OnPageChangeListener {

	private ImageView back;
	private TextView title;
	private ViewPager viewpager;
	private FragmentManager fragmentManager;
	private MyPagerAdapter adapter;
	private OrderAllFragment orderAll;  //全部订单
	private OrderTopayFragment orderTopay;  //待付款
	private OrderToreceiveFragment orderToreceive; //待收货
	private OrderFinishFragment orderFinish;  //已完成
	/**
	 * The index in this list is the page position; getItem and getCount both read it, so adding to
	 * it changes the pages.
	 */
	private List<Fragment> mFragments=new ArrayList<Fragment>();
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.online_ordermain_layout,
				container, false);
		this.initUi(view);
		this.initData();
		this.setClick();
		return view;
	}

	private void setClick() {
		back.setOnClickListener(this);
		// Registers this fragment for the three page-change callbacks below.
		viewpager.setOnPageChangeListener(this);
		
	}

	private void initData() {
		title.setText("我的订单");

	}

	private void initUi(View view) {
		View topView = view.findViewById(R.id.generalTopView);
		back = (ImageView) topView.findViewById(R.id.back);
		title = (TextView) topView.findViewById(R.id.title);
		viewpager=(ViewPager) view.findViewById(R.id.ordermian_viewPager);
		
		orderAll=new OrderAllFragment();
		orderTopay=new OrderTopayFragment();
		orderToreceive=new OrderToreceiveFragment();
		orderFinish=new OrderFinishFragment();
		
		// Insertion order sets page order: 0 all, 1 finished, 2 to receive, 3 to pay, which
		// differs from the field declaration order.
		mFragments.add(orderAll);
		mFragments.add(orderFinish);
		mFragments.add(orderToreceive);
		mFragments.add(orderTopay);

		// The adapter gets the activity's support FragmentManager, so the page fragments are added
		// to the activity's manager.
		fragmentManager = getActivity().getSupportFragmentManager();
		adapter = new MyPagerAdapter(fragmentManager);
		viewpager.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			this.getActivity().finish();
			break;
		default:
			break;
		}
	}
	/**
	 * FragmentPagerAdapter keeps each page fragment once it is created and calls getItem only when
	 * its manager has no fragment for that position.
	 */
	private class MyPagerAdapter extends FragmentPagerAdapter {

		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}
		@Override
		public Fragment getItem(int position) {
            return mFragments.get(position);
		}

		@Override
		public int getCount() {
			return mFragments.size();
		}
	} 
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}

	@Override
	public void onPageSelected(int position) {
		// Logs the selected page at error level; no case in the switch takes any action.
		Log.e("ordermain_position", position+"");
		switch (position) {
		case 0: 
			break;

		default:
			break;
		}
		
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}
}
