/*
 * Holds only a path; this class never reads the file.
 */
package com.bridabex.engine;

/**
 * 文件下载返回
 */
public class FileBean {
	private String filePath;

	public FileBean(String filePath) {
		this.filePath = filePath;
	}

	public String getFilePath() {
		return filePath;
	}
}
