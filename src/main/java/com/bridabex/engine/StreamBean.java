/*
 * Pairs a file name with its bytes; the array is stored as passed.
 */
package com.bridabex.engine;

/**
 * 字节流下载返回
 */
public class StreamBean {
	private String filename;
	private byte[] b;

	public StreamBean(String filename, byte[] b) {
		this.filename = filename;
		this.b = b;
	}

	public String getFilename() {
		return filename;
	}

	public byte[] getB() {
		return b;
	}
}
