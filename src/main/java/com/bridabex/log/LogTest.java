/*
 * Logs the inherited log path at info, then one message each at error, warn and debug.
 */
package com.bridabex.log;

import com.bridabex.Supper;

public class LogTest extends Supper{

	public static void main(String[] args) {
		
		new LogTest().logEachLevel();
	}
	private void logEachLevel(){
		logger.info(logPath);
		logger.error("errorerrorerrorerrorerrorerror");
		logger.warn("warnwarnwarnwarnwarnwarnwarn");
		logger.debug("debugdebugdebugdebugdebugdebugdebugdebugdebugdebug");
	}
}
