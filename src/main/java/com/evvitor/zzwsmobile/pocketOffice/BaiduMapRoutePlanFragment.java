/*
 * Shows a destination on a Baidu map and plans a route to it from the device's current position.
 * The destination coordinates come from the hosting activity's intent extras, and a reverse
 * geocode turns them into an address, which is marked on the map and stored as endAddress.
 * Map_Util reports the current position through map_callback, which stores startAddress. Each
 * travel-mode button sends a route search between the two address names. The result callback
 * clears the map and draws the first route line; when a walk, transit or drive search fails, the
 * trip is handed to the Baidu Map app through onRountPlan.
 */
package com.evvitor.zzwsmobile.pocketOffice;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.route.BikingRouteLine;
import com.baidu.mapapi.search.route.BikingRoutePlanOption;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.TransitRoutePlanOption;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.baidu.mapapi.utils.route.BaiduMapRoutePlan;
import com.baidu.mapapi.utils.route.RouteParaOption;
import com.evvitor.zzwsmobile.BaseFragment;
import com.evvitor.zzwsmobile.R;
import com.evvitor.zzwsmobile.ZZWSMobileApplication;
import com.evvitor.zzwsmobile.baidumap.overlayutil.BikingRouteOverlay;
import com.evvitor.zzwsmobile.baidumap.overlayutil.DrivingRouteOverlay;
import com.evvitor.zzwsmobile.baidumap.overlayutil.OverlayManager;
import com.evvitor.zzwsmobile.baidumap.overlayutil.TransitRouteOverlay;
import com.evvitor.zzwsmobile.baidumap.overlayutil.WalkingRouteOverlay;
import com.evvitor.zzwsmobile.interfaces.MapLocation;
import com.evvitor.zzwsmobile.util.MLog;
import com.evvitor.zzwsmobile.util.Map_Util;

/**
 * The fragment is its own listener for clicks, geocoder results, route-plan results and location
 * callbacks, so the fields below are filled in by those callbacks rather than in one place.
 */
public class BaiduMapRoutePlanFragment<MyLocation> extends BaseFragment implements View.OnClickListener,OnGetGeoCoderResultListener,OnGetRoutePlanResultListener,MapLocation {
    private Map_Util map;
    private MapView mMapView;
    private BaiduMap mBaiduMap;
    private TextView address;
    private TextView bus,walk,bike,drive;
    private RelativeLayout sure;
    private ImageView back;
    private OverlayOptions markOption;
    private LinearLayout LL;
    /**
     * Null until map_callback has run; every route search uses this name as the start.
     */
    private String startAddress;
    /**
     * Recorded by map_callback, but the route searches use only the address names.
     */
    private double latitudeStart,longitudeStart;
    /**
     * Set only by a successful reverse geocode; before that, route searches pass a null end name.
     */
    private String endAddress;
    private double latitudeEnd,longitudeEnd;
    RoutePlanSearch mSearch = null;
    private GeoCoder mGeoCoder;
    /**
     * route and routeOverlay keep the most recently drawn route line and its overlay.
     */
    RouteLine route = null;
    OverlayManager routeOverlay = null;
    boolean useDefaultIcon = false;
    BitmapDescriptor mCurrentMarker;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.baidumap_address, container,false);
        try {

            //初始化
            init();
            init(view);
            initData();
            initListener();
        }catch(Exception e){
            MLog.e("lgh", "BaiduMapRoutePlanFragment："+e.toString());
        }
        return view;
    }

    /*********************************************************
     * 初始化 findViewById
     * @param view View
     *****************************************/
    private void init(View view) throws Exception{
        address = (TextView)view.findViewById(R.id.map_text);
        sure = (RelativeLayout)view.findViewById(R.id.map_surebtn);
        back = (ImageView)view.findViewById(R.id.map_back);
        drive = (TextView)view.findViewById(R.id.map_drive);
        walk = (TextView)view.findViewById(R.id.map_walk);
        bike = (TextView)view.findViewById(R.id.map_bike);
        bus = (TextView)view.findViewById(R.id.map_bus);
        LL = (LinearLayout)view.findViewById(R.id.map_trafficLL);
        LL.setVisibility(View.VISIBLE);
        mMapView = (MapView)view.findViewById(R.id.map_map);
        //获取地图控制器
        mBaiduMap = mMapView.getMap();

    }

    private void initData() throws Exception{
        // Bundle.getDouble returns 0.0 for a missing key; if the intent has no extras at all,
        // getExtras() is null and the exception lands in onCreateView's catch.
        latitudeEnd = getActivity().getIntent().getExtras().getDouble("latitude");
        longitudeEnd = getActivity().getIntent().getExtras().getDouble("longitude");
        // 初始化搜索模块
        mGeoCoder= GeoCoder.newInstance();
        //实例化
        mSearch = RoutePlanSearch.newInstance();
        LatLng ptCenter = new LatLng(latitudeEnd,longitudeEnd);
        // First lookup of the destination; its result reaches onGetReverseGeoCodeResult, which
        // marks the point and sets endAddress.
        mGeoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(ptCenter));

    }
    /**
     * Runs last because it needs the views from init(view) and mGeoCoder and mSearch from
     * initData.
     */
    private void initListener() throws Exception{
        sure.setOnClickListener(this);
        back.setOnClickListener(this);
        drive.setOnClickListener(this);
        walk.setOnClickListener(this);
        bike.setOnClickListener(this);
        bus.setOnClickListener(this);
        mGeoCoder.setOnGetGeoCodeResultListener(this);
        mSearch.setOnGetRoutePlanResultListener(this);
    }

    /****************************************************
     * 启动定位
     */
    private void init(){
        try {
            // Passing this as the MapLocation is what makes Map_Util report positions back through
            // map_callback.
            map = new Map_Util(ZZWSMobileApplication.getInstance(), this);
            map.map();
        }catch (Exception e){
            // If location cannot start, only a log line is written and startAddress stays null.
            MLog.e("lgh", "---------->>>>地图定位："+e.toString());
        }
    }

    @Override
    public void onClick(View v) {
        try{
            switch (v.getId()){
                case R.id.map_back:
                    getActivity().finish();
                    break;
                case R.id.map_surebtn:
                    // Repeats the reverse geocode for the same destination, which clears the map
                    // and re-centres it on a fresh marker.
                    LatLng ptCenter = new LatLng(latitudeEnd,longitudeEnd);
                    mGeoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(ptCenter));
                    break;
                case R.id.map_drive:
                    Log.e("go", "驾车");
                    // Both ends are looked up by place name within the same fixed city, so the
                    // stored coordinates play no part in the search.
                    PlanNode stNode4 = PlanNode.withCityNameAndPlaceName("株洲", startAddress);
                    PlanNode enNode4 = PlanNode.withCityNameAndPlaceName("株洲", endAddress);
                    Log.e("go", startAddress+"\n"+endAddress);
                    mSearch.drivingSearch(new DrivingRoutePlanOption().from(stNode4).to(enNode4));
                    break;
                case R.id.map_bus:
                    Log.e("go","公交车");
                    PlanNode stNode2 = PlanNode.withCityNameAndPlaceName("株洲",startAddress);
                    PlanNode enNode2 = PlanNode.withCityNameAndPlaceName("株洲", endAddress);
                    Log.e("go", startAddress+"\n"+endAddress);
                    // Transit planning also takes the city on the option itself, in addition to
                    // the city on each node.
                    mSearch.transitSearch(new TransitRoutePlanOption()
                            .from(stNode2)
                            .city("株洲")
                            .to(enNode2));
                    break;
                case R.id.map_walk:
                    Log.e("go", "步行");
                    PlanNode  stNode3 = PlanNode.withCityNameAndPlaceName("株洲", startAddress);
                    PlanNode enNode3 = PlanNode.withCityNameAndPlaceName("株洲", endAddress);
                    Log.e("go", startAddress+"\n"+endAddress);
                    mSearch.walkingSearch(new WalkingRoutePlanOption()
                            .from(stNode3)
                            .to(enNode3));
                    break;
                case R.id.map_bike:
                    Log.e("go", "自行车");
                    PlanNode stNode1 = PlanNode.withCityNameAndPlaceName("株洲", startAddress);
                    PlanNode enNode1 = PlanNode.withCityNameAndPlaceName("株洲", endAddress);
                    mSearch.bikingSearch(new BikingRoutePlanOption()
                            .from(stNode1)
                            .to(enNode1));
                    Log.e("go", startAddress + "\n" + endAddress);
                    break;

            }
        }catch(Exception e){
            // Any exception from building or sending a search is only logged.
            MLog.e("lgh", "BaiduMapRoutePlanFragment搜索："+e.toString());
        }
    }

    /**
     * Forward geocoding is never requested, so this callback does nothing.
     */
    @Override
    public void onGetGeoCodeResult(GeoCodeResult arg0) {

    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        // Only an error-free result is drawn; a null result or any error code shows a toast
        // instead.
        if(result!=null&&result.error== SearchResult.ERRORNO.NO_ERROR) {
            try{
                // Clearing first removes any earlier marker or drawn route, so only this marker
                // remains.
                mBaiduMap.clear();
                markOption = new MarkerOptions().
                        position(result.getLocation()).icon(
                        BitmapDescriptorFactory.fromResource(R.drawable.icon_marka));
                mBaiduMap.addOverlay(markOption);
                mBaiduMap.setMapStatus(MapStatusUpdateFactory
                        .newLatLng(result.getLocation()));
                address.setText(result.getAddress());
                // The end name used by every route search comes from here, in the geocoder's
                // wording.
                endAddress = result.getAddress();
            }catch(Exception e){
                MLog.e("lgh", "地址烦解析："+e.toString());
            }
        }else{
            Toast.makeText(getActivity(), "抱歉，未能找到结果", Toast.LENGTH_LONG).show();
        }
    }

    //在activity执行onPause时执行mMapView. onPause
    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }
    //在activity执行onResume时执行mMapView. onResume
    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    //在activity执行onDestroy时执行mMapView .onDestroy
    @Override
    public void onDestroy() {
        // The map view, location updates and both searchers are released before the superclass
        // call.
        mMapView.onDestroy();
        map.stopMap();
        mGeoCoder.destroy();
        mSearch.destroy();
        super.onDestroy();
    }
    /**
     * Opens the Baidu Map app's route page using only the start and end names. Only "Walking",
     * "Transit" and "Driving" have a branch, and no biking case is ever passed in.
     */
    private void onRountPlan(String result) throws Exception{
        // 构建 导航参数
        RouteParaOption para = new RouteParaOption()
                .startName(startAddress)
                .endName(endAddress);

        if("Walking".equals(result)) {
            MLog.e("lgh", "----------->>>>0");
            BaiduMapRoutePlan.openBaiduMapWalkingRoute(para, ZZWSMobileApplication.getInstance());
        }else if("Transit".equals(result)) {
            MLog.e("lgh", "----------->>>>1");
            BaiduMapRoutePlan.openBaiduMapTransitRoute(para, ZZWSMobileApplication.getInstance());
        }else if("Driving".equals(result)){
            MLog.e("lgh", "----------->>>>2");
            BaiduMapRoutePlan.openBaiduMapDrivingRoute(para, ZZWSMobileApplication.getInstance());
        }
    }
    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult result) {
        // On failure, the search falls back to the app. The second test is the exact negation of
        // this one, so each result runs only one of the two blocks.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(getActivity(), "抱歉，未找到步行路径结果，尝试调用百度地图", Toast.LENGTH_SHORT).show();
            try{
                onRountPlan("Walking");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
            // Only the first route line is kept and drawn, even when the search returns several.
            route = result.getRouteLines().get(0);
            // The map is cleared first, so only the newest route is drawn; marker taps go to it.
            mBaiduMap.clear();
            WalkingRouteOverlay overlay = new WalkingRouteOverlay(mBaiduMap);
            // The overlay becomes the marker click listener, so taps on the route's step markers
            // are handled by it.
            mBaiduMap.setOnMarkerClickListener(overlay);
            routeOverlay = overlay;
            overlay.setData(result.getRouteLines().get(0));
            overlay.addToMap();
            overlay.zoomToSpan();
        }
    }

    @Override
    public void onGetTransitRouteResult(TransitRouteResult result) {
        // Same failure-then-success pattern as walking; an exception from the transit fallback is
        // swallowed without a log.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(getActivity(), "抱歉，未找到公交路径结果，尝试调用百度地图", Toast.LENGTH_SHORT).show();
            try{
                onRountPlan("Transit");
            }catch (Exception e){

            }
        }
        if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
            route = result.getRouteLines().get(0);
            mBaiduMap.clear();
            TransitRouteOverlay overlay = new TransitRouteOverlay(mBaiduMap);
            mBaiduMap.setOnMarkerClickListener(overlay);
            routeOverlay = overlay;
            overlay.setData(result.getRouteLines().get(0));
            overlay.addToMap();
            overlay.zoomToSpan();
        }
    }

    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult result) {
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(getActivity(),"抱歉，未找到驾车路径结果，尝试调用百度地图",Toast.LENGTH_SHORT).show();
            try{
                onRountPlan("Driving");
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
            // Drawn the same way as walking: clear the map, then set data, add to the map and zoom
            // to the route's span.
            route = result.getRouteLines().get(0);
            mBaiduMap.clear();
            DrivingRouteOverlay overlay = new DrivingRouteOverlay(mBaiduMap);
            routeOverlay = overlay;
            mBaiduMap.setOnMarkerClickListener(overlay);
            overlay.setData(result.getRouteLines().get(0));
            overlay.addToMap();
            overlay.zoomToSpan();
        }
    }

    @Override
    public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {
        // Unlike the other three modes, a failed biking search only shows a toast and has no app
        // fallback.
        if (bikingRouteResult == null || bikingRouteResult.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(getActivity(),"抱歉，未找到路径结果", Toast.LENGTH_SHORT).show();
        }
        if (bikingRouteResult != null && bikingRouteResult.error == SearchResult.ERRORNO.NO_ERROR) {
            route = bikingRouteResult.getRouteLines().get(0);
            mBaiduMap.clear();
            BikingRouteOverlay overlay = new BikingRouteOverlay(mBaiduMap);
            routeOverlay = overlay;
            mBaiduMap.setOnMarkerClickListener(overlay);
            overlay.setData(bikingRouteResult.getRouteLines().get(0));
            overlay.addToMap();
            overlay.zoomToSpan();
        }
    }

    @Override
    public void map_callback(String address, String city, double latitu, double longitu) {
        MLog.e("lgh", "-------------->>>>>:address："+address + "city："+city);
        startAddress = address;
        latitudeStart = latitu;
        longitudeStart = longitu;
    }
}
