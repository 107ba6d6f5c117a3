/*
 * Accepts PersistentObjects, either singly or as an array, and queues each one in a lazily built
 * batch manager. That manager flushes batches to a thread pool that runs PersistentProcessor. The
 * setters only take effect if they are called before the manager is first created, because start,
 * stop and put all trigger that creation.
 */
package com.ls.athena.framework.persistence.processor;

import com.ls.athena.base.batch.BasicBatchQueueManager;
import com.ls.athena.core.MessageContext;
import com.ls.athena.core.asynchronous.PoolMessageProcessor;
import com.ls.athena.core.basic.UnsettledMessageProcessor;
import com.ls.athena.framework.persistence.api.PersistentObject;
import com.ls.athena.framework.persistence.batch.BatchPersistentQueueManager;
import com.ls.pf.base.utils.tools.component.pool.DebugWatch;

public class BatchPersistentProcessor extends UnsettledMessageProcessor {
	private volatile BasicBatchQueueManager manager = null;

	private int threadCount = 5;
	private int queueCount = 100;
	private int interval = 1000;
	private String poolName = null;

	public void setThreadCount(int threadCount) {
		this.threadCount = threadCount;
	}

	public void setInterval(int interval) {
		this.interval = interval;
	}

	public void setQueueCount(int queueCount) {
		this.queueCount = queueCount;
	}

	public void setPoolName(String poolName) {
		this.poolName = poolName;
	}

	/**
	 * Double-checked locking on the volatile field means concurrent callers build at most one
	 * manager. threadCount, poolName, queueCount and interval are read only at that moment.
	 */
	private BasicBatchQueueManager getManager() {
		if (manager == null) {
			synchronized (this) {
				if (manager == null) {
					// Wrapping PersistentProcessor in a pool of threadCount workers makes the
					// flushed batches execute on background threads instead of the caller's
					// thread.
					PoolMessageProcessor processor = new PoolMessageProcessor(new PersistentProcessor(), threadCount);
					processor.setPoolName(poolName);

					manager = new BatchPersistentQueueManager(processor, queueCount, interval);
				}
			}
		}
		return manager;
	}

	/**
	 * Counts every object handed to the manager, one count per queued PersistentObject.
	 */
	private static DebugWatch watch = new DebugWatch("持久化对象放入批处理", 5000L);

	protected boolean doCanProcess(MessageContext context) throws Exception {
		Object obj = context.getContent();
		// For an array, each element is cast and queued in turn. If a later element is not a
		// PersistentObject, the cast throws, but the elements before it are already queued.
		if (obj instanceof Object[]) {
			Object[] objs = (Object[]) obj;
			for (int i = 0; i < objs.length; i++) {
				getManager().put((PersistentObject) objs[i]);
				watch.add(1);
			}
			return true;
		} else if (obj instanceof PersistentObject) {
			getManager().put(obj);
			watch.add(1);
			return true;
		} else
			return false;
	}

	@Override
	public void start() {
		getManager().start();
	}

	@Override
	public void stop() {
		getManager().stop();
	}
}
