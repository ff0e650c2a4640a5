/*
 * Listener with a hook before work starts and one receiving the result object.
 */
package com.cyvonia.njt.inf;

public interface TaskInf {
	
	void onPreExecute();
	
	void isSuccess(Object success);
	
}
