/*
 * Handles taps on push notifications. A custom action opens the water service screen for the
 * stored user and shows the message title. The open-activity and open-URL actions show a toast and
 * then let the base class do its default handling. The handlers use the context passed to each
 * callback.
 */
package com.evvitor.zzwsmobile.umeng;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.widget.Toast;

import com.evvitor.zzwsmobile.pocketOffice.WaterServiceFragment;
import com.evvitor.zzwsmobile.util.FragmentContainerActivity;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

public class UmengNotificatiHandler extends UmengNotificationClickHandler{

	private static Context contexts;
	private static FragmentActivity fragments;
	
	/**
	 * Created lazily by getInstance; the public constructor also overwrites the static context and
	 * activity.
	 */
	private static UmengNotificatiHandler handler=null;
	
	public UmengNotificatiHandler(Context context, FragmentActivity activity) {
		super();
		contexts=context;
		fragments=activity;
	}
	
	public static UmengNotificatiHandler getInstance(Context context, FragmentActivity activity) {
		if (handler==null) {
			handler=new UmengNotificatiHandler(context, activity);
		}
		// These are reassigned even when the instance already exists.
		contexts=context;
		fragments=activity;
		return handler;
	}
	
	@Override
	public void dealWithCustomAction(Context context, UMessage msg) {
		Log.e("lgh", "-------------0000000000"+msg.toString());
		
		// Every custom action opens WaterServiceFragment for the signed-in user's first account
		// ("userCode" in "userInfo", '#'-joined, as the personal center shows it).
		Bundle budle = new Bundle();
		// For example, a stored "A1#B2" yields "A1" as userNo.
		budle.putString("userNo", context.getSharedPreferences("userInfo", Context.MODE_PRIVATE)
				.getString("userCode", "").split("#")[0]);
		FragmentContainerActivity.startActivity(context, null, WaterServiceFragment.class, budle);
		
		
		// The toast is raised after the screen start is requested, using the title carried by the
		// message.
		Toast.makeText(context, msg.title, Toast.LENGTH_LONG).show();
	}

	@Override
	public void openActivity(Context arg0, UMessage arg1) {
		Log.e("lgh", "-------------11111111111"+arg1);
		Toast.makeText(arg0, "openActivity", Toast.LENGTH_LONG).show();
		
		super.openActivity(arg0, arg1);
	}

	@Override
	public void openUrl(Context arg0, UMessage arg1) {
		Log.e("lgh", "-------------22222222222"+arg1);
		Toast.makeText(arg0, "openUrl", Toast.LENGTH_LONG).show();
		super.openUrl(arg0, arg1);
	}

}
