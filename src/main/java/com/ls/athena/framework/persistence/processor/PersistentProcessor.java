/*
 * Runs the SQL and parameter rows carried by PersistentObjects against the "athena" persistence
 * engine. Content may be a single object or an array of them. Each object is committed in its own
 * transaction, and a failure is logged, rolled back and rethrown.
 */
package com.ls.athena.framework.persistence.processor;

import com.ls.athena.core.MessageContext;
import com.ls.athena.core.basic.UnsettledMessageProcessor;
import com.ls.athena.framework.persistence.api.PersistentObject;
import com.ls.pf.base.common.persistence.engine.PersistentEngine;
import com.ls.pf.base.utils.log.ILogger;
import com.ls.pf.base.utils.log.LoggerHelper;

/**
 * 数据持久化处理器：在事务中执行持久化对象携带的 sql 和参数
 */
public class PersistentProcessor extends UnsettledMessageProcessor {
	private final ILogger logger = LoggerHelper.getLogger(PersistentProcessor.class);

	/**
	 * In an array, a failure stops the loop, but objects that were already executed stay
	 * committed.
	 */
	protected final boolean doCanProcess(MessageContext context) throws Exception {
		Object obj = context.getContent();
		if (obj instanceof PersistentObject) {
			execute((PersistentObject) obj);
			return true;
		} else if (obj instanceof Object[]) {
			Object[] objs = (Object[]) obj;
			for (int i = 0; i < objs.length; i++) {
				execute((PersistentObject) objs[i]);
			}
			return true;
		} else
			return false;
	}

	/**
	 * sql执行方法，sql 为空时不执行
	 * 
	 * @param perObj
	 * @return
	 * @throws Exception
	 */
	private boolean execute(PersistentObject perObj) throws Exception {
		String sql = perObj.getSql();
		// An object with null SQL is skipped without error.
		if (sql == null)
			return false;
		Object[][] objs = perObj.getObjects();
		// A fresh engine and transaction are created for every object, so one object's rows commit
		// or roll back together.
		PersistentEngine engine = new PersistentEngine("athena");
		engine.beginTransaction();
		try {
			engine.execute(sql, objs);

			engine.commit();
			return true;
		} catch (Exception e) {
			// Logs the statement and its flattened values before the rollback, then rethrows so
			// the caller sees the failure.
			logger.error("sql:" + sql + "vvvvvvvvvvvvalue:" + ObjectToString(objs));
			engine.rollback();
			throw e;
		}
	}

	@Override
	protected boolean doCanFinish(MessageContext context) throws Exception {
		return true;
	}

	/**
	 * Flattens all rows with no separator between rows. For example, [[1,2],[3]] produces
	 * "1,2,3,".
	 */
	private static String ObjectToString(Object[][] objs) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < objs.length; i++) {
			for (int j = 0; j < objs[i].length; j++) {
				sb.append(objs[i][j]);
				sb.append(",");
			}
		}
		return sb.toString();
	}
}
