/*
 * Collects a logged-in user's identity details and one or more photos of a certificate, then posts
 * them to the "uploadCardCheck" endpoint. Photos come from the camera or the gallery through
 * onActivityResult, are re-encoded as JPEG files in the app's data directory, and are wrapped as
 * ImageItemBean entries in mList. Traverse rebuilds mData (mList plus a trailing "add"
 * placeholder) and posts a handler message that rebinds the grid. relieveBind then joins the image
 * strings and names into photoStr and mFileName, which uploadUserInfo sends. Removals arrive
 * through put(position), because initData registers the fragment with ChatInterfaceManager.
 */
package com.evvitor.zzwsmobile.personalCenter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fasterxml.jackson.databind.JsonNode;
import com.evvitor.zzwsmobile.BaseFragment;
import com.evvitor.zzwsmobile.R;
import com.evvitor.zzwsmobile.adapter.PhotoAdapter;
import com.evvitor.zzwsmobile.entity.ImageItemBean;
import com.evvitor.zzwsmobile.interfaces.CallbackListener;
import com.evvitor.zzwsmobile.myview.MyDialog;
import com.evvitor.zzwsmobile.net.HttpUtil;
import com.evvitor.zzwsmobile.net.JsonUtil;
import com.evvitor.zzwsmobile.pocketOffice.ZoomShowFragment;
import com.evvitor.zzwsmobile.util.ChatInterfaceManager;
import com.evvitor.zzwsmobile.util.FormCheck;
import com.evvitor.zzwsmobile.util.FragmentContainerActivity;
import com.evvitor.zzwsmobile.util.MLog;
import com.evvitor.zzwsmobile.util.Util;
import com.evvitor.zzwsmobile.wight.NoScrollGridView;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;

/**
 * 上传认证信息界面
 */
public class UploadUserInfoFragment extends BaseFragment implements View.OnClickListener,CallbackListener,AdapterView.OnItemClickListener {

	private static final String TAG = UploadUserInfoFragment.class.getName();
	/**顶部返回按钮*/
	private ImageView back;
	/**顶部标题*/
	private TextView title;
	/**顶部副标题*/
	private TextView subTitle;
	/**证件类型spinner*/
	private TextView idCardTypeSpinner;
	/**证件类型数组*/
	private String[] gradeList;
	/**证件类型代码数组*/
	private String[] gradeVaule;
	/**用户编号输入框*/
	private EditText custNoEdit;
	/**用户姓名输入框*/
	private EditText custNameEdit;
	/**证件号码输入框*/
	private EditText idCardEdit;
	/**办结地点数组*/
	private String[] businessPalceList;
	/**办结地点代码数组*/
	private String[] businessPalceCode;
	/**证件姓名输入框*/
	private EditText cardName;
	/**证件日期输入框*/
	private EditText cardDate;
	/**手机号输入框*/
	private EditText phoneNoEdit;
	/**选择图片的名称文本框*/
	private TextView photoName;
	/**选择图片的按钮*/
	private TextView photoButton;
	/**图片路径*/
	private String photoPath;
	/**图片编码拼接字符串*/
	private String photoStr;
	/**文件名*/
	private String mFileName;
	/**发送数据的确定按钮*/
	private TextView confirmButton;
	/**选择的证件类型*/
	private String mGrade = "";
	/**照片URI*/
	private Uri photoUri;
	/**存储系统相册选择的照片为图片路径list*/
	private List<ImageItemBean> mList;
	/**select_photo适配器格式list*/
	private List<ImageItemBean> mData;
	/**gridview显示图片的控件*/
	private NoScrollGridView mScView;
	/**
	 * select_photo适配器
	 */
	private PhotoAdapter adapter = null;
	/**
	 * 个人信息
	 */
	private SharedPreferences sp;
	/**地址*/
	private EditText et_address_view;
	/**
	 * 图片保存输出流
	 */
	private FileOutputStream photoOutputStream;
	
	/**相册选择照片*/
	public static final int PICK_PHOTO = 32;
	
	
	/**拍照*/
	public static final int TAKE_PHOTO = 31;
	
	/**查看大图*/
	public static final int CIJI_PHOTO = 33;

	/**
	 * Order matters: initUi must bind the views before initData writes to title and subTitle, and
	 * setClick needs back, confirmButton, photoButton and mScView to be non-null.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.personalcenter_uploadinfofragment_layout, container,false);
		initUi(view);
		initData();
		setClick();
		return view;
	}

	/**初始化界面控件*/
	private void initUi(View view) {
		// The back button, title and subtitle live inside the included top bar, so they are looked
		// up from topView rather than from the root view.
		View topView = view.findViewById(R.id.registerTopView);
		back = (ImageView)topView.findViewById(R.id.back);
		title = (TextView)topView.findViewById(R.id.title);
		subTitle = (TextView)topView.findViewById(R.id.subTitle);
		confirmButton = (TextView)view.findViewById(R.id.confirmButton);
		idCardTypeSpinner = (TextView)view.findViewById(R.id.idCardTypeSpinner);
		custNoEdit = (EditText)view.findViewById(R.id.custNoEdit);
		custNameEdit = (EditText)view.findViewById(R.id.custNameEdit);
		idCardEdit = (EditText)view.findViewById(R.id.idCardEdit);
		cardName = (EditText)view.findViewById(R.id.idCardNameEdit);
		cardDate = (EditText)view.findViewById(R.id.idCardDateEdit);
		phoneNoEdit = (EditText)view.findViewById(R.id.phoneNoEdit);
		photoName = (TextView)view.findViewById(R.id.photoName);
		photoButton = (TextView)view.findViewById(R.id.photoButton);
		et_address_view=(EditText)view.findViewById(R.id.et_address_view);
		mScView = (NoScrollGridView)view.findViewById(R.id.photo_reject_gridview);
	}


	/**
	 * 初始化界面资源与数据
	 */
	private void initData() {
		// An empty "userTel" in the "userInfo" preferences is treated as not logged in.
		sp = getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		String userTel = sp.getString("userTel", "");
		
		// In this branch the fragment redirects to login and finishes the activity. mList and
		// mData stay null and no callback is registered, although setClick still wires the
		// listeners afterwards.
		if ("".equals(userTel)) {

			Toast.makeText(getActivity(), "您还没有登陆,请登陆后再进行操作。", Toast.LENGTH_SHORT).show();
			FragmentContainerActivity.startActivity(getActivity(), LoginFragment.class, null);
			getActivity().finish();
			
		}else{
			mList = new ArrayList<ImageItemBean>();
			mData = new ArrayList<ImageItemBean>();
			// Registers this fragment as the CallbackListener, whose put(position) removes a photo
			// by index.
			ChatInterfaceManager.setCallbackListener(this);
			title.setText("上传审核");
			subTitle.setVisibility(View.GONE);
			gradeList = getResources().getStringArray(R.array.cardTypeName);
			gradeVaule = getResources().getStringArray(R.array.cardTypeValue);
			businessPalceList=getActivity().getResources().getStringArray(R.array.businessPlaceName);
			businessPalceCode=getActivity().getResources().getStringArray(R.array.businessPlaceCode);
			try {
				// With mList empty, Traverse yields a single placeholder, so the grid starts with
				// only the add cell.
				Traverse();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		
	}
	/**设置该界面按钮的点击事件*/
	private void setClick() {
		back.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		photoButton.setOnClickListener(this);
		mScView.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
		case R.id.back:
			getActivity().finish();
			break;
		case R.id.confirmButton:
			// uploadUserInfo runs only when Util.isFastClick returns false, which keeps quick
			// repeated taps from sending several requests.
			if(!Util.isFastClick()){
				uploadUserInfo();
			}
			
			break;
		case R.id.photoButton:
			showCustomAlertDialog();
			break;
		}
	}
	
	
	/**上传用户资料的方法*/
	private void uploadUserInfo() {
		// The checks run in order and stop at the first failure, so only one dialog appears. For
		// example, a filled form whose ID number has 17 characters reaches the length check and
		// shows the format message. A request is built only when every check passes.
		String custNoStr = custNoEdit.getText().toString().trim();
		String custNameStr = custNameEdit.getText().toString().trim();
		String idCardStr = idCardEdit.getText().toString().trim();
		String cardNameStr = cardName.getText().toString().trim();
		String phoneNoStr = phoneNoEdit.getText().toString().trim();
		MyDialog dialog = new MyDialog(getActivity(), 
				R.style.MyDialog, MyDialog.CONFIRM);
		if("".equals(custNoStr)){
			dialog.setText("用户编号为空，请您重新输入。", "确定", "取消");
			showDialog(dialog);
		}else if("".equals(custNameStr)){
			dialog.setText("用户姓名为空，请您重新输入。", "确定", "取消");
			showDialog(dialog);
		}else if("".equals(idCardStr)){
			dialog.setText("证件号码为空，请您重新输入。", "确定", "取消");
			showDialog(dialog);
		}else if(idCardStr.length() != 18){
			dialog.setText("身份证号格式不正确，请您重新输入。", "确定", "取消");
			showDialog(dialog);
		}else if("".equals(cardNameStr)){
			dialog.setText("证件名字为空，请您重新输入。", "确定", "取消");
			showDialog(dialog);
		}else if("".equals(phoneNoStr)){
			dialog.setText("手机号码为空，请您重新输入。", "确定", "取消");
			showDialog(dialog);
		}else if(!FormCheck.isPhone(phoneNoStr)){
			dialog.setText("手机号码格式错误，请您重新输入。", "确定", "取消");
			showDialog(dialog);
		}else if(TextUtils.isEmpty(mFileName)){
			dialog.setText("证件照不能为空。", "确定", "取消");
			showDialog(dialog);
		}else{
			// The progress dialog opens before the request, and the success, parse-error and
			// failure paths each dismiss it.
			showProgress("正在加载中...");
			SharedPreferences sp = getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
			RequestParams params = new RequestParams();
			// The login phone number is read again from the stored "userTel" rather than from the
			// phone field, so the two values can differ.
			params.put("loginPhoneNo", sp.getString("userTel", ""));
			params.put("userNo", custNoStr);
			params.put("userName", custNameStr);
			params.put("cardNo", idCardStr);
			params.put("cardName", cardNameStr);
			params.put("telephone", phoneNoStr);
			params.put("cardType", "01");//证件类型,写死一个值
			params.put("address",et_address_view.getText().toString().trim());//地址
			// wjmc and image each carry every selected photo joined by the "&,&,,&" separator from
			// relieveBind, so several images travel in one pair of fields with a single ".jpg"
			// type.
			params.put("wjmc", mFileName);
			params.put("wjlx", ".jpg");
			params.put("image", photoStr);
			params.put("areaCode", "0000");
			HttpUtil.post("uploadCardCheck", params, new TextHttpResponseHandler() {
				
				@Override
				public void onSuccess(int arg0, Header[] arg1, String arg2) {
					try {
						// If the fragment is already detached when the response arrives, the
						// response is ignored entirely.
						if(getActivity()!=null){
							JsonNode jNode = JsonUtil.createJsonNode(arg2);
							int result = JsonUtil.read(jNode, Integer.class, "result");
							String msg = JsonUtil.readString(jNode, "msg");
							Log.d("TAG", arg2);
							// A result of 0 counts as success: the server message is shown and the
							// activity finishes. Any other value keeps the form open and shows the
							// server message.
							if(result == 0){
								showToast(msg);
								disProgress();
								getActivity().finish();
							}else {
								disProgress();
								showToast(msg);
							}
						}
					} catch (Exception e) {
						// Parse errors, such as a missing "result" field, end up here with a
						// generic retry message.
						disProgress();
						Log.e(TAG, "获取信息异常"+e, e);
						 showToast("数据加载失败，请稍后再试");
					}
				}
				
				@Override
				public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
					// Transport failures get a network message; the server text in arg2 is not
					// shown.
					disProgress();
					Log.e(TAG, "获取信息异常："+arg3, arg3);
					showToast("请检查网络是否连接或稍后再试");
				}
			});
		}
		
	}
	/**点击提交进行证件类型的规则验证*/
	public void verifyCertificate(MyDialog dialog){
		// A dialog appears only for an empty number, or when mGrade equals the resident ID card
		// name and the length is not 18. Any other mGrade value passes silently.
		String idCardStr = idCardEdit.getText().toString().trim();
		if ("".equals(idCardStr)) {
			dialog.setText("证件号码为空，请您重新输入。", "确定", "取消");
			showDialog(dialog);
		}else if (mGrade.equals("居民身份证")) {// 选择证件类型为“居民身份证”的情况下，验证规则为：18位
			if (idCardStr.length() != 18) {
				dialog.setText("身份证号格式不正确，请您重新输入。", "确定", "取消");
				showDialog(dialog);
			}
		}else if (mGrade.equals("户口本")) {

		}
	}
	
	/**显示拍照的dialog*/
	private void showCustomAlertDialog() {
		// show() runs before the window is customised so the dialog's default content is already
		// installed. setContentView then replaces it with the takephotodialog layout, which is
		// anchored at the bottom, full width, at 0.9 alpha.
		final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
		alertDialog.show();
		Window win = alertDialog.getWindow();
		win.setWindowAnimations(R.style.dialog_anim);
		WindowManager.LayoutParams lp = win.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		win.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		lp.alpha = 0.9F;
		win.setAttributes(lp);
		win.setContentView(R.layout.takephotodialog);
		Button cancalBut = (Button) win.findViewById(R.id.camera_cancel);
		cancalBut.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				alertDialog.cancel();
			}
		});
		Button camera_phone = (Button) win.findViewById(R.id.camera_phone);
		camera_phone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The chooser closes before the gallery opens, so it is not left behind when the
				// user returns.
				alertDialog.cancel();
				systemPhoto();
			}
		});
		Button camera_camera = (Button) win.findViewById(R.id.camera_camera);
		camera_camera.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				alertDialog.cancel();
				cameraPhoto(TAKE_PHOTO);
			}
		});
	}
	
	/**打开系统相册的方法*/
	private void systemPhoto() {
		Intent intent = new Intent();
		// 显示所有image文件
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(intent, PICK_PHOTO);
	}
	
	/**打开相机拍照的方法*/
	private void cameraPhoto(int takePhoto) {
		// 如果外存存在
		String sDStateString = android.os.Environment
				.getExternalStorageState();
		// The camera is launched only when external storage is mounted, because the photo target
		// is created in external media.
		if (sDStateString.equals(android.os.Environment.MEDIA_MOUNTED)) {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			ContentValues values = new ContentValues();
			//在媒体库中创建条目来存照片
			photoUri = getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,values);
			Log.d(TAG, "相片路径：" + photoUri);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
			startActivityForResult(intent, takePhoto);// 照相
		} else {
			Toast.makeText(getActivity(), "内存卡不存在", Toast.LENGTH_LONG).show();
		}
	}
	
	
	@SuppressLint("SimpleDateFormat")
	private String getCurrentTime(){
		// Produces a 14-digit, to-the-second timestamp used as the file name. Two photos taken in
		// the same second get the same name, and the second file overwrites the first.
		SimpleDateFormat formatter   =   new SimpleDateFormat    ("yyyyMMddHHmmss");      
		Date curDate   =   new Date(System.currentTimeMillis());
		return formatter.format(curDate);
	}
	
	/**处理相册选取或者相机拍照后的结果*/
	@SuppressLint("NewApi")
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// One progress dialog covers both branches and is dismissed after the branch finishes,
		// including when an exception was caught.
		ProgressDialog dialog = new ProgressDialog(getActivity());
		switch (requestCode) {
		case TAKE_PHOTO:
			dialog.show();
			String photoTime = getCurrentTime().trim();
			String copyphoto1 = "/data/data/com.evvitor.zzwsmobile/uploadFile"
					+ photoTime + ".jpg";
			File file1 = null;
			try {
				// The full camera image is loaded from photoUri, passed through Util.comp, and
				// written at JPEG quality 100 to copyphoto1.
				Bitmap bitemap1 = MediaStore.Images.Media.getBitmap(
						getActivity().getContentResolver(), photoUri);
				Bitmap bm = Util.comp(bitemap1);
				photoOutputStream = new FileOutputStream(copyphoto1);
				bm.compress(Bitmap.CompressFormat.JPEG, 100, photoOutputStream);
				file1 = new File("/data/data/com.evvitor.zzwsmobile/uploadFile");
				if (!file1.exists()) {
					file1.mkdirs();
				}
				photoOutputStream.close();
				// copyPhoto reads the just-written file back through Util.getimage and rewrites it
				// at the same path before it is encoded below.
				copyPhoto(bitemap1, copyphoto1);
				photoPath = copyphoto1;
				photoName.setText(photoTime + ".jpg");
				// photoPath was just set to a non-empty literal-based path, so this block always
				// runs in the camera branch.
				if (!TextUtils.isEmpty(photoPath)) {
					ImageItemBean bean = new ImageItemBean();
					bean.setImagePath(copyphoto1);
					bean.setNoSelect(true);
					bean.setThumbnailPath(photoPath);
					// The encoded string is taken from the saved file, not from the in-memory
					// bitmap. This is the value relieveBind later joins into photoStr.
					bean.setImageEncrypt(Util.bitmaptoString(BitmapFactory.decodeFile(photoPath)));

					bean.setImageName(photoTime + ".jpg");
					mList.add(bean);
				}
				// Traverse rebuilds the grid data and, since mList is now non-empty, refreshes
				// photoStr and mFileName through relieveBind.
				Traverse();
				// Both bitmaps are recycled only after the saved file has been encoded, because
				// the encoding step needs the data.
				bitemap1.recycle();
				bm.recycle();
				
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					if (photoOutputStream != null) {
						photoOutputStream.flush();
						photoOutputStream.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			dialog.dismiss();
			break;
		case PICK_PHOTO:
			// data is null when the user backs out of the picker, and then nothing is added.
			if(data != null){
				dialog.show();
				try {
					Uri selectedImage = data.getData();
					Cursor cursor = getActivity().getContentResolver().query(
							selectedImage, null, null, null, null);
					cursor.moveToFirst();
					// The file path is read from the DATA column of the first row of the picked
					// item's cursor.
					String imageFilePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
					Log.e("图库imageFilePath", imageFilePath);
					String galleryTime = getCurrentTime().trim();
					String copyPhoto = "/data/data/com.evvitor.zzwsmobile/uploadFile/"
							+ galleryTime + ".jpg";
					File file = new File("/data/data/com.evvitor.zzwsmobile/uploadFile");
					if (!file.exists()) {
						file.mkdirs();
					}
					// The image is loaded from the provider's original file path and then
					// rewritten as a JPEG copy named by galleryTime.
					Bitmap bitemap = Util.getimage(imageFilePath);
					Log.e("图库copyPhoto", bitemap.getByteCount()/1024+"  K");
					try {
						photoOutputStream = new FileOutputStream(copyPhoto);
						bitemap.compress(Bitmap.CompressFormat.JPEG, 100,
								photoOutputStream);
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} finally {
						try {
							if (photoOutputStream != null) {
								photoOutputStream.flush();
								photoOutputStream.close();
							}
						} catch (IOException e) {
							e.printStackTrace();
						}
						Log.e("图库imageFile", file.length()/1024+"  K");
					}
					Log.d(TAG, "File path is----->" + copyPhoto);
					photoPath = copyPhoto;
					photoName.setText(galleryTime+".jpg");
					//显示有关gridview列表的代码
					if (!TextUtils.isEmpty(photoPath)) {
						ImageItemBean bean = new ImageItemBean();
						// Gallery entries keep the original file as their image path and the copy
						// as their thumbnail, while camera entries use the copy for both.
						// ZoomShowFragment receives the image path.
						bean.setImagePath(imageFilePath);
						bean.setNoSelect(true);
						bean.setThumbnailPath(photoPath);
						bean.setImageEncrypt(Util.bitmaptoString(BitmapFactory.decodeFile(photoPath)));
						bean.setImageName(galleryTime+".jpg");
						mList.add(bean);
					}
					Traverse();
					cursor.close();
					bitemap.recycle();
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			dialog.dismiss();
			break;
		default:
			break;
		}
	}
	
	/**复制照片*/
	@SuppressLint("NewApi")
	private void copyPhoto(Bitmap bitemap,String path){
		// Reads the file at path back through Util.getimage and rewrites it at JPEG quality 100;
		// the bitmap argument is only used in the size log.
		File file = new File("/data/data/com.evvitor.zzwsmobile/uploadFile");
		Log.e("相机copyPhoto", bitemap.getByteCount()/1024+"  K");
		if (!file.exists()) {
			file.mkdirs();
		}
		Bitmap bm = Util.getimage(path);
		try {
			photoOutputStream = new FileOutputStream(path);
			bm.compress(Bitmap.CompressFormat.JPEG, 100, photoOutputStream);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			try {
				if (photoOutputStream != null) {
					photoOutputStream.flush();
					photoOutputStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			Log.e("相机imageFile", file.length()/1024+   "  K");
		}
	}
	
	/**将bitmap图片转为String*/
	public String bitmaptoString(Bitmap bitmap){
        // Compresses to JPEG at quality 100 and Base64-encodes with the DEFAULT flag, which
        // inserts line breaks into the output.
        ByteArrayOutputStream bStream=new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bStream);
        byte[] bytes=bStream.toByteArray();
        return Base64.encodeToString(bytes, Base64.DEFAULT);
    }
	/**处理数据list，转化为适配器格式*/
	private void Traverse() throws Exception {
		// mData mirrors mList in the same order with one empty placeholder appended. The
		// placeholder is always last, so onItemClick treats the last index as the add button. For
		// example, two photos give an mData of size 3.
		mData.clear();
		if(mList == null || mList.size() < 1){
			ImageItemBean bean = new ImageItemBean();
			bean.setImagePath("");
			bean.setNoSelect(true);
			bean.setThumbnailPath("");
			mData.add(bean);
			// The empty branch skips relieveBind, but put calls relieveBind itself before reaching
			// this state, so photoStr and mFileName are already cleared.
			handler.sendEmptyMessage(0);
		}else{
			for (int i = 0; i<mList.size(); i++) {
				mData.add(mList.get(i));
			}
			ImageItemBean bean = new ImageItemBean();
			bean.setImagePath("");
			bean.setNoSelect(true);
			bean.setThumbnailPath("");
			mData.add(bean);
			relieveBind();
			handler.sendEmptyMessage(0);
		}
	}
	/**
	 * The no-argument Handler binds to the looper of the thread that builds the fragment, so
	 * adapter creation runs on that thread.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// A new PhotoAdapter is built on every refresh instead of updating the old one, so
				// the grid always reflects the current mData.
				adapter = new PhotoAdapter(getActivity(), mData, -1,"");
				mScView.setAdapter(adapter);
				break;
			}
		};
	};
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		
		try {
			// With two photos, mData has size 3. Tapping position 2 opens the photo chooser, while
			// positions 0 and 1 open ZoomShowFragment with that image's path and its index as a
			// string.
			if(mData.size() == arg2+1){
				showCustomAlertDialog();
			}else{
				Bundle intent = new Bundle();
				intent.putString("imagepath", mData.get(arg2).getImagePath());
				String temp = arg2+"";
				intent.putString("position",temp);
				FragmentContainerActivity.startActivityForResult(getActivity(), ZoomShowFragment.class, intent, CIJI_PHOTO);
		}
		} catch (Exception e) {
			
		} 
	}
	@Override
	public void put(String position) {
		
		try {
			if(!TextUtils.isEmpty(position)){
				MLog.e("lgh","------grgr--------"+position);
				mList.remove(Integer.parseInt(position));
				mData.remove(Integer.parseInt(position));
				MLog.e("lgh", ""+mData);
				relieveBind();
				handler.sendEmptyMessage(0);
			}
		} catch (Exception e) {
			
		}
	}
	/**将图片的编码和文件名拼接为字符串*/
	private void relieveBind() throws Exception {
		// Each photo appends its string and then the "&,&,,&" separator, including after the last
		// one. Names a.jpg and b.jpg give "a.jpg&,&,,&b.jpg&,&,,&", and an empty mList leaves both
		// fields "".
		photoStr = "";
		mFileName = "";
		for(int i = 0;i<mList.size();i++){
			photoStr  = photoStr + mList.get(i).getImageEncrypt()+"&,&,,&";
			mFileName  = mFileName + mList.get(i).getImageName()+"&,&,,&";
			
		}
	}
}
