/*
 * Shows a menu screen with a back arrow and four text entries, and opens a detail screen for
 * whichever entry is tapped. onCreateView inflates the layout, then initUi looks up the views,
 * initData fills the header and setClick registers this fragment as the single click listener.
 * That order matters, because the later two steps use fields that only initUi assigns. onClick
 * branches on the tapped view's id and, for each entry, starts WaterUseFragment inside
 * FragmentContainerActivity with a Bundle holding a "title" and the matching hard-coded text.
 */
package com.evvitor.zzwsmobile.pocketOffice;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvitor.zzwsmobile.BaseFragment;
import com.evvitor.zzwsmobile.R;
import com.evvitor.zzwsmobile.util.FragmentContainerActivity;

public class InfoDiffusionFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * These three header widgets are looked up inside the infoDiffTopView header, not from the
	 * fragment's root view.
	 */
	private ImageView back;
	private TextView title;
	private TextView subTitle;

	/**
	 * These are the four menu entries; each one is paired in onClick with exactly one of the text
	 * fields below.
	 */
	private TextView publicInfo;
	private TextView serviceItem;
	private TextView feeStander;
	private TextView waterUserSafe;
	
	/**
	 * The notice texts are kept as instance strings and sent unchanged under the "text" key, so
	 * any edit to line breaks or spacing here reaches the detail screen as written.
	 */
	private String publicInfoText = "营业收费网点联系电话\n"
			+ "中心收费点：  20000001 （示例路1号）\n\n"
			+ "株百收费点：  20000002 （示例商场6楼）\n\n"
			+ "荷塘区收费点：20000003 （示例购物广场2楼）\n\n"
			+ "石峰区收费点：20000004 （示例超市1楼）\n\n"
			+ "天元区收费点：20000005 （示例超市4楼）\n\n"
			+ "邮政营业网点：全市城区各授权网点均可代收水费\n";
	private String serviceItemText = "业务接待：受理用户给水申请，符合供水规定和条件，各项手续齐全应立即登记。\n"
			+ "勘察设计：受理用户申请登记及有关手续后，5个工作日内进行现场查勘；小型给水工程2个工作日完成测量工作，设计预算及审核15个工作日内完成；中大型给水工程的测量、设计、预算及审核按合同要求进行。\n"
			+ "工程安装：接到用户给水工程设计图纸和有关资料，收齐工程预付款，具备施工条件，3个工作日内安排施工安装。\n"
			+ "管线维修：发现或接到报漏，市区半小时、郊区1小时以内抢修人员赶到现场。无特殊情况，小修不超过24小时，大修不超过36小时。\n"
			+ "抄表收费：每月的4-26日为抄表期，1-30日为收费期。逾期按千分之5/日标准收取违约金。\n"
			+ "水质检测：用户询问水质问题，及时给予答复。用户投诉水质问题，派人员到现场采样,常规项目且5项以下3个工作日内给予答复，复杂项目10个工作日内给予答复。\n"
			+ "供水调度：计划停水提前24小时发出通知，突发性停水在停水的同时下达停水通知。\n"
			+ "业务咨询：对用户提出用水水量、水表计量、水价、水费、水压不足、不明原因停水等咨询事项，即时给予答复。\n"
			+ "表后服务：表后服务队在接到供水调度中心维修任务单后，在半小时内与用户取得联系，协商维修事宜。达成维修意向后，小型维修应在1个工作日内完成，大型维修应在3个工作日内完成。\n"
			+ "投诉与监察\n"
			+ "您对我们的工作不满意，可先向公司的服务热线20000006投诉，投诉会在3个工作日内得到答复，10个工作日内处理完毕；遇到特殊情况，无法在承诺时间内完毕，我们将向您作出解释。\n"
			+ "如果有关责任部门对您的投诉没有如期答复，或您对答复不满意，您可向本公司营销服务部投诉。\n"
			+ "监督部门、电话：  营销服务部 20000007\n"
			+ "欢迎您对本公司的服务工作进行监督并提出建设性意见。\n"
			+ "承诺原则\n"
			+ "上述承诺仅对履行和遵守了《供水条例》、《供用水合同》、供水管理办法及相关法律法规的用户有效，对不交水费，违反《供水条例》、《供用水合同》、供水管理办法及相关法律法规的用户，本公司不作任何承诺，并根据情节轻重，按照相关法律法规处理。\n";
	private String waterUserSafeText = "水是生命的源泉，居民生活离不开水，应重视用水安全。\n\n"
			+ "　　1．注意保持饮用水清洁卫生，发现饮用水变色、变浑、变味，应立即停止饮用，防止中毒，并拨打自来水客服热线。\n\n"
			+ "　　2．不得私自挪动供水设施，尤其不要私自移动水表。\n\n"
			+ "　　3．如装修改造用水设施，应选用饮水专用管材，改造后做打压试验。\n\n"
			+ "　　4．定期自检用水设施，关闭用水阀门后如出现水表行走，说明漏水。\n\n"
			+ "　　5．寒冷季节，应对用水设施采取必要的防冻保护措施。室内无取暖设施的，应在夜间或长期不用水时关闭走廊和室内门窗，保持室温；同时关闭户内水表阀门，打开水龙头，放净水管中积水；室外水管、阀门可用棉、麻织物或保暖村料绑扎保暖，以防冻裂损坏。\n\n"
			+ "　　6．长期无人居住的房屋，应到辖区自来水营业公司办理暂停用水手续，并关闭用水阀门；将自家的电话号码留给邻居，以便情况紧急时联系。\n";
	/**
	 * Prices and tier rules here are plain display text; no code reads or calculates with these
	 * figures.
	 */
	private String feeStanderText = "株洲市城市供水用户分类及水费缴费标准一览         \n"
			+ "单位：元/M3\n\n"
			+ "一、居民生活用水\n"
			+ "居民生活、学校教学和学生生活、幼儿园、医疗机构、养老院、福利院的行政及生活用水\n"
			+ "1.86元/M3\n"
			+ "0.75元/M3\n"
			+ "2.61元/M3\n"
			+ "对城市居民生活另代收垃圾处理费0.30元/m3，总计2.91元/m3。学校、幼儿园、医疗机构、养老院、福利院另代收垃圾处理费0.20元/m3，总计2.81元/m3。\n"
			+ "二、工业沉淀水\n"
			+ "工业沉淀水\n"
			+ "2.06元/M3\n"
			+ "1.05元/M3\n"
			+ "3.11元/M3\n"
			+ " \n"
			+ "三、非居民生活用水\n"
			+ "居民生活用水，工业沉淀水、特种用水行业以外的行业\n"
			+ "2.63元/M3\n"
			+ "行政事业工业\n"
			+ "1.05元/M3\n"
			+ "经营服务\n"
			+ "1.30元/M3\n"
			+ "行政事业工业\n"
			+ "3.68元/M3\n"
			+ "经营服务\n"
			+ "3.93元/M3\n"
			+ "对国家机关、事业单位、社会团体、部队另代收垃圾处理费0.50元/m3，总计4.18元/m3，公园另代收垃圾处理费0.30元/m3，总计3.98元/m3。\n"
			+ "四、特种用水\n"
			+ "歌厅、舞厅、茶座、桑拿浴、美容美发、洗浴、足浴、洗车用水、各类酒吧、咖啡厅、纯净水生产\n"
			+ "7.53元/M3\n"
			+ "1.50元/M3\n"
			+ "9.03元/M3\n" + "\n"
			+ "注：1、株洲市发展改革委员会通知，根据国务院常务会议精神和财税【2016】11号文件，2016年3月1日起，停止代征水价中0.03元/吨价格调节基金。\n"
			+ "2、水价经株价价[2014]163、164号文件批准，自2014年11月1日起执行。\n"
			+ "3、对学校、医疗机构、幼儿园、养老院、福利院等公益单位的水价调整经株价价[2014]190号文件批准，自2014年11月1日起执行。\n"
			+ "4、垃圾费代收经株政发[2010]37号文件批准，自2011年4月1日起执行。\n"
			+ "5、由城市供水企业直接抄表到户，收费到户的城区居民生活用水实施阶梯价格。非居民生活用水（含工业沉淀用水）以及特种用水实施超计划超定额累进加价制度。\n"
			+ "6、特困户和低保户凭民政部门核发的低保证每户按8立方米/月免收水费。 \n\n\n\n\n"
			+ "居民生活用水阶梯价格标准一览\n"
			+ "第一级\n"
			+ "15m3/每户每月（含）\n"
			+ "按批准到户的供水价格计量收费\n"
			+ "第二级\n"
			+ "16-25m3/每户每月（含25m3）\n"
			+ "按批准到户的供水价格加收50%的水费（加收部分不含污水处理费、垃圾处理费）\n"
			+ "第三级\n"
			+ "25m3以上\n"
			+ "按批准到户的供水价格加收100%的水费（加收部分不含污水处理费、垃圾处理费）\n"
			+ "注：1、居民生活用水4人（含4人）以下家庭，按户均用水量计价；超4人家庭，每超1人，每户每月增加4 立方米用水量。\n"
			+ "2、阶梯水量按全年月均综合平衡计收，对特困户、低保户暂不实行阶梯水价。\n";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Passing false for attachToRoot lets the framework attach the returned view to the
		// container itself, which avoids adding it twice.
		View view = inflater.inflate(
				R.layout.pocketoffice_infodiffusionfragment_layout, container,
				false);
		// initUi has to run first, since initData and setClick dereference the fields it assigns;
		// calling either one earlier would throw a NullPointerException.
		initUi(view);
		initData();
		setClick();
		return view;
	}

	/**
	 * All five views share this fragment as their listener, so every tap is routed through
	 * onClick's switch on the view id.
	 */
	private void setClick() {
		back.setOnClickListener(this);
		publicInfo.setOnClickListener(this);
		serviceItem.setOnClickListener(this);
		waterUserSafe.setOnClickListener(this);
		feeStander.setOnClickListener(this);
	}

	private void initData() {
		title.setText("信息发布");
		// GONE hides the subtitle and also frees the space it would take in the header.
		subTitle.setVisibility(View.GONE);
	}

	private void initUi(View v) {
		View topView = v.findViewById(R.id.infoDiffTopView);
		back = (ImageView) topView.findViewById(R.id.back);
		title = (TextView) topView.findViewById(R.id.title);
		subTitle = (TextView) topView.findViewById(R.id.subTitle);

		publicInfo = (TextView) v.findViewById(R.id.publicInfo);
		serviceItem = (TextView) v.findViewById(R.id.serviceItem);
		waterUserSafe = (TextView) v.findViewById(R.id.waterUserSafe);
		feeStander = (TextView) v.findViewById(R.id.feeStander);

	}

	@Override
	public void onClick(View v) {
		// The Bundle stays null for the back button and for unknown ids; only the four entry cases
		// build one.
		Bundle b = null;
		switch (v.getId()) {
		case R.id.back:
			// finish closes the whole host activity, not only this fragment.
			getActivity().finish();
			break;
		case R.id.publicInfo:
			// Each entry case builds a fresh Bundle with the same two keys; for example, tapping
			// feeStander sends the fee title together with feeStanderText.
			b = new Bundle();
			b.putString("title", "公共信息");
			b.putString("text", publicInfoText);
			FragmentContainerActivity.startActivity(this,
					WaterUseFragment.class, b);
			break;
		case R.id.serviceItem:
			b = new Bundle();
			b.putString("title", "服务承诺");
			b.putString("text", serviceItemText);
			FragmentContainerActivity.startActivity(this,
					WaterUseFragment.class, b);
			break;
		case R.id.feeStander:
			b = new Bundle();
			b.putString("title", "收费标准");
			b.putString("text", feeStanderText);
			FragmentContainerActivity.startActivity(this,
					WaterUseFragment.class, b);
			break;
		case R.id.waterUserSafe:
			b = new Bundle();
			b.putString("title", "用水安全");
			b.putString("text", waterUserSafeText);
			FragmentContainerActivity.startActivity(this,
					WaterUseFragment.class, b);
			break;
		// Taps from any other id are ignored.
		default:
			break;
		}
	}

}
