/*
 * Thread pool whose worker threads take AsyncTask objects from a shared synchronized list and run
 * them. putTask rejects work once the queue reaches maxTaskCount. Otherwise it appends the task,
 * wakes one waiting worker, and adds a worker when queued tasks outnumber workers, up to
 * maxThreadCount. A worker removes itself from the pool after finding the list empty on two passes
 * in a row.
 */
package com.lorleno.core.utils.thread;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BaseThreadPool extends Thread implements IThreadPool {
	private int maxTaskCount = IThreadPool.DefaultWaitCount;
	private final List<AsyncTask<?, ?>> tasks = Collections
			.synchronizedList(new ArrayList<AsyncTask<?, ?>>());
	private final List<BaseThread> threads = new ArrayList<BaseThread>();
	private final Object lock = new Object();
	private final long maxFreeTime;
	private final int maxThreadCount;

	@SuppressWarnings("static-access")
	public BaseThreadPool(int initThreadCount, int maxThreadCount,
			long maxFreeTime) {
		this.maxFreeTime = maxFreeTime;
		this.maxThreadCount = maxThreadCount;
		for (int i = 0; i < initThreadCount; i++) {
			createThread(maxFreeTime);
		}
	}

	private final void createThread(long maxFreeTime) {
		if (getThreadCount() < this.maxThreadCount) {
			BaseThread t = new BaseThread(maxFreeTime);
			threads.add(t);
			t.start();
		}
	}

	@Override
	public void run() {
		while (true) {
			synchronized (lock) {
				try {
					lock.wait(100000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	};

	public BaseThreadPool(int maxThreadCount, long maxFreeTime) {
		// Starts one tenth of the maximum as initial workers by integer division, e.g. 25 gives 2,
		// while anything below 10 starts none until tasks arrive.
		this(maxThreadCount / 10, maxThreadCount, maxFreeTime);
	}

	@Override
	public IThreadPool putTask(AsyncTask<?, ?> task)
			throws WaitingQueueToBigException {
		// With the default limit, once 600000 tasks are waiting the next call throws; tasks
		// already taken by workers no longer count.
		if (getTaskCount() >= maxTaskCount) {
			throw new WaitingQueueToBigException();
		}
		task.onPreExecute();
		synchronized (tasks) {
			tasks.add(task);
			tasks.notify();
			autoThread();
			return this;
		}
	}

	private void autoThread() {
		// Example: 5 queued tasks and 3 workers add one worker for this call, unless
		// maxThreadCount is already reached.
		if (getTaskCount() > getThreadCount()) {
			createThread(maxFreeTime);
		}
	}

	@Override
	public int getTaskCount() {
		return tasks.size();
	}

	@Override
	public int getThreadCount() {
		return threads.size();
	}

	@Override
	public void setMaxWaitingQueue(int maxWaitingCount) {
		maxTaskCount = maxWaitingCount;
	}

	void remove(AsyncTask<?, ?> task) {
		tasks.remove(task);
	}

	class BaseThread extends Thread {

		private boolean busy = false;
		private boolean run = true;
		private long waitTime;

		public BaseThread(long waitTime) {
			this.waitTime = waitTime;
		}

		@SuppressWarnings("unchecked")
		@Override
		public void run() {
			try {
				boolean one = true;
				while (this.run & !this.interrupted()) {
					AsyncTask<Object, Object> task = null;
					synchronized (tasks) {
						if (tasks.size() == 0) {
							try {
								// Waits at most waitTime milliseconds, or until notified if
								// waitTime is 0; an interrupt is swallowed and treated like a
								// timeout.
								tasks.wait(waitTime);
							} catch (InterruptedException e) {
							}
						}
						// an idle thread gets one extra wait before it ends
						if (tasks.size() <= 0) {
							if (one) {
								one = false;
								continue;
							} else {
								this.setRun(false);
								// Leaving the list while holding the tasks lock means autoThread,
								// which putTask calls under that same lock, sees this worker as
								// gone.
								threads.remove(this);
								this.interrupt();
								break;
							}
						} else {
							one = true;
						}
						// Taking the task inside the lock hands each task to only one worker.
						task = (AsyncTask<Object, Object>) tasks.remove(0);
					}
					if (task != null) {
						try {
							busy = true;
							task.status = AsyncTask.Status.RUNNING;
							// A Throwable from doInBackground or onPostExecute goes to
							// onException, and the status becomes FINISHED in either case.
							task.setResult(task.doInBackground(task.getParams()));
							task.onPostExecute(task.getResult());
						} catch (Throwable e) {
							task.onException(e);
						} finally {
							task.status = AsyncTask.Status.FINISHED;
							busy = false;
						}
					}
				}
			} catch (Throwable e) {
				this.run();
			}
		}

		public boolean isBusy() {
			return busy;
		}

		public void setRun(boolean run) {
			this.run = run;
		}
	}
}
