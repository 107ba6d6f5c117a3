/*
 * Keeps one object per object key under each inline key; at flush each inline key's map is turned
 * into one object by doConvert and handed to doDispose(Object).
 */
package com.ls.athena.base.batch;

import java.util.HashMap;
import java.util.Map;

/**
 * For each inline key, a map from object key to row; a repeated object key goes through doReplace.
 */
public abstract class BasicBatchMapQueue extends BasicBatchQueue<Map<String, Object>> {
	public BasicBatchMapQueue(BatchListener[] listeners) {
		super(listeners);
	}

	protected Map<String, Object> doCreate() {
		return new HashMap<>();
	}

	protected boolean doPut(Map<String, Object> map, String objectKey, Object obj) throws Exception {
		Object oldObj = map.get(objectKey);
		map.put(objectKey, oldObj == null ? obj : doReplace(oldObj, obj));
		// Only a new object key grows the queue size, so two puts under object key k1 count as 1
		// and the second goes through doReplace.
		return oldObj == null;
	}

	protected void doDispose(String key, Map<String, Object> map) throws Exception {
		doDispose(doConvert(key, map));
	}

	protected abstract Object doReplace(Object oldObj, Object newObj) throws Exception;

	protected abstract Object doConvert(String key, Map<String, Object> map) throws Exception;

	protected abstract void doDispose(Object obj) throws Exception;
}
