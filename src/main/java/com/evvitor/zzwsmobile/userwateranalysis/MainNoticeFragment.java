/*
 * Shows water notices on a two-page ViewPager: page 0 lists water-stop notices and page 1 lists
 * water-quality notices, each in its own ListView with a NoticeAdapter. A radio group and a
 * sliding underline image track the current page, and each keeps the other in step. One "newsInfo"
 * request with newsType "1" returns both lists, which the handler pushes into their adapters.
 * Tapping a row copies that entry's fields into a Bundle and opens NoticeSpecificFragment in
 * FragmentContainerActivity.
 */
package com.evvitor.zzwsmobile.userwateranalysis;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.evvitor.zzwsmobile.BaseFragment;
import com.evvitor.zzwsmobile.MainActivity;
import com.evvitor.zzwsmobile.R;
import com.evvitor.zzwsmobile.adapter.NoticeAdapter;
import com.evvitor.zzwsmobile.adapter.ViewPageAdapter;
import com.evvitor.zzwsmobile.entity.WaterNoticeEntity;
import com.evvitor.zzwsmobile.net.HttpUtil;
import com.evvitor.zzwsmobile.net.JsonUtil;
import com.evvitor.zzwsmobile.util.FragmentContainerActivity;
import com.evvitor.zzwsmobile.util.MLog;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class MainNoticeFragment extends BaseFragment implements View.OnClickListener,
		ViewPager.OnPageChangeListener, RadioGroup.OnCheckedChangeListener {
	protected static final String TAG = MainActivity.class.getSimpleName();

	private List<View> mList;
	private ListView notice_fragment_one;
	private ListView notice_fragment_two;
	private NoticeAdapter questAdapterone;
	private NoticeAdapter questAdaptertwo;

	private List<WaterNoticeEntity> noticesList;
	
	private List<WaterNoticeEntity> qualitylist;//水质通告

	private SharedPreferences sp;
	private String userTel;

	/**
	 * Current left edge of the underline in pixels; each scroll animation starts from it and then
	 * stores its end point here.
	 */
	private int offSet;
	private int wide;
	private int one;

	/**
	 * Set to the last selected page index; stays -1 until the pager first reports a selection.
	 */
	private int page = -1;

	// 头部
	private ImageView back;
	private TextView title;
	private TextView subTitle;

	private ViewPager mViewPager;
	private ImageView iv_line_view;
	private RadioButton rb_perInfo_view;
	private RadioButton rb_legalInfo_view;
	private RadioButton rb_fixInfo_view;
	private RadioGroup radioGroup;

	/**
	 * Each message only hands an already-parsed list to its adapter: 0 refreshes page 0 with the
	 * stop notices and 1 refreshes page 1 with the quality notices, with a different boolean
	 * passed to setData for each.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:// 停水通告
				questAdapterone.setData(noticesList, true);
				break;
			case 1:// 水质
				questAdaptertwo.setData(qualitylist, false);
				break;
			}

		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(
				R.layout.case_undertake_information_layout, container, false);
		// initUi must run first because initData uses the pager, and initListener uses both list
		// views created in initData; loadNoticesList depends on userTel read in initData. An
		// exception is logged, the remaining steps are skipped and the view is still returned.
		try {
			initUi(view);
			initImageView(view);
			initData();
			loadNoticesList("1");
			initListener();
		} catch (Exception e) {
			MLog.e("lgh", "MainNoticeFragment：" + e.toString());
		}
		return view;
	}

	private void initListener() throws Exception {
		back.setOnClickListener(this);
		mViewPager.setOnPageChangeListener(this);
		radioGroup.setOnCheckedChangeListener(this);

		// 停水通告详情
		notice_fragment_one
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int position, long arg3) {
						// Fields are read from noticesList at the tapped position; "newsTitle" is
						// filled with the stop title as well.
						Bundle b2 = new Bundle();
						b2.putString("path", noticesList.get(position)
								.getFileId());
						b2.putString("stopStatus", noticesList.get(position)
								.getStopStatus());
						b2.putString("hotLine", noticesList.get(position)
								.getHotLine());
						b2.putString("stopContent", noticesList.get(position)
								.getStopContent());
						b2.putString("stopArea", noticesList.get(position)
								.getStopArea());
						b2.putString("stopTitle", noticesList.get(position)
								.getStopTitle());
						b2.putString("stopType", noticesList.get(position)
								.getStopType());
						b2.putString("stopDateBegin", noticesList.get(position)
								.getStopDateBegin());
						b2.putString("stopDateEnd", noticesList.get(position)
								.getStopDateEnd());
						b2.putString("remark", noticesList.get(position)
								.getRemark());
						b2.putString("longtitude", noticesList.get(position)
								.getLongtitude());
						b2.putString("latitude", noticesList.get(position)
								.getLatitude());
						b2.putString("newsTitle", noticesList.get(position)
								.getStopTitle());
						FragmentContainerActivity.startActivity(
								MainNoticeFragment.this,
								NoticeSpecificFragment.class, b2);
					}
				});

		// 水质通告详情
		notice_fragment_two
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int position, long arg3) {
						Bundle b2 = new Bundle();
						// Unlike the stop-notice Bundle, this one carries news-style fields, puts
						// the file id under "fileId" rather than "path", and adds a true "flag"
						// entry.
						b2.putBoolean("flag", true);
						b2.putString("fileId", qualitylist.get(position).getFileId());
						b2.putString("imageUrl", qualitylist.get(position).getImageUrl());
						b2.putString("newsContent", qualitylist.get(position).getNewsContent());
						b2.putString("newsTitle", qualitylist.get(position).getNewsTitle());
						FragmentContainerActivity.startActivity(
								MainNoticeFragment.this,
								NoticeSpecificFragment.class, b2);
					}
				});
	}

	private void initData() throws Exception {
		title.setText("通知公告");
		subTitle.setVisibility(View.GONE);
		mList = new ArrayList<View>();
		sp = getActivity().getSharedPreferences("userInfo",
				Context.MODE_PRIVATE);
		userTel = sp.getString("userTel", "");
		//停水通告
		View waterView = LayoutInflater.from(getActivity()).inflate(
				R.layout.mainnotice_one_list, null);
		notice_fragment_one = (ListView) waterView.findViewById(R.id.notice_fragment_one);
		//水质通告
		View qualityView = LayoutInflater.from(getActivity()).inflate(R.layout.mainnotice_two_list, null);
		notice_fragment_two = (ListView) qualityView.findViewById(R.id.notice_fragment_two);

		// Both list pages are inflated without a parent and added in this order, so pager index 0
		// is the stop-notice list and index 1 the quality list.
		mList.add(waterView);	
		mList.add(qualityView);
		// ViewPager数据适配器
		ViewPageAdapter adapter = new ViewPageAdapter(mList);
		mViewPager.setAdapter(adapter);
		noticesList = new ArrayList<WaterNoticeEntity>();
		qualitylist = new ArrayList<WaterNoticeEntity>();
		
		// Both adapters are attached empty; they receive data only through handler messages.
		questAdapterone = new NoticeAdapter(getActivity(), "all");
		notice_fragment_one.setAdapter(questAdapterone);
		
		questAdaptertwo = new NoticeAdapter(getActivity(), "all");
		notice_fragment_two.setAdapter(questAdaptertwo);
		
		// The launching intent's "Tag" extra picks the first page shown: "停水通知" opens the stop
		// list, and anything else, including a missing value, opens the quality list. If the
		// intent has no extras at all, the call throws and onCreateView's catch skips loading and
		// listeners.
		String Tag = getActivity().getIntent().getExtras().getString("Tag");
		if ("停水通知".equals(Tag)) {
			mViewPager.setCurrentItem(0); //停水通知
		} else {
			mViewPager.setCurrentItem(1);  //水质状况
		}
		
	}

	private void initUi(View view) throws Exception {
		View topView = view.findViewById(R.id.infoDiffTopView);
		back = (ImageView) topView.findViewById(R.id.back);
		title = (TextView) topView.findViewById(R.id.title);
		subTitle = (TextView) topView.findViewById(R.id.subTitle);
		mViewPager = (ViewPager) view.findViewById(R.id.viewPage);
		iv_line_view = (ImageView) view.findViewById(R.id.iv_line_view);
		rb_perInfo_view = (RadioButton) view.findViewById(R.id.rb_perInfo_view);
		rb_legalInfo_view = (RadioButton) view
				.findViewById(R.id.rb_legalInfo_view);
		rb_fixInfo_view = (RadioButton) view.findViewById(R.id.rb_fixInfo_view);
		radioGroup = (RadioGroup) view.findViewById(R.id.rg_group_view);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			getActivity().finish();
			break;
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	/**
	 * Example: with an underline 540 px wide, scrolling from page 0 at fraction 0.5 animates from
	 * the stored offSet to 270, then offSet becomes 270 so the next frame continues from there;
	 * setFillAfter keeps the line at the end position.
	 */
	@Override
	public void onPageScrolled(int position, float arg1, int arg2) {
		// 滚动动画
		Animation animation = new TranslateAnimation(offSet, iv_line_view.getWidth()
				* position + iv_line_view.getWidth() * arg1, 0, 0);
		animation.setFillAfter(true);
		iv_line_view.startAnimation(animation);
		offSet = (int) (iv_line_view.getWidth() * position + iv_line_view
				.getWidth() * arg1);
	}

	// 左右滑动状态变化
	@Override
	public void onPageSelected(int position) {
		// Checking the matching radio button fires onCheckedChanged, which asks the pager for the
		// same page index; index 0 checks rb_perInfo_view and 1 checks rb_legalInfo_view.
		page = position;
		MLog.e("lgh", "arg0:" + position);
		if (position == 0) {
			rb_perInfo_view.setChecked(true);
		} else if (position == 1) {
			rb_legalInfo_view.setChecked(true);
		} else {
			rb_fixInfo_view.setChecked(true);
		}

	}

	// 点击按钮切换页面
	@Override
	public void onCheckedChanged(RadioGroup arg0, int checkedId) {
		// Maps each radio button id to a pager index so taps on the tabs move the pager.
		switch (checkedId) {
		case R.id.rb_perInfo_view:
			mViewPager.setCurrentItem(0);
			break;
		case R.id.rb_legalInfo_view:
			mViewPager.setCurrentItem(1);
			break;
		case R.id.rb_fixInfo_view:
			mViewPager.setCurrentItem(2);
			break;
		}
	}

	private void initImageView(View view) throws Exception {
		iv_line_view = (ImageView) view.findViewById(R.id.iv_line_view);
		// The natural width of the line drawable is measured so it can be centred within its
		// half-screen slot.
		wide = BitmapFactory.decodeResource(getResources(), R.drawable.line)
				.getWidth();
		// 调整屏幕
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;

		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(screenW / 2,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		iv_line_view.setLayoutParams(layoutParams);

		iv_line_view.setBackgroundResource(R.drawable.line);

		// 默认滚动偏移位置
		offSet = (screenW / 2 - wide) / 2;
		// Example: a screen width of 1080 and a 200 px drawable give offSet = (540 - 200) / 2 =
		// 170, so the image is shifted 170 px right inside its 540 px view, and one = 170 * 2 +
		// 200 = 540, half the screen.
		Matrix matrix = new Matrix();
		matrix.postTranslate(offSet, 0);
		iv_line_view.setImageMatrix(matrix);
		one = offSet * 2 + wide;
	}

	private void loadNoticesList(final String newsType) throws Exception {
		showProgress("正在加载中，请耐心等待。。。");
		RequestParams params = new RequestParams();
		params.put("newsType", newsType);
		params.put("loginPhone", userTel);
		HttpUtil.post("newsInfo", params, new TextHttpResponseHandler() {

			@Override
			public void onSuccess(int arg0, Header[] arg1, String arg2) {
				try {
					// Dismissed before parsing so the dialog closes even when parsing then throws.
					disProgress();
					JsonNode jsonNode = JsonUtil.createJsonNode(arg2);
					int result = JsonUtil.read(jsonNode, Integer.class,
							"result");
					String msg = JsonUtil.readString(jsonNode, "msg");
					Log.e("TAG", arg2);

					// Both arrays come from one reply: "newsInfo" holds stop notices and
					// "szbgInfo" holds quality notices. An empty or missing array sends no
					// message, so that page keeps its previous content.
					if (result == 0) {
						noticesList = JsonUtil.readArray(jsonNode,
								WaterNoticeEntity.class, "newsInfo");
						qualitylist = JsonUtil.readArray(jsonNode,
								WaterNoticeEntity.class, "szbgInfo");
						if (noticesList != null && noticesList.size() > 0) {
							handler.sendEmptyMessage(0);
						}
						if (qualitylist != null && qualitylist.size() > 0) {
							handler.sendEmptyMessage(1);
						}
					} else {
						// 服务端异常
						showToast(msg);
					}
				} catch (Exception e) {
					Log.e(TAG, "获取信息异常" + e, e);
					showToast("数据加载失败，请稍后再试");
				}
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, String arg2,
					Throwable arg3) {
				// A network failure is only logged and closes the progress dialog; no toast is
				// shown.
				Log.e(TAG, "网络加载失败" + arg3);
				disProgress();
			}
		});
	}
}
