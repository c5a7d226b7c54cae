/*
 * Shows a Baidu map of nearby service points, marking the device location and one marker per point
 * in a fixed list, and hands off to Baidu Map transit routing when a marker's info window is
 * tapped. onCreateView runs init, which starts location through Map_Util with this fragment as the
 * MapLocation callback, then initView, initData, which builds the list and adds markers, and
 * initListener. The location arrives later through map_callback, which stores the start address
 * and coordinates and animates the map onto them. onMarkerClick builds an info window whose click
 * matches the marker title against mapData to choose the destination address.
 */
package com.evvitor.zzwsmobile.pocketOffice;

import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.route.BaiduMapRoutePlan;
import com.baidu.mapapi.utils.route.RouteParaOption;
import com.evvitor.zzwsmobile.BaseFragment;
import com.evvitor.zzwsmobile.R;
import com.evvitor.zzwsmobile.ZZWSMobileApplication;
import com.evvitor.zzwsmobile.entity.MapBean;
import com.evvitor.zzwsmobile.interfaces.MapLocation;
import com.evvitor.zzwsmobile.util.MLog;
import com.evvitor.zzwsmobile.util.Map_Util;

import java.util.ArrayList;
import java.util.List;

/**
 * 附近网点:地图定位界面	
 */
public class NearbyMapFragment extends BaseFragment implements View.OnClickListener, MapLocation,
		BaiduMap.OnMarkerClickListener {
	/**
	 * map:Baidu 地图工具类  mMapView:BDMap  mBaiduMap：地图管理器  isFirstLoc:第一次定位标记
	 */
	private Map_Util map;
	private MapView mMapView;
	private BaiduMap mBaiduMap;
	boolean isFirstLoc = true;
	/**
	 * 地图定位坐标
	 */
	private double longitudeStart;
	private double latitudeStart;// 经纬度 
	private LocationClient mLocClient;
	private BitmapDescriptor mCurrentMarker;
	/**
	 * 信息标记窗口
	 */
	private InfoWindow mInfoWindow;
	/**
	 * 网点标记图标
	 */
	BitmapDescriptor locBitmap = BitmapDescriptorFactory.fromResource(R.drawable.zhanshi);
	private OverlayOptions markOption;
	/**
	 * 图标标记
	 */
	private Marker mMarkerloc;
	/**
	 * 网点信息列表
	 */
	private List<MapBean> mapData;
	/**
	 * 地图覆盖物图标
	 */
	BitmapDescriptor locmap = BitmapDescriptorFactory.fromResource(R.drawable.business_area);
	/**
	 * 经纬度
	 */
	private double longitudeEnd;
	private double latitudeEnd;
	/**
	 * 导航终点
	 */
	private String endAddress;
	/**
	 * 当前坐标位置：导航起始地址
	 */
	private String startAddress;

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Kept in a field because initView and initListener look up their views from it after
		// onCreateView's local scope.
		view = inflater.inflate(R.layout.baidumap_layout_view, container, false);
		init();
		initView();
		initData();
		initListener();
		return view;
	}

	private View view;

	/**
	 * 初始化
	 */
	private void init() {
		try {
			// Any exception while starting location is logged and swallowed, so the map and
			// markers still show without a location fix.
			map = new Map_Util(ZZWSMobileApplication.getInstance(), this);
			map.map();
		} catch (Exception e) {
			MLog.e("lgh", "------NearbyMapFragment---->>>>地图定位：" + e.toString());
		}
	}

	private void initData() {
		mapData = new ArrayList<MapBean>();
		MapBean bean1 = new MapBean("中心营业厅", "示例省示例市示例路1号", 113.158229, 27.851041, "000-00000001");
		mapData.add(bean1);
		MapBean bean2 = new MapBean("株百收费点", "示例省示例市示例路2号", 113.158822, 27.845033, "000-00000002");
		mapData.add(bean2);
		MapBean bean3 = new MapBean("株百荷塘收费点", "示例省示例市示例路3号", 113.177423, 27.859948, "000-00000003");
		mapData.add(bean3);
		MapBean bean4 = new MapBean("石峰营业厅", "示例省示例市示例路4号", 113.125824, 27.871883, "000-00000004");
		mapData.add(bean4);
		MapBean bean5 = new MapBean("株百石峰收费点", "示例省示例市示例路5号", 113.121369, 27.875942, "000-00000005");
		mapData.add(bean5);
		MapBean bean6 = new MapBean("天元营业厅", "示例省示例市示例路6号", 113.135857, 27.818140, "000-00000006");
		mapData.add(bean6);
		MapBean bean7 = new MapBean("株百天元收费点", "示例省示例市示例路7号", 113.142821, 27.834168, "000-00000007");
		mapData.add(bean7);
		MapBean bean8 = new MapBean("云龙营业厅", "示例省示例市示例路8号", 113.176478, 27.927529, "000-00000008");
		mapData.add(bean8);
		// Markers are added in list order; every initOverlay call also recenters the map at zoom
		// 16, so the view ends on the last point until a location fix moves it.
		for (int i = 0; i < mapData.size(); i++) {
			// A failing point is printed and skipped so the remaining markers are still added.
			try {
				initOverlay(mapData.get(i).getMapLatitude(), mapData.get(i).getMapLongitude(), mapData.get(i)
						.getMapName());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		mMapView = (MapView) view.findViewById(R.id.map_map);
		// Every later map call goes through mBaiduMap, so initView must run before initData adds
		// overlays.
		mBaiduMap = mMapView.getMap(); // 地图管理器对象
	}

	/**
	 * 点击事件
	 */
	private void initListener() {
		view.findViewById(R.id.map_back).setOnClickListener(this);

		mBaiduMap.setOnMarkerClickListener(this);// 这里放在标记兼听
		// Turns on the location layer that map_callback feeds through setMyLocationData.
		mBaiduMap.setMyLocationEnabled(true);
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.map_back:
			getActivity().finish();
			break;
		default:
			break;
		}

	}

	/**
	 * 添加覆盖物
	 */
	public void initOverlay(double latitu, double longitu, String s) throws Exception {
		// Takes latitude first, then longitude, the same order LatLng expects.
		LatLng llA = new LatLng(latitu, longitu);
		// 构建MarkerOption，用于在地图上添加Marker
		OverlayOptions ooA = new MarkerOptions().position(llA).icon(locBitmap).zIndex(9).draggable(true);
		// Limits zoom to 7–19; the zoom of 16 below and the 18 used in addOverlay both fall inside
		// it.
		mBaiduMap.setMaxAndMinZoomLevel(19.f, 7.f);
		MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(llA);
		mBaiduMap.setMapStatus(mapStatusUpdate);
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(16f));
		// 在地图上添加Marker，并显示
		mMarkerloc = (Marker) mBaiduMap.addOverlay(ooA);
		// The title is the only key onMarkerClick uses to find the point again in mapData.
		mMarkerloc.setTitle(s);
	}

	/**
	 * 设置当前定位位置并移动地图
	 */
	private void addOverlay(double longitu, double latitu, String s) throws Exception {
		// Takes longitude first, opposite to initOverlay, and map_callback passes its values in
		// that order; accuracy and direction are fixed at 100.
		MyLocationData locData = new MyLocationData.Builder().accuracy(100.0f).direction(100.0f) // 方向
				.latitude(latitu).longitude(longitu).build();
		// 设置定位数据
		mBaiduMap.setMyLocationData(locData);
		LatLng ll = new LatLng(latitu, longitu);
		MapStatus.Builder builder = new MapStatus.Builder();
		builder.target(ll).zoom(18.0f);
		mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
	}

	/**
	 * 回调当前地址为起始位置
	 */
	@Override
	public void map_callback(String address, String city, double latitu, double longitu) {
		MLog.e("lgh", "-------------->>>>>:address：" + address + "city：" + city);
		// The stored address later becomes the route's startName, so routing uses names and not
		// these coordinates.
		startAddress=address;
		latitudeStart = latitu;
		longitudeStart = longitu;
		try {
			addOverlay(longitudeStart, latitudeStart, startAddress);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 单击标记后显示信息窗口，点击窗口打开公交导航
	 */
	@Override
	public boolean onMarkerClick(final Marker marker) {
		// A new popup view is inflated on each marker click and shows that marker's title.
		final View mapPopView=View.inflate(getActivity(), R.layout.map_pop_view, null);
		ImageView iv_daoh_view=(ImageView) mapPopView.findViewById(R.id.iv_daoh_view);
		TextView judian=(TextView) mapPopView.findViewById(R.id.judian_tv);
		judian.setText(marker.getTitle());
		iv_daoh_view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				
			}
		});
		
		
		InfoWindow.OnInfoWindowClickListener listener =new InfoWindow.OnInfoWindowClickListener() {
		    @Override
                    public void onInfoWindowClick() {
                          MLog.e("lgh","---------走------->>>>>>>");
                          LatLng end = new LatLng(latitudeStart,longitudeStart);
                          LatLng start = new LatLng(marker.getPosition().longitude,marker.getPosition().latitude);
                          for (int i = 0; i < mapData.size(); i++) {
                      		  // Title equality picks the point; if two points shared a name, each
                      		  // match would open its own route request.
                      		  if(marker.getTitle().equals(mapData.get(i).getMapName())){
                  			  MLog.e("lgh","---------------staraddress："+marker.getZIndex()+"----------"+marker.getPeriod()+"----------title："+marker.getTitle());
                				  // The route is requested by names only: the located start
                				  // address and the matched point's address as the end.
                				  RouteParaOption para = new RouteParaOption().startName(startAddress).endName(mapData.get(i).getMapAddress());
                  				  // Hands the request to Baidu Map transit routing with the
                  				  // application context, so it does not depend on this fragment's
                  				  // activity.
                  				  BaiduMapRoutePlan.openBaiduMapTransitRoute(para,ZZWSMobileApplication.getInstance());
                 		 		  }							
                             }
                    }
                };
	     
		LatLng ll = marker.getPosition();
		Point p = mBaiduMap.getProjection().toScreenLocation(ll);
		p.y -= 47;
		LatLng llInfo = mBaiduMap.getProjection().fromScreenLocation(p);

		// The window is anchored at the marker position with a y offset of -47, and tapping it
		// runs listener.
		mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(mapPopView), ll, -47,listener);
		mBaiduMap.showInfoWindow(mInfoWindow);
		return false;

	}

	/**
	 * 重写生命周期的方法
	 */
	@Override
	public void onPause() {
		super.onPause();
		// MapView must be told of each host lifecycle change so it can pause and resume its
		// rendering.
		mMapView.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		mMapView.onResume();
	}

	@Override
	public void onDestroy() {
		// The map view is destroyed and location is stopped through Map_Util before the fragment
		// itself is torn down.
		mMapView.onDestroy();
		map.stopMap();
		super.onDestroy();
	}
}
