/*
 * Process-wide handler for uncaught exceptions. init installs the singleton and keeps the previous
 * default handler; uncaughtException writes a report and then passes the crash on to that handler.
 * The report holds the time, thread name, app version, device model and stack trace. It goes to
 * logcat and is appended to one log file per day.
 */
package com.cyvonia.njt.data;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.util.Log;

import com.cyvonia.njt.util.DateUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.Date;

/**
 * 未捕获异常处理：把异常信息追加写入日志目录下的 crash-yyyy-MM-dd.log（关于页面可上传），再交给系统默认处理。
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
	private static final String TAG = "CrashHandler";
	/**
	 * Lazily created singleton; getInstance is synchronized, so concurrent first calls share one
	 * instance.
	 */
	private static CrashHandler instance;
	private Context context;
	private Thread.UncaughtExceptionHandler defaultHandler;

	private CrashHandler() {
	}

	public static synchronized CrashHandler getInstance() {
		if (instance == null) {
			instance = new CrashHandler();
		}
		return instance;
	}

	/**
	 * Must run before any crash, because the context is needed to read the package info and the
	 * log path.
	 */
	public void init(Context context) {
		this.context = context;
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		// Prevents chaining to itself when init runs twice; otherwise uncaughtException would call
		// itself without end.
		if (defaultHandler != this) {
			Thread.setDefaultUncaughtExceptionHandler(this);
		} else {
			defaultHandler = null;
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// Catching Throwable keeps a failed write from stopping the hand-off to the previous
		// handler.
		try {
			saveCrashInfo(thread, ex);
		} catch (Throwable e) {
			Log.e(TAG, "写错误日志失败", e);
		}
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		}
	}

	/**
	 * 保存错误信息，返回日志文件
	 */
	public File saveCrashInfo(Thread thread, Throwable ex) throws Exception {
		Date now = new Date();
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		pw.println("time=" + DateUtil.getTimeStamp(now, "yyyy-MM-dd HH:mm:ss"));
		pw.println("thread=" + (thread == null ? "" : thread.getName()));
		// Missing package info only drops the two version lines; the rest of the report is still
		// written.
		try {
			PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			pw.println("versionName=" + pi.versionName);
			pw.println("versionCode=" + pi.versionCode);
		} catch (Exception e) {
		}
		pw.println("model=" + Build.MODEL + ", sdk=" + Build.VERSION.SDK_INT);
		ex.printStackTrace(pw);
		pw.println();
		pw.flush();
		Log.e(TAG, sw.toString());

		File file = new File(DateUtil.getLogPath(context), "crash-"
				+ DateUtil.getTimeStamp(now, "yyyy-MM-dd") + ".log");
		// Append mode puts every crash of the same day into one file, named with that day's
		// yyyy-MM-dd stamp.
		Writer w = new OutputStreamWriter(new FileOutputStream(file, true), "UTF-8");
		try {
			w.write(sw.toString());
		} finally {
			w.close();
		}
		return file;
	}
}
