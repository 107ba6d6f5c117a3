package com.ls.athena.base.batch;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds entries under an inline key until flush() hands them on; put and flush may race.
 */
public abstract class BasicBatchQueue<E> {
	private Map<String, E> entries = new HashMap<>();
	private int size = 0;

	// No listener is registered anywhere, so none is kept.
	public BasicBatchQueue(BatchListener[] listeners) {
	}

	public synchronized int size() {
		return size;
	}

	public synchronized void put(String inlineKey, String objectKey, Object obj) throws Exception {
		E entry = entries.get(inlineKey);
		if (entry == null) {
			entry = doCreate();
			entries.put(inlineKey, entry);
		}
		if (doPut(entry, objectKey, obj))
			size++;
	}

	public void flush() throws Exception {
		Map<String, E> flushed;
		synchronized (this) {
			flushed = entries;
			entries = new HashMap<>();
			size = 0;
		}
		for (Map.Entry<String, E> entry : flushed.entrySet()) {
			doDispose(entry.getKey(), entry.getValue());
		}
	}

	protected abstract E doCreate();

	// true when obj became a new entry
	protected abstract boolean doPut(E entry, String objectKey, Object obj) throws Exception;

	protected abstract void doDispose(String key, E entry) throws Exception;
}
