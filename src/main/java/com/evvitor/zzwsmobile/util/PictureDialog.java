/*
 * Lets a fragment get an image file path either from a gallery pick or from a camera capture.
 * getPictureDialog shows a two-item chooser and starts the matching activity for result, with
 * request code 0 for the gallery and 1 for the camera. The caller passes that code back to one of
 * the two setPictureResult overloads: one returns the path and the other writes it into a
 * TextView. The static path field is shared between them. The camera branch stores the target file
 * before launching, and setPictureResult falls back to it when the camera result carries no data
 * URI.
 */
package com.evvitor.zzwsmobile.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 图片框
 * @ClassName: PictureDialog
 */
public class PictureDialog {
	/**
	 * Target file of the last camera launch, empty until a capture is first started. Because it is
	 * static, a new capture overwrites any earlier pending value.
	 */
	public static String path="";

	@SuppressLint("NewApi")
	public static void getPictureDialog(final Fragment fragment) {
		// 显示选择框
		final CharSequence[] gitems = new CharSequence[2];
	    gitems[0] = "相册";
		gitems[1] = "拍照";
		AlertDialog dlg = new AlertDialog.Builder(fragment.getActivity())
				.setCancelable(true)
				.setTitle("选择图片")
				.setItems(gitems, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int item) {
							// The item index follows gitems (1 is camera, 0 is gallery), and the
							// same numbers are reused as request codes.
							if (item == 1) {
								Intent intent = new Intent(
										"android.media.action.IMAGE_CAPTURE");
								// Without mounted external storage the camera is not started at
								// all, and path keeps its previous value.
								if (Environment
										.getExternalStorageState().equals(
												Environment.MEDIA_MOUNTED)) {
									File file = Environment
											.getExternalStorageDirectory();
									File f = new File(
											file.getAbsolutePath()
													+ File.separator
													+ "Pictures");
									// makePhotoPath supplies the leading separator, so the result
									// is the external Pictures directory followed by a
									// yyyyMMdd_HHmmss.jpg name.
									path = f.getAbsolutePath() + makePhotoPath();
									File out = new File(path);
									Uri uri = Uri.fromFile(out);
									Log.e("app的图片存储",out.getAbsolutePath());
									// EXTRA_OUTPUT asks the camera app to write the image to this
									// file, which is why its result may come back without a data
									// URI.
									intent.putExtra(
											MediaStore.EXTRA_OUTPUT, uri);
									fragment.startActivityForResult(
											intent, 1);
								}
								// 相册
							} else if (item == 0) {
								// 在intent中设置了action为"Intent.ACTION_GET_CONTENT"。关键词"Intent.ACTION_GET_CONTENT"与更常见的"Intent.ACTION_PICK"不同，事实上GET_CONTENT这个action代表的意义是：让用户选择一个数据，并返回，
								// 这是一个非常实用的特性，它让你的程序不用关心数据从哪来，你也基本上不用关心它的数据存储方式，总之你可以通过GET_CONTENT去从别的Application中获取所需要的数据，
								// 它将会唤醒用户选择需要的数据，这里返回的这个数据我们还是习惯用Uri表示，也就是intent中的data。
								// intent.addCategory(Intent.CATEGORY_OPENABLE)则对返回的Uri进行限制，加入OPENABLE
								// category可以返回一个可以被“打开”的uri（这个uri所指向的数据可以使用ContentResolver.openInputStream()来打开并读取它的数据）
								// setType()进行对数据类型的过滤。
								Intent getImage = new Intent(
										Intent.ACTION_GET_CONTENT);
								getImage.addCategory(Intent.CATEGORY_OPENABLE);
								// Only JPEG content is offered, and request code 0 routes the
								// result to the gallery branch of setPictureResult.
								getImage.setType("image/jpeg");
								fragment.startActivityForResult(
										getImage, 0);
							}
						}
				}).create();
		dlg.show();
	}

	/**
	 * 处理选图或拍照的结果，返回图片路径
	 */
	public static String setPictureResult(int requestCode, int resultCode,
			Intent data, Context context) {
		// The gallery branch resolves the returned content URI to a file path through the
		// MediaStore DATA column without checking resultCode. A null data makes data.getData()
		// throw inside the try, so the method falls through to return an empty string.
		if (requestCode == 0) {
			try {
				System.err.println("相册resultcode>>>>>>" + requestCode);
				Uri originalUri = data.getData(); // 获得图片的uri

				String[] proj = { MediaStore.Images.Media.DATA };
				String path = null;
				// 通过ContentResolver查询图片的文件路径
				Cursor cursor = context.getContentResolver().query(
						originalUri, proj, null, null, null);
				if (cursor.moveToFirst()) {
					int column_index = cursor
							.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);

					// 根据列的属性获得数据
					path = cursor.getString(column_index);
				}
				cursor.close();
				Log.e(">>>>>>>>>>>>>>", path);
				return path;
			} catch (Exception e) {
				System.out.println("chucuo出错");
			}
		} else if (requestCode == 1) {
			// A non-OK camera result, like any request code other than 0 or 1, ends at the
			// empty-string return.
			if (Activity.RESULT_OK == resultCode) {
				Log.d(">>>>>>", "RESULT_OK");
				// A data URI together with a data extra means the camera saved the image to its
				// own location, so that URI is resolved like a gallery pick. Otherwise the file
				// prepared in getPictureDialog is returned.
				if (null != data && data.hasExtra("data") && data.getData() != null) {
					// 拍摄后默认存放位置
					Log.d(">>>>>", "data is NOT null, file on default position.");
					Toast.makeText(context,
							"Image saved to:\n" + data.getData(),
							Toast.LENGTH_LONG).show();
					if (data.hasExtra("data")) {
						Uri originalUri = data.getData(); // 获得图片的uri

						String[] proj = { MediaStore.Images.Media.DATA };
						String path = null;
						// 通过ContentResolver查询图片的文件路径
						Cursor cursor = context.getContentResolver()
								.query(originalUri, proj, null, null, null);
						if (cursor.moveToFirst()) {
							int column_index = cursor
									.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);

							// 根据列的属性获得数据
							path = cursor.getString(column_index);
						}
						cursor.close();
						Log.e(">>>>>>>>>>>>>>", "" + path);
						return path;
					}
				} else {
					// 设定了路径
					Log.e("有指定路径", "true");
					Log.e(">>>>>>>>>>>>>>", path);
					// This reads the static field, because the local path declared in the other
					// branch is not in scope here.
					return path;
				}
			}
		}
		// An empty string signals that no path was obtained.
		return "";
	}
	
	/**
	 * 处理选图或拍照的结果，把图片路径显示到textview
	 */
	public static void setPictureResult(int requestCode, int resultCode , TextView textview,
			Intent data, Context context) {
		// Same flow as the String-returning overload, except that the path is written into the
		// given TextView. When no path is found, the TextView is left unchanged.
		if (requestCode == 0) {
			try {
				System.err.println("相册resultcode>>>>>>" + requestCode);
				Uri originalUri = data.getData(); // 获得图片的uri

				String[] proj = { MediaStore.Images.Media.DATA };
				String path = null;
				// 通过ContentResolver查询图片的文件路径
				Cursor cursor = context.getContentResolver().query(
						originalUri, proj, null, null, null);
				if (cursor.moveToFirst()) {
					int column_index = cursor
							.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);

					// 根据列的属性获得数据
					path = cursor.getString(column_index);
				}
				cursor.close();
				Log.e(">>>>>>>>>>>>>>", path);
				textview.setText(path);
			} catch (Exception e) {
				System.out.println("chucuo出错");
			}
		} else if (requestCode == 1) {
			if (Activity.RESULT_OK == resultCode) {
				Log.d(">>>>>>", "RESULT_OK");
				if (null != data && data.hasExtra("data") && data.getData() != null) {
					// 拍摄后默认存放位置
					Log.d(">>>>>", "data is NOT null, file on default position.");
					if (data.hasExtra("data")) {
						Uri originalUri = data.getData(); // 获得图片的uri

						String[] proj = { MediaStore.Images.Media.DATA };
						String path = null;
						// 通过ContentResolver查询图片的文件路径
						Cursor cursor = context.getContentResolver()
								.query(originalUri, proj, null, null, null);
						if (cursor.moveToFirst()) {
							int column_index = cursor
									.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);

							// 根据列的属性获得数据
							path = cursor.getString(column_index);
						}
						cursor.close();
						Log.e(">>>>>>>>>>>>>>", "" + path);
						textview.setText(path);
					}
				} else {
					// 设定了路径
					Log.e("有指定路径", "true");
					Log.e(">>>>>>>>>>>>>>", path);
					// Shows the static path that was set when the camera was launched.
					textview.setText(path);
				}
			}
		}
	}
	
	/**
	 * 按当前时间生成照片文件名
	 */
	private static String makePhotoPath() {
		// The name has one-second resolution, so two captures within the same second get the same
		// file name.
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"yyyyMMdd_HHmmss");
		return File.separator + dateFormat.format(date) + ".jpg";
	}

}
