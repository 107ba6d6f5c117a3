/*
 * Batch queue that keeps entries in a map, so a later entry for the same object key replaces the
 * earlier one. When the batch is flushed, doConvert wraps every remaining entry in a
 * PersistentObject, and doDispose sends the resulting array to the processor as one message.
 */
package com.ls.athena.framework.persistence.batch;

import com.ls.athena.base.batch.BasicBatchMapQueue;
import com.ls.athena.base.batch.BatchListener;
import com.ls.athena.core.MessageContext;
import com.ls.athena.core.MessageProcessor;
import com.ls.athena.framework.persistence.api.PersistentObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class BatchPersistentMapQueue extends BasicBatchMapQueue {
	private final MessageProcessor processor;
	private final String alias;

	public BatchPersistentMapQueue(MessageProcessor processor, BatchListener[] listeners, String alias, int batchCount) {
		super(listeners);
		this.processor = processor;
		this.alias = alias;
	}

	/**
	 * The newest value for a repeated object key is kept, so only the last parameter set for that
	 * key is persisted.
	 */
	protected Object doReplace(Object oldObj, Object newObj) throws Exception {
		return newObj;

	}

	@Override
	protected Object doConvert(String key, Map map) throws Exception {
		List<PersistentObject> objs = new ArrayList<>(map.size());

		Iterator iterator = map.keySet().iterator();
		while (iterator.hasNext()) {
			String mapkey = (String) iterator.next();
			PersistentObject persistentObj = new PersistentObject(alias, key, (Object[]) map.get(mapkey));
			objs.add(persistentObj);
		}
		return objs.toArray();
	}

	protected void doDispose(Object obj) throws Exception {
		MessageContext context = new MessageContext();
		context.setContent(obj);
		processor.process(context);
	}
}
