/*
 * Routes PersistentObjects into batch queues. Objects with a non-null key go to a map queue that
 * deduplicates them, and objects without one go to a list queue. Inside a queue, entries are
 * grouped by their SQL string, and the rows within each group come from the object's parameter
 * arrays.
 */
package com.ls.athena.framework.persistence.batch;

import com.ls.athena.base.batch.BasicBatchQueue;
import com.ls.athena.base.batch.BasicBatchQueueManager;
import com.ls.athena.core.MessageProcessor;
import com.ls.athena.framework.persistence.api.PersistentObject;

public class BatchPersistentQueueManager extends BasicBatchQueueManager {

	private MessageProcessor processor;
	private int batchCount;

	public BatchPersistentQueueManager(MessageProcessor processor, int queueCount, int interval) {
		super(queueCount, interval);

		this.processor = processor;

	}

	/**
	 * doGetQueue and doGetQueueKey must stay consistent: a non-null key gives the "map" queue, a
	 * null key gives the "list" queue.
	 */
	protected BasicBatchQueue doGetQueue(Object obj) {
		PersistentObject perObj = (PersistentObject) obj;
		if (null != perObj.getKey()) {
			return new BatchPersistentMapQueue(processor, getListeners(), perObj.getAlias(), batchCount);
		} else {
			return new BatchPersistentListQueue(processor, getListeners(), perObj.getAlias(), batchCount);
		}
	}

	protected String doGetQueueKey(Object obj) {
		PersistentObject perObj = (PersistentObject) obj;
		if (null != perObj.getKey()) {
			return "map";
		} else {
			return "list";
		}
	}

	/**
	 * Entries that share the same SQL text land in the same group, so that group is flushed as one
	 * multi-row statement.
	 */
	protected String doGetInlineKey(Object obj, Object inlineObj) {
		PersistentObject perObj = (PersistentObject) obj;
		return perObj.getSql();
	}

	protected Object[] doGetInlineObjects(Object obj) {
		PersistentObject perObj = (PersistentObject) obj;
		return perObj.getObjects();
	}

	/**
	 * Entries in the map queue with equal keys replace one another, as handled by
	 * BatchPersistentMapQueue.doReplace.
	 */
	protected String doGetObjectKey(Object obj) {
		PersistentObject pobj = (PersistentObject) obj;
		return pobj.getKey();
	}

}
