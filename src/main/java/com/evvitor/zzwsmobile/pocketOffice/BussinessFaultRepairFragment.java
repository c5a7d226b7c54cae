/*
 * A fault-repair report form that collects the reporter's name, phone, an address built from two
 * linked spinners plus typed text, a description capped at 300 characters, and photos from the
 * camera or gallery, then posts everything to "faultOrIllegalReportIn". Each photo is handled in
 * onActivityResult: a compressed JPEG copy is written under the app's data directory and wrapped
 * in an ImageItemBean that also carries a Base64 string, and the bean is appended to mList.
 * Traverse rebuilds mData as mList plus one trailing placeholder cell, and relieveBind joins the
 * names and Base64 strings into mFileName and photoStr. A message to handler then redraws the
 * grid. Deletions arrive through put(), and upLoadInfo reads the joined strings, so a photo must
 * pass through relieveBind before submitting can succeed.
 */
package com.evvitor.zzwsmobile.pocketOffice;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.MediaStore.Images;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.evvitor.zzwsmobile.BaseFragment;
import com.evvitor.zzwsmobile.R;
import com.evvitor.zzwsmobile.adapter.PhotoAdapter;
import com.evvitor.zzwsmobile.entity.ImageItemBean;
import com.evvitor.zzwsmobile.interfaces.CallbackListener;
import com.evvitor.zzwsmobile.myview.MyDialog;
import com.evvitor.zzwsmobile.net.HttpUtil;
import com.evvitor.zzwsmobile.net.JsonUtil;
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
 * Acts as its own listener three ways: onClick serves the back and confirm buttons, put receives
 * photo-deletion positions from ChatInterfaceManager, and onItemClick serves taps on the photo
 * grid.
 */
public class BussinessFaultRepairFragment extends BaseFragment implements OnClickListener,CallbackListener,OnItemClickListener{
	/**
	 * Passed to FragmentContainerActivity when opening ZoomShowFragment; onActivityResult has no
	 * case for this code, so such results fall through to default.
	 */
	public static final int CIJI_PHOTO=33;//点击GridView某一个条目查看图片时所使用的请求码
	
	private static final String TAG=BussinessFaultRepairFragment.class.getSimpleName();
	
	private ImageView back;
	private TextView title;
	
	private NoScrollGridView mScView;//选择照片展示GradiView
	private EditText userName,//申请人姓名
	               	 phoneNo,//申请人联系电话
	               	 userAddress,//申请人详细地址
	               	 content;//申请人举报内容
	
	private TextView photoButton;//点击调用拍摄图片和打开相册的按钮
	private TextView photoName;//拍摄照片的名称
	
	private Button comfirm;
	
	private Spinner citySpinner;
	private Spinner blockSpinner;
	
	private String[] cityList;//声明区域数组列表
	private String[] blockList;//声明街道的地址数组

	/**
	 * Maps a city spinner position to the string-array resource of its streets; onItemSelected
	 * indexes it directly, so the cityArea array may not have more entries than this one.
	 */
	private int blocks[] = {R.array.block1,R.array.block2,R.array.block3,R.array.block4,R.array.block5};
	
	private TextView tv_left_num,tv_right_num;
	
	public static final int TAKE_PHOTO = 31;// 拍照
	public static final int PICK_PHOTO=32;//从相册选择照片
	
	private String photoPath;//保存照片路径的变量
	private Uri photoUri;//代表图片存储的Uri
	private FileOutputStream outputStream;//文件输出流
	
	private List<ImageItemBean> mList;//存放本地照片信息的集合
	private List<ImageItemBean> mData;//用来放置已经赋值之后的集合
	private PhotoAdapter adapter=null;	
	private String photoStr;//用于封装照片信息的字符串引用
	private String mFileName;//这个文件名的结构为xxx&,&,,&的形式
	private int positon=0;
	
	private String[] businessPalceCode ;// 区域代码数组
	private String[] businessPalceList;// 区域名字数组
	/**
	 * Area codes indexed by city spinner position and sent as businessPlaceCode; position 0 and
	 * position 1 both give "0001", and position 2 gives "0002".
	 */
	private String[] blockLists = {"0001","0001", "0002","0003", "0004", "0005" };
	private String mBlock = "";
	
	/**
	 * Once started, disables the confirm button and shows a countdown on it.
	 */
	private TimeCount time;  
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view itself.
		View view=inflater.inflate(R.layout.business_faultrepair,container, false);
		// The order matters: initData and initListener use the widgets found by initView. Any
		// exception is only logged, so the view can come back partly set up.
		try {
			initView(view);
			initData();
			initListener();
		} catch (Exception e) {
			MLog.e("lgh", "BussinessFaultRepairFragment初始化错误："+e.toString());
		}
		return view;
	}
	
	/**
	 * 初始化View控件
	 */
	private void initView(View view) throws Exception{
		View top=view.findViewById(R.id.infoDiffTopView);
		back=(ImageView) top.findViewById(R.id.back);
		title=(TextView) top.findViewById(R.id.title);
		
		citySpinner=(Spinner) view.findViewById(R.id.citySpinner);
		blockSpinner=(Spinner) view.findViewById(R.id.blockSpinner);
		
		userName=(EditText) view.findViewById(R.id.report_username);
		phoneNo=(EditText) view.findViewById(R.id.report_usertel);
		userAddress=(EditText) view.findViewById(R.id.report_userAddress);
		content=(EditText) view.findViewById(R.id.ed_input_view);
		photoButton=(TextView) view.findViewById(R.id.report_button);
		photoName=(TextView) view.findViewById(R.id.photoName);
		comfirm=(Button) view.findViewById(R.id.report_comfirm);
		mScView=(NoScrollGridView)view.findViewById(R.id.photo_reject_gridview);
		
		tv_left_num = (TextView) view.findViewById(R.id.tv_left_num);
		tv_right_num = (TextView) view.findViewById(R.id.tv_right_num);
		
	}
	/**
	 * 初始化数据
	 */
	private void initData() throws Exception{
		title.setText("故障报修");
		// Runs 15 seconds in total and ticks once per second.
		time = new TimeCount(15000, 1000);  
		mList=new ArrayList<ImageItemBean>();
		mData=new ArrayList<ImageItemBean>();
		// Registers this fragment for ChatInterfaceManager callbacks, which is how put() receives
		// the grid position of a photo to delete.
		ChatInterfaceManager.setCallbackListener(this);
		//获得资源文件中的区域数组
		cityList=getActivity().getResources().getStringArray(R.array.cityArea);
		// The custom drop-down row draws the currently selected city on a gray background and
		// every other row on white, inflating a fresh row view each time instead of reusing
		// convertView.
		citySpinner.setAdapter(new ArrayAdapter<String>(getActivity(),R.layout.spinner_checked_text,cityList){
			@Override
			@SuppressLint("NewApi")
			public View getDropDownView(int position, View convertView,ViewGroup parent) {
				View view = LayoutInflater.from(getContext()).inflate(R.layout.spinner_item_layout, null);
				TextView label = (TextView) view.findViewById(R.id.spinner_item_label);
				label.setText(cityList[position]);
				if (citySpinner.getSelectedItemPosition()==position) {
					label.setBackground(getResources().getDrawable(R.drawable.text_background_gray));
				}else {
					label.setBackground(getResources().getDrawable(R.drawable.text_background_whitle));
				}
				return view;
			}
		});
		
		// Gives mBlock a default before any spinner selection callback runs; the following
		// Traverse shows a grid that holds only the placeholder cell.
		mBlock = blockLists[0];
		Traverse();		
	}
	/**
	 * 初始化监听器
	 */
	private void initListener() throws Exception{
		back.setOnClickListener(this);
		comfirm.setOnClickListener(this);
		mScView.setOnItemClickListener(this);
		content.addTextChangedListener(new EditChangedListener());
		citySpinner.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
				// Changing the city reloads that city's street array and installs a new block
				// spinner adapter, which resets the street selection. blockList stays null until
				// this callback has run at least once, and upLoadInfo indexes into it.
				blockList=getActivity().getResources().getStringArray(blocks[position]);
				mBlock = blockLists[position];
				blockSpinner.setAdapter(new ArrayAdapter<String>(getActivity(),R.layout.spinner_checked_text,blockList){
					@Override
					@SuppressLint("NewApi")
					public View getDropDownView(int position, View convertView,ViewGroup parent) {
						View view = LayoutInflater.from(getContext()).inflate(R.layout.spinner_item_layout, null);
						TextView label = (TextView) view.findViewById(R.id.spinner_item_label);
						label.setText(blockList[position]);
						if (blockSpinner.getSelectedItemPosition()==position) {
							label.setBackground(getResources().getDrawable(R.drawable.text_background_gray));
						}else {
							label.setBackground(getResources().getDrawable(R.drawable.text_background_whitle));
						}
						return view;
					}
				});
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {}});
		photoButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					showCustomAlertDialog();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	/**
	 * 展示拍照和选择相册的对话框
	 */
	private void showCustomAlertDialog() throws Exception{
		// The dialog is shown before its window is adjusted, and setContentView on the window then
		// replaces the default dialog body with the camera, gallery and cancel buttons. The window
		// fills the width, sits at the bottom and is drawn at 0.9 alpha.
		final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
		alertDialog.show();
		Window win = alertDialog.getWindow();
		win.setWindowAnimations(R.style.dialog_anim);;
		LayoutParams lp = win.getAttributes();
		lp.width = LayoutParams.MATCH_PARENT;
		lp.height = LayoutParams.WRAP_CONTENT;
		win.setGravity(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL);
		lp.alpha = 0.9f;   
        win.setAttributes(lp);
		win.setContentView(R.layout.takephotodialog);
		Button cancelBtn = (Button) win.findViewById(R.id.camera_cancel);
		cancelBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog.cancel();
			}
		});
		Button camera_phone = (Button) win.findViewById(R.id.camera_phone);
		camera_phone.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each button cancels the dialog first, so the picker or camera opens over the
				// form rather than over the dialog.
				alertDialog.cancel();
				systemPhoto();
			}
		});
		Button camera_camera = (Button) win.findViewById(R.id.camera_camera);
		camera_camera.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog.cancel();
				cameraPhoto(TAKE_PHOTO);// 拍照存储
			}
		});
	}
	/**
	 * 选择相册中的照片
	 */
	private void systemPhoto() {
		Intent intent;  
        // Below API 19 a generic image GET_CONTENT is used; from 19 on ACTION_PICK targets the
        // external media images table. In both cases onActivityResult queries the returned Uri for
        // the DATA column.
        if (Build.VERSION.SDK_INT < 19) {  
            intent = new Intent(Intent.ACTION_GET_CONTENT);  
            intent.setType("image/*");  
        } else {  
           intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);  
        }  
		startActivityForResult(intent, PICK_PHOTO);
	}
	/**
	 * 拍照的方法
	 */
	private void cameraPhoto(int type) {
		// Requires mounted external storage. An empty row is inserted into MediaStore to obtain a
		// content Uri, and the camera writes the full-size image there. photoUri is kept in a
		// field because onActivityResult reads the image back from it. The type argument becomes
		// the request code.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			ContentValues values = new ContentValues();
			photoUri = getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			Log.d(TAG, "相片路径："+photoUri);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
			startActivityForResult(intent, type);
		} else {
			Toast.makeText(getActivity(), "内存卡不存在", Toast.LENGTH_LONG).show();
		}
	}
	/**
	 * 获取当前系统的时间给拍摄的照片赋名
	 */
	@SuppressLint("SimpleDateFormat")
	private String getCurrentTime() {
		// Fourteen digits with one-second resolution, so two photos taken within the same second
		// get the same name and the same copy path.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
		Date curDate = new Date(System.currentTimeMillis());
		return formatter.format(curDate);
	}
	@SuppressLint("NewApi")
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		ProgressDialog pDialog = new ProgressDialog(getActivity());//初始化并完成的Dialog对象
		 
		switch (requestCode) {
		case TAKE_PHOTO: {
			pDialog.show();
			String photoTime = getCurrentTime().trim();//获得日期时间作为当前照片的名称
			String copyPhoto="/data/data/com.evvitor.zzwsmobile/uploadFile"+photoTime+".jpg";//进行压缩后的照片的存放路径名称
			
			try {
				// Reads the full image the camera saved at photoUri, shrinks it with Util.comp and
				// writes it at quality 100 to copyPhoto; copyPhoto() then reloads that file
				// through Util.getimage and rewrites it in place.
				Bitmap bitmap = Images.Media.getBitmap(getActivity().getContentResolver(), photoUri);
				Bitmap bm=Util.comp(bitmap);//将拍摄出来的Bitmap进行压缩处理
				outputStream = new FileOutputStream(copyPhoto);  
				bm.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);//进行文件的存储
				File imageFile = new File("/data/data/com.evvitor.zzwsmobile/uploadFile");
				if (!imageFile.exists()){
					imageFile.mkdirs();
				}
				outputStream.close();
				copyPhoto(bitmap,copyPhoto);
				photoPath=copyPhoto;//设置照片路径
				photoName.setText(photoTime+".jpg");//设置照片名称文本框
				//在正常的情况下将照片的相关信息封装，待用
				if (!TextUtils.isEmpty(photoPath)) {
					ImageItemBean item = new ImageItemBean();
					item.setImagePath(copyPhoto);
					item.setNoSelect(true);
					item.setThumbnailPath(photoPath);
					Bitmap mphoto=BitmapFactory.decodeFile(photoPath);//将照片路径上照片生成bitmap
					item.setImageEncrypt(Util.bitmaptoString(mphoto));//将bitmap转换成字符串
					item.setImageName(photoTime+".jpg");//封装照片的名称	
					mList.add(item);
				}
				Traverse();
				// The bean keeps only paths and the Base64 string, so both bitmaps can be released
				// once Traverse has queued the grid refresh.
				bitmap.recycle();
				bm.recycle();
			} catch (Exception e) {
				e.printStackTrace();
			}finally{
				try {
					if (outputStream != null) {
						outputStream.flush();
						outputStream.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			pDialog.dismiss();

			break;
		}
		case PICK_PHOTO:
			// Null data means the picker returned nothing, so no photo is added and only the
			// dialog dismissal runs.
			if (null != data) {
				pDialog.show();
				try {
					Uri uri = data.getData();
					ContentResolver cr = getActivity().getContentResolver();
					// Resolves the picked content Uri to a filesystem path through the DATA
					// column. Util.getimage loads the image from that path, and the result is
					// written to a timestamped JPEG in the uploadFile directory.
					Cursor cursor = cr.query(uri, null, null, null, null);
					cursor.moveToFirst();
					String imageFilePath=cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));//得到图片存储路径
					Log.e("图库imageFilePath", imageFilePath);
					
					String mtime=getCurrentTime().trim();//获得日期时间作为当前照片的名称
					String copyPhoto="/data/data/com.evvitor.zzwsmobile/uploadFile/"+mtime+".jpg";//进行压缩后的照片的存放路径名称
					File dir = new File("/data/data/com.evvitor.zzwsmobile/uploadFile");
					if (!dir.exists()){
						dir.mkdirs();
					}
					Bitmap bitMap = Util.getimage(imageFilePath);
					Log.e("图库copyPhoto", bitMap.getByteCount()/1024 +"  K");
					try {
						outputStream = new FileOutputStream(copyPhoto);
						bitMap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} finally {
						try {
							if (outputStream != null) {
								outputStream.flush();
								outputStream.close();
							}
						} catch (IOException e) {
							e.printStackTrace();
						}
						Log.e("图库imageFile", dir.length()/1024 +"  K");
					}
					Log.d(TAG,"File path is----->" +copyPhoto );
					photoPath=copyPhoto;//设置照片路径
					photoName.setText(mtime+".jpg");//设置照片名称文本框
					//在正常的情况下将照片的相关信息封装，待用
					if (!TextUtils.isEmpty(photoPath)) {
						ImageItemBean item = new ImageItemBean();
						// Unlike the camera case, imagePath keeps the original gallery file while
						// thumbnailPath points to the compressed copy; onItemClick passes
						// imagePath to the zoom view.
						item.setImagePath(imageFilePath);
						item.setNoSelect(true);
						item.setThumbnailPath(photoPath);
						Bitmap mphoto=BitmapFactory.decodeFile(photoPath);//将照片路径上照片生成bitmap
						item.setImageEncrypt(Util.bitmaptoString(mphoto));//将bitmap转换成字符串
						item.setImageName(mtime+".jpg");//封装照片的名称	
						mList.add(item);
					}
					Traverse();
					cursor.close();	
					bitMap.recycle();
				}catch (Exception e) {
					e.printStackTrace();
				}
			}
			pDialog.dismiss();

			break;
		default:
			break;
		}
	}
	/**
	 * 当在拍照之后调用此方法将照片做的存储，并存放到我们自己设置的目录上面
	 */
	@SuppressLint("NewApi")
	private void copyPhoto(Bitmap bmp,String mphoto) {
		// Makes sure the upload directory exists, reloads the file at mphoto through Util.getimage
		// and overwrites it at quality 100. If the file cannot be opened, the method returns after
		// the finally block runs. bmp is used only for its logged size.
		File dir = new File("/data/data/com.evvitor.zzwsmobile/uploadFile");
		Log.e("相机copyPhoto", bmp.getByteCount()/1024 +"  K");
		if (!dir.exists()){
			dir.mkdirs();
		}
		Bitmap bitMap = Util.getimage(mphoto);
		try {
			outputStream = new FileOutputStream(mphoto);  
			bitMap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
		}catch (FileNotFoundException e) {  
            e.printStackTrace();// 文件未找到，然后退出方法，  
            return;  
        }finally {  
            try {  
                if (outputStream != null) {  
                    outputStream.flush();  
                    outputStream.close();
                }  
            } catch (IOException e) {  
                e.printStackTrace();  
            }
            File imageFile = new File("/data/data/com.evvitor.zzwsmobile/uploadFile");
            Log.e("相机imageFile", imageFile.length()/1024 +"  K");
        } 
	}
	/**
	 * 将Bitmap转换成String字符串
	 */
	public String  bitmaptoString(Bitmap bitmap){  
	      //将Bitmap转换成字符串  
	      // JPEG quality 100 with Base64.DEFAULT wraps lines every 76 characters, and the output
	      // is about 4/3 of the JPEG byte size.
	      ByteArrayOutputStream bStream=new ByteArrayOutputStream();  
	      bitmap.compress(CompressFormat.JPEG,100,bStream);  
	      byte[]bytes=bStream.toByteArray();  
	      return Base64.encodeToString(bytes,Base64.DEFAULT);  
	}
	@Override
	public void onClick(View v) {
		// Only the back and confirm buttons are registered with this listener; the photo button
		// and the grid have their own listeners.
		switch (v.getId()) {
		case R.id.report_comfirm:
			try {
				upLoadInfo();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.back:
			this.getActivity().finish();
			break;
		default:
			break;
		}		
	}
	/**
	 * 上传数据方法
	 */
	private void upLoadInfo() throws Exception {
		// The checks run in a fixed order, and the first empty or invalid field opens a prompt and
		// stops the upload: name, phone present, phone format, address, at least one photo, and
		// content. The photo check reads mFileName, which only relieveBind sets.
		String userNamestr;//报修人姓名
		String phoneNostr;//联系电话
		String userAddressstr="";//详细地址
		String contentstr;//获取举报内容
		String phtName=photoName.getText().toString();//获取图片名称
		MyDialog confirmDialog=new MyDialog(getActivity(),R.style.MyDialog,MyDialog.CONFIRM);
		if ("".equals(userName.getText().toString())) {
			confirmDialog.setText("报修人为空，请您重新输入。", "确定", "取消");
			showDialog(confirmDialog);
		} else if ("".equals(phoneNo.getText().toString())) {
			confirmDialog.setText("联系电话为空，请您重新输入。", "确定", "取消");
			showDialog(confirmDialog);
		} else if (!FormCheck.checkIsPhone(phoneNo.getText().toString())) {
			confirmDialog.setText("手机号码格式错误，请您重新输入。", "确定", "取消");
			showDialog(confirmDialog);
		} else if ("".equals(userAddress.getText().toString())) {
			confirmDialog.setText("详细地址为空，请您重新输入。", "确定", "取消");
			showDialog(confirmDialog);
		} else if (TextUtils.isEmpty(mFileName)) {
			confirmDialog.setText("拍照内容为空，请您拍照或从相册选择相片。", "确定", "取消");
			showDialog(confirmDialog);
		} else if ("".equals(content.getText().toString())) {
			confirmDialog.setText("报修内容为空，请您重新输入。", "确定", "取消");
			showDialog(confirmDialog);
		} else {
			userNamestr = userName.getText().toString();
			phoneNostr = phoneNo.getText().toString();
			// When the selected street is the literal "其他", only the typed address is sent;
			// otherwise city, street and typed text are joined with no separator, so city "A",
			// street "B" and typed "12 Road" give "AB12 Road".
			if ("其他".equals(blockList[blockSpinner.getSelectedItemPosition()])){
				userAddressstr=userAddress.getText().toString();
			}else{
				userAddressstr=cityList[citySpinner.getSelectedItemPosition()]+
						blockList[blockSpinner.getSelectedItemPosition()]+userAddress.getText().toString();
			}
			MLog.e("lgh", "-------------->>>："+userAddressstr);
			contentstr = content.getText().toString();
			showProgress("正在加载中...");
			//从本地获得发布人的电话号码
			SharedPreferences sp = getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE);// 获取保存的数据
			RequestParams params = new RequestParams();
			params.setContentEncoding("UTF-8");
			params.put("loginPhone",sp.getString("userTel", ""));
			params.put("reportType", "1");
			params.put("reportMan", userNamestr);// 申请人姓名
			params.put("telphone", phoneNostr);// 申请人联系电话
			params.put("reportAddress",userAddressstr); // 申请人详细地址
			params.put("reportContent", contentstr); // 申请人举报内容
			// mBlock follows the city spinner position, not the street spinner.
			params.put("businessPlaceCode", mBlock);// 事发地点区域
			// Both wjmc and image carry the joined strings from relieveBind with a separator after
			// every item, so two photos give "a.jpg&,&,,&b.jpg&,&,,&" in wjmc.
			params.put("wjmc", mFileName);// 证据文件名称
			params.put("wjlx",".jpg");// 证据文件类型
			params.put("image", photoStr);
			params.put("areaCode","0000");
			
			MLog.e("lgh", "---------mBlock--------"+mBlock);
			
			HttpUtil.post("faultOrIllegalReportIn", params, new TextHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, String responseString) {
					comfirm.setFocusable(false);
					// The outcome comes from the "result" and "msg" fields of the JSON reply.
					// Result 0 shows msg and finishes the hosting activity, any other value only
					// shows msg, and every branch dismisses the progress dialog.
					Integer result = JsonUtil.read(responseString,Integer.class, "result");
					String msg = JsonUtil.read(responseString,String.class, "msg");
					Log.e("TAG", responseString);
					if (result == 0) {	
						showToast(msg);
						disProgress();
						getActivity().finish();
					} else if (result == 2) {
						disProgress();
						showToast(msg);
					}else {
						disProgress();
						showToast(msg);
					}
				}

				@Override
				public void onFailure(int arg0, Header[] arg1,String arg2, Throwable arg3) {
					// Transport failures dismiss the progress dialog and show a generic network
					// message.
					disProgress();
					showToast("网络异常,请稍后再试");
				}
			});

		}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	/**
	 * 方法主要用于遍历数据然后传递给适配器
	 */
	private void Traverse() throws Exception {
		// mData is always mList in order followed by one empty placeholder, which the grid draws
		// as the add cell. Two photos give three cells, and onItemClick treats position 2 as the
		// add action. Only the non-empty branch calls relieveBind, so with no photos mFileName
		// keeps its earlier value.
		mData.clear();
		if (mList==null||mList.size()<1){	
			ImageItemBean item = new ImageItemBean();
			item.setImagePath("");
			item.setNoSelect(true);
			item.setThumbnailPath("");
			mData.add(item);
			handler.sendEmptyMessage(0);
    	}else {    	
    		for (int i = 0; i < mList.size(); i++) {
    			mData.add(mList.get(i));    			
    		}
    		ImageItemBean item = new ImageItemBean();
			item.setImagePath("");
			item.setNoSelect(true);
			item.setThumbnailPath("");
			mData.add(item);
			relieveBind();
			handler.sendEmptyMessage(0);
		}
	}
	//接收监听器传过来的要删除的位置
	@Override
	public void put(String position) {
		// An empty position string is ignored. Otherwise the grid is redrawn through the handler
		// like every other change.
		if (!TextUtils.isEmpty(position)) {
			MLog.e("lgh", "------grgr--------"+position);
			// Both lists are trimmed by the same index, which stays valid only while mData is
			// mList plus the trailing placeholder; photoStr and mFileName are rebuilt without it.
			mList.remove(Integer.parseInt(position));
			mData.remove(Integer.parseInt(position));
			MLog.e("lgh", ""+mData);
			try {
				// Failures while rebuilding the joined strings are ignored, and the grid is
				// redrawn anyway.
				relieveBind();
			} catch (Exception e) {
			}
			handler.sendEmptyMessage(0);
		}	
	}
	/**
	 * 接收点击后的GradView的条目，然后进行图片的详情查看
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		try {
			// The last cell is the placeholder, so tapping it opens the photo dialog; any other
			// cell opens ZoomShowFragment with that photo's imagePath and its position as a
			// string.
			if (mData.size() == (position+1)) {
				showCustomAlertDialog();
			}else {		
				Bundle intent = new Bundle();
				intent.putString("imagepath", mData.get(position).getImagePath());
				intent.putString("position", position+"");
				FragmentContainerActivity.startActivityForResult(getActivity(), ZoomShowFragment.class, intent, CIJI_PHOTO);
			}
		} catch (Exception e) {}
	}
	/**
	 * 通过循环，将mList中所有照片的相关信息封装到全局变量中
	 * mFileName里面存放的都是照片的名称
	 * photoStr里面存放的都是照片字节转化成字符串的信息
	 * 每一个子项之间用&,&,,&相隔开
	 */
	private void relieveBind() throws Exception {
		// Both strings are reset and rebuilt from mList alone. An empty mList leaves both empty,
		// which makes upLoadInfo's photo check fail.
		photoStr="";
		mFileName="";
		for (int i = 0; i < mList.size(); i++) {
			photoStr=photoStr+mList.get(i).getImageEncrypt()+"&,&,,&"; 
			mFileName=mFileName+mList.get(i).getImageName()+"&,&,,&"; 
		}
	}
	//编辑框的监听
		class EditChangedListener implements TextWatcher {
			// 记录光标的位置
			private int editStart;
			private int editEnd;
			private final int charMaxNum = 300;
			private CharSequence temp;

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
				if (DEBUG) {MLog.e("lgh", "输入文本之前的状态");}
				temp = s;
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {
				if (DEBUG) {MLog.e("lgh", "输入文字中的状态，count是一次性输入字符数");}
				tv_left_num.setText(s.length()+"");
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (DEBUG) {MLog.e("lgh", "输入文字后的状态");}
				editStart = content.getSelectionStart();
				editEnd = content.getSelectionEnd();
				// Pasting text that brings the length to 305 shows a warning and sets the first
				// 300 characters. setText fires this watcher again, and at exactly 300 the check
				// fails, so it does not loop.
				if (temp.length() > charMaxNum) {
					Toast.makeText(getActivity(), "你输入的字数已经超过了限制！",Toast.LENGTH_LONG).show();
					String limitedText=temp.toString().substring(0,charMaxNum);
					content.setText(limitedText);
				}
			}
		}
		//初始化handler对象
		private Handler handler = new Handler(){
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					adapter = new PhotoAdapter(getActivity(),mData,1,"");
					mScView.setAdapter(adapter);
					break;

				default:
					break;
				}
				};
		};
		/**
		 * With 15000 ms and 1000 ms ticks, a tick at 14500 ms left shows "14秒" because of the
		 * integer division. onFinish restores the enabled button, its normal background and its
		 * label.
		 */
		public class TimeCount extends CountDownTimer {  
	           public TimeCount(long millisInFuture, long countDownInterval) {  
	               super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔  
	           }  
	        @Override            
	           public void onFinish() {//计时完毕时触发  

	        	   comfirm.setEnabled(true); 
		        	comfirm.setBackgroundResource(R.drawable.confirm);
		        	comfirm.setText("确认");
	           }  
	        @Override            
	          public void onTick(long millisUntilFinished){//计时过程显示  
	        	  comfirm.setEnabled(false);  
				comfirm.setBackgroundResource(R.drawable.confirm_grey);
				comfirm.setText(millisUntilFinished / 1000 + "秒");
	       }  
        }  
		/**
		 * 定义调试开关
		 */
		private boolean DEBUG=true;
}
