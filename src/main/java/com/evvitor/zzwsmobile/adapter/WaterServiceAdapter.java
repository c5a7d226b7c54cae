/*
 * Shows a list of PaymentEntity bills, one checkbox row each. setData replaces the list and
 * refreshes, and getCount treats a null list as empty. getView binds the account number, month,
 * owed amount, penalty and start date. It then derives a total from the owed amount and penalty
 * with Util.truslate, stores it back on the entity and shows it.
 */
package com.evvitor.zzwsmobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.evvitor.zzwsmobile.R;
import com.evvitor.zzwsmobile.entity.PaymentEntity;
import com.evvitor.zzwsmobile.util.Util;

import java.util.List;

public class WaterServiceAdapter extends BaseAdapter{
	private Context context;
	private List<PaymentEntity> mDataList;
	
	public WaterServiceAdapter(Context context){
		this.context = context;
	}
	
	public void setData(List<PaymentEntity> mDataList){
		this.mDataList = mDataList;
		this.notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return mDataList!=null?mDataList.size():0;
	}

	@Override
	public Object getItem(int position) {
		// Reads the list directly, so it needs a non-null list and a position below getCount.
		return mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		getItemViewType(position);
		HolderView holderView = null;
		if(view==null){
			holderView = new HolderView();
				view = LayoutInflater.from(context).inflate(R.layout.pocketoffice_waterservice_listviewitem_paymentlayout, null);
				holderView.check = (CheckBox)view.findViewById(R.id.check);
				holderView.userNo = (TextView) view.findViewById(R.id.userNo);
				holderView.mon = (TextView) view.findViewById(R.id.mon);
				holderView.waterShow = (TextView) view.findViewById(R.id.waterShow);
				holderView.priceShow = (TextView) view.findViewById(R.id.priceShow);
				holderView.startDateShow = (TextView) view.findViewById(R.id.startDateShow);
				holderView.totalShow = (TextView) view.findViewById(R.id.totalShow);
			view.setTag(holderView);
		}else{
			holderView = (HolderView)view.getTag();
			}
		PaymentEntity data=mDataList.get(position);
		holderView.userNo.setText(data.getUserNo());
		holderView.mon.setText(data.getMon());
		// waterShow displays the owed amount and priceShow displays the penalty.
		holderView.waterShow.setText(data.getOweMoney());
		holderView.priceShow.setText(data.getCalPunish());
		holderView.startDateShow.setText(data.getStartDate());
		 String o="";
		 // An empty owed amount or penalty is passed to Util.truslate as "0". For example, owed ""
		 // and penalty "1.5" become "0" and "1.5". Both getters must return non-null, since equals
		 // is called on them.
		 if(data.getOweMoney().equals("")){
			 o = "0";
		 }else{
			 o = data.getOweMoney();
		 }
		 String c = "";
		 if(data.getCalPunish().equals("")){
			 c = "0";
		 }else{
			 c = data.getCalPunish();
			 }
		// The total is written onto the entity each time its row binds, so getTotal reflects the
		// latest bind of that row.
		data.setTotal(Util.truslate(o,c));
		holderView.totalShow.setText(data.getTotal()+"");
		// Set on every bind because a recycled row's checkbox would otherwise keep another
		// entity's state.
		holderView.check.setChecked(data.isCheck());
		return view;
	}
	
	private class HolderView{
		private CheckBox check;
		private TextView userNo,mon,waterShow,priceShow,startDateShow,totalShow;
	}
}
