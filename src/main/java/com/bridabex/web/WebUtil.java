package com.bridabex.web;

/**
 * <h1>网页工具类</h1>
 *
 */
@Deprecated
public class WebUtil extends com.bridabex.common.WebUtil{

}
