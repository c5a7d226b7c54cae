/*
 * Binds a list of bill beans to payment rows, each showing user number, month, amount owed, late
 * fee, start date, a computed total and a checkbox. getView parses the owed amount and the late
 * fee, sums them through truslate into a two-decimal string, parses that back and stores it on the
 * bean with setTotal before showing it. A bean's total is therefore set only once its row has been
 * drawn. Row views are reused through a HolderView kept in the view's tag.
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
import com.evvitor.zzwsmobile.entity.BillDeblockinBean;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

public class BillDeblockinAdapter extends BaseAdapter{
	
	private List<BillDeblockinBean> dataList;
	private Context context;
	//构造函数
	public BillDeblockinAdapter(List<BillDeblockinBean> mBillData,Context context) {
		// The list is kept by reference, so changes to it show after notifyDataSetChanged; a null
		// list gives a count of zero.
		this.dataList = mBillData;
		this.context = context;
	}
	@Override
	public int getCount() {
        return dataList == null ? 0 : dataList.size();
	}
	@Override
	public Object getItem(int arg0) {
		return null;
	}
	@Override
	public long getItemId(int arg0) {
		return 0;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		HolderView holderView = null;
		if(convertView == null){
			holderView = new HolderView();
			// Because the parent passed is null, the root layout parameters in the item layout are
			// not applied.
			convertView = LayoutInflater.from(context).inflate(R.layout.pocketoffice_waterservice_listviewitem_paymentlayout, null);
			
			holderView.check = (CheckBox)convertView.findViewById(R.id.check);
			holderView.userNo = (TextView)convertView.findViewById(R.id.userNo);
			holderView.mon = (TextView)convertView.findViewById(R.id.mon);
			holderView.waterShow = (TextView)convertView.findViewById(R.id.waterShow);
			holderView.priceShow = (TextView)convertView.findViewById(R.id.priceShow);
			holderView.startDateShow = (TextView)convertView.findViewById(R.id.startDateShow);
			holderView.totalShow = (TextView)convertView.findViewById(R.id.totalShow);
			convertView.setTag(holderView);
		}else{
			holderView = (HolderView)convertView.getTag();
		}
		BillDeblockinBean paymentEntity = dataList.get(position);
		holderView.userNo.setText(paymentEntity.getUserNo());
		holderView.mon.setText(paymentEntity.getMon());
		//欠费金额
		holderView.waterShow.setText(paymentEntity.getOweMoney());
		//滞纳金
		holderView.priceShow.setText(paymentEntity.getCalPunish());
		//起始日期
		holderView.startDateShow.setText(paymentEntity.getStartDate());
		
		double oweMoney = 0;
		
		// An empty string counts as zero. A non-numeric string makes Double.valueOf throw
		// NumberFormatException, and a null value fails on the equals call.
		oweMoney = paymentEntity.getOweMoney().equals("") ? 0 : Double.valueOf(paymentEntity.getOweMoney());
		
		double calPunish = 0;
		
		calPunish = paymentEntity.getCalPunish().equals("") ? 0 : Double.valueOf(paymentEntity.getCalPunish());
		
		// Example: owed "12.5" and fee "0.3" sum to 12.8, which is formatted as "12.80" and parsed
		// back to 12.8.
		paymentEntity.setTotal(Double.valueOf(truslate(oweMoney,calPunish)));
		
		// Concatenating the double drops trailing zeros, so the total from the example shows as
		// "12.8", not "12.80".
		holderView.totalShow.setText(paymentEntity.getTotal()+"");
		
		// The checkbox is set from the bean on every bind because a recycled row would otherwise
		// keep the previous row's check state.
		holderView.check.setChecked(paymentEntity.isCheck());
		
		return convertView;
	}
	
	/**
	 * 求和后格式化为两位小数
	 */
	private String truslate(Double a , Double b) {
		
		// The "#.00" pattern drops the leading zero, so 0.5 formats as ".50"; Double.valueOf still
		// parses it back to 0.5. The point is fixed (Locale.US), as Double.valueOf reads no other.
		DecimalFormat df = new DecimalFormat("#.00", new DecimalFormatSymbols(Locale.US));
		// new BigDecimal(double) keeps the exact binary value of each double. The sum is turned
		// back into a double before formatting, and the formatting rounds it to two places
		// (DecimalFormat rounds half-even by default).
		BigDecimal a1 = new BigDecimal(a);
		BigDecimal b1 = new BigDecimal(b);
		return df.format(b1.add(a1).doubleValue());
	}
	
	private class HolderView{
		private CheckBox check;
		private TextView userNo,mon, waterShow,priceShow,startDateShow,totalShow;
	}

}
