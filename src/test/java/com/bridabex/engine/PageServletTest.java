/*
 * Calls PageServlet.doPost directly with proxy request and response objects for the task
 * com.task.test and checks each result type plus PageEngine's rules on MariaDB. send builds a
 * request for /app/<path> whose attributes, parameters and forward target live in this test
 * object's fields, and a response whose headers and body go to fields too. Each send therefore
 * adds to this instance's state, so a test that needs a second clean request makes a new
 * PageServletTest for it. The Accept header is application/json unless a test changes accept
 * first.
 */
package com.bridabex.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.bridabex.context.ContextHolderDB;
import com.bridabex.security.EncryptMD5;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintWriter;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletOutputStream;
import javax.servlet.WriteListener;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.junit.Test;

/**
 * PageServlet writes each result type, and PageEngine's rules on the MariaDB, through the test
 * task com.task.test (no web app holds it, so requests are made here).
 */
public class PageServletTest {
	/**
	 * Request attributes; a forward stores its path here under the key forward.
	 */
	private final HashMap<String, Object> attributes = new HashMap<>();
	/**
	 * setHeader stores names lower-cased, while setContentType is kept under Content-Type.
	 */
	private final HashMap<String, String> headers = new HashMap<>();
	/**
	 * Writer and output stream both write into this one buffer, so any result form can be read
	 * back.
	 */
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	/**
	 * Returned for every getHeader call, whatever header name is asked for.
	 */
	private String accept = "application/json";

	/** one request to /app/<path>, parameters as name, value pairs; gives what was written */
	private String send(String path, String... params) throws Exception {
		HashMap<String, String[]> parameters = new HashMap<>();
		// Arguments are taken in name, value pairs, so they must come in an even count.
		for (int i = 0; i < params.length; i += 2) {
			parameters.put(params[i], new String[] {params[i + 1]});
		}
		HttpServletRequest request = proxy(HttpServletRequest.class, (name, args) -> {
			switch (name) {
			case "getRequestURI": return "/app/" + path;
			case "getContextPath": return "/app";
			case "getHeader": return accept;
			case "getScheme": return "http";
			case "getServerName": return "localhost";
			case "getServerPort": return 80;
			case "setAttribute": return attributes.put((String) args[0], args[1]);
			case "getAttribute": return attributes.get(args[0]);
			case "getAttributeNames": return Collections.enumeration(new HashMap<>(attributes).keySet());
			case "getParameterMap": return parameters;
			case "getParameterNames": return Collections.enumeration(parameters.keySet());
			case "getParameterValues": return parameters.get(args[0]);
			case "getParameter": return parameters.containsKey(args[0]) ? parameters.get(args[0])[0] : null;
			// Any dispatcher method, forward included, records the path passed to
			// getRequestDispatcher.
			case "getRequestDispatcher": return proxy(RequestDispatcher.class, (n, a) -> attributes.put("forward", args[0]));
			default: return null;
			}
		});
		PrintWriter writer = new PrintWriter(out);
		HttpServletResponse response = proxy(HttpServletResponse.class, (name, args) -> {
			switch (name) {
			case "setContentType": return headers.put("Content-Type", (String) args[0]);
			case "setHeader": return headers.put(((String) args[0]).toLowerCase(), (String) args[1]);
			case "getWriter": return writer;
			case "getOutputStream": return new ServletOutputStream() {
				public void write(int b) { out.write(b); }
				public boolean isReady() { return true; }
				public void setWriteListener(WriteListener listener) { }
			};
			default: return null;
			}
		});
		new PageServlet().doPost(request, response);
		// The writer is buffered, so it is flushed before the buffer is read.
		writer.flush();
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}

	/**
	 * Unlike Function, this lets the handler lambdas throw checked exceptions, which the proxy
	 * passes on.
	 */
	interface Handler {
		Object handle(String name, Object[] args) throws Exception;
	}

	@SuppressWarnings("unchecked")
	private static <T> T proxy(Class<T> type, Handler handler) {
		return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (p, method, args) -> {
			Object value = handler.handle(method.getName(), args);
			// Any method returning boolean gives false and any returning int gives 0, whatever the
			// handler returns, since null cannot become a primitive; other methods get the
			// handler's value.
			return method.getReturnType() == boolean.class ? Boolean.FALSE : method.getReturnType() == int.class ? 0 : value;
		});
	}

	@Test
	public void scriptIsWrittenAsJavascript() throws Exception {
		assertEquals("alert(1)", send("task/test/fn/toScript"));
		assertEquals("text/javascript", headers.get("Content-Type"));
	}

	@Test
	public void streamIsAnAttachment() throws Exception {
		send("task/test/fn/toStream");
		assertEquals("[1, 2]", java.util.Arrays.toString(out.toByteArray()));
		// The header is looked up lower-case, because setHeader lowercases names.
		assertEquals("attachment;filename=a+b.txt", headers.get("content-disposition"));
	}

	@Test
	public void resourceIsAnImageOrHtmlByItsName() throws Exception {
		send("task/test/fn/toImage");
		assertEquals("image/*", headers.get("Content-Type"));
		// A fresh instance so this request starts with empty headers and output.
		assertEquals("<b>me</b>", new PageServletTest().send("task/test/fn/toHtml", "who", "me"));
	}

	@Test
	public void filledValuesAreEscaped() throws Exception {
		// Values filled into the HTML are escaped, so <i> comes out as text.
		assertEquals("<b>&lt;i&gt;</b>", send("task/test/fn/toHtml", "who", "<i>"));
	}

	/**
	 * init always throws, so building an engine for this class fails.
	 */
	public static class FailingInit extends com.task.test.Task {
		@Override
		public void init() {
			throw new IllegalStateException("init");
		}
	}

	@Test
	public void engineRules() throws Exception {
		// A key missing from the task's properties gives the default passed in.
		assertEquals("d", new com.task.test.Task().getPropertiesValue("no.such.key", "d"));
		try {
			PageEngineUtil.getEngine(FailingInit.class, null);
			fail();
		} catch (Exception e) {
			// An engine whose init failed is not kept in the engine map.
			assertFalse(PageEngineUtil.getMap().containsKey(FailingInit.class.getName()));
		}
	}

	@Test
	public void fileIsSentForDownload() throws Exception {
		File file = File.createTempFile("download", ".txt");
		Files.write(file.toPath(), "content".getBytes());
		assertEquals("content", send("task/test/fn/toFile", "path", file.getPath()));
		assertEquals("application/force-download", headers.get("Content-Type"));
		// start ran before the method: it copies the parameters into attributes
		assertEquals(file.getPath(), attributes.get("path"));
	}

	@Test
	public void pageOnRootForwardsToIndexJsp() throws Exception {
		send("task/test/fn/toIndex");
		assertEquals("/index.jsp", attributes.get("forward"));
	}

	@Test
	public void noLoginForwardsToLoginJsp() throws Exception {
		// With an HTML Accept header the missing login forwards to login.jsp with an error message
		// instead of answering with JSON.
		accept = "text/html";
		send("task/test/fn/toLogin");
		assertEquals("/login.jsp", attributes.get("forward"));
		assertTrue(("" + attributes.get("error_message")).endsWith("出现错误:login first"));
	}

	@Test
	public void addRefusesARepeatedUniqueFieldAndEncryptsMarkedFields() throws Exception {
		// nanoTime makes the code new on each run, so rows left by earlier runs cannot clash with
		// it.
		String code = "c" + System.nanoTime();
		assertTrue(send("task/test/fn/doAdd", "CODE", code, "SECRET", "123456").contains("\"status\":true"));
		assertTrue(new PageServletTest().send("task/test/fn/doAdd", "CODE", code).contains("{\"content\":\"数据不满足唯一性\",\"status\":false}"));
		Object secret = ContextHolderDB.getContext().query("select secret from it_unique where code=?", new Object[] {code}, 0, 0).get(0).get("SECRET");
		// The field marked for encryption is stored as the MD5 of the sent value.
		assertEquals(EncryptMD5.encrypt("123456"), secret);
		// an update keeps its own unique value, but may not take another row's
		String guid = "" + ContextHolderDB.getContext().query("select guid_ from it_unique where code=?", new Object[] {code}, 0, 0).get(0).get("GUID_");
		// Updating the row with its own code passes the uniqueness check.
		assertTrue(new PageServletTest().send("task/test/fn/doUpd", "GUID_", guid, "CODE", code).contains("\"status\":true"));
		assertTrue(new PageServletTest().send("task/test/fn/doAdd", "CODE", code + "b").contains("\"status\":true"));
		assertTrue(new PageServletTest().send("task/test/fn/doUpd", "GUID_", guid, "CODE", code + "b").contains("数据不满足唯一性"));
	}
}
