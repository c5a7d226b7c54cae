/*
 * Drives an expandable list whose groups come from a generic list and whose children come from a
 * second list of BusinessScheduleBean that is paired with it by index. setData replaces both lists
 * and redraws. Groups that are BusinessScheduleBean objects show the first ten characters of their
 * upload time, plus an arrow and a line that flip with expansion. Other groups get a bare, empty
 * View. A group has at most one child, read from the second list at the group's own index. The
 * child row turns the approval code into a status label, colour and hint, and fills in the
 * applicant's details.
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

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.List;

public class MyListViewAdater<T> extends BaseExpandableListAdapter {
    /**
     * Group type value for schedule rows. Group types must lie in the range 0 to
     * getGroupTypeCount()-1, so this must stay below TYPE.
     */
    private final static int SCHE_TYPE = 1;
    /**
     * The list sizes its recycling pools from this count, so a recycled convertView only comes
     * back for a group of the same type.
     */
    private final int TYPE = 2;// 总Type数量

    private LayoutInflater mInflater;
    private List<T> mGroupDataList;
    /**
     * Indexed by group position, not child position: entry i is the single child of group i. The
     * list must be at least as long as mGroupDataList.
     */
    private List<BusinessScheduleBean> mList;// 二级

    private Context context;


    public MyListViewAdater(Context context, LayoutInflater inflater) {
        super();
        mInflater = inflater;
        this.context = context;
    }

    /**
     * Keeps both list references as given and asks the list to redraw. The two lists must be
     * aligned by index before the call.
     */
    public void setData(List<T> groupDataList,
                        List<BusinessScheduleBean> List) {
        this.mGroupDataList = groupDataList;
        this.mList = List;
        notifyDataSetChanged();
    }

    // 以下是groupItem类型
    @Override
    public int getGroupType(int groupPosition) {

        // Only BusinessScheduleBean groups get SCHE_TYPE. Any other element gets type 0, the
        // other of the two types declared by getGroupTypeCount.
        if (mGroupDataList.get(groupPosition) instanceof BusinessScheduleBean) {
            return SCHE_TYPE;
        } else {
            return 0;
        }

    }

    @Override
    public int getGroupTypeCount() {
        return TYPE;
    }

    @Override
    public int getGroupCount() {
        // Before setData, the group list is null, so this returns zero groups and the list calls
        // no other callback that would read it.
        return mGroupDataList != null ? mGroupDataList.size() : 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each group has zero or one child: zero when the child list or its entry for this group
        // is null, otherwise one. mList.get throws if the child list is shorter than the group
        // list.
        if (mList == null || mList.get(groupPosition) == null) {
            return 0;
        }
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mGroupDataList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        if (mList == null || mList.get(groupPosition) == null) {
            return null;
        }
        // childPosition is ignored because one is the only child count this adapter reports, so
        // the child index is always 0.
        return mList.get(groupPosition);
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
        // With unstable ids, the list does not rely on these position-based ids to match rows
        // across data changes.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        // The holder stays null for non-schedule types. The second switch reads it only in the
        // SCHE_TYPE branch, where the first switch has set it.
        GroupView groupholderView = null;
        // Views are inflated and bound only for SCHE_TYPE. Any other type gets an empty view.
        int type = getGroupType(groupPosition);// 当前数据的类型
        switch (type) {

            case SCHE_TYPE:
                if (convertView == null) {
                    groupholderView = new GroupView();
                    convertView = mInflater
                            .inflate(
                                    R.layout.pocketoffice_waterservice_listviewgroup_historylayout,
                                    null);
                    groupholderView.hmon = (TextView) convertView
                            .findViewById(R.id.historyData);
                    groupholderView.arrow = (ImageView) convertView.findViewById(R.id.arrow);
                    groupholderView.downLine = convertView.findViewById(R.id.down_line);
                    // The holder is stored in the tag so a recycled row skips the findViewById
                    // lookups.
                    convertView.setTag(groupholderView);
                } else {
                    // The type pools guarantee that a recycled SCHE_TYPE view carries a GroupView
                    // tag, so this cast holds.
                    groupholderView = (GroupView) convertView.getTag();

                }
                break;
            default:
                if (convertView == null) {
                    // Non-schedule groups render as an empty placeholder view and are never bound.
                    convertView = new View(context);
                }
                break;
        }
        switch (type) {

            case SCHE_TYPE:
                final BusinessScheduleBean scheduBean = (BusinessScheduleBean) mGroupDataList
                        .get(groupPosition);
                // Keeps the first ten characters of the upload time. A string shorter than ten
                // throws StringIndexOutOfBoundsException, and a null one throws
                // NullPointerException.
                String years = scheduBean.getUploadTime().substring(0, 10);
                groupholderView.hmon.setText(years);
                // Both drawables are set in each branch because a recycled view keeps the expanded
                // or collapsed look of the row it last showed.
                if (isExpanded) {
                    groupholderView.downLine.setBackgroundResource(R.drawable.downline_down_bg);
                    groupholderView.arrow.setBackgroundResource(R.drawable.expanding_down);
                } else {
                    groupholderView.downLine.setBackgroundResource(R.drawable.downline_up_bg);
                    groupholderView.arrow.setBackgroundResource(R.drawable.expanding_up);
                }
                break;
            default:
                break;
        }

        return convertView;
    }

    // 以下是childItem相关
    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        ChildHolderView childholderview;
        if (convertView == null) {
            childholderview = new ChildHolderView();
            convertView = mInflater.inflate(R.layout.schedule_check_view, null);
            childholderview.tv_review_view = (TextView) convertView.findViewById(R.id.tv_review_view);
            childholderview.tv_review_person = (TextView) convertView.findViewById(R.id.tv_review_person);
            childholderview.tv_review_idea = (TextView) convertView.findViewById(R.id.tv_review_idea);
            childholderview.tv_review_time = (TextView) convertView.findViewById(R.id.tv_review_time);
            childholderview.tv_user_name = (TextView) convertView.findViewById(R.id.tv_user_name);
            childholderview.tv_user_number = (TextView) convertView.findViewById(R.id.tv_user_number);
            childholderview.tv_phone_number = (TextView) convertView.findViewById(R.id.tv_phone_number);
            childholderview.tv_certificate_type = (TextView) convertView.findViewById(R.id.tv_certificate_type);
            childholderview.tv_certificate_number = (TextView) convertView.findViewById(R.id.tv_certificate_number);
            childholderview.tv_uploading_time = (TextView) convertView.findViewById(R.id.tv_uploading_time);
            childholderview.tv_administrative_area = (TextView) convertView.findViewById(R.id.tv_administrative_area);
            childholderview.tv_review_hint = (TextView) convertView.findViewById(R.id.tv_review_hint);
            convertView.setTag(childholderview);
        } else {
            childholderview = (ChildHolderView) convertView.getTag();
        }
        // Reads the same bean that getChild returns for this group. childPosition plays no part.
        BusinessScheduleBean bean = mList.get(groupPosition);
        // Approval code "0" means pending (yellow) and "1" means approved (green). Any other
        // value, including null, falls to the rejected branch. Calling equals on the literal keeps
        // a null code from throwing.
        if ("0".equals(bean.getApprovalIs())) {
            childholderview.tv_review_view.setText("未审核");
            childholderview.tv_review_view.setTextColor(context.getResources().getColor(R.color.yellow));
            childholderview.tv_review_hint.setText("还未审核，请等待...");
        } else if ("1".equals(bean.getApprovalIs())) {
            childholderview.tv_review_view.setText("审核通过");
            childholderview.tv_review_view.setTextColor(context.getResources().getColor(R.color.background_green));
            childholderview.tv_review_hint.setText("您上传的资料已通过审核，您的帐号可以绑定这个用户了.");
        } else {
            childholderview.tv_review_view.setText("审核不通过");
            childholderview.tv_review_view.setTextColor(context.getResources().getColor(R.color.zusediao));
            childholderview.tv_review_hint.setText("很遗憾，您的资料未通过审核，建议您前往最近的营业厅办理该业务.");
        }
        // The opinion is hidden when it is null or empty. The else branch sets VISIBLE explicitly
        // because a recycled row may still be GONE.
        if (TextUtils.isEmpty(bean.getApprovalOpinion())) {
            childholderview.tv_review_idea.setVisibility(View.GONE);
        } else {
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
        // Child rows report themselves as not selectable, so the list treats them as disabled and
        // they take no clicks.
        return false;
    }

    /**
     * Caches the child row's text views so a recycled child row can be rebound without lookups.
     */
    private class ChildHolderView {
        private TextView tv_review_view, tv_review_person, tv_review_idea, tv_review_time;
        private TextView tv_user_name, tv_user_number, tv_phone_number, tv_certificate_type, tv_certificate_number, tv_uploading_time, tv_administrative_area, tv_review_hint;
    }

    class GroupView {
        private TextView hmon;
        private ImageView arrow;
        private View downLine;
    }

    /**
     * Adds the two values through BigDecimal, converts back to double, and formats with "#.00",
     * which always gives two decimals but drops a zero integer part. For example, 1.5 and 2.25
     * give "3.75", and 0.25 and 0.25 give ".50". A null argument throws NullPointerException on
     * unboxing.
     */
    private String truslate(Double first, Double second) {
        DecimalFormat df = new DecimalFormat("#.00");
        BigDecimal firstDecimal = new BigDecimal(first);
        BigDecimal secondDecimal = new BigDecimal(second);
        double num = secondDecimal.add(firstDecimal).doubleValue();
        return df.format(num);
    }
}
