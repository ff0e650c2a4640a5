/*
 * Shows an about screen with version text and buttons that open a website, dial a hotline, check
 * for updates, open a help page, open feedback and upload crash logs. onCreate runs doinit, which
 * reads resources, inflates the layout, wires each button to onClick and fills the version label.
 * The log button sets path to the log directory, lists the crash files, cuts a date out of each
 * name and shows a selection dialog. Chosen dates go into upFileList for UploadLogTask, which
 * sends each file's text through a file upload manager and then deletes the local file.
 */
package com.cyvonia.njt.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.cyvonia.mobile.nigo.comeclose.bean.base.FileUploadBean;
import com.cyvonia.mobile.nigo.comeclose.manager.base.IFileUploadManager;
import com.cyvonia.mobile.nigo.comeclose.ws.client.ClientContext;
import com.cyvonia.njt.R;
import com.cyvonia.njt.adapter.ErrorLogSelectAdapter;
import com.cyvonia.njt.data.MyApp;
import com.cyvonia.njt.data.OptsharepreInterface;
import com.cyvonia.njt.update.Config;
import com.cyvonia.njt.update.UpdateVersion;
import com.cyvonia.njt.util.DateUtil;
import com.cyvonia.njt.util.TitleBarUtil;
import com.cyvonia.njt.util.UIUtil;
import com.cyvonia.njt.widget.ProgressDialogStyle;
import com.cyvonia.njt.widget.UpFileDialog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * 关于界面
 * 
 */
public class AboutActivity extends BaseActivity implements View.OnClickListener {

	/** 欢迎网址 **/
	private String strWebsite = "";

	/** 热线电话 **/
	private String strHotline = "";

	/** 帮助网址 **/
	private String helpUrl = "";

	// widgets
	/** 版本号 **/
	private TextView tvVersion;

	private View btnWebSite;
	private View btnHotLine;
	private View btnUpdate;
	private View btnTutorial;
	private View btnUploadErrorLog;
	private View btnFeedBack;

	private MyApp application;
	private AlertDialog alert;
	
	/**
	 * Adapter for the selection dialog; the upload button reads its selected dates, so it is
	 * replaced each time showSelectDialog runs.
	 */
	private ErrorLogSelectAdapter errorAdapter;
	private byte[] fileData;
	private OptsharepreInterface sharePre;
	private ArrayList<String> upFileList;
	private ArrayList<String> fileList;
	private String []fileArrays;
	/**
	 * Crash files are named "crash-" plus a date plus ".log". The prefix is 6 characters, so
	 * substring(6, 16) takes the 10 characters after it. For a 20-character name, that is
	 * everything up to ".log".
	 */
	private final  int  startIndex= 6;
	private final int endIndex = 16;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Order matters: initWidgets calls setContentView before any findViewById, and
		// initListeners needs the views that initWidgets found.
		doinit();
	}

	/**
	 * 入口方法
	 */
	private void doinit() {
		initParam();
		initWidgets();
		initListeners();
		initUI();
	}

	/**
	 * 初始化参数
	 */
	private void initParam() {
		strWebsite = getResources().getString(R.string.website);
		strHotline = getResources().getString(R.string.hotlineText);
		helpUrl = "http://www.service.example/portal/fun-help.jsp";

		application = (MyApp) getApplicationContext();
		sharePre = new OptsharepreInterface(this);
	}

	/**
	 * 初始化控件
	 */
	private void initWidgets() {
		setContentView(R.layout.about_activity);
		View rlTitleBar = this.findViewById(R.id.titleBarStub);
		TitleBarUtil.createTitleBar(this, rlTitleBar, "关于");

		tvVersion = (TextView) findViewById(R.id.tvVersion);
		btnWebSite = findViewById(R.id.btnWebSite);
		btnHotLine = findViewById(R.id.btnHotLine);
		btnUpdate = findViewById(R.id.btnUpdate);
		btnUploadErrorLog = findViewById(R.id.btnUploadErrorLog);
		btnTutorial = findViewById(R.id.btnTutorial);
		btnFeedBack = findViewById(R.id.btnFeedback);
	}

	/**
	 * 注册事件
	 */
	private void initListeners() {
		btnWebSite.setOnClickListener(this);
		btnHotLine.setOnClickListener(this);
		btnUpdate.setOnClickListener(this);
		btnUploadErrorLog.setOnClickListener(this);
		btnTutorial.setOnClickListener(this);
		btnFeedBack.setOnClickListener(this);
	}

	/**
	 * 初始化界面
	 */
	private void initUI() {
		String ver = Config.getVerName(this);

		// The version name from Config is shown with its "ver" and "build" tokens replaced by
		// local labels.
		ver = ver.replace("ver", "版本号");
		ver = ver.replace("build", "日期");

		tvVersion.setText(ver);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnWebSite:
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(strWebsite));
			startActivity(intent);
			break;
		case R.id.btnHotLine:
			// Dashes are removed before dialing. This writes back to the field, which is harmless
			// because a repeat replace has no dashes left to remove.
			strHotline = strHotline.replace("-", "");
			UIUtil.tryToDial(this, strHotline, "尊敬的用户，正在为您接通农机通客服热线:", ",是否继续？");
			break;
		case R.id.btnUpdate:

			UpdateVersion version =new UpdateVersion();
			version.checkVersion(this, true);
			break;
		case R.id.btnTutorial:
			Intent help = new Intent();
			help.setClass(this, NxwModulerActivity.class);
			help.putExtra("url", helpUrl);
			startActivity(help);
			break;
		case R.id.btnUploadErrorLog:
			//先取得路径
			path = DateUtil.getLogPath(this);
			// path must be set first, because getShowDataSize, the dialog callbacks and
			// UploadLogTask all build file paths from it. The dialog is shown only when at least
			// one date was found; the empty case is reported inside getShowDataSize.
			ArrayList<String> dataList=getShowDataSize(7);
			if (dataList!=null&&dataList.size()>0) {
				showSelectDialog(dataList);
			}
			break;
		case R.id.btnFeedback:
			Intent feedback = new Intent(AboutActivity.this, FeedBackActivity.class);
			startActivity(feedback);
			break;
		default:
			break;
		}
	}

	
	/**
	 * 获取到要显示的日志日期列表
	 * @param wantShowDays
	 */
	private ArrayList<String> getShowDataSize(int wantShowDays) {
		ArrayList<String> dateList=new ArrayList<>();
		// getFiles also creates the directory if it is missing, so a first run ends in the "no
		// data" message rather than an error.
		fileList = getFiles(path);
		try {
			if (fileList==null||fileList.size()==0) {
				UIUtil.showMsg(this, "没有错误数据");
				return dateList;
			}

			// The array has one slot per listed name. getFiles has already deleted names longer
			// than 21 characters, so each slot is filled with a name from fileList.
			fileArrays=new String[fileList.size()];
			for (int i = 0; i < fileList.size(); i++) {
				// 删除文件名过长的文件
				if (fileList.get(i).length() > 21) {
					try {
						File deletefile = new File(path + File.separator +fileList.get(i));
						deletefile.delete();
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					fileArrays[i]=fileList.get(i);
				}
			}
			//对文件数组进行排序
			Arrays.sort(fileArrays);
			//设置到文件List中
			for (String string : fileArrays) {
				// Sorting the full names sorts by the date part, because every name shares the
				// same prefix. A name shorter than 16 characters throws here; the outer catch then
				// returns only the dates added so far.
				dateList.add(string.substring(startIndex, endIndex));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dateList;
	}

	// path为错误日志生成的路径
	private String path = "";

	/**
	 * 显示文件选择的对话框
	 * @param dateList
	 */
	private void showSelectDialog(ArrayList<String> dateList){
		// A fresh list for each dialog. Both the upload button and the list-item listener
		// overwrite it before starting a task.
		upFileList = new ArrayList<String>(); 
		UpFileDialog mdialog = new UpFileDialog(this);

		alert = new AlertDialog.Builder(this).create();
		alert.setView(mdialog.getView(), -1, -1, -1, -1);

		// ErrorLogSelectAdapter tracks which dates are ticked; the upload button reads them
		// through getSelectedItems.
		errorAdapter=new ErrorLogSelectAdapter(this,dateList);
		mdialog.getDateListView().setAdapter(errorAdapter);

		//这里是不需要进行选择上传的
		mdialog.getDateListView().setOnItemClickListener(new DialogListItemListener(null, dateList, alert));

		alert.show();
		
		// Builds the upload list from the ticked dates. Nothing happens if none are ticked, and
		// dates whose log file no longer exists are skipped.
		mdialog.getUpload().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			HashSet<String> items = errorAdapter.getSelectedItems();
				if (items==null||items.size()<=0) {
					 return;
				}
				upFileList.clear();
				Iterator<String> it = items.iterator();
				while(it.hasNext()) {   
				    String selectItem = it.next();
				    try {
						// The file path is rebuilt from the date using the same "crash-" + date +
						// ".log" pattern that getShowDataSize cut apart.
						if (new File(path+File.separator+"crash-"+selectItem+".log").exists()) {
							upFileList.add(selectItem);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
				if (upFileList.size()>0) {
					UploadLogTask uplogTask = new UploadLogTask();
					uplogTask.execute();
				}
			}
			
		});

	}
	/**
	 * 对话框中列表的事件监听者
	 * 点击某一项后直接上传对应日期的日志
	 */
	 class DialogListItemListener implements AdapterView.OnItemClickListener {

		private List<String> list;
		private AlertDialog alert;
		private TextView v;

		public DialogListItemListener(View v, List<String> list, AlertDialog alert) {
			this.list = list;
			this.alert = alert;
			this.v = (TextView) v;
		}

		@SuppressLint("SimpleDateFormat")
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				 // Clicking a row uploads only that date, replacing any earlier selection. It does
				 // not check that the file exists; a missing file makes the task report a failure.
				 String selectItem = list.get(position);
			     upFileList.clear();
			     upFileList.add(selectItem);
				  if (upFileList.size()>0) {
						UploadLogTask uplogTask = new UploadLogTask();
						uplogTask.execute();
					}
	
			  // The dialog closes right away on this path, while the task's own dismiss on success
			  // covers the upload-button path.
			  this.alert.dismiss();
		}
	}



	/**
	 * 读取全部文本行并返回其字节
	 * @param is
	 * @return
	 * @throws IOException
	 */
	 public static byte[] getBytes(InputStreamReader is) throws IOException {
		StringBuffer sb = new StringBuffer();
		BufferedReader br = new BufferedReader(is);
		String lineTxt = null;
		// readLine strips line terminators, so a line break is appended after each line.
		while ((lineTxt = br.readLine()) != null){
			sb.append(lineTxt).append('\n');
		}
		is.close();
		// Encodes with UTF-8, the same charset used to read the file.
		return sb.toString().getBytes("UTF-8");
	}
	 
	 
	 /**
	  * 获取到日志文件列表
	  * @param filePath
	  * @return
	  */
	 public ArrayList<String> getFiles(String filePath) {
		String strFile;
		// Only regular files directly under filePath are returned. For a subdirectory, the nested
		// call still deletes over-long names inside it.
		ArrayList<String> filelist = new ArrayList<String>();
		
		File dir = new File(filePath);  
		// mkdirs guarantees the directory exists so listFiles can return an array. If listFiles
		// still returns null, an empty list is returned.
		if(!dir.exists()){//判断文件目录是否存在
			dir.mkdirs();
		}
		
		File root = new File(filePath);
		File[] files = root.listFiles();
		if (files == null) {
			return filelist;
		}
		for (File file : files) {
			if (file.isDirectory()) {
				getFiles(file.getAbsolutePath());  
				Log.e("文件夹", "显示" + filePath + "下所有子目录及其文件" + file.getAbsolutePath());
			} else {
				strFile = file.getName();
				// Any name over 21 characters is removed from disk instead of being listed, which
				// keeps every listed name short enough for the date slicing.
				if (strFile.length() > 21) {
					try {
						File deletefile = new File(filePath + File.separator +  file.getName());
						deletefile.delete();
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					filelist.add(file.getName());
					  Log.e("文件","显示"+filePath+"下所有子目录"+file.getAbsolutePath());  
				}
			}
		}
		return filelist;
	}
	 private void deletefile (String fileName){
		 try {	
				// Deletes the crash file for one date. It is called only after manager.create
				// returns, so a file is removed only once it has been sent.
				File file = new File(path+File.separator+"crash-"+fileName+".log");  
				file.delete(); 
			} catch (Exception e) {
				e.printStackTrace();
			}	 
	}
	
	
	/**
	 * Runs the upload off the UI thread. It shows a loading dialog before it starts and reports
	 * the outcome afterwards through the returned message.
	 */
	private class UploadLogTask extends AsyncTask<Void, Void, String> {
		Dialog pd = null;
		@Override
		protected void onPreExecute() {
			pd = ProgressDialogStyle.createLoadingDialog(AboutActivity.this, null);
			pd.show();
		}

		@Override
		protected String doInBackground(Void... params) {
			String msg="上传成功";
			try {
				ClientContext context = null;
				// A logged-in user's existing context is reused. Otherwise an anonymous context is
				// created and stored in application, so later uploads reuse it.
				if (application.getIsLogin()) {
					context = application.getClientContext();
				} else {
					context = ClientContext.getClientContext("http://www.service.example", "anonymous", "anonymous");
					application.setClientContext(context);
				}
				IFileUploadManager manager = context.getManager(IFileUploadManager.class);
				
                // The subscriber id from TelephonyManager is sent as the bean's IMEI field for
                // every file in the batch.
                TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                String imsi = tm.getSubscriberId();
				// Files are sent one at a time. The first exception ends the loop, so files sent
				// before it stay deleted and later ones remain on disk.
				for (String fileName : upFileList) {
					FileUploadBean bean = new FileUploadBean();
					bean.setCreateDate();
					//文件流的读取
					 InputStreamReader isStream = new InputStreamReader(new  FileInputStream(new File(path+File.separator+"crash-"+fileName+".log")), "UTF-8");     
					 // getBytes closes the reader after reading it, and the bytes are also kept in
					 // the shared fileData field.
					 fileData = getBytes(isStream);
					 bean.setFileData(fileData);

					bean.setFileName(fileName);
					if (application.getIsLogin()) {
						bean.setUserGuid(sharePre.getPres("guid"));
					}
					 bean.setImei(imsi);
					// The user guid is set only for logged-in users, so anonymous uploads are sent
					// without one.
					manager.create(bean);
					// 上传完成后, 删除该文件
					deletefile(fileName);
				}
				
			} catch (Exception e) {
				// Any failure replaces the success text, which onPostExecute uses to decide
				// whether to close the dialog.
				msg = "上传日志异常";
				e.printStackTrace();
			}
			return msg;
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onPostExecute(String result) {
			pd.dismiss();
			// result is always one of the two messages, so this empty check does not fire in
			// practice. The message is then shown whether the upload succeeded or failed.
			if (TextUtils.isEmpty(result.trim())) {
				return;
			}
			UIUtil.showMsg(AboutActivity.this, result);

			// Only a full success closes the selection dialog; after a failure it stays open so
			// the user can try again.
			if("上传成功".equals(result))
			{
				alert.dismiss();
			}
			
		}
	}

}
