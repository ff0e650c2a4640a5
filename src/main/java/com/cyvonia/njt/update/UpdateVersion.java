/*
 * Thin entry point that starts a new CheckVersionTask on each call, silent by default or with
 * dialogs when showProgress is true.
 */
package com.cyvonia.njt.update;

import android.content.Context;

public class UpdateVersion {
	public void checkVersion(Context context){
		CheckVersionTask checkVersionTask = new CheckVersionTask(context);
		checkVersionTask.execute();
	}
	
	public void checkVersion(Context context,boolean showProgress){
		CheckVersionTask checkVersionTask = new CheckVersionTask(context,showProgress);
		checkVersionTask.execute();
	}
}
