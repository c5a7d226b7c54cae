/*
 * Lists the water accounts bound to the logged-in phone number, lets the user open one for
 * querying and payment, unbind marked accounts, or go to binding or paying for others. Each
 * onResume reads "userTel" from the "userInfo" preferences. With no phone it shows a login prompt;
 * otherwise requestBindUser posts "returnBindUserList", refills mList and sends message 0 or 1 to
 * the handler. The handler rebuilds the list UI and calls getUser to write the account numbers and
 * names back into preferences. Tapping a row stores userNo, and requestNet checks for locked bills
 * before opening WaterServiceFragment directly or through a dialog offering BillDeblockinFragment.
 */
package com.evvitor.zzwsmobile.pocketOffice;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.fasterxml.jackson.databind.JsonNode;
import com.evvitor.zzwsmobile.BaseFragment;
import com.evvitor.zzwsmobile.R;
import com.evvitor.zzwsmobile.adapter.MyUserListAdater;
import com.evvitor.zzwsmobile.entity.AccountBean;
import com.evvitor.zzwsmobile.entity.BillDeblockBean;
import com.evvitor.zzwsmobile.entity.BillDeblockinBean;
import com.evvitor.zzwsmobile.net.HttpUtil;
import com.evvitor.zzwsmobile.net.JsonUtil;
import com.evvitor.zzwsmobile.personalCenter.BillDeblockinFragment;
import com.evvitor.zzwsmobile.personalCenter.UserBindSearchFragment;
import com.evvitor.zzwsmobile.util.FragmentContainerActivity;
import com.evvitor.zzwsmobile.util.MLog;
import com.evvitor.zzwsmobile.util.MyDialogView;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class WaterServiceQueryFragment extends BaseFragment implements
		View.OnClickListener, MyUserListAdater.onCallBack {
	private ImageView back;
	private TextView title, tipInfo, userBindButton, goPayButton, subTitle;
	private LinearLayout userListLayout, ll_business_unwrap;
	private ListView userListView;
	
	private LinearLayout choseTypeLayout;// 显示选择样式

	private PopupWindow pop;
	private LayoutInflater inflater;

	/**用户集合**/
	private MyUserListAdater mAdapter;
	/**
	 * Bound accounts shared by the adapter, the unbind logic and getUser; requestBindUser clears
	 * and refills it on every reload.
	 */
	private List<AccountBean> mList=null;
	
	/**
	 * Edit-mode flag: true means not editing and the header shows "编辑". onResume resets it to
	 * true.
	 */
	private boolean isSelect=true;
	
	/**-----锁定账单集合-----**/
	private List<BillDeblockBean> data;

	/**
	 * Login phone from preferences; an empty value means not logged in, and it is sent as
	 * "dlphone" when unbinding.
	 */
	private String userTelStr;
	private SharedPreferences sp;
	
	/**-----锁定账单集合-----**/
	private List<BillDeblockinBean> mBillData;
	
	/**
	 * Account number of the last tapped row, read later by requestNet's callbacks and both dialog
	 * buttons.
	 */
	private String userNo;
	
	/**-----处理跳转消息机制-----**/
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			try {
			switch (msg.what) {
			case 0:
				tipInfo.setVisibility(View.VISIBLE);
				choseTypeLayout.setVisibility(View.VISIBLE);
				tipInfo.setText("请选择一个用户进行操作，或者选择其他操作。");
				subTitle.setVisibility(View.VISIBLE);
				subTitle.setText("编辑");
				userListLayout.setVisibility(View.VISIBLE);
				ll_business_unwrap.setVisibility(View.VISIBLE);
				// A fresh adapter over mList is created on each reload, with this fragment
				// registered as its row-click callback.
				mAdapter=new MyUserListAdater(getActivity(),mList);
				userListView.setAdapter(mAdapter);
				mAdapter.setOnclick(WaterServiceQueryFragment.this);
				getUser();
				break;
			case 1:
				tipInfo.setVisibility(View.VISIBLE);
				choseTypeLayout.setVisibility(View.VISIBLE);
				tipInfo.setText("您还没有绑定任何用户，请先绑定用户，或者选择其他操作。");
				userListLayout.setVisibility(View.GONE);
				subTitle.setVisibility(View.GONE);
				ll_business_unwrap.setVisibility(View.GONE);
				getUser();
				break;
			default:
				break;
			}
			} catch (Exception e) {
			}
		};
	};
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.inflater = inflater;
		View view = inflater.inflate(
				R.layout.business_waterservicequeryfragment_layout, container,
				false);
		// Setup failures are only logged; the inflated view is returned regardless.
		try {
			initView(view);
			initData(inflater);
			setListener();
		} catch (Exception e) {
			MLog.e("lgh", "WaterServiceQueryFragment出错："+e.toString());
		}
		return view;
	}

	private void initView(View view) throws Exception {
		
		View topView = view.findViewById(R.id.TopView);
		back = (ImageView) topView.findViewById(R.id.back);
		title = (TextView) topView.findViewById(R.id.title);
		subTitle = (TextView) topView.findViewById(R.id.subTitle);
		
		tipInfo = (TextView) view.findViewById(R.id.tipInfo);
		userListLayout = (LinearLayout) view.findViewById(R.id.userListLayout);
		userListView = (ListView) view.findViewById(R.id.userList);
		userBindButton = (TextView) view.findViewById(R.id.userBindButton);
		goPayButton = (TextView) view.findViewById(R.id.goPayButton);
		
		ll_business_unwrap=(LinearLayout) view.findViewById(R.id.ll_business_unwrap);
		choseTypeLayout=(LinearLayout) view.findViewById(R.id.choseTypeLayout);
	}

	private void initData(LayoutInflater inflater) throws Exception {
		title.setText("查询缴费");
		
		mList = new ArrayList<>();
		data=new ArrayList<>();
		mBillData=new ArrayList<BillDeblockinBean>();
	}

	private void setListener() throws Exception {
		back.setOnClickListener(this);
		userBindButton.setOnClickListener(this);
		goPayButton.setOnClickListener(this);
		subTitle.setOnClickListener(this);
		ll_business_unwrap.setOnClickListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		try {
			// Reloading on every resume refreshes the list after returning from the binding or
			// unlock screens.
			isSelect=true;
			sp = getActivity().getSharedPreferences("userInfo", getActivity().MODE_PRIVATE);
			userTelStr = sp.getString("userTel", "");
			if ("".equals(userTelStr)) {
				tipInfo.setText("您还没有登陆，请先登陆，或者选择其他操作。");
				userListLayout.setVisibility(View.GONE);
				subTitle.setVisibility(View.GONE);
				ll_business_unwrap.setVisibility(View.GONE);
				tipInfo.setVisibility(View.VISIBLE);
				choseTypeLayout.setVisibility(View.VISIBLE);
			}else {
				// This progress indicator is dismissed in requestBindUser's callbacks.
				showProgress("正在获取绑定用户，请稍后。。。");
				requestBindUser();
			}
		} catch (Exception e) {
		}
	}
	
	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			case R.id.subTitle: //编辑
				// Each tap flips between edit mode, which shows "取消" and calls setSelect(false) on
				// the adapter, and normal mode.
				if(isSelect==true){
					subTitle.setText("取消");
					mAdapter.setSelect(false);
					isSelect=false;
				}else{
					subTitle.setText("编辑");
					mAdapter.setSelect(true);
					isSelect=true;
				}
				break;
			case R.id.userBindButton: // 用户绑定
					FragmentContainerActivity.startActivity(
							WaterServiceQueryFragment.this,
							UserBindSearchFragment.class, null);
				break;
			case R.id.goPayButton: // 代缴水费
					FragmentContainerActivity.startActivity(
							WaterServiceQueryFragment.this,
							PayByOthersFragment.class, null);
				break;
			case R.id.ll_business_unwrap: // 解绑用户
				relieveBind();
				break;
			case R.id.back:
				getActivity().finish();
				break;
			default:
				break;
			}
		} catch (Exception e) {
			MLog.e("lgh", e.toString());
		}
	}
	
	/**-----还原选择-----**/
	private void restore() throws Exception{
		// Marks every account as isSelect true again, clearing any marks made in edit mode, then
		// redraws the list.
		if(mList!=null && mList.size()>0){
			for(int i=0;i<mList.size();i++){
				mList.get(i).setSelect(true);
			}
		}
		mAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Comma-joined numbers of the accounts to unbind, keeping a trailing comma; for example,
	 * marked accounts 1001 and 1002 give "1001,1002,".
	 */
	private String mCodeid="";
	/**-----解除绑定-----**/
	private void relieveBind() throws Exception{
		mCodeid="";
		for(int i=0;i<mList.size();i++){
			// An account whose isSelect() is false counts as marked for unbinding.
			if(!mList.get(i).isSelect()){
				mCodeid +=mList.get(i).getUserNo()+",";
			}
		}
		// Nothing marked means a toast is shown and no request is sent.
		if(TextUtils.isEmpty(mCodeid)){
			
			Toast.makeText(getActivity(), "您还未选中用户，请选择需要解除绑定的用户号", Toast.LENGTH_SHORT).show();
			
		}else{
			requestRemove(mCodeid);
			MLog.e("lgh", "----------->>>>>>>>："+mCodeid);
		}
	}

	/**-----处理点击某一项的异步请求-----**/
	private void requestNet(String userNos) { 
		
		showProgress("正在加载中。。。");
		
		RequestParams params=new RequestParams();
		params.put("userNo", userNos);
		
		// Every outcome except result 0 with a non-empty "infoList" opens WaterServiceFragment
		// directly: a non-zero result also shows msg, and a network failure shows a generic toast.
		// Locked bills show the dialog instead.
		HttpUtil.post("userLock/getUserLockMoney", params, new TextHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseString) {
				
				disProgress();
				
				// A response with no readable "result" is taken as a non-zero result.
				Integer result = JsonUtil.read(responseString, Integer.class,"result");
				String msg = JsonUtil.read(responseString, String.class,"msg");
				
				if (result != null && result == 0) {
					
					// Clearing first keeps bills from a previously tapped account from lingering.
					mBillData.clear();
					
					mBillData.addAll(JsonUtil.readArray(responseString,BillDeblockinBean.class,"infoList"));
					
					MLog.e("lgh", "----------打印json-------"+String.valueOf(mBillData)+"------userNo-----"+userNo);
					
					if(mBillData!=null&&mBillData.size()>0){
						
						try {
							showDialogExitActivity("尊敬的用户！您尚有被锁定的账单，为了您能正常缴费，请前往解锁！", -1);
						} catch (Exception e) {
							e.printStackTrace();
						}
		
					}else{
						
						Bundle budle = new Bundle();
						budle.putString("userNo", userNo);
						
						FragmentContainerActivity.startActivity(
								WaterServiceQueryFragment.this,
								WaterServiceFragment.class, budle);
					}
					
				} else {
				
					Bundle budle = new Bundle();
					budle.putString("userNo", userNo);
						
					FragmentContainerActivity.startActivity(
							WaterServiceQueryFragment.this,
							WaterServiceFragment.class, budle);
					
					showToast(msg);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				
				disProgress();
				
				// 需要传入当前点击的项
				Bundle budle = new Bundle();
				budle.putString("userNo", userNo);
					
				FragmentContainerActivity.startActivity(
						WaterServiceQueryFragment.this,
						WaterServiceFragment.class, budle);
				
				showToast("网络异常,请稍后再试");
			}
		});
	}

	/**-----处理点击某一项的接口回调函数-----**/
	@Override
	public void onClick(int position) {
		try {
			userNo = mList.get(position).getUserNo();
			requestNet(userNo);
		} catch (Exception e) {
		}
	}
	
	/**-----解除绑定请求-----**/
	private void requestRemove(String content) throws Exception{
		
		showProgress("网络加载中。。。");
		
		RequestParams params=new RequestParams();
		// userNo carries the comma-joined list built by relieveBind.
		params.put("userNo", content);
		params.put("dlphone", userTelStr);

		HttpUtil.post("unbindByUserNo", params, new TextHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers,String responseString) {
				
				try {
					disProgress();
					
					JsonNode jsonNode = JsonUtil.createJsonNode(responseString);
					// If the read yields null, the unboxing to int throws, and the catch shows the
					// failure toast.
					int result = JsonUtil.read(jsonNode, Integer.class, "result");
					String msg = JsonUtil.readString(jsonNode, "msg");
					
					MLog.e("lgh", responseString);
					
					if(result == 0 ){
						
						// On success, reloading the list rebuilds the adapter so the unbound
						// accounts disappear.
						requestBindUser();
						MLog.e("lgh", "------------>>>>解除绑定");
						
					}else{
						showToast(msg);
					}
				} catch (Exception e) {
					MLog.e("lgh", "获取信息异常"+e,e);
					showToast("数据加载失败，请稍后再试");
				}
				
			}
			
			@Override
			public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
				disProgress();
				MLog.e("lgh", "网络加载失败"+arg3);
			}
		});
		
	}
	
	/**-----当前用户绑定的用户请求-----**/
	private void requestBindUser() throws Exception{

		// Depends on sp having been set in onResume before any request runs.
		String userTelStr = sp.getString("userTel", "");
		
		RequestParams params=new RequestParams();
		params.put("telphone", userTelStr);

		HttpUtil.post("returnBindUserList", params, new TextHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers,String responseString) {
				
				try {
					disProgress();
					
					JsonNode jsonNode = JsonUtil.createJsonNode(responseString);
					int result = JsonUtil.read(jsonNode, Integer.class, "result");
					String msg = JsonUtil.readString(jsonNode, "msg");
					
					// The list is cleared before the result is checked, so a non-zero result
					// leaves it empty.
					mList.clear();
					if(result == 0 ){

						mList.addAll(JsonUtil.readArray(jsonNode, AccountBean.class, "bindUserInfo"));
						MLog.e("lgh", "------------->>>>>："+String.valueOf(mList));
						// The UI update is routed through the handler, which also persists the
						// list through getUser.
						handler.sendEmptyMessage(0);

					}else{
						handler.sendEmptyMessage(1);
						showToast(msg);
					}
					
					MLog.e("lgh", result+"msg："+msg+"jsonNode："+jsonNode.toString());
					
				} catch (Exception e) {
					MLog.e("lgh", "获取信息异常"+e,e);
					disProgress();
					showToast("数据加载失败，请稍后再试");
				}
				
			}
			
			@Override
			public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
				disProgress();
				MLog.e("lgh", "网络加载失败"+arg3);
			}
		});
		
	}

	/**------保存绑定用户的信息------**/
	private void getUser() throws Exception {
		
		// Builds '#'-terminated strings; for example, accounts 1001 and 1002 give "1001#1002#",
		// and an empty list stores "".
		String userNameStr="";
		String userNoStr="";
		if(mList!=null && mList.size()>0){
			for (int i = 0; i < mList.size(); i++) {
				userNameStr += mList.get(i).getUserName()+"#";
				userNoStr += mList.get(i).getUserNo()+"#";
			}
		}
		
		SharedPreferences.Editor edit = sp.edit();
		MLog.e("lgh", "-------------->>>>>"+userNoStr+"------------"+userNameStr);
		edit.putString("userCode", userNoStr);
		edit.putString("userName", userNameStr);
		// commit writes synchronously, so the "userCode" and "userName" values are stored before
		// this method returns.
		edit.commit();
	}
	
	/**-----自定义dialog显示样式-----**/
	public void showDialogExitActivity(String s, int position) throws Exception {
		MyDialogView.Builder builder = new MyDialogView.Builder(
				getActivity());
		builder.setTitleVisibility(View.VISIBLE);
		builder.setTitle("提示");
		builder.setMessage(s);
		// The "暂不解锁" button skips unlocking and opens WaterServiceFragment for the tapped account.
		builder.setPositiveButton("暂不解锁", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// 需要传入当前点击的项
				Bundle budle = new Bundle();
				budle.putString("userNo", userNo);
					
				FragmentContainerActivity.startActivity(
						WaterServiceQueryFragment.this,
						WaterServiceFragment.class, budle);
				
				dialog.dismiss();
			}

		});
		builder.setNegativeButton("前往解锁",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int which) {
						
						Bundle budle = new Bundle();
						budle.putString("userNo", userNo);
						// mBillData is created as an ArrayList, which implements Serializable, so
						// this cast succeeds.
						budle.putSerializable("json", (Serializable) mBillData);
						
						FragmentContainerActivity.startActivity(WaterServiceQueryFragment.this,
								BillDeblockinFragment.class, budle);
						
						dialog.dismiss();
					}
				});
		MyDialogView dialog = builder.create();
		dialog.setAnimation(R.style.ActionSheetDialogStyle);
		// Touching outside closes the dialog without opening either screen.
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}
	
}
