/*
 * Runs a violation-report form with reporter name, phone, address, a description limited to 300
 * characters, two linked city and block spinners, and a grid of photos. Camera or gallery results
 * from onActivityResult are written as JPEG files under the app's data directory, encoded with
 * Util.bitmaptoString, and appended to mList. Traverse mirrors mList into mData with a trailing
 * "add" tile, relieveBind joins the encodings and names into photoStr and mFileName, and the
 * handler rebuilds the grid adapter. upLoadInfo checks the fields in a fixed order and posts them
 * along with those joined strings. The fragment registers itself with ChatInterfaceManager, whose
 * two put callbacks can overwrite the joined strings or remove a photo by index.
 */
package com.evvitor.zzwsmobile.pocketOffice;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import com.evvitor.zzwsmobile.interfaces.ChatMessageListener;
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

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;

public class BussinessIllegalReportFragment extends BaseFragment implements OnClickListener, ChatMessageListener,
		OnItemClickListener, CallbackListener {
	/**
	 * Request codes for startActivityForResult, dispatched in onActivityResult: camera capture,
	 * gallery pick, and return from the zoom screen.
	 */
	public static final int TAKE_PHOTO = 31;
	public static final int PICK_PHOTO = 32;
	public static final int CIJI_PHOTO = 33;
	private Button comfirm;
	private ImageView back;
	private TextView title;
	private Uri photoUri;
	private TextView photoButton;
	/**
	 * Shared by every write path below, which each reassign it, so it only refers to the most
	 * recent file opened.
	 */
	private FileOutputStream outputStream;
	private EditText userName, phoneNo, userAddress, content;
	private TimeCount timeCount;
	private String photoPath, photoStr, mFileName;
	private Spinner citySpinner, blockSpinner;
	private TextView photoName;
	private String[] cityList;
	private String[] blockList;
	private String[] businessPalceList;
	/**
	 * Block array resources indexed by the city spinner position, so the city list must have at
	 * most five entries or onItemSelected throws.
	 */
	private int[] blocks = { R.array.block1, R.array.block2, R.array.block3, R.array.block4, R.array.block5 };
	private List<ImageItemBean> mList;
	private PhotoAdapter adapter = null;
	private NoScrollGridView mScView;
	private List<ImageItemBean> mData;
	/**
	 * Business-place codes indexed by city position, with six entries. Positions 0 and 1 both give
	 * "0001", and for example city position 3 sends "0003" as businessPlaceCode.
	 */
	private String[] blockLists = new String[] { "0001", "0001", "0002", "0003", "0004", "0005" };
	/**
	 * Holds the code for the currently selected city, seeded from blockLists[0] in initData and
	 * replaced on every city selection.
	 */
	private String mBlock = "";
	private static final String TAG = BussinessIllegalReportFragment.class.getSimpleName();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.business_illegalreport, container, false);
		// Any exception during setup is only logged, so the view is still returned, possibly with
		// some listeners never attached.
		try {
			initView(view);
			initData();
			setOnclick();
		} catch (Exception e) {
			MLog.e("lgh", "BussinessIllegalReportFragment初始化错误：" + e.toString());
		}
		return view;
	}

	/**
	 * Receives the live character count of the description field from
	 * EditChangedListener.onTextChanged.
	 */
	private TextView tv_left_num;//已输入举报字数
	private TextView tv_right_num;
	private void initView(View view) throws Exception {
		View topView = view.findViewById(R.id.infoDiffTopView);
		back = (ImageView) topView.findViewById(R.id.back);
		title = (TextView) topView.findViewById(R.id.title);
		citySpinner = (Spinner) view.findViewById(R.id.citySpinner);
		blockSpinner = (Spinner) view.findViewById(R.id.blockSpinner);
		userName = (EditText) view.findViewById(R.id.report_username);
		phoneNo = (EditText) view.findViewById(R.id.report_usertel);
		userAddress = (EditText) view.findViewById(R.id.report_userAddress);
		content = (EditText) view.findViewById(R.id.ed_input_view);
		
		photoButton = (TextView) view.findViewById(R.id.report_button);
		photoName = (TextView) view.findViewById(R.id.photoName);
		comfirm = (Button) view.findViewById(R.id.report_comfirm);
	
		mScView=(NoScrollGridView) view.findViewById(R.id.photo_reject_gridview);
		tv_left_num=(TextView) view.findViewById(R.id.tv_left_num);
		tv_right_num=(TextView) view.findViewById(R.id.tv_right_num);
	}

		private boolean DEBUG = true;//这个用来检验输入文本的几种状态
		/**
		 * Limits the description field to charMaxNum characters and mirrors its length into
		 * tv_left_num.
		 */
		class EditChangedListener implements TextWatcher {
			private CharSequence temp;//监听前的文本
			private int editStart;//光标开始位置
			private int editEnd;//光标结束位置
			private final int charMaxNum = 300;//最大输入字符数为300
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				if (DEBUG)
					MLog.e("lgh","输入文本之前的状态");
				// Keeps the pre-change text so afterTextChanged can measure it.
				temp = s;
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (DEBUG)
					MLog.e("lgh","输入文字中的状态，count是一次性输入字符数");
				tv_left_num.setText(s.length() + "");
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (DEBUG)
					MLog.e("lgh","输入文字后的状态");
				editStart = content.getSelectionStart();
				editEnd = content.getSelectionEnd();
				// When the held text is longer than 300 characters, the user gets a toast and the
				// field is reset to its first 300 characters. Calling setText runs this watcher
				// again.
				if (temp.length() > charMaxNum) {
					Toast.makeText(getActivity(), "你输入的字数已经超过了限制！", Toast.LENGTH_LONG)
							.show();
					String limitedText = temp.toString().substring(0,charMaxNum);
					content.setText(limitedText);
				}
			}

		}

	private void initData() throws Exception {
		mList = new ArrayList<ImageItemBean>();
		mData = new ArrayList<ImageItemBean>();
		ChatInterfaceManager.setCallbackListener(this);
		title.setText("违章举报");
		// Fifteen seconds with one-second ticks. While running it disables the confirm button and
		// shows the seconds remaining.
		timeCount = new TimeCount(15000, 1000);
		cityList = getActivity().getResources().getStringArray(R.array.cityArea);
		citySpinner.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.spinner_checked_text, cityList) {
			@SuppressLint("NewApi")
			public View getDropDownView(int position, View convertView, ViewGroup parent) {
				View view = LayoutInflater.from(getContext()).inflate(R.layout.spinner_item_layout, null);
				TextView label = (TextView) view.findViewById(R.id.spinner_item_label);
				label.setText(cityList[position]);
				if (citySpinner.getSelectedItemPosition() == position) {
					label.setBackground(getResources().getDrawable(R.drawable.text_background_gray));
				} else {
					label.setBackground(getResources().getDrawable(R.drawable.text_background_whitle));
				}
				return view;
			};
		});
		mBlock = blockLists[0];
		// Shows a grid that starts with only the add tile, because mList is still empty.
		Traverse();
	}

	private void setOnclick() throws Exception {
		back.setOnClickListener(this);
		comfirm.setOnClickListener(this);
		mScView.setOnItemClickListener(this);
		ChatInterfaceManager.setReceiverChatListener(this);
//		 给EditText添加监听
		 content.addTextChangedListener(new EditChangedListener());
		citySpinner.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, final int position, long id) {
				blockList = getActivity().getResources().getStringArray(blocks[position]);
				mBlock = blockLists[position];
				blockSpinner.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.spinner_checked_text,
						blockList) {
					@SuppressLint("NewApi")
					public View getDropDownView(int position, View convertView, ViewGroup parent) {
						View view = LayoutInflater.from(getContext()).inflate(R.layout.spinner_item_layout, null);
						TextView label = (TextView) view.findViewById(R.id.spinner_item_label);
						label.setText(blockList[position]);
						if (blockSpinner.getSelectedItemPosition() == position) {
							label.setBackground(getResources().getDrawable(R.drawable.text_background_gray));
						} else {
							label.setBackground(getResources().getDrawable(R.drawable.text_background_whitle));
						}
						return view;
					};
				});

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
	}

			private void showCustomAlertDialog() {
				// The dialog is shown before its window is configured. The window is then
				// stretched to full width, pinned to the bottom at 0.9 alpha, and given the
				// three-button layout.
				final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create(); // 先得到构造器
				alertDialog.show();
			      Window win = alertDialog.getWindow();
			      win.setWindowAnimations(R.style.dialog_anim);
			      LayoutParams lp = win.getAttributes();
			      lp.width = LayoutParams.MATCH_PARENT;
			      lp.height = LayoutParams.WRAP_CONTENT;
			      win.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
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
				// The camera_phone button opens the gallery picker, and camera_camera launches the
				// camera. Both close the dialog first.
				Button camera_phone = (Button) win.findViewById(R.id.camera_phone);
				camera_phone.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						alertDialog.cancel();
						systemPhoto();
					}
				});
				Button camera_camera = (Button) win.findViewById(R.id.camera_camera);
				camera_camera.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						alertDialog.cancel();
						cameraPhoto(TAKE_PHOTO);
					}
				});
			}

	private void systemPhoto() {
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(intent, PICK_PHOTO);
	}

	private void cameraPhoto(int type) {
		
		// Capture only happens when external storage is mounted. An empty MediaStore row is
		// inserted to get a URI, and the camera writes its full-size image there. photoUri keeps
		// that URI for the TAKE_PHOTO branch.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			ContentValues values = new ContentValues();
			photoUri = getActivity().getContentResolver()
					.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			Log.d(TAG, "相片路径：" + photoUri);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
			startActivityForResult(intent, type);
		} else {
			Toast.makeText(getActivity(), "内存卡不存在", Toast.LENGTH_LONG).show();
		}
	}

	@SuppressLint("SimpleDateFormat")
	private String getCurrentTime() {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
		Date curDate = new Date(System.currentTimeMillis());
		return formatter.format(curDate);
	}

	@SuppressLint({ "NewApi", "SdCardPath" })
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A single progress dialog serves both photo branches and is dismissed after each, even
		// when processing threw.
		ProgressDialog pDialog = new ProgressDialog(getActivity());
		switch (requestCode) {
		case TAKE_PHOTO: {
					pDialog.show();
					String time = getCurrentTime().trim();
					// There is no separator after uploadFile, so camera photos are written beside
					// that directory as "uploadFile<timestamp>.jpg". Gallery copies go inside the
					// directory.
					String fileName = "/data/data/com.evvitor.zzwsmobile/uploadFile" + time
							+ ".jpg";
					try {
						// Reads the full-size capture back from photoUri, shrinks it with
						// Util.comp, and writes it as quality-100 JPEG. copyPhoto then rewrites
						// the same path.
						Bitmap bitmap = MediaStore.Images.Media.getBitmap(getActivity()
								.getContentResolver(), photoUri);
						Bitmap bit = Util.comp(bitmap);
						outputStream = new FileOutputStream(fileName);
						bit.compress(CompressFormat.JPEG, 100, outputStream);
						File file = new File("/data/data/com.evvitor.zzwsmobile/uploadFile");
						if (!file.exists())
							file.mkdirs();
						/* 压缩后重新写入同一文件 */
						outputStream.close();
						copyPhoto(bitmap,fileName);

						photoPath = fileName;
						photoName.setText(time + ".jpg");
						if (!TextUtils.isEmpty(photoPath)) {
							// Each photo entry carries the stored path, the display name
							// "<timestamp>.jpg" and the Base64-style string from
							// Util.bitmaptoString. relieveBind later joins those strings for
							// upload.
							ImageItemBean b = new ImageItemBean();
							b.setImagePath(fileName);
							b.setNoSelect(true);
							b.setThumbnailPath(photoPath);
							b.setImageEncrypt(Util.bitmaptoString(BitmapFactory.decodeFile(photoPath)));
							b.setImageName(time + ".jpg");
							mList.add(b);
						}
						// Rebuilds mData and the joined upload strings before the bitmaps are
						// recycled, and those strings come from the saved file, not from these
						// bitmaps.
						Traverse();
						bitmap.recycle();
						bit.recycle();
					} catch (Exception e) {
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
					}
			pDialog.dismiss();
			break;
		}
		// Gallery result. The file path is read from the data column of the first row returned by
		// the content query. A null data intent skips everything except dismissing the dialog.
		case PICK_PHOTO:
			if (data != null) {
				pDialog.show();
				try {
					Uri uri = data.getData();
					// The gallery file path comes from the DATA column of the first row that the
					// content query returns.
					Cursor cursor = getActivity().getContentResolver().query(uri, null, null, null, null);
					cursor.moveToFirst();
					String imageFilePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
					Log.e("图库imageFilePath", imageFilePath);
					String time = getCurrentTime().trim();
					String copyPhotoName = "/data/data/com.evvitor.zzwsmobile/uploadFile/" + time
							+ ".jpg";
					File file = new File("/data/data/com.evvitor.zzwsmobile/uploadFile");
					if (!file.exists())
						file.mkdirs();
					// Loads the picked image through Util.getimage and writes a quality-100 JPEG
					// copy into the uploadFile directory, named by timestamp.
					Bitmap bitmap = Util.getimage(imageFilePath);

					Log.e("图库copyPhoto", bitmap.getByteCount() / 1024 + "  K");
					try {
						outputStream = new FileOutputStream(copyPhotoName);
						bitmap.compress(CompressFormat.JPEG, 100, outputStream);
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
						Log.e("图库imageFile", (file.length() / 1024) + "  K");
					}
					MLog.e("lgh","------File path is-------->>>>>>"+copyPhotoName+"-------->>>"+((file.length()) / 1024)+"  K");
					photoPath = copyPhotoName;
					photoName.setText(time + ".jpg");
					Util.bitmaptoString(BitmapFactory.decodeFile(photoPath));
					if (!TextUtils.isEmpty(photoPath)) {
						ImageItemBean b = new ImageItemBean();
						// Unlike the camera branch, imagePath keeps the original gallery file
						// while thumbnailPath and the encoding use the copy. The zoom screen
						// receives imagePath.
						b.setImagePath(imageFilePath);
						b.setNoSelect(true);
						b.setThumbnailPath(photoPath);
						b.setImageEncrypt(Util.bitmaptoString(BitmapFactory.decodeFile(photoPath)));
						b.setImageName(time + ".jpg");
						mList.add(b);
					}
					Traverse();
					cursor.close();
					bitmap.recycle();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			pDialog.dismiss();
			break;
		case CIJI_PHOTO:
			if (data != null) {
				// Only logs the position extra returned by the zoom screen. Removal happens
				// through put(String position).
				String datas = data.getStringExtra("position");
				MLog.e("lgh","------------zou："+datas);
			}
			break;

		}
	}

	
	@SuppressLint("NewApi")
	private void copyPhoto(Bitmap bitmap ,String photoName) {
		File file = new File("/data/data/com.evvitor.zzwsmobile/uploadFile");
		Log.e("相机copyPhoto", bitmap.getByteCount() / 1024 + "  K");
		if (!file.exists())
			file.mkdirs();
		Bitmap bitmap1 = Util.getimage(photoName);
		try {
			outputStream = new FileOutputStream(photoName);
			bitmap1.compress(CompressFormat.JPEG, 100, outputStream);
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
			Log.e("相机imageFile", file.length() / 1024 + "  K");
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.report_comfirm:
			upLoadInfo();
			break;
		case R.id.back:
			getActivity().finish();
			break;

		}
	}

	/**
	 * Each check runs in order, and the first failing one shows a dialog and stops without sending
	 * anything. The photo check relies on mFileName, which relieveBind or put(content, fileName)
	 * fills.
	 */
	private void upLoadInfo() {
		String userNameStr = userName.getText().toString();
		String phoneNoStr = phoneNo.getText().toString();
		String userAddressStr = userAddress.getText().toString();
		String contentStr = content.getText().toString();
		String photoNameStr = photoName.getText().toString();
		final MyDialog confirmDialog = new MyDialog(getActivity(), R.style.MyDialog, MyDialog.CONFIRM);
		if ("".equals(userNameStr)) {
			confirmDialog.setText("举报人为空，请您重新输入。", "确定", "取消");
			showDialog(confirmDialog);
		} else if ("".equals(phoneNoStr)) {
			confirmDialog.setText("联系电话为空，请您重新输入。", "确定", "取消");
			showDialog(confirmDialog);
		} else if (!FormCheck.checkIsPhone(phoneNoStr)) {
			confirmDialog.setText("手机号码格式错误，请您重新输入。", "确定", "取消");
			showDialog(confirmDialog);
		}else if("".equals(userAddressStr)){
			confirmDialog.setText("举报地址为空，请您重新输入。", "确定", "取消");
			showDialog(confirmDialog);
		}else if("".equals(contentStr)){
			confirmDialog.setText("举报内容为空，请您重新输入。", "确定", "取消");
			showDialog(confirmDialog);
		}else if (TextUtils.isEmpty(mFileName)) {
			confirmDialog.setText("拍照内容为空，请您拍照或从相册选择相片。", "确定", "取消");
			showDialog(confirmDialog);
		} else {
			// When the selected block is "其他", the address is only the typed text. Otherwise the
			// city and block names are prefixed: city "A", block "B" and typed "C" give "ABC".
			if("其他".equals(blockList[blockSpinner.getSelectedItemPosition()])){
				userAddressStr = userAddress.getText().toString();
			}else{
				userAddressStr = cityList[citySpinner.getSelectedItemPosition()] + blockList[blockSpinner.getSelectedItemPosition()]
						+ userAddressStr;
			}
		
		SharedPreferences sp = getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		RequestParams params = new RequestParams();
		params.setContentEncoding("UTF-8");
		MLog.e("lgh","------------->>>"+mFileName+"---------->>>>"+photoStr);
		// The login phone comes from the "userInfo" preferences key "userTel", or an empty string
		// if it is absent.
		params.put("loginPhone", sp.getString("userTel", ""));
		params.put("reportType", "2");//违章
		params.put("reportMan", userNameStr);
		params.put("telphone", phoneNoStr);
		params.put("reportAddress", userAddressStr);
		params.put("reportContent", contentStr);
		params.put("businessPlaceCode", mBlock);
		// wjmc and image carry every photo's name and encoding joined with the "&,&,,&" separator
		// built in relieveBind. areaCode is always "0000".
		params.put("wjmc", mFileName);
		params.put("wjlx", ".jpg");
		params.put("image", photoStr);
		params.put("areaCode", "0000");
		MLog.e("lgh","---------mBlock--------"+mBlock);
		showProgress("正在连接网络...");
		HttpUtil.post("faultOrIllegalReportIn", params, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int arg0, Header[] arg1, String arg2) {
				disProgress();
				int result = JsonUtil.read(arg2, Integer.class, "result");
				String msg = JsonUtil.read(arg2, String.class, "msg");
				Log.e("TAG", arg2);
				// Only result 0 closes the screen after showing the server message. Every other
				// value just shows that message, so the form stays editable for another try.
				if (result == 0) {
					showToast(msg);
					getActivity().finish();
				}else if(result == 2){
					disProgress();
					showToast(msg);
				} else {
					disProgress();
					showToast(msg);
				}
				disProgress();
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
				// Transport failures show a fixed network-error toast and leave the form as it is.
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

	@Override
	public void put(String content, String fileName) {
		MLog.e("lgh","------------>>>>>"+content);
		photoStr = content;
		mFileName = fileName;
	}

	/**
	 * Created with the default constructor, so it uses the looper of the thread building the
	 * fragment. Message 0 replaces the grid adapter with a new PhotoAdapter over mData.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
					adapter = new PhotoAdapter(getActivity(), mData, 1,"");
					mScView.setAdapter(adapter);
				break;
			}
		};
	};

	/**
	 * Copies mList into mData and appends an empty bean as the add tile. With two photos, mData
	 * has three items and index 2 is the tile. Only the non-empty branch refreshes the joined
	 * upload strings.
	 */
	private void Traverse() throws Exception {
		mData.clear();
		if (mList != null && mList.size() >= 1) {
			for (int i = 0; i < mList.size(); i++) {
				mData.add(mList.get(i));
			}
			ImageItemBean bean = new ImageItemBean();
			bean.setImagePath("");
			bean.setNoSelect(true);
			bean.setThumbnailPath("");
			mData.add(bean);
			relieveBind();
			handler.sendEmptyMessage(0);
		} else {
			ImageItemBean bean = new ImageItemBean();
			bean.setImagePath("");
			bean.setNoSelect(true);
			bean.setThumbnailPath("");
			mData.add(bean);
			handler.sendEmptyMessage(0);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
		Bundle intent;
		try {
			// The last grid cell is always the add tile and opens the camera/gallery dialog. Any
			// other cell opens ZoomShowFragment with that photo's imagePath and index. Exceptions
			// here are dropped silently.
			if (mData.size() == position + 1) {
				showCustomAlertDialog();
			} else {
				intent = new Bundle();
				intent.putString("imagepath",mData.get(position).getImagePath());
				intent.putString("position", position+"");
				FragmentContainerActivity.startActivityForResult(getActivity(), ZoomShowFragment.class, intent,CIJI_PHOTO);
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void put(String position) {
		try {
			if(!TextUtils.isEmpty(position)){
				MLog.e("lgh","------grgr--------" + position);
					mList.remove(Integer.parseInt(position));
					mData.remove(Integer.parseInt(position));
				MLog.e("lgh",""+mData);
				relieveBind();
				handler.sendEmptyMessage(0);
			}
		} catch (Exception e) {
		}
	}

	
	/**
	 * Rebuilds both upload strings from scratch, with a separator after every entry including the
	 * last. Photos a.jpg and b.jpg give "a.jpg&,&,,&b.jpg&,&,,&", and an empty mList gives two
	 * empty strings.
	 */
	private void relieveBind() throws Exception {
		photoStr = "";
		mFileName = "";
		for (int i = 0; i < mList.size(); i++) {
			photoStr += mList.get(i).getImageEncrypt() + "&,&,,&";
			mFileName += mList.get(i).getImageName() + "&,&,,&";
		}
	}

	/**
	 * Countdown for the confirm button. Each tick shows whole seconds remaining, so 9400 ms left
	 * displays "9秒". When it finishes, the button is enabled again with the "确认" label.
	 */
	public class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			comfirm.setEnabled(true);
			comfirm.setBackgroundResource(R.drawable.confirm);
			comfirm.setText("确认");
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			comfirm.setEnabled(false);
			comfirm.setBackgroundResource(R.drawable.confirm_grey);
			comfirm.setText(millisUntilFinished / 1000 + "秒");
		}
	}

}
