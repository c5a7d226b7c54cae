/*
 * Collects a complaint or suggestion (name, phone, area, type, text and photos), checks the fields
 * and posts everything in one request. Photos come from the camera or the gallery through
 * onActivityResult. They are written as JPEG files under the app's data directory and kept in
 * mList. Traverse copies mList into mData with a trailing add slot, and the handler rebinds the
 * grid from mData. relieveBind joins each photo's encoded string and name into photoStr and
 * mFileName, which requestComplaint sends along with the codes kept in step with the two spinners.
 */
package com.evvitor.zzwsmobile.pocketOffice;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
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
import android.view.WindowManager;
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

import com.fasterxml.jackson.databind.JsonNode;
import com.evvitor.zzwsmobile.BaseFragment;
import com.evvitor.zzwsmobile.MainActivity;
import com.evvitor.zzwsmobile.R;
import com.evvitor.zzwsmobile.adapter.PhotoAdapter;
import com.evvitor.zzwsmobile.entity.ImageItemBean;
import com.evvitor.zzwsmobile.interfaces.CallbackListener;
import com.evvitor.zzwsmobile.net.HttpUtil;
import com.evvitor.zzwsmobile.net.JsonUtil;
import com.evvitor.zzwsmobile.util.ChatInterfaceManager;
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
 * 投诉建议
 */
public class ComplaintProposalFragment extends BaseFragment implements OnClickListener, OnItemClickListener,
		CallbackListener {
	private View view;
	private ImageView back;
	private TextView title;
	private TextView subTitle;
	private Button bt_report_comfirm;
	private EditText et_complaint_name;
	private EditText et_complaint_phone;
	private Spinner sp_area_view;
	private EditText ed_input_view;

	private TextView tv_left_num;
	private TextView tv_right_num;
	private Spinner sp_area_type;

	private NoScrollGridView mScView;

	/**
	 * Photos the user has added, in the order they were added; entries are only appended or
	 * removed by index.
	 */
	private List<ImageItemBean> mList;
	/**
	 * What the grid shows: mList's items in the same order plus one empty placeholder at the end
	 * that acts as the add button, so its indexes match mList's for every real photo.
	 */
	private List<ImageItemBean> mData;
	private String photoPath;

	/**
	 * Encoded strings of all photos joined by relieveBind; it stays null until relieveBind first
	 * runs, which happens only once a photo is added or removed.
	 */
	private String photoStr;
	private String mFileName;

	/**
	 * Both codes are seeded in initData from the spinners' first selection, so they are set even
	 * if the user never touches a spinner.
	 */
	private String mAreaCode = "";
	private String mAreaType = "";

	private String userTelStr = "";
	private String[] cityList;
	private PhotoAdapter adapter = null;
	private BussinessFaultRepairFragment.TimeCount timeCount;
	private int positon = 0;
	/**
	 * Log tag taken from MainActivity's class name, so these logs share that tag.
	 */
	protected static final String TAG = MainActivity.class.getSimpleName();

	/**
	 * Target Uri the camera writes to; it is set in cameraPhoto and read back in onActivityResult,
	 * so it must survive between those two calls.
	 */
	private Uri photoUri;
	/**
	 * Request codes: TAKE_PHOTO and PICK_PHOTO select the branch in onActivityResult, and
	 * CIJI_PHOTO is passed when opening the image viewer.
	 */
	public static final int TAKE_PHOTO = 31;
	public static final int PICK_PHOTO = 32;
	public static final int CIJI_PHOTO = 33;
	/**
	 * One stream field is shared by every write in this class; each write opens a new stream into
	 * it and closes it in a finally block.
	 */
	private FileOutputStream outputStream;

	/**
	 * When true, the text watcher logs each of its three callbacks.
	 */
	private boolean DEBUG = true;
	private SharedPreferences sp;
	/**
	 * Indexed by the area spinner's position, so positions 0 and 1 both give "0001"; the spinner's
	 * string array must have no more entries than this one.
	 */
	private String[] blockList = { "0001", "0001", "0002", "0003", "0004", "0005" };
	/**
	 * Parallel to areaListNumber: "建议" maps to "2" and "投诉" maps to "1", and that code is what is
	 * sent as the type.
	 */
	private String[] areaList = { "建议", "投诉" };
	private String[] areaListNumber = { "2", "1" };

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Views are found first, then filled, then wired, because initData and onListener both use
		// the views. Any exception is swallowed, so the layout is still returned, possibly only
		// half set up.
		view = inflater.inflate(R.layout.complaint_proposal_layout, container, false);
		try {
			initView();
			initData();
			onListener();
		} catch (Exception e) {

		}

		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_report_comfirm:
			// The submit button sends only after every check in verifyField passes.
			verifyField();

			break;
		case R.id.back:
			getActivity().finish();
			break;

		default:
			break;
		}
	}

	private void initView() {
		back = (ImageView) view.findViewById(R.id.back);
		title = (TextView) view.findViewById(R.id.title);

		et_complaint_name = (EditText) view.findViewById(R.id.et_complaint_name);
		et_complaint_phone = (EditText) view.findViewById(R.id.et_complaint_phone);
		sp_area_view = (Spinner) view.findViewById(R.id.sp_area_view);
		sp_area_type = (Spinner) view.findViewById(R.id.sp_area_type);
		ed_input_view = (EditText) view.findViewById(R.id.ed_input_view);

		tv_left_num = (TextView) view.findViewById(R.id.tv_left_num);
		tv_right_num = (TextView) view.findViewById(R.id.tv_right_num);

		mScView = (NoScrollGridView) view.findViewById(R.id.nos_photo_reject_gridview);
		bt_report_comfirm = (Button) view.findViewById(R.id.bt_report_comfirm);

	}

	private void initData() throws Exception {
		// The login phone is read from the "userInfo" preferences. An empty string is used when it
		// is missing and is sent as loginTelphone anyway.
		sp = getActivity().getSharedPreferences("userInfo", Activity.MODE_PRIVATE);
		userTelStr = sp.getString("userTel", "");

		title.setText("投诉建议");
		mList = new ArrayList<ImageItemBean>();
		mData = new ArrayList<ImageItemBean>();
		cityList = getActivity().getResources().getStringArray(R.array.cityArea);

		// The adapter uses a custom drop-down row that paints the currently selected entry gray
		// and the others white.
		sp_area_view.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.spinner_checked_text, cityList) {

			@SuppressLint("NewApi")
			@Override
			public View getDropDownView(int position, View convertView, ViewGroup parent) {
				// A new row is inflated on every call and convertView is not reused.
				View view = LayoutInflater.from(getContext()).inflate(R.layout.spinner_item_layout, null);
				TextView label = (TextView) view.findViewById(R.id.spinner_item_label);
				label.setText(cityList[position]);
				if (sp_area_view.getSelectedItemPosition() == position) {
					// 该项被选中
					label.setBackground(getResources().getDrawable(R.drawable.text_background_gray));
				} else {
					label.setBackground(getResources().getDrawable(R.drawable.text_background_whitle));
				}
				return view;
			}
		});

		MLog.e("dbg", "------mAreaCode----" + mAreaCode + "------sp_area_view.getSelectedItemPosition()-------"
				+ sp_area_view.getSelectedItemPosition());
		// The selection is still at position 0 here, so mAreaCode starts as blockList[0].
		mAreaCode = blockList[sp_area_view.getSelectedItemPosition()];
		sp_area_type.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.spinner_checked_text, areaList) {

			@SuppressLint("NewApi")
			@Override
			public View getDropDownView(int position, View convertView, ViewGroup parent) {
				View view = LayoutInflater.from(getContext()).inflate(R.layout.spinner_item_layout, null);
				TextView label = (TextView) view.findViewById(R.id.spinner_item_label);
				label.setText(areaList[position]);
				if (sp_area_type.getSelectedItemPosition() == position) {
					// 该项被选中
					label.setBackground(getResources().getDrawable(R.drawable.text_background_gray));
				} else {
					label.setBackground(getResources().getDrawable(R.drawable.text_background_whitle));
				}
				return view;
			}
		});
		// Same seeding for the type: position 0 gives "2".
		mAreaType = areaListNumber[sp_area_type.getSelectedItemPosition()];
		// mList is empty at this point, so the grid shows only the add slot.
		Traverse();

	}

	private void onListener() {

		mScView.setOnItemClickListener(this);
		bt_report_comfirm.setOnClickListener(this);
		back.setOnClickListener(this);
		// Registers this fragment as the CallbackListener held by ChatInterfaceManager; put below
		// is that interface's method.
		ChatInterfaceManager.setCallbackListener(this);

		ed_input_view.addTextChangedListener(new EditChangedListener());

		sp_area_view.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// The position is mapped through blockList, so choosing the second area still
				// sends "0001".
				mAreaCode = blockList[position];
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});

		sp_area_type.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
				mAreaType = areaListNumber[position];
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});
	}

	/**
	 * 请求投诉建议
	 */
	private void requestComplaint() {
		// The progress dialog shown here is closed in both onSuccess and onFailure.
		showProgress("正在加载中...");
		RequestParams params = new RequestParams();
		params.put("loginTelphone", userTelStr);
		params.put("userName", et_complaint_name.getText().toString());
		params.put("userTelphone", et_complaint_phone.getText().toString());
		params.put("complaintAndSuggest", ed_input_view.getText().toString());
		params.put("businessPlaceCode", mAreaCode);
		// File names and images are the separator-joined strings from relieveBind, one entry per
		// photo in mList order; the extension is always ".jpg" and areaCode is fixed.
		params.put("wjmc", mFileName);
		params.put("wjlx", ".jpg");
		params.put("image", photoStr);
		params.put("areaCode", "0000");
		params.put("type", mAreaType);

		MLog.e("dbg", "---------------->>>>>>>>>" + params);

		HttpUtil.post("complaintAndSuggest", params, new TextHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				try {
					// The dialog is dismissed before parsing, so it closes even when the response
					// cannot be read.
					disProgress();
					JsonNode rootNode = JsonUtil.createJsonNode(responseString);
					int result = JsonUtil.read(rootNode, Integer.class, "result");
					String msg = JsonUtil.readString(rootNode, "msg");

					Log.e("TAG", responseString);
					// A result of 0 closes the hosting activity and then shows the server's
					// message. Any other result only shows the message and leaves the form open.
					if (result == 0) {
						getActivity().finish();
						showToast(msg);
					} else {
						showToast(msg);
					}
				} catch (Exception e) {
					Log.e(TAG, "获取信息异常" + e, e);
					showToast("数据加载失败，请稍后再试");
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				// A network failure only logs and closes the dialog; the user sees no message.
				Log.e(TAG, "网络加载失败" + throwable);
				disProgress();
			}
		});

	}

	/***
	 * 效验信息是否正确
	 */
	private void verifyField() {
		// Checks run in order, and only the first failing one shows a dialog. For example, an
		// empty name hides an invalid phone until the name is filled.
		if (TextUtils.isEmpty(et_complaint_name.getText().toString().trim())) {
			showDialog("姓名不能为空", "确定", "取消");

		} else if (TextUtils.isEmpty(et_complaint_phone.getText().toString().trim())) {
			showDialog("电话不能为空", "确定", "取消");

		} else if (!Util.isPhone(et_complaint_phone.getText().toString().trim())) {
			// Util.isPhone decides what counts as a valid number.
			showDialog("手机号码格式不正确", "确定", "取消");

		} else if (TextUtils.isEmpty(mAreaCode)) {
			showDialog("所在区域不能为空", "确定", "取消");

		} else if (TextUtils.isEmpty(mAreaType)) {
			showDialog("类型不能为空", "确定", "取消");
		} else if (TextUtils.isEmpty(ed_input_view.getText().toString().trim())) {
			showDialog("建议内容不能为空", "确定", "取消");

		} else {
			requestComplaint();

		}

	}

	private void showCustomAlertDialog() throws Exception {
		// show() comes before setContentView on the window. AlertDialog installs its own layout
		// when first shown, and that layout would replace a content view set earlier.
		final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
		alertDialog.show();

		Window win = alertDialog.getWindow();
		win.setWindowAnimations(R.style.dialog_anim);

		WindowManager.LayoutParams lp = win.getAttributes();
		// Full-width, bottom-aligned, slightly transparent window, so the three buttons appear as
		// a sheet at the bottom of the screen.
		lp.width = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
		lp.height = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
		win.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		lp.alpha = 0.90f;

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
				// Every button cancels the dialog first; the photo buttons then start their
				// picker. camera_phone opens the gallery and camera_camera opens the camera.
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

	/**
	 * 打开系统相册
	 */
	private void systemPhoto() {
		// The chosen image comes back as a content Uri to the PICK_PHOTO branch of
		// onActivityResult.
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(intent, PICK_PHOTO);
	}

	/**
	 * 打开照相
	 */
	private void cameraPhoto(int type) {
		// External storage must be mounted, because the photo target is a new row in the external
		// MediaStore images table.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			ContentValues values = new ContentValues();
			// An empty MediaStore entry is created so the camera app has a Uri to write the
			// full-size picture to.
			photoUri = getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			Log.d(TAG, "相片路径：" + photoUri);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
			// The type argument is used as the request code, so the result routes to the matching
			// case in onActivityResult.
			startActivityForResult(intent, type);
		} else {
			Toast.makeText(getActivity(), "内存卡不存在", Toast.LENGTH_LONG).show();
		}
	}

	@SuppressLint("SimpleDateFormat")
	private String getCurrentTime() {
		// Fourteen digits down to the second, used as the file name. Two photos in the same second
		// get the same name, and the second file overwrites the first.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
		Date curDate = new Date(System.currentTimeMillis());//获取当前时间       
		return formatter.format(curDate);
	}

	@SuppressLint({ "NewApi", "SdCardPath" })
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		final ProgressDialog pDialog = new ProgressDialog(getActivity());
		// resultCode is not checked. A cancelled capture fails when the bitmap is read, lands in
		// the catch, and adds nothing.
		switch (requestCode) {
		case TAKE_PHOTO:
			pDialog.show();
			String time = getCurrentTime().trim();
			String fileName = "/data/data/com.evvitor.zzwsmobile/uploadFile" + time
					+ ".jpg";
			try {
				Bitmap bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), photoUri);
				// The bitmap is reduced by Util.comp and saved at full JPEG quality, then
				// copyPhoto reloads that file and rewrites it in place.
				Bitmap bitmap2 = Util.comp(bitmap);
				outputStream = new FileOutputStream(fileName);
				bitmap2.compress(CompressFormat.JPEG, 100, outputStream);

				File file = new File("/data/data/com.evvitor.zzwsmobile/uploadFile");
				if (!file.exists()) {
					file.mkdirs();
				}
				outputStream.close();
				copyPhoto(bitmap, fileName);
				photoPath = fileName;
				if (!TextUtils.isEmpty(photoPath)) {
					ImageItemBean itemBean = new ImageItemBean();
					itemBean.setImagePath(fileName);
					itemBean.setNoSelect(true);
					itemBean.setThumbnailPath(photoPath);
					// The encoded form of the saved file is kept on the item; relieveBind later
					// joins these strings for upload.
					itemBean.setImageEncrypt(Util.bitmaptoString(BitmapFactory.decodeFile(photoPath)));
					itemBean.setImageName(time + ".jpg");
					mList.add(itemBean);
				}
				Traverse();
				// Both bitmaps are recycled only after the grid has been rebuilt, and only on the
				// success path.
				bitmap.recycle();
				bitmap2.recycle();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					if (outputStream != null) {
						// Calling flush and close again on a FileOutputStream that is already
						// closed does not throw.
						outputStream.flush();
						outputStream.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			pDialog.dismiss();
			break;
		case PICK_PHOTO:
			// data is null when the user backs out of the picker, and then nothing is added.
			if (data != null) {
				pDialog.show();
				try {
					Uri uri = data.getData();
					Cursor cursor = getActivity().getContentResolver().query(uri, null, null, null, null);
					cursor.moveToFirst();
					// The file path is read by column name; a null cursor or path goes to the catch
					// below, so no image is added.
					String imageFilePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
					Log.e("图库imageFilePath", imageFilePath);
					String time1 = getCurrentTime().trim();
					// The gallery image is copied into the uploadFile directory under a time-based
					// name; the directory is created first if missing.
					String copyPhotoName = "/data/data/com.evvitor.zzwsmobile/uploadFile/"
							+ time1 + ".jpg";
					File file = new File("/data/data/com.evvitor.zzwsmobile/uploadFile");
					if (!file.exists()) {
						file.mkdirs();
					}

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
						Log.e("图库imageFile", file.length() / 1024 + "  K");
					}

					Log.d(TAG, "File path is----->" + copyPhotoName);
					photoPath = copyPhotoName;
					if (!TextUtils.isEmpty(photoPath)) {
						ImageItemBean itemBean = new ImageItemBean();
						// The image path keeps the original gallery path while the thumbnail
						// points to the copy, and the encoded string is built from the copy.
						itemBean.setImagePath(imageFilePath);
						itemBean.setNoSelect(true);
						itemBean.setThumbnailPath(photoPath);
						itemBean.setImageEncrypt(Util.bitmaptoString(BitmapFactory.decodeFile(photoPath)));
						itemBean.setImageName(time1 + ".jpg");
						mList.add(itemBean);
					}
					// The cursor is closed only on the success path; an exception before this line
					// leaves it open.
					Traverse();
					cursor.close();
					bitmap.recycle();
				} catch (Exception e) {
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
	 * copy图片
	 * 
	 * @param bitmap
	 * @param photoName
	 */
	@SuppressLint({ "NewApi", "SdCardPath" })
	private void copyPhoto(Bitmap bitmap, String photoName) {

		File file = new File("/data/data/com.evvitor.zzwsmobile/uploadFile");
		Log.e("相机copyPhoto", bitmap.getByteCount() / 1024 + "  K");
		if (!file.exists()) {
			file.mkdirs();
		}

		// The file just written is decoded again by Util.getimage, and the result overwrites the
		// same path.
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

	/**
	 * Bitmap转String
	 * 
	 * @param bitmap
	 * @return
	 */
	public String bitmaptoString(Bitmap bitmap) {
		ByteArrayOutputStream bStream = new ByteArrayOutputStream();
		// The bitmap is compressed as JPEG at quality 100, then Base64.DEFAULT encodes the bytes
		// and inserts line breaks into long output.
		bitmap.compress(CompressFormat.JPEG, 100, bStream);
		byte[] bytes = bStream.toByteArray();
		return Base64.encodeToString(bytes, Base64.DEFAULT);
	}

	private void Traverse() throws Exception {
		// The list is rebuilt from scratch each time. For example, two photos give three entries:
		// both photos, then the empty add slot at index 2.
		mData.clear();
		if (mList != null && mList.size() >= 1) {
			for (int i = 0; i < mList.size(); i++) {
				mData.add(mList.get(i));
			}
			ImageItemBean itemBean = new ImageItemBean();
			itemBean.setImagePath("");
			itemBean.setNoSelect(true);
			itemBean.setThumbnailPath("");
			mData.add(itemBean);
			// The upload strings are refreshed only when photos exist; with none, photoStr and
			// mFileName keep their earlier values.
			relieveBind();
			// Posting message 0 defers the adapter swap to a later pass of the fragment's handler
			// thread.
			handler.sendEmptyMessage(0);
		} else {
			ImageItemBean itemBean = new ImageItemBean();
			itemBean.setImagePath("");
			itemBean.setNoSelect(true);
			itemBean.setThumbnailPath("");
			mData.add(itemBean);
			handler.sendEmptyMessage(0);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		try {
			// The last cell is always the add slot. With three cells, position 2 opens the photo
			// dialog and positions 0 and 1 open the viewer.
			if (mData.size() == position + 1) {
				showCustomAlertDialog();
			} else {
				Bundle intent = new Bundle();
				intent.putString("imagepath", mData.get(position).getImagePath());//传入图片地址路径
				// The position goes to the viewer as a string; put later parses it back.
				intent.putString("position", position + "");//传入图片的id
				FragmentContainerActivity.startActivityForResult(getActivity(), ZoomShowFragment.class, intent,
						CIJI_PHOTO);

			}
		} catch (Exception e) {

		}
	}

	@Override
	public void put(String position) {
		if (!TextUtils.isEmpty(position)) {
			MLog.e("dbg", "------grgr--------" + position);
			// The same index is removed from both lists, which works because mData starts with
			// mList's items in order, so the add slot stays last. A string that is not a number
			// throws here, outside the try.
			mList.remove(Integer.parseInt(position));
			mData.remove(Integer.parseInt(position));
			MLog.e("dbg", "" + mData);
			try {
				// The joined upload strings are rebuilt so the removed photo is no longer sent.
				relieveBind();
			} catch (Exception e) {
			}
			handler.sendEmptyMessage(0);
		}
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// A new PhotoAdapter over mData is created on every refresh instead of notifying
				// the old one.
				adapter = new PhotoAdapter(getActivity(), mData, 4, "complaint");
				mScView.setAdapter(adapter);
				break;

			default:
				break;
			}
		};
	};

	private void relieveBind() throws Exception {

		photoStr = "";
		mFileName = "";

		for (int i = 0; i < mList.size(); i++) {
			// Each entry is followed by the "&,&,,&" separator, so the result also ends with one.
			// For example, names a.jpg and b.jpg give "a.jpg&,&,,&b.jpg&,&,,&", and an empty list
			// gives "".
			photoStr += mList.get(i).getImageEncrypt() + "&,&,,&";
			mFileName += mList.get(i).getImageName() + "&,&,,&";
		}
	}

	class EditChangedListener implements TextWatcher {

		private CharSequence temp;//监听前的文本
		/**
		 * Text longer than 300 characters is cut back to the first 300.
		 */
		private final int charMaxNum = 300;
		private int editStart;//光标开始位置

		private int editEnd;//光标结束位置

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			if (DEBUG) {
				MLog.e("dbg", "输入文本之前的状态");
			}
			temp = s;
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			if (DEBUG) {
				MLog.e("dbg", "输入文字中的状态，count是一次性输入字符数");
			}
			// The counter shows the full current length after each change.
			tv_left_num.setText(s.length() + "");

		}

		@Override
		public void afterTextChanged(Editable s) {
			if (DEBUG) {
				MLog.e("dbg", "输入文字后的状态");

			}
			editStart = ed_input_view.getSelectionStart();
			editEnd = ed_input_view.getSelectionEnd();
			// temp is the sequence captured in beforeTextChanged. When it is over 300 characters,
			// the first 300 are kept; for example, pasting up to 305 leaves 300. Calling setText
			// fires the watcher again with exactly 300 characters, which fails this check, so
			// there is no loop.
			if (temp.length() > charMaxNum) {
				Toast.makeText(getActivity(), "你输入的字数已经超过了限制！", Toast.LENGTH_LONG).show();
				String limitedText = temp.toString().substring(0, charMaxNum);
				ed_input_view.setText(limitedText);
			}
		}
	}
}
