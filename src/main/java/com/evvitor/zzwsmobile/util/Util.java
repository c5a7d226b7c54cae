/*
 * Static helpers. The only shared state is the time of the last accepted tap. They cover a
 * connectivity check, in-place month sorts for four entity lists, a literal string split, photo
 * shrinking, Base64 and file output, decimal money sums, yuan-to-fen conversion, version lookup
 * and a one-second tap filter. Photos go through comp or getimage, then sampleSize picks a decode
 * step, then compressImage lowers JPEG quality.
 */
package com.evvitor.zzwsmobile.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Pattern;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.util.Base64;

import com.evvitor.zzwsmobile.entity.AnalysisWaterInfo;
import com.evvitor.zzwsmobile.entity.HistoryEntity;
import com.evvitor.zzwsmobile.entity.HistoryWaterEntity;
import com.evvitor.zzwsmobile.entity.PaymentEntity;

/**
 * Small helpers shared by the screens: network state, month order, money sums, photos, app
 * version and tap debouncing.
 */
public class Util {
	private static final String TAG = Util.class.getSimpleName();
	/** 压缩后图片的最大宽高 */
	private static final float MAX_WIDTH = 480f, MAX_HEIGHT = 800f;
	/** 压缩后图片的最大大小(KB) */
	private static final int MAX_KB = 100;
	/** 两次点击的最小间隔(毫秒) */
	private static final long FAST_CLICK_INTERVAL = 1000;
	/**
	 * Starts one interval in the past, so the first isFastClick call at any elapsedRealtime of 0
	 * or more gives time - lastClickTime >= 1000 and is accepted.
	 */
	private static long lastClickTime = -FAST_CLICK_INTERVAL;

	/**
	 * 判断网络是否连接
	 */
	public static boolean isConnected(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getSystemService can return null; that case counts as offline instead of throwing.
		if (manager == null) {
			return false;
		}
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * 按月份升序排列（在原列表上排序并返回该列表）
	 */
	public static List<AnalysisWaterInfo> orderMonList(
			List<AnalysisWaterInfo> list) {
		// A null list comes back as null. Otherwise the same list object is sorted, so anyone
		// holding it sees the new order.
		if (list != null) {
			Collections.sort(list, new Comparator<AnalysisWaterInfo>() {
				@Override
				public int compare(AnalysisWaterInfo a, AnalysisWaterInfo b) {
					return compareMon(a.getMon(), b.getMon());
				}
			});
		}
		return list;
	}

	/**
	 * 按月份升序排列欠费账单（在原列表上排序并返回该列表）
	 */
	public static List<PaymentEntity> orderMonList2(List<PaymentEntity> list) {
		if (list != null) {
			Collections.sort(list, new Comparator<PaymentEntity>() {
				@Override
				public int compare(PaymentEntity a, PaymentEntity b) {
					return compareMon(a.getMon(), b.getMon());
				}
			});
		}
		return list;
	}

	/**
	 * 按月份升序排列账单历史（在原列表上排序并返回该列表）
	 */
	public static List<HistoryEntity> orderMonList3(List<HistoryEntity> list) {
		if (list != null) {
			Collections.sort(list, new Comparator<HistoryEntity>() {
				@Override
				public int compare(HistoryEntity a, HistoryEntity b) {
					return compareMon(a.getMon(), b.getMon());
				}
			});
		}
		return list;
	}

	/**
	 * 按月份升序排列抄表历史（在原列表上排序并返回该列表）
	 */
	public static List<HistoryWaterEntity> orderMonList4(
			List<HistoryWaterEntity> list) {
		if (list != null) {
			Collections.sort(list, new Comparator<HistoryWaterEntity>() {
				@Override
				public int compare(HistoryWaterEntity a, HistoryWaterEntity b) {
					return compareMon(a.getMon(), b.getMon());
				}
			});
		}
		return list;
	}

	/**
	 * Compares month text lexically, so the order matches months only when they have the same
	 * width: "09" sorts before "10", but "9" would sort after it. A null month counts as "", so it
	 * sorts first. Collections.sort is stable, so equal months keep their input order.
	 */
	private static int compareMon(String a, String b) {
		return (a == null ? "" : a).compareTo(b == null ? "" : b);
	}

	/**
	 * 按分隔符（普通文本，不是正则）拆分字符串
	 */
	public static String[] splitString(String str, String separator) {
		// Pattern.quote makes "." or "|" split literally. String.split drops trailing empty parts,
		// so "a#b#" split on "#" gives [a, b]. A null str throws NullPointerException.
		return str.split(Pattern.quote(separator));
	}

	/**
	 * 压缩拍摄的图片：缩小到480x800以内，大小100K以内
	 */
	public static Bitmap comp(Bitmap image) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// Encodes once at full quality only to measure the size. KB uses integer division, so
		// 1,100,000 bytes is 1074 KB and takes the quality-50 branch.
		image.compress(CompressFormat.JPEG, 100, baos);
		if (baos.toByteArray().length / 1024 > 1024) {
			// 大于1M时先降低质量，避免解码时内存溢出
			baos.reset();
			image.compress(CompressFormat.JPEG, 50, baos);
		}
		byte[] bytes = baos.toByteArray();
		BitmapFactory.Options newOpts = new BitmapFactory.Options();
		// This decode reads only outWidth and outHeight and allocates no pixels, so sampleSize can
		// be chosen before the real decode.
		newOpts.inJustDecodeBounds = true;
		BitmapFactory.decodeStream(new ByteArrayInputStream(bytes), null,
				newOpts);
		newOpts.inJustDecodeBounds = false;
		newOpts.inSampleSize = sampleSize(newOpts.outWidth, newOpts.outHeight);
		Bitmap bitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(
				bytes), null, newOpts);
		// If the sampled decode fails, the original bitmap goes to compressImage at its full size.
		return compressImage(bitmap == null ? image : bitmap);
	}

	/**
	 * 从文件读取图片并压缩：缩小到480x800以内，大小100K以内；读取失败返回null
	 */
	public static Bitmap getimage(String srcPath) {
		BitmapFactory.Options newOpts = new BitmapFactory.Options();
		newOpts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(srcPath, newOpts);
		newOpts.inJustDecodeBounds = false;
		newOpts.inSampleSize = sampleSize(newOpts.outWidth, newOpts.outHeight);
		Bitmap bitmap = BitmapFactory.decodeFile(srcPath, newOpts);
		return bitmap == null ? null : compressImage(bitmap);
	}

	/** 宽高超出480x800时的缩放比例 */
	private static int sampleSize(int w, int h) {
		int be = 1;
		// Only the longer side is checked. 1920x1080 gives 1920/480 = 4; 1080x1920 gives 1920/800
		// = 2.4, cut to 2; 600x700 gives 1 even though 600 is over 480.
		if (w > h && w > MAX_WIDTH) {
			be = (int) (w / MAX_WIDTH);
		} else if (w <= h && h > MAX_HEIGHT) {
			be = (int) (h / MAX_HEIGHT);
		}
		return be <= 0 ? 1 : be;
	}

	/** 降低质量直到100K以内 */
	private static Bitmap compressImage(Bitmap image) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int options = 100;
		image.compress(CompressFormat.JPEG, options, baos);
		// Quality drops by 10 each pass, from 100 down to 10. For example, 250, 180, 120 and then
		// 95 KB stops at quality 70. Sizes below 101*1024 bytes count as 100 KB and pass. At
		// quality 10 the loop stops even if the data is still larger.
		while (baos.toByteArray().length / 1024 > MAX_KB && options > 10) {
			baos.reset();
			options -= 10;
			image.compress(CompressFormat.JPEG, options, baos);
		}
		Bitmap bitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(
				baos.toByteArray()), null, null);
		// The result is the decoded copy of the smaller JPEG, so its pixels carry the quality
		// loss. If that decode fails, the input is returned.
		return bitmap == null ? image : bitmap;
	}

	/**
	 * 将Bitmap转换成字符串：JPEG(质量100)的BASE64文本（Base64.DEFAULT，每76个字符换行）
	 */
	public static String bitmaptoString(Bitmap bitmap) {
		ByteArrayOutputStream bStream = new ByteArrayOutputStream();
		bitmap.compress(CompressFormat.JPEG, 100, bStream);
		byte[] bytes = bStream.toByteArray();
		return Base64.encodeToString(bytes, Base64.DEFAULT);
	}

	/**
	 * 将图片以JPEG(质量100)保存到指定路径，目录不存在时先创建
	 */
	public static void copyPhoto(Bitmap bitmap, String path) {
		File file = new File(path);
		File dir = file.getParentFile();
		if (dir != null && !dir.exists()) {
			dir.mkdirs();
		}
		FileOutputStream outputStream = null;
		try {
			outputStream = new FileOutputStream(file);
			bitmap.compress(CompressFormat.JPEG, 100, outputStream);
		} catch (FileNotFoundException e) {
			// An open failure is only logged, so the caller gets no sign that nothing was written.
			MLog.e(TAG, "copyPhoto " + path, e);
		} finally {
			try {
				if (outputStream != null) {
					outputStream.flush();
					outputStream.close();
				}
			} catch (IOException e) {
				MLog.e(TAG, "copyPhoto " + path, e);
			}
		}
	}

	/**
	 * 判断是否为手机号码，同FormCheck.isPhone
	 */
	public static boolean isPhone(String phone) {
		return FormCheck.isPhone(phone);
	}

	/**
	 * 两个金额相加，保留两位小数，例如"12.5"+"0"得"12.50"；空值按0计算
	 */
	public static String truslate(String first, String second) {
		// Both values go through BigDecimal, so "0.1"+"0.2" gives exactly "0.30". The sum rounds
		// half up, so "0.125"+"" gives "0.13". Non-numeric text throws NumberFormatException.
		return money(first).add(money(second))
				.setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	private static BigDecimal money(String value) {
		// Null or blank text becomes zero; other text is trimmed first, so " 5 " parses as 5.
		return value == null || value.trim().length() == 0 ? BigDecimal.ZERO
				: new BigDecimal(value.trim());
	}

	/**
	 * 元转分：金额乘以100，取整，例如"12.50"得"1250"；非数字时抛出NumberFormatException
	 */
	public static String mul(String yuan) {
		// Rounds half up to whole fen: "12.345" becomes 1234.5, then "1235". A null argument
		// throws NullPointerException from trim.
		return new BigDecimal(yuan.trim()).multiply(new BigDecimal(100))
				.setScale(0, RoundingMode.HALF_UP).toPlainString();
	}

	/**
	 * 获取版本号，失败时返回0
	 */
	public static int getVersionCode(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info == null ? 0 : info.versionCode;
	}

	/**
	 * 获取版本名称，失败时返回""
	 */
	public static String getVersionName(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info == null || info.versionName == null ? "" : info.versionName;
	}

	/**
	 * Flags 0 asks only for the basic fields, which include versionCode and versionName. A missing
	 * package is logged and returns null.
	 */
	private static PackageInfo getPackageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			MLog.e(TAG, "getPackageInfo", e);
			return null;
		}
	}

	/**
	 * 防止重复点击：距上次有效点击不足1秒时返回true
	 */
	public static boolean isFastClick() {
		long time = SystemClock.elapsedRealtime();
		// Example: a tap at 5000 ms is accepted. A tap at 5600 is refused and leaves lastClickTime
		// alone. A tap at 6000 is accepted, since 1000 is not below the interval. The state is
		// static, so taps on every screen share one window.
		if (time - lastClickTime < FAST_CLICK_INTERVAL) {
			return true;
		}
		lastClickTime = time;
		return false;
	}
}
