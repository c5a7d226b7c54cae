/*
 * Backs an expandable list of encyclopedia topics: each group is a topic title with an arrow
 * showing whether it is open, and each child is one news title under that topic. setData sets two
 * lists together. The generic group list decides the group count and view type, while the
 * EncyclopediaInfoBean list supplies titles and children by the same group index. Both lists must
 * line up, and the second must be at least as long as the first.
 */
package com.evvitor.zzwsmobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvitor.zzwsmobile.R;
import com.evvitor.zzwsmobile.entity.EncyclopediaInfoBean;

import java.util.List;

/**
 * 水百科数据
 */
public class WateRencyclopediaAdapter<T> extends BaseExpandableListAdapter {
	/**
	 * Group view type for EncyclopediaInfoBean entries, while type 0 covers every other group
	 * object.
	 */
	private static final int SCHE_TYPE = 1;
	/**
	 * Number of group view types, 0 and 1, so that a recycled view is handed back only to a group
	 * of the same type.
	 */
	private final int TYPE = 2;
	private List<T> mGroupDataList;
	private List<EncyclopediaInfoBean> mList;
	private LayoutInflater mInflater;
	private View view;
	private Context context;

	public WateRencyclopediaAdapter(Context context, LayoutInflater inflater) {
		this.mInflater = inflater;
		this.context = context;
	}

	/**
	 * Stores both list references and redraws. Until this is called, the group count is 0.
	 */
	public void setData(List<T> groupDataList,List<EncyclopediaInfoBean> List) {
		mGroupDataList = groupDataList;
		mList = List;
		notifyDataSetChanged();
	}

	@Override
	public int getGroupType(int groupPosition) {
		// A group whose data is not an EncyclopediaInfoBean gets type 0, shown as an empty view, so
		// only type 1 is bound in getGroupView.
		return mGroupDataList.get(groupPosition) instanceof EncyclopediaInfoBean ? SCHE_TYPE
				: 0;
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

		// Assumes mList has an entry at this index with a non-null news list.
		return mList.get(groupPosition).getYkNewsInfos().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mGroupDataList.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {

		// Returns null when mList or its entry at this index is null; otherwise returns the news
		// item at childPosition.
		return mList != null && mList.get(groupPosition) != null ? mList.get(
				groupPosition).getYkNewsInfos().get(childPosition) : null;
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
		// IDs are plain positions, so they are not stable across data changes.
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupView groupholderView = null;
		// Works in two passes: the first switch gets or builds the view for the type, and the
		// second binds data. Only type 1 has anything to bind.
		int type = getGroupType(groupPosition);
		switch (type) {
		case SCHE_TYPE:
			if (convertView == null) {
				groupholderView = new GroupView();
				convertView = mInflater.inflate(
						R.layout.waterservice_list_group_layout, null);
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
			if (convertView == null) {
				convertView = new View(context);
			}
			break;
		}

		switch (type) {
		case SCHE_TYPE:
			groupholderView.hmon.setText(mList.get(groupPosition).getAppTitle());
			// The arrow background follows the expanded state: heardbg when open and right_bg when
			// closed.
			if (isExpanded) {
				groupholderView.arrow.setBackgroundResource(R.drawable.heardbg);
			} else {
				groupholderView.arrow
						.setBackgroundResource(R.drawable.right_bg);
			}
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
			convertView = mInflater.inflate(
					R.layout.wate_rencycle_item_item_view, null);
			childholderview.ll_layout_onclick = (LinearLayout) convertView
					.findViewById(R.id.ll_layout_onclick);
			childholderview.tv_title_view = (TextView) convertView
					.findViewById(R.id.tv_title_view);
			childholderview.tv_title_views = (TextView) convertView
					.findViewById(R.id.tv_title_views);
			convertView.setTag(childholderview);
		} else {
			childholderview = (ChildHolderView) convertView.getTag();
		}
		// Only the second title view carries text. The first is hidden and the second shown on
		// every bind, so a reused row looks the same each time.
		childholderview.tv_title_view.setVisibility(View.GONE);
		childholderview.tv_title_views.setVisibility(View.VISIBLE);
		childholderview.tv_title_views.setText(mList.get(groupPosition).getYkNewsInfos()
				.get(childPosition).getNewsTitle());
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	class GroupView {
		private TextView hmon;
		private ImageView arrow;
		private View downLine;
	}

	private class ChildHolderView {
		private LinearLayout ll_wate_view;
		private TextView tv_title_view;
		private TextView tv_title_views;
		private LinearLayout ll_layout_onclick;
	}
}
