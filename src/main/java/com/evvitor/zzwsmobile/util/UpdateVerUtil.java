/*
 * Checks a server for a newer app build and offers to download it. It also provides a once-a-day
 * check throttle and a broadcast that sends the activity's task to the background. update posts
 * the installed versionCode to the mobileAppVersion endpoint. On result 0, serviceStatus 1 and a
 * higher server versionCode, it shows a non-cancelable dialog whose download button starts
 * DownloadService with the download URL. Other outcomes only produce toasts, and only while
 * isToast is true. registerReceiver and unregisterReceiver bracket the time in which
 * finishActivity's broadcast takes effect, and both cast the context to Activity.
 */
package com.evvitor.zzwsmobile.util;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.fasterxml.jackson.databind.JsonNode;
import com.evvitor.zzwsmobile.R;
import com.evvitor.zzwsmobile.app.DialogClickListener;
import com.evvitor.zzwsmobile.entity.UpdateInfo;
import com.evvitor.zzwsmobile.myview.MyDialog;
import com.evvitor.zzwsmobile.net.HttpUtil;
import com.evvitor.zzwsmobile.net.JsonUtil;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.http.Header;

/**
 * 版本更新工具
 * @ClassName: UpdateVerUtil
 */
public class UpdateVerUtil {
	/**
	 * Used both as the SharedPreferences file name and as the key of the stored last-check time.
	 */
	public static final String UPDATETIME = "updatetime";
	private Context context;
	/**
	 * Broadcast action sent by finishActivity and matched by the filter in registerReceiver.
	 */
	public static final String FINISH="com.update.finish";

	/**
	 * When false, update shows no toast for the up-to-date, error-result or exception cases. The
	 * update dialog and the download-error toast appear regardless.
	 */
	private Boolean isToast=true;
	private MyDialogDialogView dialog;
	private SharedPreferences sp ;
	private MyReceiver  receiver ;
	
	/**
	 * This constructor keeps the default isToast of true.
	 */
	public UpdateVerUtil(Context context){
		this.context = context;
	}
	public UpdateVerUtil(Context context, Boolean isToast){
		this.context = context;
		this.isToast=isToast;
	}
	
	/**
	 * 是否退出（当前不起作用）
	 * @param isQuit
	 */
	public void setQuit(boolean isQuit){
	}
	
	/**
	 * 点击取消（当前不起作用）
	 * @param listener
	 */
	public void setListener(CancleListener listener){
	}
	
	/**
	 * 监听点击取消
	 * @ClassName: CancleListener
	 */
	public interface CancleListener{
		void onCancle();
	}

	/**
	 * 启动更新
	 */
	public void update() {
		/* 获取当前版本和手机类型 */
		PackageManager packageManager = context.getPackageManager();
		 /* getPackageName()是你当前类的包名，0代表是获取版本信息*/
		PackageInfo packInfo = null;
		try {
			packInfo = packageManager.getPackageInfo(context.getPackageName(),0);
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}
		final int versionCode = packInfo.versionCode;
		final String versionName = packInfo.versionName;
	        	
		int phoneType = 0;
		// SDK的版本
		phoneType = Integer.parseInt(Build.VERSION.SDK);
		Log.e("version+phoneType",versionCode+"    "+phoneType);

		
		RequestParams params = new RequestParams();
		params.put("version", versionCode);
		// The platform value is sent as a fixed number, while phoneType above is only logged.
		params.put("platform", 19);
		
		// The callbacks run after the request completes, and a failed request is ignored without
		// any message.
		HttpUtil.post("mobileAppVersion", params, new TextHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
			}
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseString) {
				Log.e("UpdateVerUtil", "json:" + responseString);
				try {
					JsonNode jsonNode = JsonUtil.createJsonNode(responseString);

					int result = JsonUtil.readInt(jsonNode, "result");
					String msg = JsonUtil.readString(jsonNode, "msg");

					int serviceStatus = JsonUtil.readInt(jsonNode,"serviceStatus");
					String updateIfo = JsonUtil.readString(jsonNode, "updateIfo");
					MLog.e("lgh","----------------ipdateInfo-------------"+updateIfo);
					// Version details come from the nested mobileAppVersion object, while result,
					// msg, serviceStatus and updateIfo are read from the top level of the
					// response.
					UpdateInfo info = JsonUtil.read(jsonNode,UpdateInfo.class, "mobileAppVersion");
					final String downloadPath = info.getDownloadPath();
					final String url = downloadPath;
					final int newversionCode = info.getVersionCode();
					final String newversionName = info.getVersionName();
					
					// Example: installed versionCode 5, server versionCode 6, result 0 and
					// serviceStatus 1 shows the dialog. A server versionCode of 5, or a
					// serviceStatus of 0, only toasts msg.
					if (result ==0) {
						// serviceStatus ：0不可用 1可用
						// 判断版本号，最新版和本地版比较
						if (serviceStatus ==1// 1可用
								&& newversionCode > versionCode) {
				            dialog = new MyDialogDialogView(context, R.style.MyDialog,MyDialog.BOTH);
				            dialog.setCancelable(false);
				            dialog.setText("版本更新！", "稍后更新", "立即更新", newversionName);
				            dialog.setContent(updateIfo);
				            dialog.setListener(new DialogClickListener() {
								
								@Override
								public void onClick(View v) {
									// R.id.positive only closes the dialog, while R.id.cancel is
									// the button that starts DownloadService with the url extra.
									switch (v.getId()) {
									case R.id.positive:
										dialog.dismiss();
										break;
									case R.id.cancel:
										try {
										dialog.dismiss();
										Intent i = new Intent(context,DownloadService.class);
										i.putExtra("url", url);
										context.startService(i);
										}catch(Exception  e){
											Toast.makeText(context, "更新错误",Toast.LENGTH_LONG).show();
										}
										break;
									default:
										break;
									}
								}
							});
				            // Together with setCancelable(false), this means the dialog can only
				            // be closed through its buttons.
				            dialog.setCanceledOnTouchOutside(false);
				            dialog.show();
						} else {
							if(isToast)
							Toast.makeText(context,msg, Toast.LENGTH_SHORT).show();
						}
					} else {
						if(isToast)
						Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					// Any parse, missing-field or dialog error ends here with a generic failure
					// toast.
					Log.d("UpdateVerUtil", "更新异常：" + e,e);
					if(isToast)
					Toast.makeText(context, "更新失败，请稍后再试", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	/**
	 * 设置是否弹出toast
	 * @param isToast true：弹出 false更新时不弹
	 */
	public void setIsToast(Boolean isToast){
		this.isToast=isToast;
	}
	/**
	 * 判断是否超过一天没有更新过
	 * @param context
	 * @return true 需要更新 false 不需要更新
	 */
	public boolean checkTime(Context context){
		// The first call only records the current time and returns false. A later call returns
		// true once more than 24 hours have passed and resets the stored time. Example: a time
		// stored 25 hours ago gives l = 90000000 ms, which is above 86400000, so the result is
		// true.
		boolean canUpadte=false;
		sp=context.getSharedPreferences(UPDATETIME, Activity.MODE_PRIVATE);
		// The string "null" is the default that marks no stored time yet.
		String timeStr=sp.getString(UPDATETIME, "null");
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		if(!timeStr.equals("null")){
				try{
					Date oldDate=format.parse(timeStr);
					Date newDate=new Date();
					
					long l = newDate.getTime()-oldDate.getTime();
					if(l>24*60*60*1000){
						Log.e("checkTime", (l+""));
						sp.edit().putString(UPDATETIME, format.format(newDate)).commit();
						canUpadte=true;
					}
				} catch (ParseException e) {
					// An unparsable stored time is never rewritten, so every later call returns
					// false.
					e.printStackTrace();
				}
		}else{
			sp.edit().putString(UPDATETIME, format.format(new Date())).commit();
		}
		
		return canUpadte;
	}
	
	/**
	 * 注册接收广播事件
	 */
	public void registerReceiver(){
		// Each call replaces the field, so only the most recently created receiver can be
		// unregistered.
		receiver = new MyReceiver();  
        ((Activity)context).registerReceiver(receiver, new IntentFilter(FINISH));  
	}
	
	/**
	 * 注销广播事件
	 */
	public void unregisterReceiver(){
		// Exceptions from unregistering, such as for a receiver that was never registered, are
		// swallowed.
		try{
			if(receiver!=null)
				((Activity)context).unregisterReceiver(receiver);
		}catch(Exception e){
		}
	}
	
	/**
	 * 退出exit界面
	 */
	public void finishActivity(){
		// Any receiver registered for FINISH gets this broadcast, including one registered by
		// another UpdateVerUtil instance.
		Intent i = new Intent(FINISH);
		context.sendBroadcast(i);
	}
	
	/**
	 * 自定义广播事件接收者 返回桌面
	 * @ClassName: MyReceiver
	 */
	public class MyReceiver extends BroadcastReceiver {
		 
        @Override  
        public void onReceive(Context context, Intent intent) {  
        	// moveTaskToBack(true) moves the whole task to the background without finishing it,
        	// and a failing cast or call is ignored.
        	try{
        		((Activity)context).moveTaskToBack(true);
        	}catch(Exception e){
        	}
        }  
	}
	
}
