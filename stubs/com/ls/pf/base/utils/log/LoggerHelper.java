// Stand-in for the platform library's logger factory, handing on to java.util.logging.
package com.ls.pf.base.utils.log;

import java.util.logging.Logger;

public class LoggerHelper {
	public static ILogger getLogger(Class<?> type) {
		return Logger.getLogger(type.getName())::severe;
	}
}
