/*
 * Integration tests for the form-backed functions of the demo and design tasks, called over HTTP.
 * A per-run KEY keeps rows from earlier runs from matching. add() inserts a demo row and finds its
 * GUID_ by listing every row, and view, update and delete calls then use that GUID_. select()
 * posts the JSON page and query body that doSelect and doList read. Numbers read back from JSON
 * are Doubles, hence values like 1234.0.
 */
package com.task.system.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bridabex.Http;
import com.sn.util.base64.Base64Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

import org.junit.Test;

/**
 * The demo and design tasks' forms on the MariaDB tables made from their Forms.
 */
public class FormIT {
	private static final String DEMO = "task/system/demo/fn/";
	/**
	 * Eight characters of a random UUID, added to IDs and names so each run's rows are unique.
	 */
	private static final String KEY = UUID.randomUUID().toString().substring(0, 8);

	@SuppressWarnings("unchecked")
	private static <T> T content(HashMap<String, Object> mess) {
		// Fails with the whole message unless status is true, so every call through content()
		// shows the server's reply on error.
		assertEquals(mess.toString(), true, mess.get("status"));
		return (T) mess.get("content");
	}

	/** doSelect (or doList) of a task with a page and a query; the message holds rows and page */
	private static HashMap<String, Object> select(String fn, int current, int size, String query) throws Exception {
		// For example, page 2 of size 3 with an empty query posts
		// {"page":{"currentPage":2,"pageSize":3},"query":{}}.
		String body = "{\"page\":{\"currentPage\":" + current + ",\"pageSize\":" + size + "},\"query\":" + query + "}";
		return Http.message(Http.post(fn, true, body).body);
	}

	/** adds a demo row and finds its GUID_ by its ID0 */
	private static String add(String id0, String id1) throws Exception {
		assertEquals("增加成功", Http.call(DEMO + "doAdd", "ID0", id0, "ID1", id1).get("content"));
		// Relies on pageSize 0 listing the row just added, matched through D_ID0, the list's
		// display column for ID0.
		for (HashMap<?, ?> row : FormIT.<ArrayList<HashMap<?, ?>>>content(select(DEMO + "doSelect", 1, 0, "{}"))) {
			if (id0.equals(row.get("D_ID0"))) {
				return "" + row.get("GUID_");
			}
		}
		throw new AssertionError(id0 + " not listed");
	}

	@Test
	public void addViewUpdateAndDeleteRows() throws Exception {
		String first = add("a" + KEY, "one");
		String second = add("b" + KEY, "two");

		// doView returns the raw ID0 column, and CREATE_BY_ holds anonymous for these calls.
		HashMap<String, Object> row = content(Http.call(DEMO + "doView", "GUID_", first));
		assertEquals("a" + KEY, row.get("ID0"));
		assertEquals("anonymous", row.get("CREATE_BY_"));

		assertEquals("更新成功", Http.call(DEMO + "doUpd", "GUID_", first, "ID1", "changed").get("content"));
		// The viewed row also carries D_ display columns, where the update must show.
		assertEquals("changed", FormIT.<HashMap<?, ?>>content(Http.call(DEMO + "doView", "GUID_", first)).get("D_ID1"));

		// a GUID_ list deletes each row: STATUS_ 0, so no list or view reads it
		assertEquals("删除成功", Http.call(DEMO + "doDel", "GUID_", first + "," + second).get("content"));
		// A deleted row views as an empty map.
		assertTrue(FormIT.<HashMap<?, ?>>content(Http.call(DEMO + "doView", "GUID_", first)).isEmpty());
		assertTrue(FormIT.<HashMap<?, ?>>content(Http.call(DEMO + "doView", "GUID_", second)).isEmpty());
	}

	@Test
	public void exportIsBase64CsvInTheChosenCharsetWithQuotesDoubled() throws Exception {
		add("e" + KEY, "say \"hi\"");
		// The first name is lower case yet still exported, the first display holds quotes, and the
		// unchecked ID2 must not appear.
		String column = "[{\"name\":\"id0\",\"display\":\"编号 \\\"0\\\"\",\"checked\":true},"
				+ "{\"name\":\"ID1\",\"display\":\"内容\",\"checked\":true},{\"name\":\"ID2\",\"display\":\"x\",\"checked\":false}]";
		for (String charset : new String[] {"UTF-8", "GBK"}) {
			String base64 = content(Http.call(DEMO + "doExport", "charset", charset, "column", column));
			// The content is Base64 of the CSV bytes in the requested charset, so it must be
			// decoded with the same charset.
			String csv = new String(Base64Util.decode(base64.getBytes()), charset);
			// Fields are quoted with inner quotes doubled, and lines end in CRLF: 编号 "0" becomes
			// "编号 ""0""".
			assertTrue(csv, csv.startsWith("\"编号 \"\"0\"\"\",\"内容\"\r\n"));
			assertTrue(csv, csv.contains("\r\n\"e" + KEY + "\",\"say \"\"hi\"\"\""));
		}
	}

	@Test
	public void formAndFieldProperties() throws Exception {
		HashMap<String, Object> form = content(Http.call(DEMO + "doFormProp"));
		assertEquals("demo", form.get("Table"));
		// The demo form must report 10 fields and 10 table display fields.
		assertEquals(10, ((ArrayList<?>) form.get("fieldList")).size());
		assertEquals(10, ((ArrayList<?>) form.get("tableDisplayFields")).size());
		HashMap<String, Object> field = content(Http.call(DEMO + "doFieldProp", "field_name", "id4"));
		assertEquals("字段4", ((HashMap<?, ?>) field.get("field")).get("display"));
	}

	@Test
	public void demoListGivesAPageOfItsOwnRowsAndTheTotal() throws Exception {
		HashMap<String, Object> mess = select(DEMO + "doList", 2, 3, "{}");
		ArrayList<HashMap<?, ?>> rows = content(mess);
		assertEquals(3, rows.size());
		// The expected first row and total are fixed values of the demo task's list.
		assertEquals("xxxxxxxxxx3", rows.get(0).get("D_ID0"));
		assertEquals(1234.0, ((HashMap<?, ?>) mess.get("page")).get("totalCount"));
	}

	@Test
	public void designSelectQueriesLikePagesAndCounts() throws Exception {
		String design = "task/system/design/fn/";
		Http.call(design + "doAdd", "FORM_ID", "x" + KEY + "1", "FORM_NAME", "alpha" + KEY);
		Http.call(design + "doAdd", "FORM_ID", "x" + KEY + "2", "FORM_NAME", "beta" + KEY);
		Http.call(design + "doAdd", "FORM_ID", "x" + KEY + "3", "FORM_NAME", "beta" + KEY);

		// "lpha"+KEY matches only the alpha name, so query values match as substrings.
		HashMap<String, Object> like = select(design + "doSelect", 1, 10, "{\"FORM_NAME\":\"lpha" + KEY + "\"}");
		assertEquals(1, FormIT.<ArrayList<?>>content(like).size());

		// The prefix "x"+KEY matches all three forms; page 2 of size 2 holds the third, while
		// totalCount counts all 3 matches.
		HashMap<String, Object> page = select(design + "doSelect", 2, 2, "{\"FORM_ID\":\"x" + KEY + "\"}");
		assertEquals(1, FormIT.<ArrayList<?>>content(page).size());
		assertEquals(3.0, ((HashMap<?, ?>) page.get("page")).get("totalCount"));
	}

	@Test
	public void configIsSavedPerUserTaskAndType() throws Exception {
		String type = "grid" + KEY;
		// A type never saved yields an empty map.
		assertTrue(FormIT.<HashMap<?, ?>>content(Http.call(DEMO + "doQueryConfig", "type_", type)).isEmpty());
		Http.call(DEMO + "doSaveConfig", "type_", type, "config_", "{\"width\":1}");
		// The second save replaces the first, so width reads 2.0.
		Http.call(DEMO + "doSaveConfig", "type_", type, "config_", "{\"width\":2}");
		assertEquals(2.0, FormIT.<HashMap<?, ?>>content(Http.call(DEMO + "doQueryConfig", "type_", type)).get("width"));
		// The same type under the design task is empty, so saved config is kept per task as well.
		assertTrue(FormIT.<HashMap<?, ?>>content(Http.call("task/system/design/fn/doQueryConfig", "type_", type)).isEmpty());
	}
}
