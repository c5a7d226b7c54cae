/*
 * Binds a list of OrderInfoBean items to progress rows showing time, type, handling content and
 * handling result, with the result's text colour picked from the bean's colour code. getView
 * stores the row position as the tag of the result view on both the inflate path and the reuse
 * path. The holder lives in a field that getView overwrites on every call, so it refers only to
 * the row being bound during that call. transition maps approval and handling codes to a status
 * label and colour on a given TextView.
 */
package com.evvitor.zzwsmobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evvitor.zzwsmobile.R;
import com.evvitor.zzwsmobile.entity.OrderInfoBean;

import java.util.List;

/**
 * @titel:业务办理进度列表适配器<br>
 * <br>
 */
@SuppressWarnings("unused")
public class BusinessScheduleAdapter extends BaseAdapter {

	private Context context;
	private List<OrderInfoBean> mListData;
	private HolderView holderView = null;

	public BusinessScheduleAdapter(Context context, List<OrderInfoBean> mListData) {
		this.context = context;
		this.mListData = mListData;
	}

	@Override
	public int getCount() {
		// The list must be non-null, because its size is read directly.
		return mListData.size();
	}

	@Override
	public Object getItem(int position) {
		return mListData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		OrderInfoBean infoBean = mListData.get(position);
		if (convertView == null) {
			holderView = new HolderView();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.schedule_item_layout, null);
			holderView.tv_schedule_time = (TextView) convertView
					.findViewById(R.id.tv_schedule_time);
			holderView.tv_schedule_title = (TextView) convertView
					.findViewById(R.id.tv_schedule_title);
			holderView.tv_schedule_view = (TextView) convertView
					.findViewById(R.id.tv_schedule_view);
			holderView.tv_schedule_type = (TextView) convertView
					.findViewById(R.id.tv_schedule_type);
			holderView.tv_schedule_result = (TextView) convertView
					.findViewById(R.id.tv_schedule_result);
			holderView.tv_schedule_content = (TextView) convertView
					.findViewById(R.id.tv_schedule_content);
			// The position tag is set on both paths so a reused row's result view always carries
			// the position it now shows.
			holderView.tv_schedule_result.setTag(position);
			convertView.setTag(holderView);
		} else {
			holderView = (HolderView) convertView.getTag();
			holderView.tv_schedule_result.setTag(position);
		}
		holderView.tv_schedule_time.setText(mListData.get(position).getScTime());
		holderView.tv_schedule_title.setText(mListData.get(position).getScType());
		holderView.tv_schedule_content.setText(mListData.get(position)
				.getDealContent());
		holderView.tv_schedule_result.setText(mListData.get(position)
				.getDealResult());
		// Colour code "00" gives the zusediao colour, "01" yellow and "02" green; any other code
		// leaves the text colour as it was.
		if("00".equals(mListData.get(position).getColor())){
			holderView.tv_schedule_result.setTextColor(context.getResources().getColor(R.color.zusediao));
		}else if("01".equals(mListData.get(position).getColor())){
			holderView.tv_schedule_result.setTextColor(context.getResources().getColor(R.color.yellow));
		}else if("02".equals(mListData.get(position).getColor())){
			holderView.tv_schedule_result.setTextColor(context.getResources().getColor(R.color.background_green));
		}
		return convertView;
	}

	/**
	 * @Description 根据数据判断设置按钮的文字与颜色
	 * @param tv
	 *            按钮
	 * @param position
	 *            位置
	 */
	private void transition(TextView tv, int position) {
		// Each branch tests approvalIs or dealStatus, and the first branch that matches wins. For
		// example, approvalIs "1" with dealStatus "00" still lands on 未处理, because the first
		// branch's dealStatus test is true. If no branch matches, the TextView is left unchanged,
		// and a null code makes equals throw NullPointerException.
		if (mListData.get(position).getApprovalIs().equals("0")
				|| mListData.get(position).getDealStatus().equals("00")) { // 未处理
			tv.setText("未处理");
			tv.setTextColor(context.getResources().getColor(R.color.zusediao));
		} else if (mListData.get(position).getApprovalIs().equals("1")
				|| mListData.get(position).getDealStatus().equals("01")) { // 受理
			tv.setTextColor(context.getResources().getColor(R.color.yellow));
			tv.setText("已受理");
		} else if (mListData.get(position).getApprovalIs().equals("2")
				|| mListData.get(position).getDealStatus().equals("02")) {
			tv.setTextColor(context.getResources().getColor(
					R.color.background_green));
			tv.setText("已处理");
		}
	}

	private class HolderView {
		private TextView tv_schedule_time, tv_schedule_title,
				tv_schedule_view, tv_schedule_type, tv_schedule_result,
				tv_schedule_content;
	}
}
