/*
 * Checked exception offering the four usual Exception constructors, each passing its arguments
 * straight to the superclass.
 */
package com.lorleno.core.utils.thread;

public class ThreadWaitException extends Exception {

	private static final long serialVersionUID = 1989783077315102901L;

	public ThreadWaitException() {
		super();
	}

	public ThreadWaitException(String arg0, Throwable arg1) {
		super(arg0, arg1);
	}

	public ThreadWaitException(String arg0) {
		super(arg0);
	}

	public ThreadWaitException(Throwable arg0) {
		super(arg0);
	}

	
}
