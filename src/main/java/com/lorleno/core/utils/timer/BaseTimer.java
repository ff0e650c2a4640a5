/*
 * Timer thread that polls a synchronized list of TimerTask objects. It wakes every timeout
 * milliseconds, 10 seconds by default, or when add notifies the static lock. A task first runs
 * once its delay has passed since it was first seen, then again each time its period passes. A
 * task whose period is not positive is removed after its first run. The shared instance is a
 * daemon started when the class loads.
 */
package com.lorleno.core.utils.timer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class BaseTimer extends Thread {
	final static private Object lock = new Object();
	
	private static final long Timeout=10000;

	private final static BaseTimer bt = new BaseTimer();
	static {
		bt.setDaemon(true);
		bt.start();
	}

	private BaseTimer() {

	}

	private List<TimerTask<?, ?>> list = Collections
			.synchronizedList(new ArrayList<TimerTask<?, ?>>());

	public static final BaseTimer instance() {
		return bt;
	}

	public static final BaseTimer instance(long period) {
		BaseTimer b = new BaseTimer();
		b.timeout = period;
		return b;
	}

	@Override
	public void run() {
		try {
			while (true) {
				synchronized (lock) {
					try {
						lock.wait(timeout);
					} catch (InterruptedException e) {

					}
					// Walking backwards keeps the remaining indexes valid when list.remove(i)
					// drops the current element.
					for (int i = list.size() - 1; i >= 0; i--) {
						TimerTask<?, ?> t = list.get(i);
						long currentTimeMillis = System.currentTimeMillis();
						// Example: a task first seen at 1000 with delay 500 and period 2000 runs
						// on the first poll after 1500, then again once more than 2000 ms have
						// passed since its last run.
						if (0 == t._lastRunTime_ds) {
							t._lastRunTime_ds = currentTimeMillis;
						}

						if (0 == t._runTime_ds
								&& currentTimeMillis > t._lastRunTime_ds
										+ t.delay()) {
							t.executeNow();
							if (t.period() > 0) {
								t._runTime_ds++;
								t._lastRunTime_ds = currentTimeMillis;
							} else {
								list.remove(i);
							}
						} else if (0 != t._runTime_ds
								&& currentTimeMillis > t._lastRunTime_ds
										+ t.period()) {
							t.executeNow();
							t._runTime_ds++;
							t._lastRunTime_ds = currentTimeMillis;
						}
					}
				}
			}
		} finally {
			run();
		}
	}

	public BaseTimer add(TimerTask<?, ?> task) {
		list.add(task);
		synchronized (lock) {
			lock.notify();
			return this;
		}
	}

	public BaseTimer remote(TimerTask<?, ?> task) {
		synchronized (lock) {
			list.remove(task);
		}
		return this;
	}

	private long timeout=Timeout;


}
