/*
 * Shows a fixed list of eight service outlets and lets the user act on each one. initData fills
 * two parallel lists held in fields: infoList, with one map of strings per outlet, and mTelephone,
 * with the dial string for the same outlet, so a row position indexes both. MyAdapter renders the
 * infoList rows and gives each row's three buttons a MyOnClickListener that remembers the row
 * position. That listener opens a route-planning screen or a map screen with the outlet's
 * coordinates, or opens the phone dialer. The back image finishes the host activity, and a footer
 * row opens a nearby-outlets map.
 */
package com.evvitor.zzwsmobile.pocketOffice;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvitor.zzwsmobile.BaseFragment;
import com.evvitor.zzwsmobile.R;
import com.evvitor.zzwsmobile.util.FragmentContainerActivity;
import com.evvitor.zzwsmobile.util.MLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 营业网点列表界面
 */
public class BussinessAWorkadressFragment extends BaseFragment implements View.OnClickListener{
    private ImageView back;
    /**
     * ListView
     */
    private ListView lv;
    /**
     * listview数据
     */
    private List<HashMap<String,String>> infoList;
    /**
     * Dial strings kept in the same order as infoList, so entry i belongs to the outlet shown at
     * row i; an outlet added to one list must be added to the other at the same index.
     */
    private List<String> mTelephone;
    private TextView tv_nearby_branch;

    /**
     * The order of the three steps matters: the adapter built in initView reads infoList, so
     * initData runs first, and initListener needs the views that initView assigns. Any exception
     * is logged and the inflated view is still returned, so a failure midway leaves a partly wired
     * screen.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.businessa_workaddress,container,false);
        try {
            initData();
            initView(view);
            initListener();
        } catch (Exception e) {
            MLog.e("lgh", "BussinessAWorkadressFragment初始化错误：" + e.toString());
        }

        return  view;
    }

    /**
     * Each outlet map holds a name, coordinates as decimal strings, an address, multi-line opening
     * hours and a display phone number. Latitude and longitude are later parsed with
     * Double.valueOf, so they must stay numeric text.
     */
    private void initData() throws Exception {
        infoList=new ArrayList<>();
        mTelephone = new ArrayList<>();
        HashMap<String, String> map1 = new HashMap<>();
        map1.put("result", "0");
        map1.put("busiName", "中心营业厅");
        map1.put("longitude", "113.1582290000");
        map1.put("latitude", "27.8510410000");
        map1.put("address", "示例省示例市示例区示例路1号");
        map1.put("openHour", "夏令：早上8:30-12:30；下午15:00-18:00\n冬令：早上8:30-12:00；下午14:30-17:30\n周六：休息\n周日：休息");
        map1.put("tel", "0000-10000001");
        HashMap<String, String> map2 = new HashMap<>();
        map2.put("result", "0");
        map2.put("busiName", "株百收费点");
        map2.put("longitude", "113.1588220000");
        map2.put("latitude", "27.8450330000");
        map2.put("address", "示例省示例市示例区示例路2号");
        map2.put("openHour", "夏令：周一至周五9:00-18:00\n冬令：周一至周五9:00-17:30\n周六：9:00-16:00\n周日：9:00-17:00");
        map2.put("tel", "0000-10000002");
        HashMap<String, String> map3 = new HashMap<>();
        map3.put("result", "0");
        map3.put("busiName", "株百荷塘收费点");
        map3.put("longitude", "113.1774230000");
        map3.put("latitude", "27.8599480000");
        map3.put("address", "示例省示例市示例区示例路3号");
        map3.put("openHour", "夏令：周一至周五8:30-18:00\n冬令：周一至周五9:00-17:30\n周六：8:30-16:00\n周日：8:30-17:00");
        map3.put("tel", "0000-10000003");
        HashMap<String, String> map4 = new HashMap<>();
        map4.put("result", "0");
        map4.put("busiName", "石峰营业厅");
        map4.put("longitude", "113.1258240000");
        map4.put("latitude", "27.8718830000");
        map4.put("address", "示例省示例市示例区示例路4号");
        map4.put("openHour", "夏令：早上8:30-12:00；下午15:00-18:00\n冬令：早上8:30-12:00；下午14:30-17:30\n周六：休息\n周日：休息");
        map4.put("tel", "0000-10000004");
        HashMap<String, String> map5 = new HashMap<>();
        map5.put("result", "0");
        map5.put("busiName", "株百石峰收费点");
        map5.put("longitude", "113.1213690000");
        map5.put("latitude", "27.8759420000");
        map5.put("address", "示例省示例市示例区示例路5号");
        map5.put("openHour", "夏令：周一至周五9:00-18:00\n冬令：周一至周五9:00-17:30\n周六：9:00-16:00\n周日：9:00-17:00");
        map5.put("tel", "0000-10000005");
        HashMap<String, String> map6 = new HashMap<>();
        map6.put("result", "0");
        map6.put("busiName", "天元营业厅");
        map6.put("longitude", "113.1358570000");
        map6.put("latitude", "27.8181400000");
        map6.put("address", "示例省示例市示例区示例路6号");
        map6.put("openHour", "夏令：早上8:30-12:00；下午15:00-18:00\n冬令：早上8:30-12:00；下午14:30-17:30\n周六：休息\n周日：休息");
        map6.put("tel", "0000-10000006");
        HashMap<String, String> map7 = new HashMap<>();
        map7.put("result", "0");
        map7.put("busiName", "株百天元收费点");
        map7.put("longitude", "113.1428210000");
        map7.put("latitude", "27.8341680000");
        map7.put("address", "示例省示例市示例区示例路7号");
        map7.put("openHour", "夏令：周一至周五9:00-18:00\n冬令：周一至周五9:00-17:30\n周六：9:00-16:00\n周日：9:00-17:00");
        map7.put("tel", "0000-10000007");
        HashMap<String, String> map8 = new HashMap<>();
        map8.put("result", "0");
        map8.put("busiName", "株洲云龙营业厅");
        map8.put("longitude", "113.1764780000");
        map8.put("latitude", "27.9275290000");
        map8.put("address", "示例省示例市示例区示例路8号");
        map8.put("openHour", "周一至周五9:00-17:00\n周六：休息\n周日：休息");
        map8.put("tel", "0000-10000008");
        // Adds each map and its dial string in turn, which keeps both lists aligned by index.
        infoList.add(map1);
        mTelephone.add("000010000001");
        infoList.add(map2);
        mTelephone.add("000010000002");
        infoList.add(map3);
        mTelephone.add("000010000003");
        infoList.add(map4);
        mTelephone.add("000010000004");
        infoList.add(map5);
        mTelephone.add("000010000005");
        infoList.add(map6);
        mTelephone.add("000010000006");
        infoList.add(map7);
        mTelephone.add("000010000007");
        infoList.add(map8);
        mTelephone.add("000010000008");
    }

    private void initListener() throws Exception {
        back.setOnClickListener(this);
        tv_nearby_branch.setOnClickListener(this);
    }

    private void initView(View view) throws Exception {
        back=(ImageView)view.findViewById(R.id.po_ba_wa_back);
        lv=(ListView)view.findViewById(R.id.po_ba_wa_listview);
        // The footer is inflated with no parent and added before setAdapter, which older ListView
        // versions require. It sits below the outlet rows and carries the nearby-outlet link.
        View footView = LayoutInflater.from(getActivity()).inflate(R.layout.businessa_footview_layout,null);
        lv.addFooterView(footView);
        tv_nearby_branch = (TextView) footView.findViewById(R.id.tv_nearby_branch);
        // The adapter has no list of its own and reads the fragment's infoList on every call.
        MyAdapter adapter=new MyAdapter(getActivity());
        lv.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        // Only the back image and the footer text view are registered with this listener, so any
        // other id falls through with no action.
        switch (v.getId()){
            case R.id.po_ba_wa_back:
                getActivity().finish();
                break;
            case R.id.tv_nearby_branch:
                FragmentContainerActivity.startActivity(this, NearbyMapFragment.class,null);
                break;
        }
    }
    /**
     * The row count comes from infoList alone; ListView manages the footer itself, and it is not
     * counted here.
     */
    class MyAdapter extends BaseAdapter {
        Context context;
        int count;
        public MyAdapter(Context context){
            this.context=context;
        }

        @Override
        public int getCount() {
            return infoList.size();
        }

        @Override
        public Object getItem(int position) {
            return infoList.get(position);
        }

        /**
         * The id is just the row position, because rows have no stable key.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh;
            // A new row is inflated only when no recycled view is offered. Its child views are
            // cached in a ViewHolder stored as the view's tag, so later calls skip the lookups.
            if (convertView == null){
                vh=new ViewHolder();
                convertView= LayoutInflater.from(context).inflate(R.layout.businessa_workaddress_listitem,null);
                vh.listNo=(TextView)convertView.findViewById(R.id.listNo);
                vh.companyname=(TextView)convertView.findViewById(R.id.po_ba_wa_companyname);
                vh.companyworktime=(TextView)convertView.findViewById(R.id.po_ba_wa_companyworktime);
                vh.companyadress=(TextView)convertView.findViewById(R.id.po_ba_wa_companyadress);
                vh.walkhere=(RelativeLayout)convertView.findViewById(R.id.po_ba_wa_walkhere);
                vh.callphone=(RelativeLayout)convertView.findViewById(R.id.po_ba_wa_callphone);
                vh.seemap=(RelativeLayout)convertView.findViewById(R.id.po_ba_wa_seemap);
                vh.tv_telephone_view = (TextView) convertView.findViewById(R.id.tv_telephone_view);
                convertView.setTag(vh);
            }else {
                vh= (ViewHolder) convertView.getTag();
            }
            //设置点击的监听
            vh.walkhere.setOnClickListener(new MyOnClickListener(position));
            // These listeners, like the one above, are replaced on every call. Otherwise a
            // recycled row would keep the listener, and so the position, of the row it last
            // showed.
            vh.seemap.setOnClickListener(new MyOnClickListener(position));
            vh.callphone.setOnClickListener(new MyOnClickListener(position));

            // Rows are numbered from one: position 0 shows "1" and position 7 shows "8".
            vh.listNo.setText((position+1)+"");
            vh.companyname.setText(infoList.get(position).get("busiName"));
            vh.companyworktime.setText(infoList.get(position).get("openHour"));
            vh.companyadress.setText(infoList.get(position).get("address"));
            // Shows the display form of the number from the map, while dialing uses the matching
            // mTelephone entry.
            vh.tv_telephone_view.setText("电话："+infoList.get(position).get("tel"));
            return convertView;
        }
    }

    /**
     * Captures the row position at bind time and looks up the outlet in infoList only when
     * clicked, choosing the action by the id of the clicked view.
     */
    private class MyOnClickListener implements View.OnClickListener {
        int position;
        MyOnClickListener(int position){
            this.position = position;
        }
        @Override
        public void onClick(View v) {
            // Any exception in the cases below, such as a non-numeric coordinate or no app able to
            // take the dial intent, is caught, and the click then has no effect.
            try {
                switch (v.getId()){
                    case R.id.po_ba_wa_walkhere:
                        System.out.println("position = " + position);
                        // Passes the outlet's coordinates as doubles; for the first outlet the
                        // strings parse to 27.851041 and 113.158229.
                        Bundle b2 = new Bundle();
                        b2.putDouble("latitude",Double.valueOf(infoList.get(position).get("latitude")));
                        b2.putDouble("longitude",Double.valueOf(infoList.get(position).get("longitude")));
                        FragmentContainerActivity.startActivity(BussinessAWorkadressFragment.this,BaiduMapRoutePlanFragment.class,b2);
                        break;
                    case R.id.po_ba_wa_seemap:
                        System.out.println("position = " + position);
                        Bundle b = new Bundle();
                        b.putDouble("latitude",Double.valueOf(infoList.get(position).get("latitude")));
                        b.putDouble("longitude",Double.valueOf(infoList.get(position).get("longitude")));
                        // Same coordinates as the route case, plus the address text for the map
                        // screen.
                        b.putString("address",infoList.get(position).get("address"));
                        FragmentContainerActivity.startActivity(BussinessAWorkadressFragment.this,BaiduMapPointShowFragment.class,b);
                        break;
                    case R.id.po_ba_wa_callphone:
                        // ACTION_DIAL opens the dialer with the number prefilled instead of
                        // placing the call, and it uses the mTelephone entry at the same position.
                        Intent intent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:"+mTelephone.get(position)));
                        startActivity(intent);
                        break;
                }
            } catch (Exception e) {
            }
        }
    }
    /**
     * Holds the looked-up child views of one row so that recycled rows reuse them.
     */
    class ViewHolder {
        TextView listNo;
        TextView companyname;
        TextView companyworktime;
        TextView companyadress;
        RelativeLayout walkhere;
        RelativeLayout seemap;
        RelativeLayout callphone;
        TextView tv_telephone_view;
    }
}
