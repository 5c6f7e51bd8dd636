/*
 * Reads servlet request bodies and writes responses. The text helpers json, html, javascript, xml
 * and script all go through write, which marks the response no-cache and sends the string through
 * the writer. The byte helpers go through stream or image, which mark it cacheable for a year and
 * send raw bytes; stream also names the bytes as an attachment. stream_file copies a file from
 * disk as a forced download. Each writer catches its own exceptions and only prints the stack
 * trace instead of throwing.
 */
package com.bridabex.common;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Date;

import javax.servlet.ServletOutputStream;
import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletResponse;

public class WebUtil {

	/**
	 * 获取body值
	 * 
	 * @param request
	 * @return
	 */
	public static String getBody(ServletRequest request) {
		try {
			// Reads to end of stream in 1024-character chunks and decodes as UTF-8 whatever
			// charset the request declares.
			BufferedReader br = new BufferedReader(new InputStreamReader(request.getInputStream(), StandardCharsets.UTF_8));
			StringBuffer sb = new StringBuffer();
			char[] temp = new char[1024];
			for (int n = br.read(temp); n != -1; n = br.read(temp)) {
				sb.append(temp, 0, n);
			}
			br.close();
			return sb.toString();
		} catch (Exception e) {
			// Read failures are rethrown unchecked, with the original exception as the cause.
			throw new RuntimeException(e);
		}
	}

	public static void json(HttpServletResponse response, String info) {
		write(response, "application/Json", "utf-8", info);
	}

	public static void html(HttpServletResponse response, String info) {
		write(response, "text/html", "utf-8", info);
	}

	public static void javascript(HttpServletResponse response, String info) {
		write(response, "text/javascript", "utf-8", info);
	}

	public static void xml(HttpServletResponse response, String info) {
		write(response, "application/xml", "utf-8", info);
	}

	/**
	 * 以script标签包裹js代码输出为html
	 * 
	 * @param response
	 * @param info
	 */
	public static void script(HttpServletResponse response, String info) {
		// info is placed between the tags as it is, with no escaping.
		write(response, "text/html", "utf-8", "<script type=\"text/javascript\">" + info + "</script>");
	}

	public static void stream_javascript(HttpServletResponse response, byte[] b) {
		// The download name is the current time in milliseconds plus .js, e.g. 1234567890123.js.
		stream("text/javascript", response, new Date().getTime() + ".js", b);
	}

	public static void stream_css(HttpServletResponse response, byte[] b) {
		stream("text/css", response, new Date().getTime() + ".css", b);
	}

	/**
	 * @param response
	 * @param filename
	 * @param b
	 */
	public static void stream(HttpServletResponse response, String filename, byte[] b) {
		stream("application/octet-stream", response, filename, b);
	}

	public static void image(HttpServletResponse response, String filename, byte[] b) {
		image("image/*", response, filename, b);
	}

	/**
	 * @param contentType
	 * @param response
	 * @param filename
	 * @param b
	 */
	public static void image(String contentType, HttpServletResponse response, String filename, byte[] b) {
		try {
			// max-age is 31536000 seconds, which is 365 days; immutable tells caches not to
			// revalidate within that time.
			response.setHeader("cache-control", " public, max-age=31536000, immutable");
			response.setContentType(contentType);// application/Json
			response.setCharacterEncoding("utf-8");
			ServletOutputStream out = null;
			try {
				out = response.getOutputStream();
				// Unlike stream, no content-disposition header is set, so no attachment name is
				// sent.
				out.write(b);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (out != null) {
					out.close();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void stream_file(HttpServletResponse response, String filePath) {

		File file = new File(filePath);
		byte[] buffer = new byte[1024];
		FileInputStream fis = null;
		BufferedInputStream bis = null;
		OutputStream os = null;// 输出流
		try {
			response.setContentType("application/force-download");
			// URLEncoder encodes spaces as "+", so "my file.txt" is sent as my+file.txt.
			response.setHeader("Content-Disposition", "attachment;fileName=" + URLEncoder.encode(file.getName(), "UTF-8"));
			ServletOutputStream outputStream = response.getOutputStream();
			// A missing file throws here after the headers are set; the error is printed and the
			// response gets no body.
			fis = new FileInputStream(file);
			bis = new BufferedInputStream(fis);
			// Copies 1024 bytes at a time until read returns -1.
			for (int i = bis.read(buffer); i != -1; i = bis.read(buffer)) {
				outputStream.write(buffer, 0, i);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			if (bis != null) {
				bis.close();
			}
			if (fis != null) {
				fis.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static void stream(String contentType, HttpServletResponse response, String filename, byte[] b) {
		try {
			response.setContentType(contentType);// application/Json
			response.setCharacterEncoding("utf-8");
			response.setHeader("cache-control", " public, max-age=31536000, immutable");
			ServletOutputStream out = null;
			try {
				out = response.getOutputStream();
				// This header is set after getOutputStream but before any byte is written, so it
				// still goes out with the response.
				response.setHeader("content-disposition", "attachment;filename=" + URLEncoder.encode(filename, "UTF-8"));
				out.write(b);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (out != null) {
					out.close();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 返回
	 * 
	 * @param response    全局响应
	 * @param contentType 内容类型，例如:file都写为:application/octet-stream
	 * @param charset     字符集
	 * @param info        返回的内容
	 */
	private static void write(HttpServletResponse response, String contentType, String charset, String info) {
		try {
			// no-cache keeps these text responses from being reused, unlike the year-long caching
			// used by stream and image.
			response.setHeader("cache-control", " no-cache");
			response.setContentType(contentType);// application/Json
			response.setCharacterEncoding(charset);// utf-8

			PrintWriter out = null;
			try {
				out = response.getWriter();
				out.write(info);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (out != null) {
					// Closing the writer flushes it and ends the response.
					out.close();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
