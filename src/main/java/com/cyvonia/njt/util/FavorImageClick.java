/*
 * Click listener that starts an AddOrDeleteFavorTask for one CollectionBean. It passes the clicked
 * view and adds or removes the favourite according to a flag fixed at construction.
 */
package com.cyvonia.njt.util;

import android.app.Activity;
import android.view.View;

import com.cyvonia.mobile.nigo.comeclose.bean.app.file.CollectionBean;
import com.cyvonia.njt.management.task.AddOrDeleteFavorTask;

public class FavorImageClick implements View.OnClickListener {

	private CollectionBean bean;
	private Activity context;
	private boolean favorOrNot;//true:收藏；false:取消收藏

	public FavorImageClick(Activity context, CollectionBean bean,boolean favorOrNot) {
		this.bean = bean;
		this.context=context;
		this.favorOrNot=favorOrNot;
	}

	@Override
	public void onClick(View v) {
		new AddOrDeleteFavorTask(this.context, bean, this.favorOrNot,v).execute();
	}

}
