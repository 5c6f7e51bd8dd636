/*
 * Sends requests through the Http helper to the app running in Tomcat and checks what comes back:
 * the startup lines in the app log, a page assembled from its resources with request values filled
 * in, routing by the fn and param path segments, a class-path file sent as it is, and errors
 * returned as JSON or as an error page.
 */
package com.bridabex.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bridabex.Http;
import com.bridabex.common.FileUtil;

import java.util.HashMap;

import org.junit.Test;

/**
 * Start-up, routing, pages, class-path files and errors against the app in Tomcat 9.
 */
public class PageServletIT {

	@Test
	public void startUpLogsPathsAndStatus() throws Exception {
		// The log and config folders both sit in the app folder that Http.appFolder gives.
		String log = new String(FileUtil.read(Http.appFolder("bridabex") + "log/app.log"), "utf-8");
		assertTrue(log.contains("CONFIG_PATH-------------------" + Http.appFolder("bridabex") + "config/"));
		assertTrue(log.contains("DATASOURCE--------------------SYSTEM"));
	}

	@Test
	public void pageIsAssembledFromItsResourcesWithValuesFilled() throws Exception {
		Http page = Http.post("task/system/demo/fn/excute/param/%7B%22from%22%3A%22url%22%7D", false, null, "q", "1");
		assertTrue(page.body.startsWith("<!DOCTYPE html>"));
		assertTrue(page.body.contains("<base href='" + Http.BASE + "'>"));
		// the page's js, with its task path filled
		assertTrue(page.body.contains("sn_call('task/system/demo/fn/doList'"));
		// ${DATA} from the request, ${param_json} from the request and the url's /param/
		assertTrue(page.body.contains("<span id=\"data\">{&quot;q&quot;:&quot;1&quot;}</span>"));
		assertTrue(page.body.contains("&quot;from&quot;:&quot;url&quot;"));
		// No ${ placeholder may remain unfilled anywhere in the page.
		assertFalse(page.body.contains("${"));
	}

	@Test
	public void fnAndParamRouteToTheMethod() throws Exception {
		HashMap<String, Object> mess = Http.call("task/system/demo/fn/doFieldProp/param/%7B%22x%22%3A1%7D", "field_name", "id3");
		assertEquals(true, mess.get("status"));
		// field_name id3 comes back upper-case as ID3 under content, then field, then name.
		assertEquals("ID3", ((HashMap<?, ?>) ((HashMap<?, ?>) mess.get("content")).get("field")).get("name"));
	}

	@Test
	public void classPathFileUnderComIsSentAsThatFile() throws Exception {
		Http file = Http.post("task/system/demo/index.js", false, null);
		assertTrue(file.headers.get("Content-Type").get(0).startsWith("text/javascript"));
		// The file is sent unchanged, so its ${taskPath} stays unfilled, unlike the page built
		// from it.
		assertTrue(file.body.startsWith("sn_call('${taskPath}fn/doList'"));
	}

	@Test
	public void unknownTaskOrMethodGivesJsonErrorOrErrorPage() throws Exception {
		HashMap<String, Object> task = Http.call("task/system/nosuch");
		assertEquals(false, task.get("status"));
		// The error names the class looked up for the path: com.task, the path's parts, then Task.
		assertTrue(("" + task.get("content")).contains("com.task.system.nosuch.Task"));
		assertEquals(false, Http.call("task/system/demo/fn/nosuch").get("status"));

		// The same missing method fetched as a page gives the HTML error page with the path in its
		// message.
		Http page = Http.post("task/system/demo/fn/nosuch", false, null);
		assertTrue(page.body.contains("id=\"error_message\""));
		assertTrue(page.body.contains("当前资源[task/system/demo/fn/nosuch]"));
	}
}
