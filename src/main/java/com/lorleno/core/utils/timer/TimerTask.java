/*
 * Base for timed jobs. Subclasses supply delay, period and execute, the fixed param is passed to
 * every run, and the latest return value is kept in lastResult. The run-time and run-count fields
 * are package-visible for the timer, and executeNow calls execute directly without changing the
 * count.
 */
package com.lorleno.core.utils.timer;

/**
 * 交给BaseTimer执行的定时任务：首次在delay()毫秒后执行，之后每period()毫秒执行一次；
 * period()不大于0时只执行一次。每次执行用param调用execute，保存其结果。
 * 
 * @param <T> 执行参数类型
 * @param <U> 执行结果类型
 */
public abstract class TimerTask<T, U> {

	/** 上次执行时间（首次轮询前为0），由BaseTimer维护 */
	long _lastRunTime_ds;
	/** 已执行次数，由BaseTimer维护 */
	int _runTime_ds;

	private final T param;
	private volatile U lastResult;

	public TimerTask(T param) {
		this.param = param;
	}

	/** 首次执行前的延迟（毫秒） */
	public abstract long delay();

	/** 执行间隔（毫秒），不大于0时只执行一次 */
	public abstract long period();

	protected abstract U execute(T param);

	/**
	 * 立即执行一次
	 */
	public void executeNow() {
		lastResult = execute(param);
	}

	/**
	 * 最近一次执行的结果
	 */
	public U getLastResult() {
		return lastResult;
	}

	/**
	 * 已执行次数
	 */
	public int getRunTimes() {
		return _runTime_ds;
	}
}
