/*
 * Base for work handed to a thread pool. The constructor keeps the arguments for doInBackground,
 * and subclasses may override onPreExecute, onPostExecute and onException. status moves from
 * PENDING through RUNNING to FINISHED; it is volatile and package-visible, so code in this package
 * can update it while getStatus reads it from other threads.
 */
package com.lorleno.core.utils.thread;

/**
 * 交给线程池（IThreadPool.putTask）执行的任务：
 * onPreExecute在放入线程池的线程上执行，doInBackground和onPostExecute/onException在池中的线程上执行。
 */
public abstract class AsyncTask<Params, Result> {

	public enum Status {
		/** 等待执行 */
		PENDING,
		/** 执行中 */
		RUNNING,
		/** 已结束（成功或异常） */
		FINISHED
	}

	/** 由线程池设置 */
	volatile Status status = Status.PENDING;
	private final Params[] params;
	private Result result;

	/**
	 * @param params 传给doInBackground的参数
	 */
	@SafeVarargs
	public AsyncTask(Params... params) {
		this.params = params;
	}

	protected abstract Result doInBackground(Params... params) throws Throwable;

	protected void onPreExecute() {
	}

	protected void onPostExecute(Result result) {
	}

	/**
	 * doInBackground或onPostExecute抛出异常时调用
	 */
	protected void onException(Throwable e) {
		// By default a failure is only printed, so a subclass that must react to errors has to
		// override this.
		e.printStackTrace();
	}

	public Params[] getParams() {
		return params;
	}

	public Result getResult() {
		return result;
	}

	public void setResult(Result result) {
		this.result = result;
	}

	public Status getStatus() {
		return status;
	}
}
