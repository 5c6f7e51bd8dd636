/*
 * Exercises several shared utilities of the library through their observable results: building a
 * tree from a flat list, XML to text and indentation, cached task properties, compiling source at
 * run time, the system task queue, month and year ends, and where log lines land. Tests that
 * change shared state (a properties file on the class path, the context class loader, the task
 * queue) undo it in finally blocks so later tests see it unchanged.
 */
package com.bridabex.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.bridabex.Supper;
import com.bridabex.date.DateUtil;
import com.bridabex.listener.SupperTask;
import com.bridabex.listener.SystemTaskContainer;
import com.bridabex.tree.TreeNode;
import com.bridabex.tree.TreeUtil;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.UUID;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.slf4j.LoggerFactory;

public class LibraryTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Collects node ids in list order, so the assertions can compare tree shapes as short strings.
	 */
	private static List<String> ids(List<TreeNode<String>> nodes) {
		List<String> ids = new ArrayList<String>();
		for (TreeNode<String> node : nodes) {
			ids.add(node.getId());
		}
		return ids;
	}

	@Test
	public void treeIsBuiltFromAFlatList() throws Exception {
		TreeUtil<String> tree = new TreeUtil<String>();
		// Nodes are added before their parents and no node with id 0 is ever added, yet
		// createTreeNode returns a root with that id holding 1 and 2.
		tree.add("2_1_1", "leaf", "2_1", "c");
		tree.add("2_1", "branch", "2");
		tree.add("1", "one", "0");
		tree.add("2", "two", "0");
		tree.add("1_1", "child", "1");
		TreeNode<String> root = tree.createTreeNode();
		assertEquals("0", root.getId());
		assertEquals("[1, 2]", ids(root.getNodes()).toString());
		assertEquals("[1_1]", ids(root.getNodes().get(0).getNodes()).toString());
		TreeNode<String> leaf = root.getNodes().get(1).getNodes().get(0).getNodes().get(0);
		assertEquals("c", leaf.getContent());
		// getList gives the node and all nodes below it, parent before child: 2, then 2_1, then
		// 2_1_1.
		assertEquals("[2, 2_1, 2_1_1]", ids(tree.getList("2")).toString());
		try {
			// An id already in the tree is refused with an exception whose message names that id.
			tree.add(new TreeNode<String>("2_1", "again", "1", null));
			fail("repeated id taken");
		} catch (Exception e) {
			assertTrue(e.getMessage(), e.getMessage().contains("2_1"));
		}
	}

	@Test
	public void xmlPropertiesBecomeLinesAndXmlIsIndented() throws Exception {
		XmlToStringUtil util = new XmlToStringUtil();
		// The bundled XML resource yields three CRLF-separated lines for the column attribute.
		assertEquals(3, util.xmlToString(util.getResourse(), "column").split("\r\n").length);
		String xml = "<table><property column=\"id\" db-type=\"int\"/><group><property column=\"name\"/></group></table>";
		// Each property element, nested or not, gives one line of column value, separator and
		// db-type value; the second has no db-type, and the attribute name itself is written in
		// its place.
		assertEquals("id\tint\r\nname\tdb-type\r\n", util.xmlToString(xml, "column", "\t", "db-type"));
		String formatted = util.format(xml);
		assertTrue(formatted, formatted.startsWith("<?xml version=\"1.0\" encoding=\"utf-8\"?>"));
		// format adds a UTF-8 declaration and indents each nesting level by two spaces.
		assertTrue(formatted, formatted.contains("\n  <group>\n    <property column=\"name\"/>"));
	}

	@Test
	public void taskPropertiesAreCachedUntilReload() throws Exception {
		String name = LibraryTest.class.getName();
		URL url = LibraryTest.class.getResource("Task.properties");
		File file = new File(url.toURI());
		// Keeps the file's bytes so the finally block can restore them; the reload there also
		// refreshes the cache for other tests.
		byte[] saved = FileUtil.read(file.getPath());
		Properties first = PropertiesUtil.getProperties(name, false);
		assertEquals("first", first.getProperty("name"));
		try {
			FileUtil.write(file.getPath(), "name=second".getBytes("utf-8"));
			// With reload false the cached object comes back even though the file now differs.
			assertSame(first, PropertiesUtil.getProperties(name, false));
			Properties again = PropertiesUtil.getProperties(name, true);
			assertNotSame(first, again);
			assertEquals("second", again.getProperty("name"));
		} finally {
			FileUtil.write(file.getPath(), saved);
			PropertiesUtil.getProperties(name, true);
		}
	}

	@Test
	public void compilerWritesTheClassIntoTheFolder() throws Exception {
		// under Tomcat the web app's loader answers "/" with WEB-INF/classes; the plain loader of
		// the tests does not, so a loader like Tomcat's stands in for it here
		Thread thread = Thread.currentThread();
		final ClassLoader old = thread.getContextClassLoader();
		thread.setContextClassLoader(new ClassLoader(old) {
			@Override
			public URL getResource(String name) {
				// Only the name "/" is redirected, to the class-path root; every other name
				// resolves as before.
				return "/".equals(name) ? old.getResource("") : super.getResource(name);
			}
		});
		File out = tmp.newFolder("classes");
		try {
			String source = "package demo.gen; public class Hello { public String hi() { return \"hi\"; } }";
			// The source is compiled and the class file written below out in its package folders,
			// demo/gen/Hello.class.
			assertTrue(CompilerUtil.compiler("demo.gen.Hello", source, out.getPath()));
			assertTrue(new File(out, "demo/gen/Hello.class").isFile());
		} finally {
			thread.setContextClassLoader(old);
		}
	}

	@Test
	public void newTaskIsQueuedUnstarted() {
		SupperTask task = SystemTaskContainer.newTask();
		try {
			assertTrue(SystemTaskContainer.getTasks().contains(task));
			// newTask queues the thread without starting it, so it is still in state NEW.
			assertEquals(Thread.State.NEW, task.getState());
		} finally {
			// Removes the task so the shared queue is as it was before the test.
			SystemTaskContainer.getTasks().remove(task);
		}
	}

	@Test
	public void monthEndFollowsTheCalendar() {
		// Months count from 1 here: month 2 of leap year 2024 ends on the 29th, and the 31st of
		// January stays put.
		assertEquals("2024-02-29", DateUtil.getInstance().setDate(2024, 2, 10).changeLastDayOfMonth().toString());
		assertEquals("2023-01-31", DateUtil.getInstance().setDate(2023, 1, 31).changeLastDayOfMonth().toString());
		// changeLastDayOfYear moves any date to 31 December of its year.
		assertEquals("2023-12-31", DateUtil.getInstance().setDate(2023, 5, 31).changeLastDayOfYear().toString());
	}

	@Test
	public void logGoesIntoTheAppLogFolder() throws Exception {
		// A random UUID makes the line unique, so a line from an earlier run cannot satisfy the
		// check.
		String mark = "library-test " + UUID.randomUUID();
		LoggerFactory.getLogger(LibraryTest.class).info(mark);
		String log = new String(FileUtil.read(Supper.logPath + "app.log"), "utf-8");
		assertTrue(Supper.logPath, log.contains(mark));
	}
}
