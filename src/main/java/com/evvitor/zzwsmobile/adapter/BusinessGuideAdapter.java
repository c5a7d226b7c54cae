/*
 * Backs an expandable list in which each group is one uploaded business application with at most
 * one child, showing its review result, applicant and certificate details. setData supplies two
 * parallel lists, the group items and the BusinessScheduleBean children, matched by group
 * position. It must be called before groups are drawn, since getGroupType and getGroup read the
 * group list directly. Group headers show the first ten characters of the upload time, with arrow
 * and line drawables that follow the expanded state; child rows colour a status label by the
 * approval code. Group and child holders are cached as view tags.
 */
package com.evvitor.zzwsmobile.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvitor.zzwsmobile.R;
import com.evvitor.zzwsmobile.entity.BusinessScheduleBean;

import java.util.List;

/**
 * @instructions:业务引导数据适配器（可展开扩张的列表数据）
 */
public class BusinessGuideAdapter<T> extends BaseExpandableListAdapter {
	private Context context;
	/**
	 * Two group view types are declared to the list, but getGroupView only builds a layout for
	 * SCHE_TYPE.
	 */
	private final int TYPE = 2;

	private List<BusinessScheduleBean> mList;
	private List<T> mGroupDataList;
	private LayoutInflater mInflater;

	private static final int SCHE_TYPE = 1;

	public BusinessGuideAdapter(Context context, LayoutInflater mInflater) {
		this.mInflater = mInflater;
		this.context=context;
	}

	/**
	 * Both lists are kept by reference. The child list must be at least as long as the group list,
	 * since getChildrenCount and getChildView index it by group position.
	 */
	public void setData(List<T> groupDataList,
			List<BusinessScheduleBean> child) {
		this.mGroupDataList = groupDataList;
		mList = child;
		notifyDataSetChanged();
	}

	@Override
	public int getGroupType(int groupPosition) {
		return mGroupDataList.get(groupPosition) instanceof BusinessScheduleBean ? SCHE_TYPE
				: groupPosition;
	}

	@Override
	public int getGroupTypeCount() {
		return TYPE;
	}

	@Override
	public int getGroupCount() {
		return mGroupDataList != null ? mGroupDataList.size() : 0;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A group has one child when the child list holds a non-null bean at the same index and
		// none otherwise, so a null entry leaves the group with nothing to expand.
		return mList != null && mList.get(groupPosition) != null ? 1 : 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mGroupDataList.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// childPosition is ignored because a group has at most one child.
		return mList != null && mList.get(groupPosition) != null ? mList
				.get(groupPosition) : null;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// The first switch only finds or builds the holder and the second binds data. For any type
		// other than SCHE_TYPE the holder stays null and the view passed in is returned unchanged.
		int type = getGroupType(groupPosition);
		GroupView groupholderView = null;
		switch (type) {
		case SCHE_TYPE:
			if (convertView == null) {
				groupholderView = new GroupView();
				convertView = this.mInflater
						.inflate(
								R.layout.pocketoffice_waterservice_listviewgroup_historylayout,
								null);
				groupholderView.hmon = (TextView) convertView
						.findViewById(R.id.historyData);
				groupholderView.arrow = (ImageView) convertView
						.findViewById(R.id.arrow);
				groupholderView.downLine = convertView
						.findViewById(R.id.down_line);
				convertView.setTag(groupholderView);
			} else {
				groupholderView = (GroupView) convertView.getTag();
			}
			break;
		default:
			break;
		}
		switch (type) {
		case SCHE_TYPE:
			BusinessScheduleBean scheduBean = (BusinessScheduleBean) mGroupDataList
					.get(groupPosition);
			// An upload time shorter than ten characters makes substring throw
			// StringIndexOutOfBoundsException.
			String years = scheduBean.getUploadTime().substring(0, 10);
			groupholderView.hmon.setText(years);
			// Both drawables are set on every bind, in either state, so a recycled header shows
			// the state of the group it now represents rather than the one it last showed.
			if (isExpanded) {
				groupholderView.downLine.setBackgroundResource(R.drawable.downline_down_bg);
				groupholderView.arrow
						.setBackgroundResource(R.drawable.expanding_down);
			} else {
				groupholderView.downLine.setBackgroundResource(R.drawable.downline_up_bg);
				groupholderView.arrow
						.setBackgroundResource(R.drawable.expanding_up);
			}
			break;

		default:
			break;
		}
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ChildHolderView childholderview;
		if (convertView == null) {
			childholderview = new ChildHolderView();
			convertView = this.mInflater.inflate(R.layout.schedule_check_view, null);
			childholderview.tv_review_view=(TextView) convertView.findViewById(R.id.tv_review_view);
			childholderview.tv_review_person=(TextView) convertView.findViewById(R.id.tv_review_person);
			childholderview.tv_review_idea=(TextView) convertView.findViewById(R.id.tv_review_idea);
			childholderview.tv_review_time=(TextView) convertView.findViewById(R.id.tv_review_time);
			childholderview.tv_user_name=(TextView) convertView.findViewById(R.id.tv_user_name);
			childholderview.tv_user_number=(TextView) convertView.findViewById(R.id.tv_user_number);
			childholderview.tv_phone_number=(TextView) convertView.findViewById(R.id.tv_phone_number);
			childholderview.tv_certificate_type=(TextView) convertView.findViewById(R.id.tv_certificate_type);
			childholderview.tv_certificate_number=(TextView) convertView.findViewById(R.id.tv_certificate_number);
			childholderview.tv_uploading_time=(TextView) convertView.findViewById(R.id.tv_uploading_time);
			childholderview.tv_administrative_area=(TextView) convertView.findViewById(R.id.tv_administrative_area);
			childholderview.tv_review_hint =(TextView) convertView.findViewById(R.id.tv_review_hint);
			convertView.setTag(childholderview);
		} else {
			childholderview = (ChildHolderView) convertView.getTag();
		}
		// The child bean is taken by group position only, matching getChild.
		BusinessScheduleBean bean = this.mList
				.get(groupPosition);
		// Approval code "0" shows as pending in yellow and "1" as approved in green. Any other
		// value, null included, falls to the rejected text and colour.
		if("0".equals(bean.getApprovalIs())){
			childholderview.tv_review_view.setText("未审核");	
			childholderview.tv_review_view.setTextColor(context.getResources().getColor(R.color.yellow));
			childholderview.tv_review_hint.setText("还未审核，请等待...");
		}else if("1".equals(bean.getApprovalIs())){
			childholderview.tv_review_view.setText("审核通过");	
			childholderview.tv_review_view
			.setTextColor(context.getResources().getColor(R.color.background_green));
			childholderview.tv_review_hint.setText("您上传的资料已通过审核，您的帐号可以绑定这个用户了.");
		}else{
			childholderview.tv_review_view.setText("审核不通过");	
			childholderview.tv_review_view.setTextColor(context.getResources().getColor(R.color.zusediao));
			childholderview.tv_review_hint.setText("很遗憾，您的资料未通过审核，建议您前往最近的营业厅办理该业务.");
		}
		// A null or empty opinion hides the view. The else branch makes it visible again because a
		// recycled child may have been hidden for an earlier group.
		if(TextUtils.isEmpty(bean.getApprovalOpinion())){
			childholderview.tv_review_idea.setVisibility(View.GONE);
		}else{
			childholderview.tv_review_idea.setVisibility(View.VISIBLE);
			childholderview.tv_review_idea.setText(bean.getApprovalOpinion());
		}
		childholderview.tv_review_person.setText(bean.getApprovalMan());
		childholderview.tv_review_time.setText(bean.getApprovalTime());
		childholderview.tv_user_name.setText(bean.getUserName());
		childholderview.tv_user_number.setText(bean.getUserNo());
		childholderview.tv_phone_number.setText(bean.getTelephone());
		childholderview.tv_certificate_type.setText(bean.getCardType());
		childholderview.tv_certificate_number.setText(bean.getCardNo());
		childholderview.tv_uploading_time.setText(bean.getUploadTime());
		childholderview.tv_administrative_area.setText(bean.getBusinessPlaceCode());
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Children cannot be selected, so the detail rows only display data.
		return false;
	}

	class GroupView {
		private View downLine;
		private TextView hmon;
		private ImageView arrow;

	}

	private class ChildHolderView {
		//审核回显
		private TextView tv_review_view,tv_review_idea,tv_review_person,tv_review_time,
		tv_review_hint;
		//客户信息
		private TextView tv_user_name,tv_user_number,tv_phone_number;
		//证件信息
		private TextView tv_certificate_type,tv_certificate_number,tv_uploading_time,
		tv_administrative_area;
	}

}
