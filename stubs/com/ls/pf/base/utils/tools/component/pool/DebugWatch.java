// Stand-in for the platform library's debug counter: counts what is added and logs its name with
// the count, at most once every interval milliseconds.
package com.ls.pf.base.utils.tools.component.pool;

import java.util.logging.Logger;

public class DebugWatch {
	private static final Logger logger = Logger.getLogger(DebugWatch.class.getName());
	private final String name;
	private final long interval;
	private long count = 0;
	private long lastLog = 0;

	public DebugWatch(String name, long interval) {
		this.name = name;
		this.interval = interval;
	}

	public synchronized void add(int number) {
		count += number;
		long now = System.currentTimeMillis();
		if (now - lastLog >= interval) {
			lastLog = now;
			logger.info(name + ": " + count);
		}
	}
}
