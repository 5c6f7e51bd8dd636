package com.bridabex.string;

/**
 * <h1>String相关工具类</h1>
 *
 */
@Deprecated
public class StringUtils extends com.bridabex.common.StringUtils{

}
