/*
 * Lists AccountBean rows by user number and name. Each row has a selection column whose visibility
 * follows a shared flag and whose icon follows the bean's own select state. Tapping the selection
 * area flips that bean's state and redraws. Tapping the right-hand area hands the row position to
 * a registered callback. The adapter keeps the caller's list reference, so select changes made
 * here show through that same list.
 */
package com.evvitor.zzwsmobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvitor.zzwsmobile.R;
import com.evvitor.zzwsmobile.entity.AccountBean;

import java.util.List;

public class MyUserListAdater extends BaseAdapter {
	private Context context;
	private List<AccountBean> mList = null;
	/**
	 * True (the default) hides the selection column and false shows it. setSelect switches the
	 * flag and redraws every row.
	 */
	private boolean isfalg = true;
	public MyUserListAdater(Context context,
			List<AccountBean> list) {
		this.context = context;
		mList = list;
	}

	public void setSelect(boolean Tag) {
		isfalg = Tag;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// There is no null guard, so the constructor must receive a non-null list.
		return mList.size();
	}

	@Override
	public Object getItem(int position) {

		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.business_waterservice_loginuserlist_layout, null);
			holder.userNo=(TextView) convertView.findViewById(R.id.userNoShow);
			holder.userName=(TextView) convertView.findViewById(R.id.userNameShow);
			holder.iv_select_view=(ImageView) convertView.findViewById(R.id.iv_select_view);
			holder.ll_select_layout=(LinearLayout) convertView.findViewById(R.id.ll_select_layout);
			holder.ll_layout_right=(LinearLayout) convertView.findViewById(R.id.ll_layout_right);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (isfalg) {
			holder.ll_select_layout.setVisibility(View.GONE);
		} else {
			holder.ll_select_layout.setVisibility(View.VISIBLE);
		}
		// Selected beans show noselectiv and unselected beans show selectiv.
		if (mList.get(position).isSelect()) {
			holder.iv_select_view.setImageResource(R.drawable.noselectiv);
		} else {
			holder.iv_select_view.setImageResource(R.drawable.selectiv);
		}
		// The listeners are rebound on every bind so a recycled row acts on its current position,
		// not the one it was first built for.
		holder.ll_select_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mList.get(position).isSelect()) {
					mList.get(position).setSelect(false);
					notifyDataSetChanged();
				} else {
					mList.get(position).setSelect(true);
					notifyDataSetChanged();
				}
			}
		});
		holder.ll_layout_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// If no callback is registered, taps on the right-hand area do nothing.
				if (callback!=null) {
					callback.onClick(position);	
				}
			}
		});
		holder.userNo.setText(mList.get(position).getUserNo());
		holder.userName.setText(mList.get(position).getUserName());
		return convertView;
	}
	private class ViewHolder {
		private TextView userNo,userName;
		private ImageView iv_select_view;
		private LinearLayout ll_select_layout,ll_layout_right;
	}
	private onCallBack callback;
	public void setOnclick(onCallBack callback){
		this.callback=callback;
	}
	public interface onCallBack{
		public void onClick(int position);
	}
}
