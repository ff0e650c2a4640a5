/*
 * Dialog that inflates the upfile_dialog layout with a title bar, a date list and an upload
 * button, and hands these parts to callers through getters. The inflated tree is kept in view and
 * returned by getView rather than installed as content here, and callers attach the upload action
 * with setOnUploadOnClickListener.
 */
package com.cyvonia.njt.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.cyvonia.njt.R;
import com.cyvonia.njt.util.TitleBarUtil;

/**
 * 文件上传对话框
 */
public class UpFileDialog extends Dialog {

	private View view; // 布局
	/**
	 * Read only once, when the constructor builds the title bar.
	 */
	private String Title = "选择日期";// 标题栏标题

	private ListView dateListView;
	private Button upload;

	public UpFileDialog(Context context) {
		super(context);
		// 装载自定义布局文件
		
		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Sets a white window background in place of the default dialog background.
		getWindow().setBackgroundDrawableResource(R.color.white);
		view = mInflater.inflate(R.layout.upfile_dialog, null);
		// 标题栏
		View rlTitleBar = view.findViewById(R.id.titleBarStub);
		// The title bar text is fixed here, so a later setTitle changes only the stored string and
		// not what is shown.
		TitleBarUtil.createTitleBar(context, rlTitleBar, Title);
		
		dateListView = (ListView) view.findViewById(R.id.dateListView);
		upload = (Button) view.findViewById(R.id.upload);
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public View getView() {
		return view;
	}

	public void setView(View view) {
		this.view = view;
	}

	public ListView getDateListView() {
		return dateListView;
	}

	public void setDateListView(ListView dateListView) {
		this.dateListView = dateListView;
	}

	public Button getUpload() {
		return upload;
	}

	public void setUpload(Button upload) {
		this.upload = upload;
	}
	
	/**
	 * Works on whichever Button is currently held, so a Button passed to setUpload earlier
	 * receives this listener.
	 */
	public void setOnUploadOnClickListener(View.OnClickListener upClickListene){
		this.upload.setOnClickListener(upClickListene);
	}
}
