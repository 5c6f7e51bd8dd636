/*
 * Holds a resource's bytes and name. The content type comes from the name's extension through
 * FileUtil, so app.css gives text/css, while a name that is null, empty or the text null gives
 * text/html.
 */
package com.bridabex.engine;

import com.bridabex.common.FileUtil;
import com.bridabex.common.StringUtils;

import java.io.File;

/**
 * 资源返回：文件名决定类型，没有文件名为html
 */
public class ResourcesBean {
	private String filename;
	private byte[] content;

	public ResourcesBean(String filename, byte[] content) {
		this.filename = filename;
		this.content = content;
	}

	public String getFilename() {
		return filename;
	}

	public byte[] getContent() {
		return content;
	}

	public String getContentType() {
		return StringUtils.isEmpty(filename) ? "text/html" : FileUtil.contentType(FileUtil.extension(new File(filename)));
	}
}
