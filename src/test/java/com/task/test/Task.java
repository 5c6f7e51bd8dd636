/*
 * A test task whose methods each return one kind of PageEngine result, so the servlet's handling
 * of each can be checked: script, stream download, JPEG image, HTML template, file, index page,
 * and a NoLoginException instead of a result. Only toFile reads the request, taking the file from
 * its path parameter. The template's ${who} is left unfilled for the page engine.
 */
package com.task.test;

import com.bridabex.engine.PageEngine;
import com.bridabex.exception.NoLoginException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Returns each result type that PageServlet writes, for PageServletTest.
 */
public class Task extends PageEngine {
	public Object toScript(HttpServletRequest request, HttpServletResponse response) {
		return script("alert(1)");
	}

	public Object toStream(HttpServletRequest request, HttpServletResponse response) {
		return stream("a b.txt", new byte[] {1, 2});
	}

	public Object toImage(HttpServletRequest request, HttpServletResponse response) {
		return image_jpg("pic", new byte[] {3});
	}

	public Object toHtml(HttpServletRequest request, HttpServletResponse response) {
		return html("<b>${who}</b>");
	}

	public Object toFile(HttpServletRequest request, HttpServletResponse response) {
		return file(getParam(request, "path"));
	}

	public Object toLogin(HttpServletRequest request, HttpServletResponse response) throws NoLoginException {
		throw new NoLoginException("login first");
	}

	public Object toIndex(HttpServletRequest request, HttpServletResponse response) {
		return page_index();
	}
}
