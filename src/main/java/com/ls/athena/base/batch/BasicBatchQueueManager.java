/*
 * Sends each object to a queue picked by its queue key and puts each of its inline objects there
 * under an inline key, along with the object's own key. put flushes a queue in the calling thread
 * once it holds queueCount entries. start has one timer thread flush all queues every interval
 * milliseconds, and stop ends that timer and then flushes once more.
 */
package com.ls.athena.base.batch;

import com.ls.pf.base.utils.log.ILogger;
import com.ls.pf.base.utils.log.LoggerHelper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Puts objects into their queues. A queue holding queueCount entries is flushed at once, and after
 * start() every queue is flushed every interval milliseconds.
 */
public abstract class BasicBatchQueueManager {
	private final ILogger logger = LoggerHelper.getLogger(BasicBatchQueueManager.class);
	private final Map<String, BasicBatchQueue> queues = new ConcurrentHashMap<>();
	private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor();
	private final int queueCount;
	private final int interval;

	public BasicBatchQueueManager(int queueCount, int interval) {
		this.queueCount = queueCount;
		this.interval = interval;
	}

	// No listener is registered anywhere.
	protected BatchListener[] getListeners() {
		return new BatchListener[0];
	}

	public void put(Object obj) throws Exception {
		// computeIfAbsent on the concurrent map runs doGetQueue at most once per queue key.
		BasicBatchQueue queue = queues.computeIfAbsent(doGetQueueKey(obj), key -> doGetQueue(obj));
		String objectKey = doGetObjectKey(obj);
		for (Object inlineObj : doGetInlineObjects(obj)) {
			queue.put(doGetInlineKey(obj, inlineObj), objectKey, inlineObj);
		}
		// The check runs after all inline objects are in, so with queueCount 2 a put of three rows
		// flushes all three at once.
		if (queue.size() >= queueCount)
			queue.flush();
	}

	public void start() {
		timer.scheduleWithFixedDelay(this::flush, interval, interval, TimeUnit.MILLISECONDS);
	}

	public void stop() {
		timer.shutdown();
		flush();
	}

	private void flush() {
		for (BasicBatchQueue queue : queues.values()) {
			try {
				queue.flush();
			} catch (Exception e) {
				logger.error("flush failed: " + e);
			}
		}
	}

	protected abstract BasicBatchQueue doGetQueue(Object obj);

	protected abstract String doGetQueueKey(Object obj);

	protected abstract String doGetInlineKey(Object obj, Object inlineObj);

	protected abstract Object[] doGetInlineObjects(Object obj);

	protected abstract String doGetObjectKey(Object obj);
}
