/*
 * Runs the wrapped processor for each context later, on a pool of fixed size, so process returns
 * true at once whatever that processor returns.
 */
package com.ls.athena.core.asynchronous;

import com.ls.athena.core.MessageContext;
import com.ls.athena.core.MessageProcessor;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Hands each context to a pool of threads that run the wrapped processor. Idle threads end.
 */
public class PoolMessageProcessor implements MessageProcessor {
	private final MessageProcessor processor;
	private final ThreadPoolExecutor pool;
	private final AtomicInteger threadNumber = new AtomicInteger();
	private String poolName = null;

	public PoolMessageProcessor(MessageProcessor processor, int threadCount) {
		this.processor = processor;
		// Core and maximum are both threadCount over an unbounded queue, so extra work waits
		// instead of adding threads. Threads are named poolName-1, poolName-2 and read poolName
		// when they are made, so set it before the first process.
		pool = new ThreadPoolExecutor(threadCount, threadCount, 1, TimeUnit.SECONDS, new LinkedBlockingQueue<>(),
				r -> new Thread(r, poolName + "-" + threadNumber.incrementAndGet()));
		pool.allowCoreThreadTimeOut(true);
	}

	public void setPoolName(String poolName) {
		this.poolName = poolName;
	}

	public boolean process(MessageContext context) throws Exception {
		pool.execute(() -> {
			try {
				processor.process(context);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		});
		return true;
	}
}
