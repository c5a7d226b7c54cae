/*
 * Shows a bottom dialog of share targets and forwards each tap to the UmengShare built in init,
 * passing the content stored by setContext. It is also that UmengShare's handler, so any share
 * result, error or cancel reaches sendMsg, which dismisses the dialog. Call setContext before the
 * user can tap a target, because until then the text, URL, title and image fields are null.
 */
package com.evvitor.zzwsmobile.umeng.share;

import android.app.Activity;
import android.app.Dialog;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.evvitor.zzwsmobile.R;
import com.evvitor.zzwsmobile.util.MLog;
import com.umeng.socialize.media.UMImage;

public class ShareWindow implements View.OnClickListener,UmengShareHandler{
	private Activity mActivity;
	private Dialog mDialog;
	private String mText,mUrl,mTititle;
	private UmengShare mUmengShare;
	private UMImage mUrlImage;
	
	public ShareWindow(Activity activity) {
		super();
		mActivity=activity;
		init();
	}
	
	private void init(){
		mUmengShare=UmengShare.getInstance(mActivity, this);
		mDialog=new Dialog(mActivity, R.style.MyDialogTheme);
		mDialog.setContentView(R.layout.share_popwindow);
		WindowManager.LayoutParams params = mDialog.getWindow().getAttributes();
		Display d = mActivity.getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
		// Moves the dialog toward the bottom by offsetting it by the screen height minus the
		// height parameter, and stretches its width to the full screen width.
		params.y=d.getHeight()-params.height;
		params.width = d.getWidth(); //设置当前控件的宽
		mDialog.getWindow().setAttributes(params);
		mDialog.setCanceledOnTouchOutside(true); //设置点击Dialog外部任意区域关闭Dialog
		mDialog.findViewById(R.id.textView_share_circle).setOnClickListener(this);
		mDialog.findViewById(R.id.textView_share_QQ).setOnClickListener(this);
		mDialog.findViewById(R.id.textView_share_qzone).setOnClickListener(this);
		mDialog.findViewById(R.id.textView_share_wechat).setOnClickListener(this);
	}
	
	public void setContext(UMImage urlImage,String text,String url,String title){
		// Null text, URL or title becomes an empty string, while the image is stored as given,
		// null included.
		mText=text==null? "":text;
		mUrl=url==null? "":url;
		mTititle=title==null? "":title;
		mUrlImage=urlImage;
	}

	public void showPopWindow(){
		mDialog.show();
	}
	
	public void cancelPopWindow(){
		mDialog.dismiss();
		
	}

	
	
	@Override
	public void sendMsg(int flag) {
		MLog.i("ssss", "sendMsg");
		cancelPopWindow();
	}

	@Override
	public void onClick(View view) {
		try {
			switch (view.getId()) {
			case R.id.textView_share_wechat://微信
				mUmengShare.shareWeixin(mUrlImage,mText, mUrl, mTititle);
				break;
			case R.id.textView_share_circle://朋友圈
				mUmengShare.shareCircle(mUrlImage,mText, mUrl, mTititle);
				break;
				
			case R.id.textView_share_QQ://QQ
				mUmengShare.shareQQ(mUrlImage,mText, mUrl, mTititle);
				break;
			case R.id.textView_share_qzone://QQ空间
				mUmengShare.shareQZone(mUrlImage,mText, mUrl, mTititle);
				break;
			case R.id.textView_share_sina://新浪微博
				mUmengShare.shareSina(mUrlImage,mText, mUrl);
				break;
				
			
			default:
				break;
			}
		} catch (Exception e) {
			MLog.e("lgh", "分享出错");
		}
	}

	
}
