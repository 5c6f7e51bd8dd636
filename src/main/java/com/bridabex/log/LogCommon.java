/*
 * Holds a single public, static, mutable map of string keys to string values.
 */
package com.bridabex.log;

import java.util.HashMap;

public class LogCommon {
	public static HashMap<String, String> logFileMap = new HashMap<String, String>();	
	
}
