/*
 * Checked exception thrown by BaseThreadPool.putTask when the waiting queue is full.
 */
package com.lorleno.core.utils.thread;

public class WaitingQueueToBigException extends Exception {

	private static final long serialVersionUID = -3570354468952466676L;

}
