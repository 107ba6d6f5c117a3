/*
 * Turns a batch of parameter rows that were collected under one key into a single
 * PersistentObject, using the configured alias and that key. It then sends the object on to the
 * injected processor inside a new MessageContext.
 */
package com.ls.athena.framework.persistence.batch;

import com.ls.athena.base.batch.BasicBatchListQueue;
import com.ls.athena.base.batch.BatchListener;
import com.ls.athena.core.MessageContext;
import com.ls.athena.core.MessageProcessor;
import com.ls.athena.framework.persistence.api.PersistentObject;

import java.util.List;

public class BatchPersistentListQueue extends BasicBatchListQueue {
	private MessageProcessor processor;
	private String alias;

	public BatchPersistentListQueue(MessageProcessor processor, BatchListener[] listeners, String alias, int batchCount) {
		super(listeners);
		this.processor = processor;
		this.alias = alias;
	}

	/**
	 * key part represents the Sql string
	 */
	protected void doDispose(String key, List<Object> list) throws Exception {
		Object[][] objs = new Object[list.size()][];
		for (int i = 0; i < list.size(); i++) {
			// Each queued element must be an Object[] parameter row, so two queued rows become a
			// two-row Object[][]. Any other element type fails this cast.
			objs[i] = (Object[]) list.get(i);
		}
		PersistentObject persistentObj = new PersistentObject(alias, key, objs);

		MessageContext context = new MessageContext();
		context.setContent(persistentObj);
		processor.process(context);
	}
}
