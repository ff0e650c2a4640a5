/*
 * Appends timestamped lines to a per-name text file under the external storage root, echoing each
 * line to Logcat first.
 */
package com.dordanix.android.module.lbs.util;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日志文件：每行加上时间追加到存储卡 /jqyd/log/文件名.txt。没有存储卡时只输出到Logcat。
 */
public class WriteFile {

	public static final String LOG_DIR = "/jqyd/log";
	private final String fileName;

	public WriteFile(String fileName) {
		// 文件名中不能出现路径分隔符
		this.fileName = fileName.replace('/', '_').replace('\\', '_');
	}

	/**
	 * 日志文件，目录不存在时创建
	 */
	public File getFile() {
		File dir = new File(Environment.getExternalStorageDirectory(), LOG_DIR);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return new File(dir, fileName + ".txt");
	}

	/**
	 * 追加一行日志
	 */
	public synchronized void writeToFile(String line) {
		// synchronized only orders writes made through this one instance; two instances for the
		// same name do not coordinate with each other.
		String text = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) + "  " + line;
		// The line is logged before the storage check, so it reaches Logcat even when nothing is
		// written to the file.
		Log.d("WriteFile", text);
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return;
		}
		Writer writer = null;
		try {
			// The true argument opens the file in append mode, so earlier lines are kept.
			writer = new OutputStreamWriter(new FileOutputStream(getFile(), true), "UTF-8");
			writer.write(text + "\r\n");
		} catch (IOException e) {
			Log.w("WriteFile", "写日志失败：" + e.getMessage());
		} finally {
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
