/*
 * Collects photos from the camera or the gallery, writes a JPEG copy into the app's data directory
 * and passes the encoded images and file names to a chat listener. The photo icon opens a bottom
 * dialog offering camera, gallery or cancel. Camera and gallery each start an activity for result
 * with TAKE_PHOTO or PICK_PHOTO, and onActivityResult turns the returned image into an ImageItem
 * appended to mImageItem. Each addition posts message 0 to the handler, which creates the grid
 * adapter on the first photo and refreshes it afterwards. Setup and click errors are logged
 * instead of being thrown.
 */
package com.evvitor.zzwsmobile.pocketOffice;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.evvitor.zzwsmobile.BaseFragment;
import com.evvitor.zzwsmobile.R;
import com.evvitor.zzwsmobile.adapter.SelectPhotoAdapter;
import com.evvitor.zzwsmobile.entity.ImageItem;
import com.evvitor.zzwsmobile.interfaces.ChatMessageListener;
import com.evvitor.zzwsmobile.myview.MyGridView;
import com.evvitor.zzwsmobile.util.ChatInterfaceManager;
import com.evvitor.zzwsmobile.util.MLog;
import com.evvitor.zzwsmobile.util.Util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 通过对话框调用手机相机或相册选择照片
 */
public class SelectPhotoFragment extends BaseFragment implements View.OnClickListener {

	private TextView mTitle;

	private MyGridView mGridView;

	private SelectPhotoAdapter mAdapter = null;

	private View view;

	public static final int TAKE_PHOTO = 31;

	public static final int PICK_PHOTO = 32;

	/**
	 * Shared by both result branches, each of which closes it in a finally block.
	 */
	private FileOutputStream outputStream;

	/**
	 * MediaStore row created before the camera starts; the camera writes into it, and the
	 * TAKE_PHOTO branch reads it back, so it must stay set until the result arrives.
	 */
	private Uri photoUri;// 拍照路径

	private String photoPath;// 照片路径

	private String photoStr;

	private String mCodeid;

	private String mFileName;

	/**
	 * Created in initData; both the grid adapter and relieveBind read this same list instance.
	 */
	private List<ImageItem> mImageItem = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Inflated with a null parent, so no container applies the root's layout params.
		view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_select_photo_layout, null);
		try {
			initView();
			initData();
			initListener();
		} catch (Exception e) {
			MLog.e("lgh", "SelectPhotoFragment初始化错误：" + e.toString());
		}

		return view;
	}

	private void initView() throws Exception {
		mTitle = (TextView) view.findViewById(R.id.title);
		mTitle.setText("照片");
		// The right-hand photo icon is the entry point for adding photos.
		view.findViewById(R.id.iv_right_photo).setVisibility(View.VISIBLE);
		mGridView = (MyGridView) view.findViewById(R.id.select_photo_gridview);
	}

	private void initData() throws Exception {
		mImageItem = new ArrayList<ImageItem>();
	}

	private void initListener() throws Exception {
		view.findViewById(R.id.iv_right_photo).setOnClickListener(this);
		view.findViewById(R.id.bt_report_comfirm).setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		try {
			switch (view.getId()) {
			case R.id.iv_right_photo:
				showCustomAlertDialog();
				break;
			case R.id.bt_report_comfirm:
				relieveBind();
				break;
			default:
				break;
			}
		} catch (Exception e) {
			MLog.e("lgh", "SelectPhotoFragment onClick错误：" + e.toString());
		}

	}

	/**
	 * Builds the two joined strings, hands them to the registered receiver if there is one, and
	 * finishes in either case.
	 */
	private void relieveBind() throws Exception {
		mCodeid = "";
		mFileName = "";
		// Only the chosen items (isSelect false) are sent; new items are added not chosen (isSelect
		// true). Each value ends with the "&,&,,&" separator, so choosing none yields empty strings.
		for (int i = 0; i < mImageItem.size(); i++) {
			if (!mImageItem.get(i).isSelect()) {
				mCodeid = mCodeid + mImageItem.get(i).getImageEncrypt() + "&,&,,&";
				mFileName = mFileName + mImageItem.get(i).getImageName() + "&,&,,&";
			}
		}
		// With no receiver registered, the strings are dropped but the activity still closes.
		ChatMessageListener listener = ChatInterfaceManager.getReceiverChatListener();
		if (listener != null) {
			listener.put(mCodeid, mFileName);
		}
		getActivity().finish();
	}

	/**
	 * 自定义AlertDialog
	 */
	@SuppressWarnings("deprecation")
	private void showCustomAlertDialog() {
		// show() runs first so that the dialog's own content is installed before setContentView
		// below replaces it with the custom layout.
		final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
		alertDialog.show();
		Window win = alertDialog.getWindow();
		win.setWindowAnimations(R.style.dialog_anim);
		WindowManager.LayoutParams lp = win.getAttributes();
		lp.width = WindowManager.LayoutParams.FILL_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		// Together with the width and alpha, this makes a full-width sheet at the bottom at 90%
		// opacity.
		win.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		lp.alpha = 0.9f;
		win.setAttributes(lp);
		win.setContentView(R.layout.takephotodialog);

		Button cancelBtn = (Button) win.findViewById(R.id.camera_cancel);
		cancelBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				alertDialog.cancel();

			}
		});
		Button camera_phone = (Button) win.findViewById(R.id.camera_phone);
		camera_phone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each option closes the dialog before launching its picker.
				alertDialog.cancel();
				systemPhoto();
			}
		});
		Button camera_camera = (Button) win.findViewById(R.id.camera_camera);
		camera_camera.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 调用相机
				alertDialog.cancel();
				cameraPhoto(TAKE_PHOTO);

			}
		});
	}

	// 系统相册
	private void systemPhoto() {
		Intent intent = new Intent();
		intent.setType("image/*");// 选择图片
		intent.setAction(Intent.ACTION_GET_CONTENT);
		// The chosen content Uri comes back in data under request code PICK_PHOTO.
		startActivityForResult(intent, PICK_PHOTO);
	}

	// 拍照
	private void cameraPhoto(int type) {
		// 首先判断内存卡
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			// 启动相机
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// Empty values make MediaStore insert a blank image row whose Uri the camera fills
			// through EXTRA_OUTPUT. The result branch therefore reads photoUri and not data.
			ContentValues values = new ContentValues();
			photoUri = getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			MLog.e("lgh", "相片路径：" + photoUri);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
			startActivityForResult(intent, type);
		} else {
			Toast.makeText(getActivity(), "内存卡不存在", Toast.LENGTH_LONG).show();
		}

	}

	// 获取当前时间
	private String getCurrentTime() {
		// The pattern gives a 14-digit, second-resolution stamp, so two photos taken in the same
		// second share one file name.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		return formatter.format(curDate);// 输出时间类型
	}

	/**
	 * Built with the looper of the thread constructing the fragment, and only message 0 is acted
	 * on.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// The first photo creates the adapter over mImageItem; later photos only notify,
				// because the adapter holds the same list.
				if (mAdapter == null) {
					mAdapter = new SelectPhotoAdapter(getActivity(), mImageItem);
					mGridView.setAdapter(mAdapter);
				} else {
					mAdapter.notifyDataSetChanged();
				}
				break;

			default:
				break;
			}
		}

	};

	@SuppressLint("NewApi")
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Built for every result but shown only for the two request codes, and dismissed at the
		// end of each branch.
		final ProgressDialog pDialog = new ProgressDialog(getActivity());
		switch (requestCode) {
		case TAKE_PHOTO:
			pDialog.show();
			String currentTime = getCurrentTime().trim();
			File file = null;
			String copyPhotoName = "/data/data/com.evvitor.zzwsmobile/uploadFile" + currentTime + ".jpg";
			try {
				Bitmap bitmaps = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), photoUri);
				Bitmap maps = Util.comp(bitmaps);
				outputStream = new FileOutputStream(copyPhotoName);
				// Writes the bitmap returned by Util.comp at full JPEG quality into the file named
				// above.
				maps.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
				file = new File("/data/data/com.evvitor.zzwsmobile/uploadFile");
				if (!file.exists()) {
					file.mkdirs();
				}
				Util.copyPhoto(bitmaps, copyPhotoName);
				photoPath = copyPhotoName;
				ImageItem item = new ImageItem();
				// Decodes the file at photoPath as last written and stores the string
				// Util.bitmaptoString makes from it.
				item.setImageEncrypt(Util.bitmaptoString(BitmapFactory.decodeFile(photoPath)));
				item.setImageName(currentTime + ".jpg");
				item.setSelect(true);
				item.setThumbnailPath(photoPath);
				mImageItem.add(item);
				MLog.e("lgh", "------------->>>>>222：" + mImageItem);
				// The bitmaps are released only after every use, and the message is sent last so
				// the grid redraws with the item already in the list.
				bitmaps.recycle();
				maps.recycle();
				handler.sendEmptyMessage(0);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Runs even when an earlier step threw. In that case no item was added, because
				// the add comes after all the file work.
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
		case PICK_PHOTO:
			// Data is null when the picker returns nothing, and then no dialog is shown and no
			// item is added.
			if (data != null) {
				pDialog.show();
				try {
					Uri originalUri = data.getData();
					ContentResolver resolver = getActivity().getContentResolver();
					// The filesystem path comes from the DATA column. If that column is absent,
					// getColumnIndexOrThrow throws into the outer catch and no item is added.
					Cursor cursor = resolver.query(originalUri, null, null, null, null);
					cursor.moveToFirst();
					String imageFilePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));

					Log.e("图库imageFilePath", imageFilePath);

					String galleryTime = getCurrentTime().trim();
					// Gallery copies go inside the uploadFile directory, which is created just
					// below if it is missing.
					String copyPhotoName2 = "/data/data/com.evvitor.zzwsmobile/uploadFile/" + galleryTime + ".jpg";
					File myfile = new File("/data/data/com.evvitor.zzwsmobile/uploadFile");
					if (!myfile.exists()) {
						myfile.mkdirs();
					}
					// Loads the picked file into a bitmap, which is then written at full JPEG
					// quality.
					Bitmap bitmap2 = Util.getimage(imageFilePath);// 压缩图片
					Log.e("图库copyPhoto", bitmap2.getByteCount() / 1024 + "  K");
					try {
						outputStream = new FileOutputStream(copyPhotoName2);
						bitmap2.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
					} catch (FileNotFoundException e1) {
						e1.printStackTrace();
					} finally {
						try {
							if (outputStream != null) {
								outputStream.flush();
								outputStream.close();

							}
						} catch (IOException e) {
							e.printStackTrace();
						}
						Log.e("图库imageFile", myfile.length() / 1024 + "  K");
					}
					MLog.e("lgh", "File path is----->" + copyPhotoName2);
					photoPath = copyPhotoName2;
					// 图库
					ImageItem item2 = new ImageItem();
					item2.setImageEncrypt(Util.bitmaptoString(BitmapFactory.decodeFile(photoPath)));
					item2.setImageName(galleryTime + ".jpg");
					item2.setSelect(true);
					item2.setThumbnailPath(photoPath);
					mImageItem.add(item2);
					MLog.e("lgh", "------------->>>>>111：" + mImageItem);
					cursor.close();// 释放资源，避免内存占用。
					bitmap2.recycle();
					handler.sendEmptyMessage(0);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			pDialog.dismiss();
			break;
		default:
			break;
		}

		// Called last so the base class also receives every result.
		super.onActivityResult(requestCode, resultCode, data);
	}
}
