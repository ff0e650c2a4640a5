/*
 * Static helpers for the repair screens. They cover a date picker that writes the chosen date into
 * a button, external-storage checks, creating image files and asking the media scanner to index
 * them, and building a file number from the stored area code, the time and random digits. They
 * also launch the repair activity for a result, show or dismiss loading dialogs, and validate
 * required text fields. The only shared state is the date-check flag and the shared timestamp
 * formatter.
 */
package com.cyvonia.njt.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.cyvonia.njt.data.OptsharepreInterface;
import com.cyvonia.njt.management.FregmentWorkRepair;
import com.cyvonia.njt.model.CModuleBean;
import com.cyvonia.njt.model.ModuleType;
import com.cyvonia.njt.widget.ProgressDialogStyle;
import com.cyvonia.util.ValidateRule;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

public class RepairUtils {
	private final static String defaultStr = "yyyyMMddHHmmssSSS";

	/**
	 * Written by the date listener and read by createDatePickerDialog; being static, it is shared
	 * by every picker opened through this class.
	 */
	private static boolean isStartDateValidate;

	/**
	 * Shared 17-character stamp used by getDateString: four year digits, then month, day, hour,
	 * minute and second, then three millisecond digits.
	 */
	private static final SimpleDateFormat DefaultSDF1 = new SimpleDateFormat(
			"yyyyMMddHHmmssSSS");

	public static boolean createDatePickerDialog(Context context, final Button btn) {

		Dialog dialog = UIUtil.createDatePickerDialog(context,
				new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker dp, int year, int month,
							int dayOfMonth) {
						isStartDateValidate = DateUtil.compareDateIsLessThanNow(year, month, dayOfMonth);
						// The picker's month is zero-based, so one is added before display; month
						// index 0 is written as 1.
						btn.setText(new StringBuilder().append(year).append("-")
								.append((month + 1)).append("-")
								.append(dayOfMonth));
					}
				});

		dialog.show();
		// show() does not wait for a pick, so the value returned is whatever the most recent
		// onDateSet stored, or false if none has run yet.
		return isStartDateValidate;
	}
	/**
	 * 验证SD是否可用
	 */
	public static boolean isExistSDCard() {
		return android.os.Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED);
	}
	
	/**
	 * 释放图像资源
	 * @param bitmap
	 */
	public static void destoryBimap(Bitmap bitmap) {
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
	}
	
	 /**
     * 获取编辑框内容
     * @param editText
     * @return
     */
    public static String getEditTextMessage(EditText editText){
    	return editText.getText().toString();
    }
    
	/**
	 * 获取路径
	 * @param uri
	 * @return
	 */
	public static String filePath(Context context,Uri uri) {
		String[] proj = { MediaStore.Audio.Media.DATA };
		Cursor cursor = context.getContentResolver().query(uri, proj,
				null, null, null);
		// With no cursor the URI's own path is used; a cursor with no rows leaves path null.
		if (cursor == null) {
			return uri.getPath();
		}
		String path = null;
		try {
			if (cursor.moveToFirst()) {
				int index = cursor.getColumnIndex(proj[0]);
				path = cursor.getString(index);
			}
		} finally {
			// Closed in finally so the cursor is released even if reading the column throws.
			cursor.close();
		}
		
		return path;
	}
	
	public static File createFile(File imgfile){
		String Dir="/njt/images/";
		String imagePath = Environment.getExternalStorageDirectory().getAbsolutePath() + Dir;
		SimpleDateFormat time=new SimpleDateFormat("yyMMddHHmmss");
		String filenName=time.format(new Date())+".jpg";
		
		 // The njt/images folder under external storage is created first, since createNewFile
		 // cannot succeed while the parent folder is missing.
		 imgfile = new File(imagePath);
		if (!imgfile.exists()){
		  imgfile.mkdirs();
		}
		
		// Names have one-second resolution, so two calls within the same second return the same
		// existing file rather than a new one.
		imgfile = new File(imagePath, filenName);
		if(!imgfile.exists()){
			try {
				imgfile.createNewFile();
			} catch (IOException e1) {
				// On failure the exception is only printed and the File is still returned,
				// pointing at a path that may not exist.
				e1.printStackTrace();
			}
		}
		return imgfile;
	}
	
	public static void sendBroadcast(Context activiy,File file){
		// Asks the media scanner to index the file so other apps can see it.
		Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		Uri uri = Uri.fromFile(file);
		intent.setData(uri);
		activiy.sendBroadcast(intent);
	}

	public static int readPictureDegree(String path) {
		int degree=0;  

		// Depends only on the platform level: 0 on API 17 and above, 90 below.
		if(Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.JELLY_BEAN_MR1){
			degree = 0;  
		}else{
			degree = 90;    
		}
		return degree;  
	}

	public static String getFileNo(Context activiy){
		OptsharepreInterface sharePre = new OptsharepreInterface(activiy);
		// An area code of "0" is replaced by twelve zeros. The result is the area code, the
		// 17-digit stamp and four random digits, so area code "110" gives 3 + 17 + 4 = 24
		// characters.
		String fileNumber = ( "0".equals(sharePre.getPres("areacode")) == true ? "000000000000" :sharePre.getPres("areacode") ) +getDateString()+getRandom();
		return fileNumber;
	}


	private static String getRandom(){
		Random ra = new Random();
		// Four independent digits from 0 to 9 with leading zeros kept, e.g. "0471".
		return new StringBuilder().append(ra.nextInt(10)).append(ra.nextInt(10)).append(ra.nextInt(10)).append(ra.nextInt(10)).toString();
	}

	/**
	 * 生成默认时间字符串
	 * @return
	 */
	public static String getDateString() {
		return DefaultSDF1.format(new Date());
	}

	/**
	 * 维修数据请求被收藏或者维修
	 * */
	public static void requestMyfavorOrRepairForResult(Activity activity,String flag){
		Intent in = new Intent();
		in.setClass(activity, FregmentWorkRepair.class);
		in.putExtra("flag", flag);
		// Both "service" and "favor" attach a bean flagged ModuleType.wxd; any other flag sends
		// only the flag string.
		if("service".equals(flag)){
			CModuleBean bena=new CModuleBean();
			bena.setModuleFlag(ModuleType.wxd);
			in.putExtra("moduleBean", bena);
		}else if("favor".equals(flag)){
			CModuleBean bena=new CModuleBean();
			bena.setModuleFlag(ModuleType.wxd);
			in.putExtra("moduleBean", bena);
		}
		// The caller's onActivityResult must match request code 100002.
		activity.startActivityForResult(in,100002 );
	}


	/**
	 * 弹出对话框
	 * */
	@SuppressLint("NewApi") 
	public static Dialog myShowDialog(Context context,int i){
		Dialog pd = null ;
		// Returns null for a null context or a code outside 1–8; otherwise the returned dialog is
		// already showing.
		if(context != null){
			switch(i){
			case 1:
				pd = ProgressDialogStyle.createLoadingDialog(context, "正在定位...");
				pd.show();
				break;
			case 2:
				pd = ProgressDialogStyle.createLoadingDialog(context, "正在获取天气...");
				pd.show();
				break;
			case 3:
				pd = ProgressDialogStyle.createLoadingDialog(context, "正在验证账号...");
				pd.show();
				break;
			case 4:
				pd = ProgressDialogStyle.createLoadingDialog(context, "正在提交数据...");
				pd.show();
				break;
			case 5:
				pd = ProgressDialogStyle.createLoadingDialog(context, "正在获取数据...");
				pd.show();
				break;
			case 6:
				pd = ProgressDialogStyle.createLoadingDialog(context, "正在验证手机号码...");
				pd.show();
				break;
			case 7:
				pd = ProgressDialogStyle.createLoadingDialog(context, "正在注册，请稍后...");
				pd.show();
				break;
			case 8:
				pd = ProgressDialogStyle.createLoadingDialog(context, "正在发送验证码,请稍后...");
				pd.show();
				break;
			}
		}
		return pd;
	}

	/**
	 * 退出对话框
	 * */
	public static void myRemoveDialog(Dialog pd){

		// Accepts null so myShowDialog's result can be passed straight in.
		if(pd != null){
			pd.dismiss();
		}
	}



	/** 验证文本是否有内容 */
	public static boolean doValidateTextViewsHaveMessage(Context context, TextView[] widgets) {
		boolean ret = false;

		Validator validator = new Validator();

		// Each field must be non-empty and within the rule's maximum length.
		validator.addRules(ValidateRule.IS_NOT_EMPTY, ValidateRule.IS_REACH_MAX_LENGTH);

		for (TextView widget : widgets) {
			// Stops at the first failing field, shows its hint as the message and focuses it; an
			// empty array passes.
			if (validator.val(widget.getText()).isSuccess == false) {
				UIUtil.showMsg(context, widget.getHint().toString());
				widget.requestFocus();
				return ret;
			}
		}

		ret = true;
		return ret;
	}
}
