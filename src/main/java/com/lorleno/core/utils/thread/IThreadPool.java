package com.lorleno.core.utils.thread;

public interface IThreadPool {
	/**
	 * Default limit of waiting tasks before putTask throws.
	 */
	public static final int DefaultWaitCount = 600000;

	/**
	 * 设置最大等待队列。超出后抛出<code>WaitingQueueToBigException</code>异常。
	 * 
	 * @param maxWaitingCount
	 */
	void setMaxWaitingQueue(int maxWaitingCount);

	/**
	 * 增加一个任务到线程池； <br>
	 * <font color="red" size="+1" style="font-weight:bold">注意：
	 * 如果线程池超出了最大等待线程池上限则会抛出
	 * <code><strong>WaitingQueueToBigException</strong></code>
	 * 。</font>
	 * 
	 * @param task
	 * @return
	 * @throws WaitingQueueToBigException
	 */
	IThreadPool putTask(AsyncTask<?, ?> task) throws WaitingQueueToBigException;

	/**
	 * 获取当前线程池的大小
	 * 
	 * @return
	 */
	int getTaskCount();

	/**
	 * Number of worker threads currently registered in the pool.
	 */
	int getThreadCount();

}
