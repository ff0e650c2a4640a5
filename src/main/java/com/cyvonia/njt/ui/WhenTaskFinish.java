/*
 * Callback interface that reports a finished task's CollectionBean result.
 */
package com.cyvonia.njt.ui;

import com.cyvonia.mobile.nigo.comeclose.bean.app.file.CollectionBean;

public interface WhenTaskFinish {
	
	public void taskFinished(CollectionBean bean);
}
