/*
 * Shows one notice, with its content taken from the extras of the hosting activity's intent. The
 * boolean extra "flag" picks one of two modes. When it is true, the WebView loads the URL given as
 * "fileId" and the scroll layout is hidden. When it is false, the scroll layout is filled with
 * formatted water-outage fields from other extras, and a Baidu map is centred on a marker at the
 * given coordinates. onCreateView runs initUi, initData and setClick in that order, the share
 * button reuses the title, link and image that initData stores, and the map view receives the
 * fragment's pause, resume and destroy callbacks.
 */
package com.evvitor.zzwsmobile.userwateranalysis;

import android.net.http.SslError;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.evvitor.zzwsmobile.BaseFragment;
import com.evvitor.zzwsmobile.R;
import com.evvitor.zzwsmobile.umeng.share.ShareWindow;
import com.evvitor.zzwsmobile.util.MLog;
import com.evvitor.zzwsmobile.util.Util;
import com.umeng.socialize.media.UMImage;

public class NoticeSpecificFragment extends BaseFragment implements View.OnClickListener,OnGetGeoCoderResultListener{
	
	private ImageView back,iv_right_photo2;
	private TextView title,subTitle;
	private WebView noticeWebView;
	private ScrollView sll_layout_view;
	private View view;
	
	/**
	 * Mode read in initData; onClick also uses it to pick the label passed to the share window.
	 */
	private boolean flag;
	
	private TextView tv_title_view,tv_ting_type,tv_time_view,tv_ting_scope,tv_number_view,tv_remark_view;
	
	/**
	 * Link for the web view and for sharing: the "fileId" extra when flag is true, the "path"
	 * extra otherwise.
	 */
	private String contentPaths = "";
	//分享内容
	private String szbgTitle = "";
	private String szbgContent = "";
	/**
	 * Only assigned in the flag-true mode, so in the other mode it stays "" and sharing falls back
	 * to the launcher icon.
	 */
	private String szbgImageUrl = "";
	
	private GeoCoder mGeoCoder;
	private Marker mMarkerloc;
	private BitmapDescriptor mCurrentMarker;
	private InfoWindow mInfoWindow;
	/**
	 * Icon for the marker that initOverlay places.
	 */
	BitmapDescriptor locBitmap=BitmapDescriptorFactory.fromResource(R.drawable.zhanshi);
	BitmapDescriptor locmap=BitmapDescriptorFactory.fromResource(R.drawable.business_area);
	
	/**
	 * 地图
	 */
	private MapView mMapView;
	private BaiduMap mBaiduMap;
	
	/**
	 * Longitude passed to initOverlay; it stays 0.0 when the "longtitude" extra is empty.
	 */
	private double longitudeStart;//（长 ）
	/**
	 * Latitude passed to initOverlay; it stays 0.0 when the "latitude" extra is empty.
	 */
	private double latitudeEnd;//（宽）
	private double longitudeEnd;//（长）
	private double latitudeStart;//（宽）
	
	
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.main_noticespecificfragment_layout, container, false);
		// Order matters: initData and setClick use the view references that initUi assigns.
		initUi();
		initData();
		setClick();
		return view;
	}
	
	private void initUi(){
		back = (ImageView) view.findViewById(R.id.back);
		title = (TextView) view.findViewById(R.id.title);
		subTitle = (TextView) view.findViewById(R.id.subTitle);
		
		//分享
		iv_right_photo2 = (ImageView) view.findViewById(R.id.iv_right_photo2);
		
		tv_title_view = (TextView) view.findViewById(R.id.tv_titles_view);
		tv_ting_type= (TextView) view.findViewById(R.id.tv_tings_type);
		tv_time_view= (TextView) view.findViewById(R.id.tv_times_view);
		tv_ting_scope= (TextView) view.findViewById(R.id.tv_tings_scope);
		tv_number_view= (TextView) view.findViewById(R.id.tv_numbers_view);
		tv_remark_view= (TextView) view.findViewById(R.id.tv_remark_view);
		noticeWebView = (WebView) view.findViewById(R.id.noticesWebView);
		sll_layout_view= (ScrollView) view.findViewById(R.id.sll_layout_view);
		mMapView =(MapView) view.findViewById(R.id.map_map);
		// The BaiduMap is taken once here and then used by initOverlay and by the geocode
		// callback.
		mBaiduMap = mMapView.getMap();
	}
	private void initData(){
		title.setText("通知公告");
		subTitle.setVisibility(View.GONE);
		//分享
		iv_right_photo2.setVisibility(View.VISIBLE);
		// getExtras() is dereferenced directly, so the activity must be started with an extras
		// bundle; a missing "flag" reads as false.
		flag = getActivity().getIntent().getExtras().getBoolean("flag");
		if (flag) {
			noticeWebView.setVisibility(View.VISIBLE);
			sll_layout_view.setVisibility(View.GONE);
			//设置Web视图
			WebSettings webSettings = noticeWebView.getSettings();
			webSettings.setJavaScriptEnabled(true);
			// A wide viewport plus overview mode scales the page out to the screen width, and the
			// built-in zoom lets the user enlarge it again.
			webSettings.setUseWideViewPort(true);
			webSettings.setLoadWithOverviewMode(true); 
			//支持放大
			webSettings.setBuiltInZoomControls(true);
			webSettings.setTextSize(WebSettings.TextSize.LARGEST);
			
			noticeWebView.setWebViewClient(new webViewClient());
			// This client cancels the page load whenever the certificate reports an SSL error,
			// instead of proceeding.
			noticeWebView.setWebViewClient(new WebViewClient() { 
				         @Override 
				         public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) { 
				             handler.cancel();// 证书有误时不加载页面 
				             super.onReceivedSslError(view, handler, error); 
				         } 
			 });
			contentPaths = getActivity().getIntent().getExtras().getString("fileId");
			//分享内容
			szbgTitle = getActivity().getIntent().getExtras().getString("newsTitle");
			szbgContent = getActivity().getIntent().getExtras().getString("newsContent");
			szbgImageUrl = getActivity().getIntent().getExtras().getString("imageUrl");
			
			noticeWebView.loadUrl(contentPaths);
			MLog.e("lgh", "------------>>>>>>>>>>"+contentPaths+"-------szbgTitle-----"+szbgTitle+"-----szbgContent------"+szbgContent);
		}else{
			noticeWebView.setVisibility(View.GONE);
			sll_layout_view.setVisibility(View.VISIBLE);
			contentPaths = getActivity().getIntent().getExtras().getString("path");
			szbgTitle = getActivity().getIntent().getExtras().getString("newsTitle");
			
			String stopStatus = getActivity().getIntent().getExtras().getString("stopStatus");
			String hotLine = getActivity().getIntent().getExtras().getString("hotLine");
			String stopContent = getActivity().getIntent().getExtras().getString("stopContent");
			String stopArea = getActivity().getIntent().getExtras().getString("stopArea");
			String stopTitle = "　　"+getActivity().getIntent().getExtras().getString("stopTitle");
			String stopType = getActivity().getIntent().getExtras().getString("stopType");
			
			String stopDateBegin = getActivity().getIntent().getExtras().getString("stopDateBegin");
			String stopDateEnd = getActivity().getIntent().getExtras().getString("stopDateEnd");
			String remark =getActivity().getIntent().getExtras().getString("remark");
			
			
			String address = getActivity().getIntent().getExtras().getString("Iaddress");
			
			// Double.parseDouble throws NumberFormatException for a non-numeric value, and
			// initData does not catch it.
			if (!TextUtils.isEmpty(getActivity().getIntent().getExtras().getString("longtitude"))) {
				longitudeStart  =Double.parseDouble(getActivity().getIntent().getExtras().getString("longtitude"));
			}
			
			if (!TextUtils.isEmpty(getActivity().getIntent().getExtras().getString("latitude"))) {
				latitudeEnd  =Double.parseDouble(getActivity().getIntent().getExtras().getString("latitude"));
			}
			
			MLog.e("lgh", "==========="+"address"+"========="+address);
			
			// Expects the form "date time". The value is split on a space, then the date on "-"
			// into year, month and day, and the time on ":" keeping hour and minute, so "Y-M-D
			// h:m:s" becomes "Y年M月D日h:m".
			String[] m1 = Util.splitString(stopDateBegin, " ");
			String[] m2_begin = Util.splitString(m1[0], "-");
			String[] m2_end = Util.splitString(m1[1], ":");
			String  times = m2_begin[0]+"年"+m2_begin[1]+"月"+m2_begin[2]+"日"+m2_end[0]+":"+m2_end[1];
			
			
			// The same conversion, applied to the end time.
			String[] m3 = Util.splitString(stopDateEnd, " ");
			String[] m4_begin = Util.splitString(m3[0], "-");
			String[] m4_end = Util.splitString(m3[1], ":");
			String  times2 = m4_begin[0]+"年"+m4_begin[1]+"月"+m4_begin[2]+"日"+m4_end[0]+":"+m4_end[1];
			
			
			tv_title_view.setText(Html.fromHtml("<b>"+stopTitle+"</b>")); 
			// stopType "0" means a planned outage and "1" an unplanned one; any other value leaves
			// the type line with its layout text.
			if ("0".equals(stopType)) {
				tv_ting_type.setText(Html.fromHtml("<b>　　停水类别：</b></font><font color='#030303'>计划停水</font>"));
			}else if ("1".equals(stopType)) {
				tv_ting_type.setText(Html.fromHtml("<b>　　停水类别：</b></font><font color='#030303'>非计划停水</font>"));
			}
			// The line reads as "from the begin time until the end time".
			tv_time_view.setText(Html.fromHtml("<b>　　停水时间：</b><font color='#030303'>从"+times+"时至"+times2+"结束</font>"));
			tv_ting_scope.setText(Html.fromHtml("<b>　　停水范围：</b><font color='#030303'>"+stopArea+"</font>"));
			tv_number_view.setText(Html.fromHtml("<b>　　水韵热线：</b><font color='#030303'>"+hotLine+"</font>"));
			tv_remark_view.setText(Html.fromHtml("<b>　　备注：</b><font color='#030303'>"+remark+"</font>"));
			
			// A stopStatus of "1" shows the iv_vis_view image; any other value, including null,
			// hides it.
			if("1".equals(stopStatus)){
				view.findViewById(R.id.iv_vis_view).setVisibility(View.VISIBLE);
			}else{
				view.findViewById(R.id.iv_vis_view).setVisibility(View.GONE);
			}
			/***************地图********************************************/
			mMapView.setVisibility(View.VISIBLE);
			
			// Map errors are caught and printed, so the text fields filled above still show.
			try {
				// Latitude comes first, so latitudeEnd and longitudeStart fill the latitude and
				// longitude parameters respectively.
				initOverlay(latitudeEnd,longitudeStart,"株洲");
			} catch (Exception e) {
				e.printStackTrace();
			}
		
		}
	}
	
	/**
	 * Keeps link navigation inside the WebView by loading the new URL itself and returning true.
	 */
	private class webViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }
	
	
	private void setClick(){
		back.setOnClickListener(this);
		iv_right_photo2.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			getActivity().finish();
			break;
        case R.id.iv_right_photo2:
            UMImage image = null;
            
            // TextUtils.isEmpty treats both null and "" as empty, and either one falls back to the
            // launcher icon.
            if (TextUtils.isEmpty(szbgImageUrl)) {
            	image = new UMImage(getActivity(), R.drawable.ic_launcher);
			}else{
				image = new UMImage(getActivity(), szbgImageUrl);
			}
            ShareWindow swindow =new ShareWindow(getActivity());
            // The last argument labels the share: "water quality report" in web mode, "water
            // outage notice" otherwise.
            if (flag) {
            	swindow.setContext(image,szbgTitle,contentPaths,"水质报告");
			}else{
				swindow.setContext(image,szbgTitle,contentPaths,"停水通知");
			}
		    swindow.showPopWindow();
			break;
		default:
			break;
		}
	}

	
	//在地图上标注位置
	public void initOverlay(double latitude, double longitude, String markerTitle) throws Exception  {
		 // Builds a draggable marker at the given point, limits zoom to the range 7 to 19, centres
		 // the map on the point at level 16, and titles the marker.
		 LatLng llA  = new LatLng(latitude,longitude);
		 OverlayOptions ooA= new MarkerOptions().position(llA).icon(locBitmap)  
			    .zIndex(9).draggable(true);
		    /**
		     *设置地图最大、最小缩放级数 
		     */
		    mBaiduMap.setMaxAndMinZoomLevel(19, 7);//最大、最小
			MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(llA);
			mBaiduMap.setMapStatus(mapStatusUpdate);
			// Centre and zoom are applied as two separate updates; level 16 lies inside the 7 to
			// 19 range set just above.
			mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(16));
		    // addOverlay returns an Overlay, which is cast to Marker because the options built a
		    // marker.
		    mMarkerloc = (Marker) (mBaiduMap.addOverlay(ooA));
		    mMarkerloc.setTitle(markerTitle);
		
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
		// A null result or any error code only shows a toast and leaves the map as it was.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(getActivity(), "地址解析错误,请重新再试", Toast.LENGTH_LONG).show();
		} else {//解析成功	
           try {
        	     // clear() removes every overlay, including the marker from initOverlay, so only
        	     // the geocoded point stays marked.
        	     mBaiduMap.clear();
        	     markOption = new MarkerOptions()
	                 	.position(result.getLocation())
	                 	.icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_marka));
	         	 mBaiduMap.addOverlay(markOption);
	        	 mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(result.getLocation()));
            	 // Zoom 17 shows the resolved address one level closer than initOverlay's 16.
            	 mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(17));
            	} catch (Exception e) {
    		    MLog.e("lgh", "地址烦解析："+e.toString());
    		  }
		}
		
	}
	
	/**
	 * Options of the last geocode marker, assigned by onGetGeoCodeResult.
	 */
	private OverlayOptions markOption;
	/**
	 * Reverse geocoding results are ignored.
	 */
	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult arg0) {
		
	}
	@Override
	public void onPause() {
		super.onPause();
		// Forwards the pause to the map view; onResume below forwards the matching resume.
		mMapView.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		mMapView.onResume();
	}

	@Override
	public void onDestroy() {
		// The map view is destroyed before the fragment's own onDestroy runs.
		mMapView.onDestroy();
		super.onDestroy();
	};
}
