package com.ls.athena.base.batch;

import java.util.ArrayList;
import java.util.List;

/**
 * For each inline key, a list of rows; flush() calls doDispose(key, list) once per key.
 */
public abstract class BasicBatchListQueue extends BasicBatchQueue<List<Object>> {
	public BasicBatchListQueue(BatchListener[] listeners) {
		super(listeners);
	}

	protected List<Object> doCreate() {
		return new ArrayList<>();
	}

	protected boolean doPut(List<Object> list, String objectKey, Object obj) {
		return list.add(obj);
	}
}
