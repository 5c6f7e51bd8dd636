/*
 * Match modes a query key can use, with DEFAULT as the first.
 */
package com.bridabex.engine;

public enum  RequestQueryTypeEnum {
	DEFAULT,
	EXACT,STARTING,ENDING,CONTAINING,REGEX
}
