/*
 * Compiles one Java source held in a string with the platform compiler and writes the class files
 * under tarPath. The classpath is the class loader's root directory plus every jar found directly
 * inside two lib directories derived from it. The compiler's boolean success result is returned.
 */
package com.bridabex.common;

import java.io.File;
import java.io.FileFilter;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import javax.tools.JavaCompiler;
import javax.tools.JavaFileObject;
import javax.tools.StandardJavaFileManager;
import javax.tools.ToolProvider;

public class CompilerUtil {
	public static Boolean compiler(String className, String classContent, String tarPath) throws Exception {
		JavaCompiler compiler = ToolProvider.getSystemJavaCompiler();
		try (StandardJavaFileManager fileManager = compiler.getStandardFileManager(null, null, null)) {

			Iterable<? extends JavaFileObject> files = Collections.singletonList(new StringObject(className, classContent));
			System.out.println("配置class文件输出路径:" + tarPath);
			String classesPath = URLDecoder
					.decode(Thread.currentThread().getContextClassLoader().getResource("/").getPath(), "utf8");
			ArrayList<String> classpathList = new ArrayList<String>();
			ArrayList<String> jar_dir_list = new ArrayList<String>();

			// Goes up four parents from the classes directory, e.g. from
			// .../webapps/app/WEB-INF/classes/ to the directory that holds webapps, then appends
			// /lib/.
			String tomcat_lib = "/" + new File(classesPath).getParentFile().getParentFile().getParentFile().getParentFile()
					.getAbsolutePath().replace("\\", "/") + "/lib/";
			jar_dir_list.add(tomcat_lib);
			// Replaces every occurrence of "classes" in the path, so .../WEB-INF/classes/ becomes
			// .../WEB-INF/lib/.
			jar_dir_list.add(classesPath.replace("classes", "lib"));
			for (String dir : jar_dir_list) {
				getJarFiles(dir, classpathList);
			}
			String classpath = classesPath + File.pathSeparator;
			for (String jar : classpathList) {
				classpath += "/" + jar.replace("\\", "/") + File.pathSeparator;
			}
			Iterable<String> options = Arrays.asList("-Xlint:unchecked", // 为确定不安全的操作提供详细的源代码警告
					"-d", tarPath, "-classpath", classpath);
			JavaCompiler.CompilationTask task = compiler.getTask(null, fileManager, null, options, null, files);

			return task.call();
		}
	}

	private static File[] getJarFiles(String jarPath, final ArrayList<String> jarsList) throws Exception {

		File sourceFile = new File(jarPath);
		// A missing path, or one that is not a directory, yields null and adds nothing.
		if (!sourceFile.exists() || !sourceFile.isDirectory()) {
			return null;
		}

		// FileFilter只能返回是否接受, 所以jar包路径通过外部的List收集
		File[] childrenFiles = sourceFile.listFiles(new FileFilter() {

			public boolean accept(File pathname) {
				// Only the direct children are checked; subdirectories are accepted but not
				// searched, so jars nested inside them are not collected.
				if (pathname.isDirectory()) {
					return true;
				} else {
					String name = pathname.getName();
					if (name.endsWith(".jar")) {
						jarsList.add(pathname.getPath());
						return true;
					} else {
						return false;
					}
				}
			}
		});

		return childrenFiles;
	}
}
