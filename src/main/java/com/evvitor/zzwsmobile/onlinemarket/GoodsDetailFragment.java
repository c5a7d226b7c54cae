/*
 * Shows a product detail screen whose horizontal strip holds ten image rows. onCreateView runs
 * initUi, initData and setClick in that order, so the list view field is set before initData
 * creates the adapter. MyListAdapter holds no data: it reports a fixed count of ten and chooses
 * one of four drawables from position modulo 4. Row views are reused through a ViewHolder stored
 * as the view's tag.
 */
package com.evvitor.zzwsmobile.onlinemarket;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvitor.zzwsmobile.BaseFragment;
import com.evvitor.zzwsmobile.R;
import com.evvitor.zzwsmobile.util.HorizontalListView;

public class GoodsDetailFragment extends BaseFragment implements View.OnClickListener{
	private ImageView back;
	private TextView title;
	private HorizontalListView listview;
	private MyListAdapter adapter;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) { 
		View view = inflater.inflate(R.layout.online_goodsdetail_layout, container, false);
		this.initUi(view);
		this.initData();
		this.setClick();
		return view;
	}
	
	private void setClick(){
		back.setOnClickListener(this);
	}
	private void initData() {
		title.setText("XX饮水机");
		adapter = new MyListAdapter(getActivity());
		listview.setAdapter(adapter);
		
	}

	private void initUi(View view){
		View topView = view.findViewById(R.id.generalTopView);
		back = (ImageView) topView.findViewById(R.id.back);
		title = (TextView) topView.findViewById(R.id.title);
		
		listview = (HorizontalListView) view.findViewById(R.id.goodsdetail_ListView);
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
	 * Adapter with a fixed size of ten; getItem returns null and getItemId returns 0 for every
	 * position, so callers get no items or distinct ids from it.
	 */
	private class MyListAdapter extends BaseAdapter{
		private LayoutInflater inflate;
		MyListAdapter(Context context){
			inflate=LayoutInflater.from(context);
		}
		@Override
		public int getCount() {
			return 10;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder vh=null;
			// Logs position%4 at error level each time a row is bound, e.g. position 6 logs "2".
			Log.e("getView", position%4+"");
			// A row is inflated and its ImageView cached in a ViewHolder tag only when no recycled
			// view is offered; a recycled view reuses its tag and skips findViewById.
			if(null==convertView){
				convertView=inflate.inflate(R.layout.online_goodsdetail_listitem, null);
				vh=new ViewHolder();
				vh.iv=(ImageView) convertView.findViewById(R.id.goodsdetail_image);
				convertView.setTag(vh);
			}else{
				vh=(ViewHolder) convertView.getTag();
			}
			// The four checks cover every remainder of position%4, so every row gets its image set
			// even on a recycled view; e.g. position 5 gives 1 and image01, position 8 gives 0 and
			// image04.
			if(position%4==1){
				vh.iv.setImageResource(R.drawable.goodsdetail_image01);
			}
			if(position%4==2){
				vh.iv.setImageResource(R.drawable.goodsdetail_image02);
			}
			if(position%4==3){
				vh.iv.setImageResource(R.drawable.goodsdetail_image03);
			}
			if(position%4==0){
				vh.iv.setImageResource(R.drawable.goodsdetail_image04);
			}
			return convertView;
		}
		
	}
	/**
	 * Caches the row's ImageView so binding avoids a lookup on each call.
	 */
	private class ViewHolder{
		ImageView iv;
	}
}
