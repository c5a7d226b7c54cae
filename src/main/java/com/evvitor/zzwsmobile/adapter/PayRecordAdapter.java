/*
 * Shows payment records in a list, one row per ChargeInfoListBean with transaction time, order
 * number, address, payer name, amount and a status label. The list is fixed at construction, so
 * the row count follows whatever that list holds. getView rebinds every field each time and
 * colours the status text by its code. Any exception while binding is logged, and the row is
 * returned as it stands.
 */
package com.evvitor.zzwsmobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evvitor.zzwsmobile.R;
import com.evvitor.zzwsmobile.entity.ChargeInfoListBean;
import com.evvitor.zzwsmobile.util.MLog;

import java.util.List;

/**
 * 缴费记录
 */
public class PayRecordAdapter extends BaseAdapter {
	/**
	 * Held by reference, and the adapter has no setter of its own, so the caller must call
	 * notifyDataSetChanged after changing this list.
	 */
	private List<ChargeInfoListBean> newsList;
	private Context context;

	public PayRecordAdapter(List<ChargeInfoListBean> list, Context context) {
		this.newsList = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		// Needs a non-null list, because a null list passed at construction fails here.
		return newsList.size();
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
		noticeViewHolder holders;
		// Row views are found once and kept in the holder tag, so recycled rows reuse them.
		if (convertView == null) {
			holders = new noticeViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.pay_record_fragment, null);
			holders.tv_time_view = (TextView) convertView.findViewById(R.id.tv_time_view);
			holders.tv_number_view = (TextView) convertView.findViewById(R.id.tv_number_view);
			holders.tv_address_view = (TextView) convertView.findViewById(R.id.tv_address_view);
			holders.tv_status_view = (TextView) convertView.findViewById(R.id.tv_status_view);
			holders.tv_pay_view = (TextView) convertView.findViewById(R.id.tv_pay_view);
			holders.tv_name_view = (TextView) convertView.findViewById(R.id.tv_name_view);
			convertView.setTag(holders);
		} else {
			holders = (noticeViewHolder) convertView.getTag();
		}
		try {
			holders.tv_time_view.setText("交易时间："+newsList.get(position).getOpDate());
			holders.tv_number_view.setText(newsList.get(position).getOrderNo());
			holders.tv_address_view.setText(newsList.get(position).getAddress());
			//支付状态: 00:成功 01:处理中 XX:失败
			if("00".equals(newsList.get(position).getStatus())){
				holders.tv_status_view.setText("成功");
				holders.tv_status_view.setTextColor(holders.tv_status_view.getResources().getColor(R.color.pay_lv_se));
			}else if("01".equals(newsList.get(position).getStatus())){
				holders.tv_status_view.setText("正在处理");
				holders.tv_status_view.setTextColor(holders.tv_status_view.getResources().getColor(R.color.write_text));
			}else{
				holders.tv_status_view.setText("失败");
				holders.tv_status_view.setTextColor(holders.tv_status_view.getResources().getColor(R.color.zusediao));
			}
			holders.tv_name_view.setText(newsList.get(position).getUserName());
			holders.tv_pay_view.setText(newsList.get(position).getMoney());
		} catch (Exception e) {
			MLog.e("lgh","-----------Adapter："+e.toString());
		}
		return convertView;
	}
	
	class noticeViewHolder {
		private TextView tv_time_view;
		private TextView tv_number_view;
		private TextView tv_address_view;
		private TextView tv_status_view;
		private TextView tv_pay_view;
		private TextView tv_name_view;

	}
}
