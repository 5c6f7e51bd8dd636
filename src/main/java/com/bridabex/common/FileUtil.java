/*
 * Static helpers for whole-file reads and writes and for turning an extension into a content type;
 * none of them keep state.
 */
package com.bridabex.common;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;
import java.nio.file.Files;

/**
 * 文件读写
 */
public class FileUtil {
	/**
	 * 读文件，文件不存在时为空
	 */
	public static byte[] read(String path) throws IOException {
		// A directory gives an empty array as well, instead of an exception.
		File file = new File(path);
		return file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0];
	}

	public static byte[] read(InputStream is) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] b = new byte[8192];
			// Reads 8192-byte chunks until end of stream; the finally block closes the stream even
			// on failure, so callers must not reuse it.
			for (int i = is.read(b); i != -1; i = is.read(b)) {
				out.write(b, 0, i);
			}
			return out.toByteArray();
		} finally {
			is.close();
		}
	}

	/**
	 * 写文件，缺少的目录一并建立
	 */
	public static void write(String path, byte[] b) throws IOException {
		File file = new File(path);
		// A bare file name has no parent, so mkdirs is skipped.
		if (file.getParentFile() != null) {
			file.getParentFile().mkdirs();
		}
		// Files.write with no options replaces the content of an existing file.
		Files.write(file.toPath(), b);
	}

	public static String extension(File file) {
		String name = file.getName();
		// Takes the text after the last dot and lowercases it: a.B.JS gives js, and a name with no
		// dot gives an empty string.
		return name.contains(".") ? name.substring(name.lastIndexOf('.') + 1).toLowerCase() : "";
	}

	public static String contentType(String extension) {
		// js and css override the guess; an extension nothing recognises falls back to
		// application/octet-stream.
		String type = URLConnection.guessContentTypeFromName("f." + extension);
		if ("js".equals(extension)) {
			type = "text/javascript";
		} else if ("css".equals(extension)) {
			type = "text/css";
		}
		return type == null ? "application/octet-stream" : type;
	}
}
