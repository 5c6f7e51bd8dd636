/*
 * Abstract base giving subclasses a logger named after their runtime class, plus the shared
 * TRACELOG logger.
 */
package com.bridabex;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class Supper implements SupperI{
	public Logger logger = LoggerFactory.getLogger(getClass());
	public Logger logger_trace = LoggerFactory.getLogger("TRACELOG");
}
