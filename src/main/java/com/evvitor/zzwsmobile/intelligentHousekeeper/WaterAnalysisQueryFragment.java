/*
 * Shows the water accounts bound to the logged-in phone number and opens either a usage analysis
 * or a charge analysis screen for the account the user picks, depending on the intent's "type"
 * extra. onCreateView finds the views, reads the type and creates an empty list. Each onResume
 * then either sends a logged-out user to the login screen or posts "returnBindUserList". The
 * response callback refills the shared mList and sends message 0 or 1 to the Handler, which swaps
 * the tip text and shows or hides the list. Taps reach the chooser either through the ListView
 * item listener or through the adapter's onCallBack.
 */
package com.evvitor.zzwsmobile.intelligentHousekeeper;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fasterxml.jackson.databind.JsonNode;
import com.evvitor.zzwsmobile.BaseFragment;
import com.evvitor.zzwsmobile.R;
import com.evvitor.zzwsmobile.adapter.MyUserListAdater;
import com.evvitor.zzwsmobile.adapter.MyUserListAdater.onCallBack;
import com.evvitor.zzwsmobile.entity.AccountBean;
import com.evvitor.zzwsmobile.net.HttpUtil;
import com.evvitor.zzwsmobile.net.JsonUtil;
import com.evvitor.zzwsmobile.personalCenter.LoginFragment;
import com.evvitor.zzwsmobile.personalCenter.UserBindFragment;
import com.evvitor.zzwsmobile.userwateranalysis.WaterRentAnalysisFragment;
import com.evvitor.zzwsmobile.userwateranalysis.WateryieldAnalysisFragment;
import com.evvitor.zzwsmobile.util.FragmentContainerActivity;
import com.evvitor.zzwsmobile.util.MLog;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 水量分析容器—用户选择器
 * 
 */
public class WaterAnalysisQueryFragment extends BaseFragment implements OnClickListener, OnItemClickListener,onCallBack{
	private ImageView back;
	private TextView title, subTitle, tipInfo;
	private LinearLayout userListLayout;
	private ListView userListView;
	private TextView userBindButton;
	private SharedPreferences sp;
	private List<AccountBean> mList = null;
	private MyUserListAdater mAdapter;
	private LayoutInflater inflater;
	/**
	 * Only the exact string "1" selects usage analysis; null or any other value falls to the
	 * charge analysis branch, both for the title and for navigation.
	 */
	private String type;// 1:水量分析 其他:水费分析
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.inflater = inflater;
		View view = inflater.inflate(R.layout.wateranalysisqueryfragment_layout, container,false);
		// initView must run first because initData writes to title and initListener uses the found
		// views; any exception is only logged, later steps are skipped and the view is still
		// returned.
		try {
			initView(view);
			initData();
			initListener();
		} catch (Exception e) {
			MLog.e("lgh","WaterAnalysisQueryFragment初始化错误：" + e.toString());
		}
		return view;
	}

	/**
	 * 初始化View
	 * @param view
	 * @throws Exception
	 */
	private void initView(View view) throws Exception {
		View topView = view.findViewById(R.id.TopView);
		back = (ImageView) topView.findViewById(R.id.back);
		title = (TextView) topView.findViewById(R.id.title);
		subTitle = (TextView) topView.findViewById(R.id.subTitle);
		
		tipInfo = (TextView) view.findViewById(R.id.tipInfo);
		userListLayout = (LinearLayout) view.findViewById(R.id.userListLayout);
		userListView= (ListView) view.findViewById(R.id.userList);
		userBindButton = (TextView) view.findViewById(R.id.userBindButton);
	}

	/**
	 * 初始化数据
	 * @throws Exception
	 */
	private void initData() throws Exception {
		// Intent.getExtras() returns null when the intent carries no extras, and the resulting
		// exception is caught in onCreateView, so initListener never runs in that case.
		type = getActivity().getIntent().getExtras().getString("type");
		if("1".equals(type)){
			title.setText("水量分析");
		}else{
			title.setText("水费分析");
		}
		subTitle.setVisibility(View.GONE);
		// The one list instance is cleared and refilled on every response and handed to each new
		// adapter, so the adapter and onClick(int) index the same data.
		mList = new ArrayList<AccountBean>();//初始化
	}
	
	@Override
	public void onResume() {
		// Runs on every resume, so returning from the bind or login screen fetches the bound
		// accounts again.
		super.onResume();
		try {
			sp = getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
			String userCode = sp.getString("userCode", "");//用户身份证号
			String userName = sp.getString("userName", "");//用户姓名
			String userTelStr = sp.getString("userTel", "");//登录用户的手机号
			// An empty stored phone number counts as logged out.
			if("".equals(userTelStr)){
				tipInfo.setText("您还没有登陆，请先登陆。");
				userListLayout.setVisibility(View.GONE);
				Toast.makeText(getActivity(), "您还没有登陆,请登陆后再进行操作。", Toast.LENGTH_SHORT).show();
				FragmentContainerActivity.startActivity(this, LoginFragment.class, null);
				// The chooser's activity is finished after login is started, so going back from
				// login does not return to this screen.
				getActivity().finish();
			}else{
				// The progress dialog is dismissed in the failure callback and in both paths of
				// the success callback.
				showProgress("正在获取绑定用户，请稍后。。。");
				requestBindUser();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 初始化监听
	 * @throws Exception
	 */
	private void initListener() throws Exception {
		back.setOnClickListener(this);
		userBindButton.setOnClickListener(this);
		userListView.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.userBindButton:
			FragmentContainerActivity.startActivity(this, UserBindFragment.class,null);
			break;
		case R.id.back:
			getActivity().finish();
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String userNo = (String) parent.getItemAtPosition(position);
		//跳转到水量或水费分析fragment
		Bundle budle = new Bundle();
		budle.putString("userNo", userNo);
		if("1".equals(type)){
			FragmentContainerActivity.startActivity(this, WateryieldAnalysisFragment.class, budle);
		}else{
			FragmentContainerActivity.startActivity(this, WaterRentAnalysisFragment.class, budle);
		}
	}
	
	

	private void requestBindUser() throws Exception {

		// Reads the same "userTel" entry that onResume has just checked, using the preferences it
		// assigned to sp.
		String userTelStr = sp.getString("userTel", "");// 登录用户的手机号
		// 初始化请求参数
		RequestParams params = new RequestParams();
		params.put("telphone", userTelStr);
		HttpUtil.post("returnBindUserList", params,new TextHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers, String responseString,Throwable throwable) {
						disProgress();
						MLog.e("lgh", "网络加载失败" + throwable);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, String responseString) {
						try {
							disProgress();
							JsonNode jsonNode =JsonUtil.createJsonNode(responseString);
							// A result of 0 means the "bindUserInfo" array holds the accounts; any
							// other code shows the server's msg and hides the list.
							int result = JsonUtil.read(jsonNode, Integer.class,"result");
							String msg = JsonUtil.readString(jsonNode, "msg");
							// Clearing before the branch means a non-zero result leaves the list
							// empty instead of holding the previous accounts.
							mList.clear();//清空原始数据
							if(result == 0){
								mList.addAll(JsonUtil.readArray(jsonNode, AccountBean.class, "bindUserInfo"));//添加后台新数据
								MLog.e("lgh","------------->>>>>："+mList);
								handler.sendEmptyMessage(0);
							}else{
								handler.sendEmptyMessage(1);
								showToast(msg);
							}
							MLog.e("lgh",result + "msg："+ msg + "jsonNode："
									+ jsonNode.toString());
						} catch (Exception e) {
							MLog.e("lgh", "获取信息异常"+ e, e);
							disProgress();
							showToast("数据加载失败，请稍后再试");
						}

					}
				});

	}
	
	

	/**
	 * Message 0 shows the filled list and message 1 shows the no-bound-user hint. Handler() binds
	 * to the looper of the thread that constructs the fragment.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				tipInfo.setText("请选择一个用户进行操作，或者选择其他操作。");
				userListLayout.setVisibility(View.VISIBLE);
				// A new adapter is built on each successful load and this fragment is registered
				// as its callback, so taps inside a row reach onClick(int).
				mAdapter = new MyUserListAdater(getActivity(),mList);
				userListView.setAdapter(mAdapter);
				mAdapter.setOnclick(WaterAnalysisQueryFragment.this);
				break;
			case 1:
				tipInfo.setText("您还没有绑定任何用户，请先绑定用户，或者选择其他操作。");
				userListLayout.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		}

	};


	@Override
	public void onClick(int position) {
		// Position indexes mList directly, e.g. position 2 opens the third bound account's userNo.
		String userNo = mList.get(position).getUserNo();
		//跳转到水量或水费分析fragment
		Bundle budle = new Bundle();
		budle.putString("userNo", userNo);
		if("1".equals(type)){
			FragmentContainerActivity.startActivity(this, WateryieldAnalysisFragment.class, budle);
		}else{
			FragmentContainerActivity.startActivity(this, WaterRentAnalysisFragment.class, budle);
		}
	}

}
