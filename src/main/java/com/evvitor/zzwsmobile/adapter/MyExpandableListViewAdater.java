/*
 * Feeds an ExpandableListView whose groups can be payment, history, charge, meter-reading or
 * schedule records, picking a layout from each record's class. setData supplies the group list
 * plus two side lists read by the same group position: HistoryEntity details and
 * BusinessScheduleBean details. getGroupType drives both getGroupView and getChildView, and
 * getChildType reuses it, so a recycled view always comes back with the layout and holder of its
 * own type. Each group has at most one child, decided by the HistoryEntity list alone. History and
 * schedule groups show a detail child, and the other types show a plain separator layout.
 */
package com.evvitor.zzwsmobile.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvitor.zzwsmobile.R;
import com.evvitor.zzwsmobile.entity.BusinessScheduleBean;
import com.evvitor.zzwsmobile.entity.ChargeInfoBean;
import com.evvitor.zzwsmobile.entity.HistoryEntity;
import com.evvitor.zzwsmobile.entity.HistoryWaterEntity;
import com.evvitor.zzwsmobile.entity.PaymentEntity;
import com.evvitor.zzwsmobile.util.MLog;
import com.evvitor.zzwsmobile.util.Util;

import java.util.List;

public class MyExpandableListViewAdater<T> extends BaseExpandableListAdapter {

	/**
	 * 内容数据源
	 */
	private List<T> mGroupDataList;
	/**
	 * The five type values run from 0 to 4 with no gaps, because the list widget requires every
	 * type to fall below getGroupTypeCount; TYPE is 5 for that reason and must grow with any new
	 * constant.
	 */
	public static final int PAYMENT_TYPE = 0;
	private static final int HISTORY_TYPE = 1;
	private static final int WATER_TYPE=2;
	private static final int SCHE_TYPE=3;
	private static final int READING_TYPE=4;
	private LayoutInflater mInflater;
	/**
	 * Indexed by group position, with a null entry meaning the group has no child; when non-null
	 * it needs an entry for every group position.
	 */
	private List<HistoryEntity> mChildDataList;
	/**
	 * 当前expandableList有几种类型  item
	 */
	private final int TYPE = 5;
	/**
	 * Schedule details, read in getChildView at the same position as the schedule group they
	 * belong to.
	 */
	private List<BusinessScheduleBean> mList;
	private Context context;

	/**
	 * The context is used only to resolve the review-status colours, and the inflater builds every
	 * group and child row.
	 */
	public MyExpandableListViewAdater(Context ctx, LayoutInflater mInflater) {
		this.mInflater = mInflater;
		this.context = ctx;
	}

	/**
	 * Replaces all three lists at once and refreshes the list, so group positions and the two side
	 * lists must already line up when passed in.
	 */
	public void setData(List<T> groupData, List<HistoryEntity> childData,List<BusinessScheduleBean> List) {
		this.mGroupDataList = groupData;
		this.mChildDataList = childData;
		this.mList=List;
		this.notifyDataSetChanged();
	}

	@Override
	public int getGroupType(int groupPosition) {

		// The checks run in this order, and any other class falls through to WATER_TYPE, which
		// getGroupView casts to ChargeInfoBean.
		return  mGroupDataList.get(groupPosition) instanceof  PaymentEntity ? PAYMENT_TYPE :
				mGroupDataList.get(groupPosition) instanceof HistoryEntity ? HISTORY_TYPE : mGroupDataList.get(groupPosition) instanceof BusinessScheduleBean ? SCHE_TYPE :
				mGroupDataList.get(groupPosition) instanceof HistoryWaterEntity ? READING_TYPE : WATER_TYPE;
	}

	/**
	 * 一共有多少种类型
	 */
	@Override
	public int getGroupTypeCount() {
		// This must cover every value getGroupType can return, 0 through 4.
		return TYPE;
	}

	/**
	 * A child takes its group's type, so the separator, history and schedule child views are pooled
	 * apart.
	 */
	@Override
	public int getChildType(int groupPosition, int childPosition) {
		return getGroupType(groupPosition);
	}

	@Override
	public int getChildTypeCount() {
		return TYPE;
	}

	@Override
	public int getGroupCount() {
		// Before setData is called, the group list is null and the list shows no groups.
		return mGroupDataList != null ? mGroupDataList.size() : 0;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// The child count ignores the group type. For a child list [h0, null], group 0 gets one
		// child and group 1 none, and a schedule group only expands when this list also has a
		// non-null entry at its position.
		return mChildDataList!=null&&mChildDataList.get(groupPosition) != null ? 1 : 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mGroupDataList.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return mChildDataList !=null&&mChildDataList.get(groupPosition) != null ? mChildDataList.get(groupPosition) : null;
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are plain positions, which is why hasStableIds reports false.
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

	/**
	 * One holder class serves all five group layouts. Each type fills only the fields of its own
	 * layout, and the rest stay null.
	 */
	private class GroupHolderView {
		// 收费缴纳
		private TextView userNo;
		private TextView mon;
		private TextView waterShow;
		private TextView priceShow;
		private CheckBox check;
		private TextView startDateShow;
		private TextView totalShow;
		// 历史缴费数据
		private TextView hmon;
		private ImageView arrow;
		// 水量抄表数据
		private TextView wuserNo, wmon, lastMonMeter, thisMonMeter, waterNum;
		private TextView tv_charge_time, tv_charge_name, tv_charge_pay;
		private View downLine;
	}

	/**
	 * Shared by all child layouts. The separator child fills none of these fields, the history
	 * child fills the price and step fields, and the schedule child fills the review fields.
	 */
	private class ChildHolderView {
		private TextView userName;
		private TextView historyPrice;
		private TextView userAdrr;
		private TextView startNumber;
		private TextView endNumber;

		private TextView factPower;
		private TextView factMoney;

		private TextView stepOne;
		private RelativeLayout stepOneLayout;
		private TextView stepTwo;
		private RelativeLayout stepTwoLayout;
		private TextView stepThree;
		private RelativeLayout stepThreeLayout;

		private TextView factBase;
		private TextView factLess;
		private TextView factAdjust;
		private TextView factSewage;
		private TextView factSource;
		private TextView factRubbish;
		private TextView oweMoney;
		
		//审核信息
		
		private TextView tv_review_view;
		private TextView tv_review_person;
		private TextView tv_review_idea;
		private TextView tv_review_time;
		private TextView tv_user_name;
		private TextView tv_user_number;
		private TextView tv_phone_number; 
		private TextView tv_certificate_type;
		private TextView tv_certificate_number;
		private TextView tv_uploading_time;
		private TextView tv_administrative_area;
		private View downLine;

	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,View convertView, ViewGroup parent) {

		GroupHolderView groupholderView = null;
		// The type is resolved before choosing a layout, so a convertView handed back for this
		// position was built by the same case and its tag holds a holder with the matching fields
		// set.
		int type = getGroupType(groupPosition);
		switch (type)
		{

		case PAYMENT_TYPE:
			if (convertView == null) {
				groupholderView = new GroupHolderView();
				convertView = mInflater.inflate(R.layout.pocketoffice_waterservice_listviewitem_paymentlayout,
								null);
				groupholderView.check = (CheckBox) convertView.findViewById(R.id.check);
				groupholderView.userNo = (TextView) convertView.findViewById(R.id.userNo);
				groupholderView.mon = (TextView) convertView.findViewById(R.id.mon);
				groupholderView.waterShow = (TextView) convertView.findViewById(R.id.waterShow);
				groupholderView.priceShow = (TextView) convertView.findViewById(R.id.priceShow);
				groupholderView.startDateShow = (TextView) convertView.findViewById(R.id.startDateShow);
				groupholderView.totalShow = (TextView) convertView.findViewById(R.id.totalShow);
				convertView.setTag(groupholderView);
			} else {
				groupholderView = (GroupHolderView) convertView.getTag();
			}
			// The cast matches the PaymentEntity check that chose this case in getGroupType.
			PaymentEntity paymentEntity = (PaymentEntity) mGroupDataList.get(groupPosition);
			groupholderView.userNo.setText(paymentEntity.getUserNo());
			groupholderView.mon.setText(paymentEntity.getMon());
			groupholderView.waterShow.setText(paymentEntity.getOweMoney());
			groupholderView.priceShow.setText(paymentEntity.getCalPunish());
			groupholderView.startDateShow.setText(paymentEntity.getStartDate());
			
			
			// The total is recomputed on every bind and stored back on the entity, with empty
			// owe-money or punish strings sent to Util.truslate as "0"; an empty owe money and a
			// punish of "2.5" go in as "0" and "2.5".
			paymentEntity.setTotal(Util.truslate(paymentEntity.getOweMoney().equals("") ? "0" : paymentEntity.getOweMoney(), paymentEntity.getCalPunish().equals("") ? "0" : paymentEntity.getCalPunish()));
			groupholderView.totalShow.setText(paymentEntity.getTotal() + "");
			// The check state is restored from the entity on every bind, so a recycled row never
			// shows another row's tick.
			groupholderView.check.setChecked(paymentEntity.isCheck());
			break;
		case HISTORY_TYPE:

			if (convertView == null) {
				groupholderView = new GroupHolderView();
				convertView = mInflater.inflate(
						R.layout.pocketoffice_waterservice_listviewgroup_historylayout, null);
				groupholderView.hmon = (TextView) convertView.findViewById(R.id.historyData);
				groupholderView.arrow = (ImageView) convertView.findViewById(R.id.arrow);
				groupholderView.downLine= convertView.findViewById(R.id.down_line);
				convertView.setTag(groupholderView);
			} else {
				groupholderView = (GroupHolderView) convertView.getTag();
			}
			HistoryEntity he = (HistoryEntity) mGroupDataList.get(groupPosition);
			// The month string is split into its first four characters and the rest, so a
			// six-character value shows as four, then 年, then two, then 月. Any value shorter than
			// four characters makes substring throw.
			String year=he.getMon().substring(0, 4);
			String mon=he.getMon().substring(4);
			groupholderView.hmon.setText(year+"年"+mon+"月");
			// Both branches set both backgrounds, so a recycled row never keeps the arrow or line
			// from its previous expanded state.
			if (isExpanded) {
				groupholderView.downLine.setBackgroundResource(R.drawable.downline_down_bg);
				groupholderView.arrow.setBackgroundResource(R.drawable.expanding_down);
			} else {
				groupholderView.downLine.setBackgroundResource(R.drawable.downline_up_bg);
				groupholderView.arrow.setBackgroundResource(R.drawable.expanding_up);
			}

			break;
		case WATER_TYPE:
			if (convertView == null) {
				groupholderView = new GroupHolderView();
				convertView = mInflater.inflate(
						R.layout.charge_item_layout, null);
				groupholderView.tv_charge_time = (TextView) convertView.findViewById(R.id.tv_charge_time);
				groupholderView.tv_charge_name=(TextView) convertView.findViewById(R.id.tv_charge_name);
				groupholderView.tv_charge_pay=(TextView) convertView.findViewById(R.id.tv_charge_pay);
				convertView.setTag(groupholderView);
			} else {
				groupholderView = (GroupHolderView) convertView.getTag();
			}
			// Any group class not matched by the earlier checks lands here, so it must be a
			// ChargeInfoBean or this cast fails.
			ChargeInfoBean infoBean=(ChargeInfoBean) mGroupDataList.get(groupPosition);
			groupholderView.tv_charge_time.setText(infoBean.getPayDate());
			groupholderView.tv_charge_name.setText(infoBean.getChargeMode());
			groupholderView.tv_charge_pay.setText(infoBean.getFactTotal()+"元");
			break;
		case READING_TYPE:
			if (convertView == null) {
				groupholderView = new GroupHolderView();
				convertView = mInflater.inflate(R.layout.pocketoffice_waterservice_listviewitem_waterlayout, null);
				groupholderView.wuserNo = (TextView) convertView.findViewById(R.id.wuserNo);
				groupholderView.wmon = (TextView) convertView.findViewById(R.id.wmon);
				groupholderView.lastMonMeter = (TextView) convertView.findViewById(R.id.lastMonMeter);
				groupholderView.thisMonMeter = (TextView) convertView.findViewById(R.id.thisMonMeter);
				groupholderView.waterNum = (TextView) convertView.findViewById(R.id.waterNum);
				convertView.setTag(groupholderView);
			} else {
				groupholderView = (GroupHolderView) convertView.getTag();
			}
			// Meter-reading groups show the start and end meter numbers and the power straight
			// from the entity, with no units added.
			HistoryWaterEntity reading = (HistoryWaterEntity) mGroupDataList.get(groupPosition);
			groupholderView.wuserNo.setText(reading.getUserNo());
			groupholderView.wmon.setText(reading.getMon());
			groupholderView.lastMonMeter.setText(reading.getStartNum());
			groupholderView.thisMonMeter.setText(reading.getEndNum());
			groupholderView.waterNum.setText(reading.getMrPower());
			break;
			case SCHE_TYPE:

				// Schedule groups reuse the history group layout and its holder fields, but they
				// are pooled under their own type.
				if (convertView == null) {
					groupholderView = new GroupHolderView();
					convertView = mInflater.inflate(
							R.layout.pocketoffice_waterservice_listviewgroup_historylayout, null);
					groupholderView.hmon = (TextView) convertView.findViewById(R.id.historyData);
					groupholderView.arrow = (ImageView) convertView.findViewById(R.id.arrow);
					groupholderView.downLine= convertView.findViewById(R.id.down_line);
					convertView.setTag(groupholderView);
				} else {
					groupholderView = (GroupHolderView) convertView.getTag();
				}
				BusinessScheduleBean scheduBean = (BusinessScheduleBean) mGroupDataList.get(groupPosition);
				// Upload time is split the same way as the history month and needs at least four
				// characters.
				String year1=scheduBean.getUploadTime().substring(0, 4);
				String mon1=scheduBean.getUploadTime().substring(4);
				groupholderView.hmon.setText(year1+"年"+mon1+"月");
				if (isExpanded) {
					groupholderView.downLine.setBackgroundResource(R.drawable.downline_down_bg);
					groupholderView.arrow.setBackgroundResource(R.drawable.expanding_down);
				} else {
					groupholderView.downLine.setBackgroundResource(R.drawable.downline_up_bg);
					groupholderView.arrow.setBackgroundResource(R.drawable.expanding_up);
				}

				break;
		}
		// Every value getGroupType returns has a case, so convertView is never returned unset from
		// an empty switch.
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		ChildHolderView childholderview = null;
		MLog.e("lgh","--------------->>>>>>>>>0000000:"+groupPosition);
			// The same type drives both switches below: the first picks the child layout and
			// holder, and the second fills in the data.
			int type = getGroupType(groupPosition);
			MLog.e("lgh","--------------->>>>>>>>>:"+type);
			switch (type) {
			case PAYMENT_TYPE:
				case WATER_TYPE:
				case READING_TYPE:
					// Payment, charge and meter-reading children share the separator layout and
					// have nothing to fill, yet each stays pooled under its own child type.
					if (convertView==null) {
						childholderview=new ChildHolderView();
						convertView=mInflater.inflate(R.layout.children_line, null);
						convertView.setTag(childholderview);
					}else {
						childholderview=(ChildHolderView) convertView.getTag();
					}
					break;
				case HISTORY_TYPE:
					if (convertView == null) {
						childholderview = new ChildHolderView();
						convertView = mInflater.inflate(
								R.layout.pocketoffice_waterservice_listviewchild_historylayout, null);
						childholderview.userName = (TextView) convertView.findViewById(R.id.userNameShow);
						childholderview.historyPrice = (TextView) convertView.findViewById(R.id.historyPriceShow);
						childholderview.userAdrr = (TextView) convertView.findViewById(R.id.userAdrrShow);
						childholderview.startNumber = (TextView) convertView.findViewById(R.id.startNumberShow);
						childholderview.endNumber = (TextView) convertView.findViewById(R.id.endNumberShow);
						childholderview.factPower = (TextView) convertView.findViewById(R.id.factPowerShow);
						childholderview.factMoney = (TextView) convertView.findViewById(R.id.factMoneyShow);

						childholderview.stepOne = (TextView) convertView.findViewById(R.id.stepOneShow);
						childholderview.stepTwo = (TextView) convertView.findViewById(R.id.stepTwoShow);
						childholderview.stepThree = (TextView) convertView.findViewById(R.id.stepThreeShow);

						childholderview.stepOneLayout = (RelativeLayout) convertView.findViewById(R.id.stepOneLayout);
						childholderview.stepTwoLayout = (RelativeLayout) convertView.findViewById(R.id.stepTwoLayout);
						childholderview.stepThreeLayout = (RelativeLayout) convertView.findViewById(R.id.stepThreeLayout);

						childholderview.factBase = (TextView) convertView.findViewById(R.id.factBaseShow);
						childholderview.factLess = (TextView) convertView.findViewById(R.id.factLessShow);
						childholderview.factAdjust = (TextView) convertView.findViewById(R.id.factAdjustShow);
						childholderview.factSewage = (TextView) convertView.findViewById(R.id.factSewageShow);
						childholderview.factSource = (TextView) convertView.findViewById(R.id.factSourceShow);
						childholderview.factRubbish = (TextView) convertView.findViewById(R.id.factRubbishShow);
						childholderview.oweMoney = (TextView) convertView.findViewById(R.id.oweMoneyShow);
						convertView.setTag(childholderview);
					} else {
						childholderview = (ChildHolderView) convertView.getTag();
					}
					break;
				case SCHE_TYPE:
					if (convertView == null) {
						childholderview = new ChildHolderView();
						convertView = mInflater.inflate(
								R.layout.schedule_check_view, null);
						childholderview.tv_review_view = (TextView) convertView.findViewById(R.id.tv_review_view);
						childholderview.tv_review_person = (TextView) convertView.findViewById(R.id.tv_review_person);
						childholderview.tv_review_idea = (TextView) convertView.findViewById(R.id.tv_review_idea);
						childholderview.tv_review_time=(TextView) convertView.findViewById(R.id.tv_review_time);
						childholderview.tv_user_name = (TextView) convertView.findViewById(R.id.tv_user_name);
						childholderview.tv_user_number = (TextView) convertView.findViewById(R.id.tv_user_number);
						childholderview.tv_phone_number = (TextView) convertView.findViewById(R.id.tv_phone_number);
						childholderview.tv_certificate_type=(TextView) convertView.findViewById(R.id.tv_certificate_type);
						childholderview.tv_certificate_number = (TextView) convertView.findViewById(R.id.tv_certificate_number);
						childholderview.tv_uploading_time = (TextView) convertView.findViewById(R.id.tv_uploading_time);
						childholderview.tv_administrative_area = (TextView) convertView.findViewById(R.id.tv_administrative_area);
						convertView.setTag(childholderview);
					} else {
						childholderview = (ChildHolderView) convertView.getTag();
					}
					break;

			}
		
		// Reading-type children have no case here, so like the payment and charge types they are
		// returned as the bare separator.
		switch (type) {
		case PAYMENT_TYPE:
		case WATER_TYPE:

			break;
		case HISTORY_TYPE:
			// History details come from the child list at the group's position, the same entry
			// getChildrenCount checked for null.
			HistoryEntity he = mChildDataList.get(groupPosition);

			// An empty name clears the field, so a recycled view does not keep the previous name.
			if (!TextUtils.isEmpty(he.getUserName())) {
				childholderview.userName.setText(he.getUserName());
			} else {
				childholderview.userName.setText("");
			}

			childholderview.historyPrice.setText(he.getPriceCode() + "元");
			childholderview.userAdrr.setText(he.getAddress());
			childholderview.startNumber.setText(he.getStartNum());
			childholderview.endNumber.setText(he.getEndNum());
			childholderview.factPower.setText(he.getTotalPower() + "吨");
			childholderview.factMoney.setText(he.getTotalMoney() + "元");

			// Each tier row is shown when its amount is non-null and hidden otherwise; both
			// branches are needed because a recycled child may have had the opposite state.
			if (he.getStepMonney1() != null) {
				childholderview.stepOne.setText(he.getStepMonney1() + "元");
				childholderview.stepOneLayout.setVisibility(View.VISIBLE);
			} else {
				childholderview.stepOneLayout.setVisibility(View.GONE);
			}

			if (he.getStepMonney2() != null) {
				childholderview.stepTwo.setText(he.getStepMonney2() + "元");
				childholderview.stepTwoLayout.setVisibility(View.VISIBLE);
			} else {
				childholderview.stepTwoLayout.setVisibility(View.GONE);
			}

			if (he.getStepMonney3() != null) {
				childholderview.stepThree.setText(he.getStepMonney3() + "元");
				childholderview.stepThreeLayout.setVisibility(View.VISIBLE);
			} else {
				childholderview.stepThreeLayout.setVisibility(View.GONE);
			}

			// Each remaining amount is shown with a 元 or 吨 suffix; a null amount prints as the
			// text null followed by that suffix.
			childholderview.factBase.setText(he.getNumMoney() + "元");
			childholderview.factLess.setText(he.getFavorPower() + "吨");
			childholderview.factAdjust.setText(he.getAddMoney4() + "元");
			childholderview.factSewage.setText(he.getAddMoney5() + "元");
			childholderview.factSource.setText(he.getAddMoney6() + "元");
			childholderview.factRubbish.setText(he.getAddMoney7() + "元");
			childholderview.oweMoney.setText(he.getShouldMoney() + "元");
			break;
        case SCHE_TYPE:
        	MLog.e("lgh","------------->>>>>>>>>>111111111111111111111");
        	// Schedule details are read from mList rather than the child list, so mList must hold
        	// an entry at every schedule group's position.
        	BusinessScheduleBean bean = mList.get(groupPosition);
        	MLog.e("lgh","------------->>>>>>>>>>111111111111111111111"+bean);
        	// The approval code picks the label and colour: "0" gives yellow, "1" gives
        	// text_green, and any other value, null included, gives the failed label in titlebg.
        	// Calling equals on the literal keeps a null code from throwing.
        	if("0".equals(bean.getApprovalIs())){
        		childholderview.tv_review_view.setText("未审核");
        		childholderview.tv_review_view.setTextColor(context.getResources().getColor(R.color.yellow));
        	}else if("1".equals(bean.getApprovalIs())){
        		childholderview.tv_review_view.setText("审核通过");
        		childholderview.tv_review_view.setTextColor(context.getResources().getColor(R.color.text_green));
        	}else{
        		childholderview.tv_review_view.setText("审核不通过");
        		childholderview.tv_review_view.setTextColor(context.getResources().getColor(R.color.titlebg));
        	}
        	// The remaining review and applicant fields are copied straight from the bean with no
        	// formatting.
        	childholderview.tv_review_person.setText(bean.getApprovalMan());
        	childholderview.tv_review_idea.setText(bean.getApprovalOpinion());
        	childholderview.tv_review_time.setText(bean.getApprovalTime());
        	childholderview.tv_user_name.setText(bean.getUserName());
        	childholderview.tv_user_number.setText(bean.getUserNo());
        	childholderview.tv_phone_number.setText(bean.getTelephone());
        	childholderview.tv_certificate_type.setText(bean.getCardType());
        	childholderview.tv_certificate_number.setText(bean.getCardNo());
        	childholderview.tv_uploading_time.setText(bean.getUploadTime());
        	childholderview.tv_administrative_area.setText(bean.getBusinessPlaceCode());
        	break;
		}
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Children are only shown, never selected, so tapping a child does not select it.
		return false;
	}
}
