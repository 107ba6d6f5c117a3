package com.ls.athena.core.basic;

import com.ls.athena.core.MessageContext;
import com.ls.athena.core.MessageProcessor;

/**
 * process returns true only when this processor took the content and finished it.
 */
public abstract class UnsettledMessageProcessor implements MessageProcessor {
	public boolean process(MessageContext context) throws Exception {
		return doCanProcess(context) && doCanFinish(context);
	}

	protected abstract boolean doCanProcess(MessageContext context) throws Exception;

	protected boolean doCanFinish(MessageContext context) throws Exception {
		return false;
	}

	public void start() {
	}

	public void stop() {
	}
}
