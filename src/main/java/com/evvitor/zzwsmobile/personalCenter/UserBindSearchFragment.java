/*
 * Lets a logged-in user look up an account by its number, confirm the name and address the server
 * returns, get an SMS code for a reserved phone, and bind that account to the stored login phone.
 * onCreateView finds the views, checks the stored login phone (opening the login screen and
 * finishing if it is empty), then makes this fragment the listener for every clickable view.
 * onClick dispatches to three POST requests. The query result reaches the views through a Handler
 * message, and verifyData copies the shown name and address into fields that requestBand sends. A
 * 60-second TimeCount locks the code button after a code is sent.
 */
package com.evvitor.zzwsmobile.personalCenter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.google.gson.Gson;
import com.evvitor.zzwsmobile.BaseFragment;
import com.evvitor.zzwsmobile.R;
import com.evvitor.zzwsmobile.entity.UserBindBean;
import com.evvitor.zzwsmobile.net.HttpUtil;
import com.evvitor.zzwsmobile.net.JsonUtil;
import com.evvitor.zzwsmobile.pocketOffice.BussinessAWorkadressFragment;
import com.evvitor.zzwsmobile.util.FragmentContainerActivity;
import com.evvitor.zzwsmobile.util.MLog;
import com.evvitor.zzwsmobile.util.MyGsonBuilder;
import com.evvitor.zzwsmobile.util.Util;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

/**
 * 用户绑定搜索
 */
public class UserBindSearchFragment extends BaseFragment implements View.OnClickListener {
	/**
	 * Root of the inflated layout; initView and setListener find every child view through it, so
	 * it must be set before either runs.
	 */
	private View view;
	private TextView title, subTitle, user_code_layout,tv_title_one,tv_title_two,tv_title_sree,
	tv_userNo_view,user_name_view,user_address_view,user_bindSure;
	private ImageView back;
	private EditText ed_querryEditext_view,ed_phone_view,user_code_view; // 搜索框
	private LinearLayout ll_vis_layout;
	private ScrollView sv_layout_view;
	private CheckBox user_check_view;
	
	private SharedPreferences sp;
	
	/**
	 * Mirrors the checkbox state. It is flipped only by the ll_layout_view row, set back to true
	 * on each successful query, and read by verifyData to decide whether the shown name and
	 * address are sent.
	 */
	private boolean is_select=true;
	/**
	 * Written only in verifyData, so between bind attempts these hold the last attempt's values
	 * and start out empty.
	 */
	private String userNo="",userName="",userAddress="";
	private TimeCount timeCount;
	/**
	 * Replaced on each successful query and read by the Handler when it fills the result panel.
	 */
	private UserBindBean mInfoBean;
	//定义Handler对象
    private Handler handler =new Handler() {  
        //当有消息发送出来的时候就执行Handler的这个方法  
        @Override  
        public void handleMessage(Message msg) {  
            try {
				switch (msg.what) {
				case 0:					
					// Case 0 fires only after a query succeeds with a non-null info object, so
					// mInfoBean.getInfo() is non-null here; the checkbox and is_select are reset
					// to checked together.
					is_select = true;
					user_check_view.setChecked(true);
					ll_vis_layout.setVisibility(View.GONE);
					sv_layout_view.setVisibility(View.VISIBLE);
					
					// The number shown is read from the search box when the message is handled,
					// not taken from the response.
					tv_userNo_view.setText(ed_querryEditext_view.getText().toString());
					user_name_view.setText(mInfoBean.getInfo().getUserName());
					user_address_view.setText(mInfoBean.getInfo().getAddress());
					
				    break;				
				}
			} catch (Exception e) {
			}
        }
	};

    
	/**
	 * initView must run before initData and setListener because both use the fields it sets. An
	 * exception in any step is only logged, and the partly set-up view is still returned.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
 		view = inflater.inflate(R.layout.userbind_search_layout, container, false);
		try {
			initView();
			initData();
			setListener();
		} catch (Exception e) {
			MLog.e("lgh", "UserBindFragment初始化错误："+e.toString());
		}
		return view;
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		// The back arrow, title and subtitle are looked up inside the included top bar, not
		// directly in the root view.
		View topView = view.findViewById(R.id.registerTopView);
		back = (ImageView) topView.findViewById(R.id.back);
		title = (TextView) topView.findViewById(R.id.title);
		subTitle = (TextView) topView.findViewById(R.id.subTitle);
		
		ll_vis_layout = (LinearLayout) view.findViewById(R.id.ll_vis_layout);
		tv_title_one = (TextView) view.findViewById(R.id.tv_title_one);
		tv_title_two = (TextView) view.findViewById(R.id.tv_title_two);
		tv_title_sree = (TextView) view.findViewById(R.id.tv_title_sree);
		ed_querryEditext_view = (EditText) view.findViewById(R.id.ed_querryEditext_view);		
		
		sv_layout_view = (ScrollView) view.findViewById(R.id.sv_layout_view);
		user_check_view = (CheckBox) view.findViewById(R.id.user_check_view);
		tv_userNo_view = (TextView) view.findViewById(R.id.tv_userNo_view);
		user_name_view = (TextView) view.findViewById(R.id.user_name_view);
		user_address_view = (TextView) view.findViewById(R.id.user_address_view);
		ed_phone_view = (EditText) view.findViewById(R.id.ed_phone_view);
		user_code_view = (EditText) view.findViewById(R.id.user_code_view);
		user_code_layout = (TextView) view.findViewById(R.id.user_code_layout);
		user_bindSure = (TextView) view.findViewById(R.id.user_bindSure);
		
	}

	/**
	 * 初始化数据
	 */
	private void initData(){
		title.setText("用户绑定");
		subTitle.setVisibility(View.GONE);
		// 60000 ms in total with a tick every 1000 ms; it is started only after a code request
		// succeeds.
		timeCount = new TimeCount(60000, 1000);
		
		sp = getActivity().getSharedPreferences("userInfo",
				Context.MODE_PRIVATE);
		// An empty stored phone counts as not logged in; the same preference is read again as the
		// binding's account phone.
		String userTel = sp.getString("userTel", "");
		
		if ("".equals(userTel)) {
			showToast("您还没有登陆,请登陆后再进行操作。");
			FragmentContainerActivity.startActivity(getActivity(),
					LoginFragment.class, null);
			// The activity is finished after the login screen is started, but onCreateView still
			// goes on to setListener.
			getActivity().finish();
		}else {
			// Only the middle span is coloured to look like a link; the whole TextView is the
			// click target handled in onClick.
			tv_title_one.setText(Html.fromHtml("<font color='#333333'>1.用户编号为1-7位数字，</font><font color='#0088cc'>点击此处" +
					"</font><font color='#333333'>，查看获取用户编号的方法。</font>"));
			tv_title_two.setText(Html.fromHtml("<font color='#333333'>2.预留手机号是开户时您在我们系统中登记的手机号码，如需更换" +
					"或新增，请携带有效证件前往附近的自来水</font><font color='#0088cc'>营业网点" +
					"</font><font color='#333333'>办理更新手机号码的业务。</font>"));
			tv_title_sree.setText(Html.fromHtml("<font color='#333333'>3.如果您还有其它疑问，请拨打" +
					"</font><font color='#0088cc'>0731-22333555" +
					"</font><font color='#333333'>热线咨询。</font>"));
		}
		
	}

	/**
	 * 设置监听
	 */
	private void setListener(){
		
		// Every listener is this fragment, and onClick tells the views apart by id.
		view.findViewById(R.id.iv_querry_view).setOnClickListener(this);
		view.findViewById(R.id.ll_layout_view).setOnClickListener(this);
		user_bindSure.setOnClickListener(this);
		user_code_layout.setOnClickListener(this);
		tv_title_one.setOnClickListener(this);
		tv_title_two.setOnClickListener(this);
		tv_title_sree.setOnClickListener(this);
		back.setOnClickListener(this);		
	}
	
	/**
	 * 网络请求
	 */
	private void requestNet() throws Exception {
		// The search text is sent untrimmed, while onClick's empty check trims it, so a number
		// with surrounding spaces is posted with those spaces.
		RequestParams params = new RequestParams();
		params.put("userNo", ed_querryEditext_view.getText().toString());
		
		showProgress("正在连接网络...");
		
		HttpUtil.post("queryUserInfo/getKhUserFiles", params,
				new TextHttpResponseHandler() {
					@Override
					public void onSuccess(int arg0, Header[] arg1, String arg2) {
						try {
							disProgress();
							JsonNode jsonNode = JsonUtil.createJsonNode(arg2);
							int result = JsonUtil.read(jsonNode, Integer.class,"result");
							String msg = JsonUtil.readString(jsonNode, "msg");
							
							MLog.e("lgh", "------------>>>>"+arg2);
							// result 0 means success. The body is parsed twice: once as a JsonNode
							// for result and msg, and once through Gson into the full bean.
							if (result == 0) {								
								Gson gson = new MyGsonBuilder().createGson();
								
								mInfoBean = gson.fromJson(arg2, UserBindBean.class);
								
								if(mInfoBean!=null&&mInfoBean.getInfo()!=null) {//如果信息不为空
									// Filling the panel is passed to the Handler instead of being
									// done here.
									handler.sendEmptyMessage(0); 
								}else{//如果信息为空
									// A successful reply with no info shows the hint layout
									// instead of results, and no toast is shown.
									sv_layout_view.setVisibility(View.GONE);
									ll_vis_layout.setVisibility(View.VISIBLE);
								}
							}else {
								sv_layout_view.setVisibility(View.GONE);
								ll_vis_layout.setVisibility(View.VISIBLE);
								showToast(msg);
							}					
						} catch (Exception e) {
							disProgress();
							showToast("数据加载失败，请稍后再试");
						}
					}
					
					@Override
					public void onFailure(int arg0, Header[] arg1, String arg2,
							Throwable arg3) {
						disProgress();
						showToast("请检查网络是否连接或稍后再试");
					}
				});
	}
	
	/**
	 * 网络请求(绑定)
	 */
	private void requestBand() throws Exception {
		// Called only after verifyData has passed every check, so userName and userAddress are
		// non-empty here.
		RequestParams params = new RequestParams();
		// This sends the number displayed in the result panel, which was copied from the search
		// box when the last query succeeded.
		params.put("userCode", tv_userNo_view.getText().toString());  //用户编号: the one shown with the found name and address
		params.put("userName", userName);  //证件姓名
		params.put("address", userAddress);  //证件地址
		params.put("quickLoginTelphone", sp.getString("userTel", "")); //平台账号
		params.put("validateCode", user_code_view.getText().toString()); //验证码
		params.put("ylTelphone", ed_phone_view.getText().toString()); //预留手机
		
		showProgress("正在连接网络...");
		
		MLog.e("lgh", "----userCode----"+ed_querryEditext_view.getText().toString()+"----userName----"+userName
				+"----address----"+userAddress+"----quickLoginTelphone----"+sp.getString("userTel", ""));
		
		HttpUtil.post("binding/bd", params,
				new TextHttpResponseHandler() {
					@Override
					public void onSuccess(int arg0, Header[] arg1, String arg2) {
						try {
							// If the fragment is no longer attached when the reply arrives, the
							// reply is ignored and the progress dialog is not dismissed by this
							// branch.
							if(getActivity()!=null) {
								JsonNode jsonNode = JsonUtil.createJsonNode(arg2);
								int result = JsonUtil.read(jsonNode, Integer.class,"result");
								String msg = JsonUtil.readString(jsonNode, "msg");
								
								Log.e("TAG", arg2);
								if (result == 0) {
									disProgress();
									showToast(msg);
									// A successful binding closes the hosting activity; a failure
									// only shows the server's message and keeps the form open.
									getActivity().finish();
								}else {
									disProgress();
									showToast(msg);									
								}
							}
						} catch (Exception e) {
							disProgress();
							showToast("数据加载失败，请稍后再试");
						}
					}
					
					@Override
					public void onFailure(int arg0, Header[] arg1, String arg2,
							Throwable arg3) {
						disProgress();
						showToast("请检查网络是否连接或稍后再试");
					}
				});
	}
	/**
	 * 网络请求(验证码)
	 */
	private void requestCode() throws Exception {
		// The code request sends the current search-box number and phone, with type fixed to
		// userNo.
		RequestParams params = new RequestParams();
		params.put("userNo", ed_querryEditext_view.getText().toString());
		params.put("type", "userNo");
		params.put("telphone", ed_phone_view.getText().toString()); //手机号
		
		showProgress("正在连接网络...");
		
		HttpUtil.post("getTelMessage", params,
				new TextHttpResponseHandler() {
					@Override
					public void onSuccess(int arg0, Header[] arg1, String arg2) {
						try {
							if(getActivity()!=null) {
								JsonNode jsonNode = JsonUtil.createJsonNode(arg2);
								int result = JsonUtil.read(jsonNode, Integer.class,"result");
								String msg = JsonUtil.readString(jsonNode, "msg");
								
								Log.e("TAG", arg2);
								if (result == 0) {
									showToast(msg);
									// The countdown starts only when the server accepts the
									// request, so a rejected request leaves the button clickable.
									timeCount.start();
								}else {
									showToast(msg);
								}
								disProgress();
							}
						} catch (Exception e) {
							disProgress();
							showToast("数据加载失败，请稍后再试");
						}
					}
					
					@Override
					public void onFailure(int arg0, Header[] arg1, String arg2,
							Throwable arg3) {
						disProgress();
						showToast("请检查网络是否连接或稍后再试");
					}
				});
	}
	
	/**
	 * A countdown still running when the screen closes is cancelled, so it no longer holds this
	 * fragment nor updates its views. (A failed onCreateView may have left it unset.)
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (timeCount != null) {
			timeCount.cancel();
		}
	}

	/**
	 * 验证码计时器
	 */
	public class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			// Restores the clickable button text when the countdown ends. The background stays the
			// same drawable that onTick uses.
			user_code_layout.setClickable(true);
			user_code_layout.setBackgroundResource(R.drawable.confirm_grey);
			user_code_layout.setText("获取验证码");
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// Each tick keeps the button disabled. Seconds come from integer division, so 45300 ms
			// left shows as 45秒.
			user_code_layout.setClickable(false);
			user_code_layout.setBackgroundResource(R.drawable.confirm_grey);
			user_code_layout.setText(millisUntilFinished /1000 + "秒");
		}
	}

	/**
	 * All branches share one try block, so an exception from a request or an activity start is
	 * swallowed with no message to the user.
	 */
	@Override
	public void onClick(View view) {
		try {
			switch (view.getId()) {
			// The row toggles the flag and the checkbox together; the checkbox has no listener of
			// its own here, so the two stay in step only through this row.
			case R.id.ll_layout_view:				
				if(is_select){
					is_select = false;		
					user_check_view.setChecked(false);
					MLog.e("lgh", "------userName0-----"+userName+"------userAddress----"+userAddress);
				}else{
					is_select = true;
					user_check_view.setChecked(true);
					MLog.e("lgh", "------userName1-----"+userName+"------userAddress----"+userAddress);
				}
				break;
			case R.id.back:
				getActivity().finish();
				break;
			// The input is trimmed before the check, so a box holding only spaces is rejected.
			case R.id.iv_querry_view:
				if (TextUtils.isEmpty(ed_querryEditext_view.getText().toString()
						.trim())) {
					showToast("用户号不能为空");
				}else {
					requestNet();
				}	
				break;
			case R.id.user_code_layout:
				// The phone must be non-empty and pass Util.isPhone before a code is requested,
				// the same rule verifyData applies before binding.
				if (TextUtils.isEmpty(ed_phone_view.getText().toString())) {
					showToast("预留手机号码不能为空");
				}else {
					if (Util.isPhone(ed_phone_view.getText().toString())) {
						requestCode();
					}else {
						showToast("手机号格式有误，请从新输入");
					}
				}
				break;
			case R.id.user_bindSure:
				verifyData();
				break;
			case R.id.tv_title_one:
				FragmentContainerActivity.startActivity(getActivity(),
						UserBindWebFragment.class, null);
				break;
			case R.id.tv_title_two:
				FragmentContainerActivity.startActivity(getActivity(),
						BussinessAWorkadressFragment.class, null);
				break;
			case R.id.tv_title_sree:
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri
						.parse("tel:073122333555"));
				startActivity(intent);
				break;

			default:
				break;
			}
		} catch (Exception e) {

		}
	}
	
	/**
	 * If the box is unchecked, the name and address are emptied and the userName check below
	 * fails, so a binding is only sent while the box is checked. The checks run in order, and only
	 * the first one that fails shows a toast.
	 */
	private void verifyData() throws Exception{
		
		if(is_select){
			userName = user_name_view.getText().toString();
			userAddress = user_address_view.getText().toString();
		}else{
			
			userName = "";
			userAddress = "";
		}
		
		MLog.e("lgh", "------------->>>>>userName:"+userName+"userAddress:"+userAddress);
		
		// This checks the search box, not the number shown in the result panel that requestBand
		// actually sends.
		if (TextUtils.isEmpty(ed_querryEditext_view.getText().toString())) {
			showToast("用户号不能为空");
		}else if (TextUtils.isEmpty(userName)) {
			showToast("用户名不能为空");
		}else if (TextUtils.isEmpty(userAddress)) {
			showToast("用户地址不能为空");
		}else if (TextUtils.isEmpty(user_code_view.getText().toString())) {
			showToast("验证码不能为空");
		}else if (TextUtils.isEmpty(ed_phone_view.getText().toString())) {
			showToast("预留手机号码不能为空");
		}else if (!Util.isPhone(ed_phone_view.getText().toString())) {
			showToast("手机号格式有误，请从新输入");
		}else{
			
			requestBand();
		}
	}
}
