/*
 * Builds the home screen: a grid of ten feature tiles, a notice list, a news list, a looping image
 * carousel and a single water-quality panel, each of which opens a detail screen through
 * FragmentContainerActivity. onCreate sets up the image loader before inflating the layout, then
 * runs initView, initData and initListener in that order, since data setup binds adapters to views
 * that initView found. Content comes from posts to "newsInfo" keyed by newsType. Responses for
 * types "1" and "2" are saved to files and parsed by jsonParse, and the same files are parsed at
 * startup, so cached content shows before fresh answers arrive. Carousel rebuilding is routed
 * through the handler, and the click listeners index into the same lists that jsonParse replaces.
 */
package com.evvitor.zzwsmobile;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.fasterxml.jackson.databind.JsonNode;
import com.evvitor.zzwsmobile.adapter.GridViewAdapter;
import com.evvitor.zzwsmobile.adapter.MyViewPagerAdater;
import com.evvitor.zzwsmobile.adapter.NewsListAdapter;
import com.evvitor.zzwsmobile.adapter.NoticeAdapter;
import com.evvitor.zzwsmobile.adapter.NoticeListAdapter;
import com.evvitor.zzwsmobile.entity.ADInfo;
import com.evvitor.zzwsmobile.entity.StaticList;
import com.evvitor.zzwsmobile.entity.WaterNoticeEntity;
import com.evvitor.zzwsmobile.entity.newsNoticeEntity;
import com.evvitor.zzwsmobile.intelligentHousekeeper.WateRencyclopediaFragment;
import com.evvitor.zzwsmobile.myview.MyDialog;
import com.evvitor.zzwsmobile.net.HttpUtil;
import com.evvitor.zzwsmobile.net.JsonUtil;
import com.evvitor.zzwsmobile.personalCenter.BusinessScheduleFragment;
import com.evvitor.zzwsmobile.personalCenter.LoginFragment;
import com.evvitor.zzwsmobile.personalCenter.PersonalCenterFragment;
import com.evvitor.zzwsmobile.pocketOffice.BussinessAWorkadressFragment;
import com.evvitor.zzwsmobile.pocketOffice.BussinessFaultRepairFragment;
import com.evvitor.zzwsmobile.pocketOffice.BussinessIllegalReportFragment;
import com.evvitor.zzwsmobile.pocketOffice.ComplaintProposalFragment;
import com.evvitor.zzwsmobile.pocketOffice.WaterServiceQueryFragment;
import com.evvitor.zzwsmobile.userwateranalysis.MainAdvertFragment;
import com.evvitor.zzwsmobile.userwateranalysis.MainNewsFragment;
import com.evvitor.zzwsmobile.userwateranalysis.MainNoticeFragment;
import com.evvitor.zzwsmobile.userwateranalysis.NewsSpecificFragment;
import com.evvitor.zzwsmobile.userwateranalysis.NoticeSpecificFragment;
import com.evvitor.zzwsmobile.util.FileHelper;
import com.evvitor.zzwsmobile.util.FragmentContainerActivity;
import com.evvitor.zzwsmobile.util.ImageLoaderUtils;
import com.evvitor.zzwsmobile.util.MLog;
import com.evvitor.zzwsmobile.util.MyDialogView;
import com.evvitor.zzwsmobile.util.NoScrollGridView;
import com.evvitor.zzwsmobile.util.NoScrollListView;
import com.evvitor.zzwsmobile.util.PreferenceHelper;
import com.evvitor.zzwsmobile.util.UpdateVerUtil;
import com.evvitor.zzwsmobile.util.Util;
import com.evvitor.zzwsmobile.wight.CycleViewPager;
import com.evvitor.zzwsmobile.wight.ViewFactory;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * Grid taps arrive at onItemClick, view taps at onClick, pager-adapter taps at put, and pager
 * movement at the page-change methods, which keep the dot buttons in ll_layout_content in step.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, MyViewPagerAdater.CallBackClick, ViewPager.OnPageChangeListener{
	private NoScrollGridView gridview;                          
	/**
	 * Set to the current instance in initData, so it holds the most recently created home screen.
	 */
	public static MainActivity activity;
	
	private List<Fragment> mFragments = new ArrayList<Fragment>();
	
	private ImageView user;
	/**
	 * Stays 0 until the first onPageScrolled call that finds dot buttons, then becomes -1 so that
	 * initial highlight is applied only once.
	 */
	private int mPosition = 0;
	protected static final String TAG = MainActivity.class.getSimpleName();
	private TextView noticeBar;
	private TextView newsBar;
	private ViewPager mainAdViewPager;
	private ScrollView mScrollView;
	private List<WaterNoticeEntity> noticesList;
	private List<newsNoticeEntity> newsList;
	private List<newsNoticeEntity> imageList;
	private List<newsNoticeEntity> mProtocol;
	private List<WaterNoticeEntity> qualitylist;
	/**
	 * Time of the last back press that did not exit; onBackPressed compares against it with a 2000
	 * ms window.
	 */
	private long lastTime;
	private SharedPreferences sp;
	/**
	 * Phone number read from the "userInfo" preferences; an empty value is treated as not logged
	 * in by the grid click handler.
	 */
	private String userTel;
	private MyViewPagerAdater mPagerAdapter;
	private ImageView main_top_view;
	private List<ImageView> imageViews;
	private LinearLayout ll_layout_content;
	private NoticeAdapter questAdapter;
	private Button mPreSelectedBt;
	private NewsListAdapter newsAdater;
	private int mPagePosition = 0;
	private NoScrollListView noticesListView;
	private NoScrollListView newsListview;
	/**
	 * Parallel to name: index i of both arrays describes the same tile, and onItemClick switches
	 * on that same index, so both arrays hold ten entries matching cases 0 to 9.
	 */
	private int[] id = { R.drawable.main_waterservice,
			R.drawable.main_notice, R.drawable.main_repair,
			R.drawable.main_report, R.drawable.complaint, R.drawable.main_news,
			R.drawable.main_address, R.drawable.yw_fingerpost,R.drawable.encyclopedia,R.drawable.yw_transaction};
	private GridViewAdapter adapter;
	private String[] name = { "查询缴费","通知公告", "故障报修", "违章举报", "投诉建议",
			"企业新闻","营业网点","业务指南","用水百科","业务办理"};
	private PullToRefreshScrollView mPullRefreshScrollView;
	private TextView noticeTitle;
	private TextView noticeContent;
	private TextView noticeTime;
	private List<WaterNoticeEntity> noticesLists;
	private ImageView main_wn_image;
	private LinearLayout ll_main_layout;

	private NoticeListAdapter noticesAdater;
	private List<ADInfo> infos;
	private CycleViewPager cycleViewPager;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				try {

					// Both lists are cleared first so repeated refreshes rebuild the carousel
					// instead of appending to the previous views and entries.
					imageViews.clear();

					infos.clear();
					
					mPagerAdapter = new MyViewPagerAdater(imageViews,imageList,MainActivity.this);
					cycleViewPager = (CycleViewPager) getSupportFragmentManager()
							.findFragmentById(R.id.head_Pager);
					// One ADInfo per news entry, with fileId stored as the url, imageUrl as the
					// picture and newsContent as the title.
					for (int i = 0; i < imageList.size(); i++) {
						ADInfo info = new ADInfo();
						info.setUrl(imageList.get(i).getFileId());
						info.setImageUrl(imageList.get(i).getImageUrl());
						info.setTitle(imageList.get(i).getNewsContent());
						infos.add(info);
					}
					
					setCycleViewPager();
					
				} catch (Exception e) {
				}
				break;

			}
			};

	};

	
	// 轮播控件的监听事件 
	private CycleViewPager.ImageCycleViewListener mAdCycleViewListener = new CycleViewPager.ImageCycleViewListener() {  
	    @Override  
	    public void onImageClick(ADInfo info, int position, View imageView) {  
	    	// The view list built by setCycleViewPager has one extra copy of the last image at the
	    	// front, so position-1 maps back to imageList; with images A,B,C the views are
	    	// C,A,B,C,A and tapping A at position 1 gives i = 0. Entries with an empty fileId open
	    	// nothing.
	    	if (cycleViewPager.isCycle()) { 
	    		int i = position-1;
	    		if (!TextUtils.isEmpty(imageList.get(i).getFileId())) {
	    			Bundle bundler = new Bundle();
	    			bundler.putString("fileId", imageList.get(i).getFileId());
	    			bundler.putString("imageUrl", imageList.get(i).getImageUrl());
	    			bundler.putString("newsContent", imageList.get(i).getNewsContent());
	    			bundler.putString("newsTitle", imageList.get(i).getNewsTitle());
	    			FragmentContainerActivity.startActivity(
	    					MainActivity.this, MainAdvertFragment.class, bundler);
	    		}
			}  
	       
	    }

		
	};
	
	/** 
	 * 设置轮显 */ 
	private void setCycleViewPager()throws Exception {  
		//将最后一个ImageView添加进来  
		String imageUrl = infos.get(infos.size()-1).getImageUrl();
		imageViews.add(ViewFactory.getImageView(this, imageUrl));  
		for (int i = 0; i < infos.size(); i++) {  
			imageViews.add(ViewFactory.getImageView(this, infos.get(i).getImageUrl()));  
	    	System.out.println("infos.get(i).getImageUrl():==="+infos.get(i).getImageUrl());
		}  
		//将第一个ImageView添加进来  
		imageViews.add(ViewFactory.getImageView(this, infos.get(0).getImageUrl()));  
    	System.out.println("infos.get(0).getImageUrl():==="+infos.get(0).getImageUrl());
	    
	    // 设置图片轮播切换
	    cycleViewPager.setCycle(true);  
	    // 设置轮播  
	    cycleViewPager.setData(imageViews, infos, mAdCycleViewListener);  
	    //开启自动轮播  
	    cycleViewPager.setWheel(true);  
	    //设置轮播时间  
	    cycleViewPager.setTime(2000);  
	    //设置圆点指示图标组居中显示  
	    cycleViewPager.setIndicatorCenter();    
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before the layout is inflated so that the ImageLoader singleton is initialised
		// before any view or adapter asks it for images.
		configImageLoader();
		setContentView(R.layout.activity_main);
		// A single try block: an exception in initView skips initData and initListener, and is
		// only logged.
		try {
			
			initView();
			initData();
			initListener();
		} catch (Exception e) {
			MLog.e("lgh", "MainActivity初始化错误："+e.toString());
		}

	}

	/**
	 * 找到布局中的控件
	 * 
	 */
	private void initView() throws Exception{
		user = (ImageView) findViewById(R.id.user);
		gridview = (NoScrollGridView) findViewById(R.id.main_gridview);
		
		gridview.setHaveScrollbar(false);
		
		newsListview = (NoScrollListView) findViewById(R.id.news_list);
		noticesListView = (NoScrollListView) findViewById(R.id.notice_list);
		
		noticeBar = (TextView) findViewById(R.id.notice_bar);
		newsBar = (TextView) findViewById(R.id.news_bar);
		mainAdViewPager = (ViewPager) findViewById(R.id.main_ad_viewpager);
		main_top_view = (ImageView) findViewById(R.id.main_top_view);
		
		ll_layout_content = (LinearLayout) findViewById(R.id.ll_layout_content);
		noticeContent = (TextView) findViewById(R.id.tv_notice_title);
		noticeTime = (TextView) findViewById(R.id.tv_notice_time);
		main_wn_image = (ImageView) findViewById(R.id.main_notice_image);
		ll_main_layout = (LinearLayout) findViewById(R.id.ll_main_layout);

    	mPullRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.ScrollView);

		// Inner ScrollView of the pull-to-refresh wrapper; initListener fetches it again after the
		// refresh listener is set.
		mScrollView = mPullRefreshScrollView.getRefreshableView();
	}

	/**
	 * 填充数据
	 * 
	 */
	private void initData() throws Exception{
		
		activity = this;
		// Grid tiles come from the parallel name and id arrays.
		adapter = new GridViewAdapter(name, id, this);
		gridview.setAdapter(adapter);
		
		// These preferences are cleared when the user exits with a double back press, so userTel
		// is empty again on the next launch.
		sp = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		userTel = sp.getString("userTel", "");

		noticesList = new ArrayList<WaterNoticeEntity>();
		newsList = new ArrayList<newsNoticeEntity>();
		imageList = new ArrayList<newsNoticeEntity>();
		
		imageViews = new ArrayList<ImageView>();
		mProtocol = new ArrayList<newsNoticeEntity>();
		
		qualitylist = new ArrayList<WaterNoticeEntity>();
		noticesLists = new ArrayList<WaterNoticeEntity>();
		infos = new ArrayList<ADInfo>();
		
		// Adapters are attached before any data arrives; later setData calls fill lists that are
		// already on screen.
		questAdapter = new NoticeAdapter(this, "2");
		newsAdater = new NewsListAdapter(this, "5");
		
		noticesListView.setAdapter(questAdapter);
		newsListview.setAdapter(newsAdater);
		
		new UpdateVerUtil(this, false).update();
		
		uploadUserInfo();
		
		// Only news ("0") and the "4" entry are requested here; types "1" and "2" are requested by
		// the RefreshTask that fillCacheData starts.
		loadNoticesList("0");
		loadNoticesList("4");

		fillCacheData();
		
		// Runs last so the home screen is fully set up before a push message opens a detail screen
		// above it.
		pushSkip();
		
	}

	/**
	 * Reads the two raw responses that loadNoticesList wrote to files for types "2" and "1" and
	 * hands them to judgeCacheData.
	 */
	private void fillCacheData() {
		String carouselBitmap = FileHelper
				.getStringFromFile(Constants.SDFilePath, "carouselBitmap");
		MLog.e("lgh","-----------轮播图---------" + carouselBitmap);

		String noticeResult = FileHelper.getStringFromFile(Constants.SDFilePath,
				"noticeResult");
		MLog.e("lgh","-----------通知公告---------" + noticeResult);

		judgeCacheData(carouselBitmap, noticeResult);
		
	}

	/**
	 * 判断本地缓存的数据是否为空
	 * @param carouselBitmap
	 * @param noticeResult
	 */
	private void judgeCacheData(String carouselBitmap, String noticeResult) {
		// With no cache at all, only a refresh is started. Otherwise each non-empty cached
		// response is parsed first so old content appears at once, then a refresh runs if a
		// network is available; offline, the cached content stays and a toast asks for a
		// connection.
		if (TextUtils.isEmpty(carouselBitmap) && TextUtils.isEmpty(noticeResult)) {
			new RefreshTask().execute();
		}else {
			if(!TextUtils.isEmpty(carouselBitmap)){
				jsonParse(2, carouselBitmap);
			}
			
			if(!TextUtils.isEmpty(noticeResult)){
				jsonParse(1, noticeResult);
			}
			
			MLog.e("lgh","------------打印网络----------" + Util.isConnected(this));
			if (Util.isConnected(this)) {
				new RefreshTask().execute();
			}else {
				showToast("无网络连接，请连接网络");
			}
		}
	}

	/**
	 * 数据解析
	 * @param position
	 * @param json
	 */
	private void jsonParse(int position, String json) {
		// position 1 fills the notice list and the water-quality panel from a type "1" response;
		// position 2 fills the carousel from a type "2" response; any other value only builds the
		// JSON node.
		JsonNode jsonNode = JsonUtil.createJsonNode(json);
		
		if (position == 1) {
			noticesList.clear();
			qualitylist.clear();
			
			// The "newsInfo" array feeds the notice list and the "szbgInfo" array feeds the
			// water-quality panel from the same response.
			noticesList = JsonUtil.readArray(jsonNode,WaterNoticeEntity.class, "newsInfo");
			List<WaterNoticeEntity> mList = JsonUtil.readArray(jsonNode,WaterNoticeEntity.class, "szbgInfo");
			qualitylist.addAll(mList);
			// With no outage notices the notice bar is hidden and the list adapter emptied.
			if (noticesList != null && noticesList.size() >= 1) {
				questAdapter.setData(noticesList,true);
			}else {
				questAdapter.setData(noticesList,true);
				noticeBar.setVisibility(View.GONE);
			}
			MLog.e("lgh","-----------qualitylist--------" + qualitylist);
			// The panel shows only the first quality entry (title, send date, image); onClick for
			// ll_main_layout reads the same index 0, which is only reachable while the panel is
			// visible.
			if (qualitylist != null && qualitylist.size() >= 1) {
				ll_main_layout.setVisibility(View.VISIBLE);
				noticeContent.setText(qualitylist.get(0).getNewsTitle());
				noticeTime.setText(qualitylist.get(0).getSendDate());
				ImageLoaderUtils.getinstance(this).getImage(main_wn_image, qualitylist.get(0).getImageUrl());
			}else {
				ll_main_layout.setVisibility(View.GONE);
				// The divider with id henxian is hidden together with the panel.
				findViewById(R.id.henxian).setVisibility(View.GONE);
			}
			
		}

		else if (position == 2) {

			imageList.clear();

			imageList = JsonUtil.readArray(jsonNode, newsNoticeEntity.class, "newsInfo");
			// The new list is also published through StaticList, and the carousel rebuild is
			// queued on the handler rather than done here.
			StaticList.setImageList(imageList);
			
			handler.sendEmptyMessage(0);

		}
	}

	/**
	 * 推送消息页面跳转
	 */
	private void pushSkip() {
		// Opens a detail screen when launched with a "json" extra carrying tsContentType. "01" and
		// "02" open the notice screen with the matching Tag, "03" opens news, "04" to "07" open
		// the business schedule, and "08"/"09" open the encyclopedia with tag true/false, the same
		// flags grid positions 7 and 8 use. Any other value leaves the home screen shown.
		String json = getIntent().getStringExtra("json");
		if (!TextUtils.isEmpty(json)) {
			MLog.e("lgh","<<<<<<<<<json>>>>>>>>" + json);
			JsonNode jsonNode = JsonUtil.createJsonNode(json);
			String type = JsonUtil.readString(jsonNode,"tsContentType");
			MLog.e("lgh","------------>>>>>>>>>" + type);
			if ("01".equals(type) || "02".equals(type)) {
				Bundle bundler = new Bundle();
				if ("01".equals(type)) {
					bundler.putString("Tag", "停水通知");
				}else {
					bundler.putString("Tag", "水质报告");
				}
				FragmentContainerActivity.startActivity(MainActivity.this,
						MainNoticeFragment.class, bundler);
			}else if("03".equals(type)){
				FragmentContainerActivity.startActivity(MainActivity.this,
						MainNewsFragment.class, null);
			}else if("04".equals(type) || "05".equals(type)||"06".equals(type)||"07".equals(type)){
				FragmentContainerActivity.startActivity(MainActivity.this,
						BusinessScheduleFragment.class, null);
			}else if ("08".equals(type) || "09".equals(type)) {
				
				Bundle bundler = new Bundle();
				if ("08".equals(type)) {
					bundler.putBoolean("tag", true);
				} else {
					bundler.putBoolean("tag", false);
				}
				FragmentContainerActivity.startActivity(MainActivity.this,
						WateRencyclopediaFragment.class, bundler);
			}
		}
	}

	/**
	 * Adds one dot button per carousel entry to ll_layout_content, each sized to the no_select
	 * drawable, with only the first shown as selected; pageSelect later indexes these buttons by
	 * page number.
	 */
	private void initRound() {

		Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.no_select);

		for (int i = 0; i < imageList.size(); i++) {
			Button bt = new Button(this);

			bt.setLayoutParams(new ViewGroup.LayoutParams(bitmap.getWidth(), bitmap
					.getHeight()));

			if (i <= 0) {
				bt.setBackgroundResource(R.drawable.select);
			} else {
				bt.setBackgroundResource(R.drawable.no_select);
			}

			ll_layout_content.addView(bt);
		}
	}

	/**
	 *  用户信息上传
	 */
	private void uploadUserInfo() {
		 
		// Posts without parameters; on result 0 the returned "id" is stored in a separate
		// "loginId" preferences file. Non-zero results, parse errors and network failures are only
		// logged.
		String url = "getAccessRecord";
		HttpUtil.post(url, null, new TextHttpResponseHandler() {
			
			@Override
			public void onSuccess(int arg0, Header[] arg1, String arg2) {
				try {
					JsonNode jsonNode = JsonUtil.createJsonNode(arg2);
					int result = JsonUtil.read(jsonNode,
							Integer.class, "result");
					String msg = JsonUtil.readString(jsonNode, "msg");
					Log.e("TAG", arg2);
					if (result == 0) {
						// 数据加载成功
						String loginId = JsonUtil.readString(jsonNode, "id");
						
						SharedPreferences sp = getSharedPreferences("loginId", Context.MODE_PRIVATE);
						sp.edit().putString("loginId", loginId).commit();
						Log.e(TAG, msg + "------->>>>" +loginId);
					} else {
						Log.e(TAG, msg);
					}
				} catch (Exception e) {
					Log.e(TAG, "获取信息异常" + e, e);
				}
				
			}
			
			@Override
			public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
				Log.e(TAG, "网络加载失败" + arg3);
				
			}
		});
	}

	/**
	 *  加载网络数据
	 */
	private void loadNoticesList(final String newsType) throws Exception{

		// Read again on each call so a login that happened after onCreate is sent as loginPhone.
		userTel = sp.getString("userTel", "");
		RequestParams params = new RequestParams();
		params.put("newsType", newsType);
		params.put("loginPhone", userTel);

		String url = "newsInfo";

		// newsType is captured as final and decides, on success, which branch handles the
		// response; a non-zero result is ignored without any message.
		HttpUtil.post(url, params, new TextHttpResponseHandler() {
			
			@Override
			public void onSuccess(int arg0, Header[] arg1, String arg2) {
				try {
					JsonNode jsonNode = JsonUtil.createJsonNode(arg2);
					int result = JsonUtil.read(jsonNode,
							Integer.class, "result");
					JsonUtil.readString(jsonNode, "msg");
					Log.e("TAG", arg2);
					if (result == 0) {
						// 数据加载成功
						if ("0".equals(newsType)) {
							newsList = JsonUtil.readArray(jsonNode, newsNoticeEntity.class, "newsInfo");
							newsAdater.setData(newsList);
						}

						else if ("1".equals(newsType)) {
							MLog.e("lgh","----------打印停水------>>>" + arg2);
							// The raw response is saved before parsing so the next launch can show
							// it through fillCacheData even when offline.
							FileHelper.saveStringToFile(Constants.SDFilePath,
									"noticeResult", arg2);
							jsonParse(1, arg2);
						}

						else if ("2".equals(newsType)) {
							MLog.e("lgh","----------打印轮播图------>>>" + arg2);
							FileHelper.saveStringToFile(Constants.SDFilePath,
									"carouselBitmap", arg2);
							jsonParse(2, arg2);
						}
						
						else if ("4".equals(newsType)) {
							mProtocol = JsonUtil.readArray(jsonNode, newsNoticeEntity.class, "newsInfo");
							// Only the first entry's fileId is kept, as the "protoUrl" preference;
							// an empty array throws here, which the catch below turns into a
							// failure toast.
							String url = mProtocol.get(0).getFileId();
							PreferenceHelper.putString("protoUrl", url);	
						}
					}

				} catch (Exception e) {
					Log.e(TAG, "获取信息异常" + e, e);
					showToast("数据加载失败，请稍后再试");
				}
				
			}
			
			@Override
			public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
				Log.e(TAG, "网络加载失败" + arg3);
				// Only the carousel and notice requests show a toast on failure, so a pull to
				// refresh with no network can show it twice; failures for "0" and "4" are only
				// logged.
				if ("2".equals(newsType) || "1".equals(newsType)) {
					showToast("网络未连接,请连接网络");
				}
				
			}
		});
	}

	/**
	 * 设置监听事件
	 * 
	 */
	private void initListener() throws Exception{
		user.setOnClickListener(this);
		gridview.setOnItemClickListener(this);
		noticeBar.setOnClickListener(this);
		newsBar.setOnClickListener(this);

		noticesListView.setOnItemClickListener(new NoticeItemClickListener());
		newsListview.setOnItemClickListener(new NewsItemClickListener());

		mainAdViewPager.setOnPageChangeListener(this);
		ll_main_layout.setOnClickListener(this);

		// A pull re-requests notices ("1") and carousel ("2"), and GetDataTask hides the refresh
		// indicator about a second later whether or not the answers have arrived.
		mPullRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>(){

			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				try {
					loadNoticesList("1");// 停水公告
					loadNoticesList("2");// 轮播图
					new GetDataTask().execute();

				} catch (Exception e) {
					showToast("刷新失败，请重新再试");
				}
				
			}
			
		});
		mScrollView = mPullRefreshScrollView.getRefreshableView();
	}

	private class NoticeItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Bundle b2 = new Bundle();
			// position indexes noticesList directly, so it relies on the adapter showing the same
			// list jsonParse stored; newsTitle is filled from the stop title as well.
			b2.putString("stopStatus", noticesList.get(position).getStopStatus());
			b2.putString("hotLine", noticesList.get(position).getHotLine());
			b2.putString("stopContent",noticesList.get(position).getStopContent());
			b2.putString("stopArea", noticesList.get(position).getStopArea());
			b2.putString("stopTitle", noticesList.get(position).getStopTitle());
			b2.putString("stopType", noticesList.get(position).getStopType());
			b2.putString("stopDateBegin",noticesList.get(position).getStopDateBegin());
			b2.putString("stopDateEnd",noticesList.get(position).getStopDateEnd());
			b2.putString("remark", noticesList.get(position).getRemark());
			b2.putString("longtitude",noticesList.get(position).getLongtitude());
			b2.putString("latitude", noticesList.get(position).getLatitude());
			b2.putString("path", noticesList.get(position).getFileId());
			b2.putString("newsTitle", noticesList.get(position).getStopTitle());
			FragmentContainerActivity.startActivity(MainActivity.this,
					NoticeSpecificFragment.class, b2);
		}
		
	}

	private class NewsItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Bundle b = new Bundle();
			// Only the tapped item's fileId is passed, as "path".
			b.putString("path",newsList.get(position).getFileId());
			FragmentContainerActivity.startActivity(MainActivity.this,NewsSpecificFragment.class, b);
		}
	}

	@Override
	public void onBackPressed() {
		// First press, or any press more than 2000 ms after the last one, just records the time
		// and shows a toast. A second press within 2000 ms clears "userInfo" and exits: presses at
		// 0 and 1500 ms exit, presses at 0 and 2500 ms only re-arm the timer.
		if (System.currentTimeMillis() - lastTime > 2000) {
			lastTime = System.currentTimeMillis();
			Toast.makeText(this, "再按一次将退出应用", Toast.LENGTH_SHORT).show();
		} else {
			SharedPreferences sp = getSharedPreferences("userInfo",
					Context.MODE_PRIVATE);
			sp.edit().clear().commit();
			super.onBackPressed();
			return;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.user:
			FragmentContainerActivity.startActivity(MainActivity.this,
					PersonalCenterFragment.class, null);
			break;
		case R.id.notice_bar:
			Bundle bundl = new Bundle();
			bundl.putString("Tag", "停水通知");
			FragmentContainerActivity.startActivity(MainActivity.this,
					MainNoticeFragment.class, bundl);
			break;

		case R.id.news_bar:
			FragmentContainerActivity.startActivity(MainActivity.this,
					MainNewsFragment.class, null);
			break;
		// flag true together with the news fields tells the shared notice detail screen to show a
		// quality report rather than an outage notice.
		case R.id.ll_main_layout:
			Bundle b2 = new Bundle();
			b2.putBoolean("flag", true);
			b2.putString("fileId", qualitylist.get(0).getFileId());
			b2.putString("imageUrl", qualitylist.get(0).getImageUrl());
			b2.putString("newsContent", qualitylist.get(0).getNewsContent());
			b2.putString("newsTitle", qualitylist.get(0).getNewsTitle());
			FragmentContainerActivity.startActivity(MainActivity.this,
					NoticeSpecificFragment.class, b2);
			
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Re-read on every tap so a login made on another screen takes effect without restarting
		// this one.
		userTel = sp.getString("userTel", "");

		// Built on every tap but used only by case 9.
		MyDialog confirmDialog = new MyDialog(this, R.style.MyDialog,
				MyDialog.CONFIRM);
		switch (position) {
		case 0:// 查询缴费
			FragmentContainerActivity.startActivity(MainActivity.this,
					WaterServiceQueryFragment.class, null);
			break;
		case 1:// 通知公告
			Bundle bundl1 = new Bundle();
			bundl1.putString("Tag", "停水通知");
			FragmentContainerActivity.startActivity(MainActivity.this,
					MainNoticeFragment.class, bundl1);
			break;
		case 2:// 故障报修
			try {
				// Without a stored phone number, a login prompt is shown; the second argument is
				// the code that showDialogExitActivity maps back to this screen if the user
				// declines (0 fault repair, 1 illegal report, 2 complaint).
				if (TextUtils.isEmpty(userTel)) {
					showDialogExitActivity("您尚未登陆，强烈建议您登陆后再使用该功能，以便您可以通过手机APP收到我们的回复",0);
				} else {
					FragmentContainerActivity.startActivity(
							MainActivity.this,
							BussinessFaultRepairFragment.class, null);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			break;
		case 3:// 违章举报
			try {
				if (TextUtils.isEmpty(userTel)) {
					showDialogExitActivity("您尚未登陆，强烈建议您登陆后再使用该功能，以便您可以通过手机APP收到我们的回复",1);
				} else {
					FragmentContainerActivity.startActivity(
							MainActivity.this,
							BussinessIllegalReportFragment.class, null);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			break;
		case 4:// 投诉建议
			try {
				if (TextUtils.isEmpty(userTel)) {
					showDialogExitActivity("您尚未登陆，强烈建议您登陆后再使用该功能，以便您可以通过手机APP收到我们的回复",2);
				} else {
					FragmentContainerActivity.startActivity(
							MainActivity.this,
							ComplaintProposalFragment.class, null);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			break;
		case 5:// 企业新闻
			FragmentContainerActivity.startActivity(MainActivity.this,
					MainNewsFragment.class, null);
			break;
		case 6:// 营业网点
			FragmentContainerActivity.startActivity(MainActivity.this,
					BussinessAWorkadressFragment.class, null);
			break;
		case 7:// 业务指南
			Bundle bundler = new Bundle();
			bundler.putBoolean("tag", true);
			FragmentContainerActivity.startActivity(MainActivity.this,
					WateRencyclopediaFragment.class, bundler);
			break;
		case 8:// 用水百科
			Bundle bundles = new Bundle();
			bundles.putBoolean("tag", false);
			FragmentContainerActivity.startActivity(MainActivity.this,
					WateRencyclopediaFragment.class, bundles);
			break;
		case 9:// 业务办理
			// Position 9 opens no screen; it only shows a confirm dialog saying the feature is not
			// yet available.
			confirmDialog.setText("该功能暂未开放", "确定", "取消");
			showDialog(confirmDialog);
			break;
		}
	}
	
	/**
	 * Waits one second off the main thread, then issues the notice and carousel requests, and
	 * finally shows the pull-to-refresh indicator; onRefreshComplete is called only by
	 * GetDataTask.
	 */
	private class RefreshTask extends AsyncTask<Void, Void, String[]> {

		@Override
		protected String[] doInBackground(Void... params) {
			try {
				Thread.sleep(1000);
				// The requests are sent from the main thread, where their answers arrive.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						try {
							loadNoticesList("1");// 停水公告
							loadNoticesList("2");// 轮播图
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			} catch (InterruptedException e) {
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String[] result) {
			mPullRefreshScrollView.setRefreshing();
			super.onPostExecute(result);
		}
	}
	
	/**
	 * Waits one second and then hides the refresh indicator; it does no loading of its own and
	 * does not wait for the HTTP answers started alongside it.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, String[]> {

		@Override
		protected String[] doInBackground(Void... params) {
			// Simulates a background job.
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(String[] result) {
			// Call onRefreshComplete when the list has been refreshed.
			mPullRefreshScrollView.onRefreshComplete();
			super.onPostExecute(result);
		}
	}

	@Override
	public void put(int index) {
		
		// Unlike the carousel listener, index is used directly on imageList with no offset;
		// entries with an empty fileId open nothing.
		if (!TextUtils.isEmpty(imageList.get(index).getFileId())) {

			Bundle bundler = new Bundle();
			bundler.putString("fileId", imageList.get(index).getFileId());
			bundler.putString("imageUrl", imageList.get(index).getImageUrl());
			bundler.putString("newsContent", imageList.get(index).getNewsContent());
			bundler.putString("newsTitle", imageList.get(index).getNewsTitle());
			FragmentContainerActivity.startActivity(
					MainActivity.this, MainAdvertFragment.class, bundler);
			
		}
		
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
		// Applies the highlight for the first page once, as soon as dot buttons exist, since
		// onPageSelected is not called for the starting page.
		if (mPosition == 0) {

			if (ll_layout_content != null) {
				int childnumber = ll_layout_content.getChildCount();

				if (ll_layout_content != null && childnumber > 0) {
					
					pageSelect(arg0);
					
					mPosition = -1;
				}
			}

		}

	}

	@Override
	public void onPageSelected(int arg0) {
		// Highlights only when dot buttons exist, so before initRound has added them page changes
		// have no visible effect.
		if (ll_layout_content != null) {
			int childnumber = ll_layout_content.getChildCount();

			if (ll_layout_content != null && childnumber > 0) {
				
				pageSelect(arg0);

			}
		}
	}

	/**
	 * Resets the previously highlighted button and highlights the child at arg0, which is used
	 * directly as the child index, so the pager's page count has to match the number of dot
	 * buttons.
	 */
	private void pageSelect(int arg0) {
		mPagePosition = arg0;

		if (mPreSelectedBt != null) {
			mPreSelectedBt.setBackgroundResource(R.drawable.no_select);
		}
		
		MLog.e("lgh", "------------>>>>>2"+arg0);

		MLog.e("lgh", "--------------->>>>333333333");
		Button currentBt = (Button) ll_layout_content.getChildAt(arg0);

		currentBt.setBackgroundResource(R.drawable.select);

		mPreSelectedBt = currentBt;
	}

	/**
	 * Images are cached in memory and on disk by default, decoded by threads at NORM_PRIORITY - 2
	 * (3), kept at one size per image in memory, stored under MD5-derived file names, and queued
	 * LIFO so the most recently requested images load first.
	 */
	private void configImageLoader() {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.build();
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				this).defaultDisplayImageOptions(options)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.build();
		ImageLoader.getInstance().init(config);
	}
	
	/**
	 * Login prompt for the three features in grid cases 2 to 4: the positive button opens the
	 * login screen, the negative button opens the feature picked by position (0 fault repair, 1
	 * illegal report, 2 complaint), and a touch outside closes the dialog without opening either.
	 */
	public void showDialogExitActivity(String s,final int position) throws Exception {
		  MyDialogView.Builder builder = new MyDialogView.Builder(MainActivity.this);
		  builder.setTitleVisibility(View.VISIBLE);
		  builder.setTitle("提示");
		  builder.setMessage(s);
		  builder.setPositiveButton("前往登陆", new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int id) {
		    	FragmentContainerActivity.startActivity(
						MainActivity.this, LoginFragment.class, null);
		       dialog.dismiss();
		    }
		  });
		  builder.setNegativeButton("不想登陆", new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int id) {
		     
		    	switch (position) {
				case 0:
					
					FragmentContainerActivity.startActivity(
							MainActivity.this,
							BussinessFaultRepairFragment.class, null);
					break;
					
				case 1:
					FragmentContainerActivity.startActivity(
							MainActivity.this,
							BussinessIllegalReportFragment.class, null);
					break;
				case 2:
					FragmentContainerActivity.startActivity(
							MainActivity.this,
							ComplaintProposalFragment.class, null);
					break;

				default:
					break;
				}
		    	
		       dialog.dismiss();
		    }
		  });
		  MyDialogView dialog = builder.create();
		  dialog.setAnimation(R.style.ActionSheetDialogStyle);
		  dialog.setCanceledOnTouchOutside(true);
		  dialog.show();
		 }
}
