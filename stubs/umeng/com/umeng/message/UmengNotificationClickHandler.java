// Stand-in for the Umeng push SDK's notification click handler: acts on a tapped message by its after_open kind, with the extras it carries on the intent it starts.
package com.umeng.message;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.umeng.message.entity.UMessage;

import java.util.Map;

public class UmengNotificationClickHandler {

	public void handleMessage(Context context, UMessage msg) {
		if (UMessage.GO_CUSTOM.equals(msg.after_open)) {
			dealWithCustomAction(context, msg);
		} else if (UMessage.GO_ACTIVITY.equals(msg.after_open)) {
			openActivity(context, msg);
		} else if (UMessage.GO_URL.equals(msg.after_open)) {
			openUrl(context, msg);
		} else {
			launchApp(context, msg);
		}
	}

	public void launchApp(Context context, UMessage msg) {
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		if (intent != null) {
			start(context, withExtras(intent, msg));
		}
	}

	public void dealWithCustomAction(Context context, UMessage msg) {
	}

	public void openActivity(Context context, UMessage msg) {
		if (msg.activity != null) {
			start(context, withExtras(new Intent().setClassName(context, msg.activity), msg));
		}
	}

	public void openUrl(Context context, UMessage msg) {
		if (msg.url != null) {
			start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(msg.url)));
		}
	}

	private static Intent withExtras(Intent intent, UMessage msg) {
		for (Map.Entry<String, String> each : msg.extra.entrySet()) {
			intent.putExtra(each.getKey(), each.getValue());
		}
		return intent;
	}

	private static void start(Context context, Intent intent) {
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
