/*
 * Reads and writes whole text files as UTF-8. Reading loads the file into memory in 4 KB chunks
 * and returns null when the file is missing or unreadable. Writing replaces the file's contents
 * and creates the folder first if needed. Neither method throws: I/O errors are logged through
 * MLog, and close ignores errors raised while closing.
 */
package com.evvitor.zzwsmobile.util;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Text files of the offline cache: one string per file, as UTF-8.
 */
public class FileHelper {
	private static final String TAG = FileHelper.class.getSimpleName();

	/**
	 * 读取文件内容，文件不存在或读取失败时返回null
	 */
	public static String getStringFromFile(String dir, String fileName) {
		File file = new File(dir, fileName);
		// isFile is false for a missing path and for a directory, so both return null without
		// opening anything.
		if (!file.isFile()) {
			return null;
		}
		InputStream in = null;
		try {
			in = new FileInputStream(file);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			// Decoding happens only after all bytes are read, so a multi-byte character split
			// across two reads still decodes correctly.
			return out.toString("UTF-8");
		} catch (IOException e) {
			MLog.e(TAG, "read " + file, e);
			return null;
		} finally {
			close(in);
		}
	}

	/**
	 * 将内容写入文件，目录不存在时先创建
	 */
	public static void saveStringToFile(String dir, String fileName,
			String content) {
		File folder = new File(dir);
		if (!folder.exists()) {
			// The result of mkdirs is not checked; if the folder can't be made, opening the file
			// fails and that error is logged below.
			folder.mkdirs();
		}
		File file = new File(folder, fileName);
		OutputStream out = null;
		try {
			// FileOutputStream truncates the file, so it ends up holding only the new content, and
			// a null content writes an empty file.
			out = new FileOutputStream(file);
			out.write((content == null ? "" : content).getBytes("UTF-8"));
		} catch (IOException e) {
			MLog.e(TAG, "write " + file, e);
		} finally {
			close(out);
		}
	}

	/**
	 * Closes quietly so that a failed close in a finally block can't replace the returned result
	 * or the logged error.
	 */
	private static void close(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
			}
		}
	}
}
