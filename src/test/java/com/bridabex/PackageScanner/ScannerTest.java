/*
 * Checks that PackageScanner lists class-file names below a package, both from class-path folders
 * and from a jar, with subpackages included or not and a regular expression as filter. It also
 * checks that AnnotationScanner maps handler methods to keys built from SN_Alias values or method
 * names. The jar test swaps the thread's context class loader for one that sees only a jar built
 * on the spot, and restores the old loader afterwards.
 */
package com.bridabex.PackageScanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bridabex.annotation.SN_Alias;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ScannerTest {
	/**
	 * The final dot before Task is unescaped, so the pattern takes any non-space prefix, one
	 * character, then Task.class; com.jartest.Task.class and com.jartest.sub.Task.class both
	 * match, com.jartest.Other.class does not.
	 */
	private static final Pattern TASK = Pattern.compile("\\S*.Task.class");

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void findsTasksInFolders() {
		// The no-argument getFileList reaches classes two levels down (update.manage), so it
		// includes subpackages.
		List<String> all = new PackageScanner("com.task", TASK).getFileList();
		assertTrue(all.toString(), all.containsAll(Arrays.asList("com.task.system.demo.Task.class",
				"com.task.system.whitelist.Task.class", "com.task.system.update.manage.Task.class")));
		for (String name : all) {
			assertTrue(name, name.endsWith(".Task.class"));
		}
		assertEquals(Collections.singletonList("com.task.system.demo.Task.class"),
				new PackageScanner("com.task.system.demo", TASK).getFileList(false));
		// com.task.system holds no Task class of its own, so without subpackages the list is
		// empty.
		assertEquals(Collections.emptyList(), new PackageScanner("com.task.system", TASK).getFileList(false));
		// An exact pattern narrows the result to the one matching name.
		assertEquals(Collections.singletonList("com.task.system.demo.Task.class"),
				new PackageScanner("com.task.system.demo", Pattern.compile("com\\.task\\.system\\.demo\\.Task\\.class")).getFileList());
	}

	@Test
	public void findsTasksInAJar() throws Exception {
		File jar = tmp.newFile("tasks.jar");
		try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar))) {
			// Entries have no content since only names are scanned; com/jartestx checks that a
			// package whose name merely starts with com.jartest is not included.
			for (String name : new String[] { "com/", "com/jartest/", "com/jartest/Task.class", "com/jartest/Other.class",
					"com/jartest/sub/", "com/jartest/sub/Task.class", "com/jartestx/", "com/jartestx/Task.class" }) {
				out.putNextEntry(new JarEntry(name));
				out.closeEntry();
			}
		}
		Thread thread = Thread.currentThread();
		ClassLoader old = thread.getContextClassLoader();
		// With a null parent the loader sees only the jar and the bootstrap classes, so the test's
		// own class folders cannot add names.
		try (URLClassLoader loader = new URLClassLoader(new URL[] { jar.toURI().toURL() }, null)) {
			thread.setContextClassLoader(loader);
			PackageScanner scanner = new PackageScanner("com.jartest", TASK);
			// The order is asserted too: the package's own class comes before the subpackage's.
			assertEquals(Arrays.asList("com.jartest.Task.class", "com.jartest.sub.Task.class"), scanner.getFileList(true));
			assertEquals(Arrays.asList("com.jartest.Task.class"), scanner.getFileList(false));
			assertEquals(Arrays.asList("com.jartest.Task.class"),
					new PackageScanner("com.jartest", Pattern.compile("com\\.jartest\\.Task\\.class")).getFileList());
		} finally {
			thread.setContextClassLoader(old);
		}
	}

	@Test
	public void handlersComeBackUnderTheirAliases() throws Exception {
		HashMap<String, String> expected = new HashMap<String, String>();
		// Keys are the class alias, an underscore, then the method alias or else the method name:
		// doList with alias list gives shop_list, doView without alias gives shop_doView; values
		// are package/method.
		expected.put("shop_list", "com.bridabex.PackageScanner/doList");
		expected.put("shop_doView", "com.bridabex.PackageScanner/doView");
		assertEquals(expected, AnnotationScanner.getAnnotation(Handlers.class.getName()));

		// For the demo Task the keys start with system_demo_ and the values with its package
		// com.task.system.demo.
		HashMap<String, String> demo = AnnotationScanner.getAnnotation("com.task.system.demo.Task");
		assertEquals("com.task.system.demo/doList", demo.get("system_demo_doList"));
		assertEquals("com.task.system.demo/excute", demo.get("system_demo_excute"));
	}

	/**
	 * Fixture for the alias mapping: one aliased method, one plain method, and one with a
	 * different parameter list.
	 */
	@SN_Alias("shop")
	public static class Handlers {
		@SN_Alias("list")
		public Object doList(HttpServletRequest request, HttpServletResponse response) {
			return null;
		}

		public Object doView(HttpServletRequest request, HttpServletResponse response) {
			return null;
		}

		/**
		 * No entry is expected for this method, since it takes only a request and not the
		 * request-and-response pair.
		 */
		public Object half(HttpServletRequest request) {
			return null;
		}
	}
}
