// Stand-in for the platform library's logger.
package com.ls.pf.base.utils.log;

public interface ILogger {
	void error(String message);
}
