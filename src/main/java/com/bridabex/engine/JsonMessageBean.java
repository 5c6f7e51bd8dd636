/*
 * Carries a response payload with a success flag and optional paging; page stays null with the
 * two-argument constructor, and there is no getter for it here.
 */
package com.bridabex.engine;

import com.bridabex.mess.Message;

/**
 * JSON 返回消息：内容、状态、分页
 */
public class JsonMessageBean extends Message {
	private Object content;
	private boolean status;
	private RequestPage page;

	public JsonMessageBean(Object content, boolean status) {
		this.content = content;
		this.status = status;
	}

	public JsonMessageBean(Object content, boolean status, RequestPage page) {
		this(content, status);
		this.page = page;
	}

	public Object getContent() {
		return content;
	}

	public boolean isStatus() {
		return status;
	}
}
