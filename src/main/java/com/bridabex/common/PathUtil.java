/*
 * Resolves the classpath root and the web root above it on disk, and formats a banner of the paths
 * held in Supper.
 */
package com.bridabex.common;

import com.bridabex.Supper;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class PathUtil {
	public static void main(String[] args) {
		StatusUtil.isDEV();

	}
	public static String getClassPath() {
		String realPath = Thread.currentThread().getContextClassLoader().getResource("").getPath();
		try {
			// URL escapes are decoded, File normalizes the separators and one "/" is appended;
			// then backslashes become "/" and any "file:" is removed.
			realPath = new File(URLDecoder.decode(realPath, "utf8")).getPath() + "/";
			realPath = realPath.replace("\\", "/").replace("file:", "");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// classpath根目录, 以"/"结尾
		return realPath;
	}
	
	public static String getWebPath(String classPath) {
		//  root/WEB-INF/
		//  root/target/
		//  root/WebRoot/
		//  root/classes/
		return classPath.split("WEB-INF/")[0].split("target/")[0].split("WebRoot/")[0].split("classes/")[0];
	}
	public static String getDesc(){
		return
				"================加载路径信息================\n"
						+ "==" + String.format("%1$-30s", "PATH").replace(" ", "-") + Supper.classPath+"\n"
						+ "==" + String.format("%1$-30s", "WEB_PATH").replace(" ", "-") + Supper.webPath+"\n"
						+ "==" + String.format("%1$-30s", "APP_NAME").replace(" ", "-") + Supper.app_name+"\n"
						+ "==" + String.format("%1$-30s", "DISK").replace(" ", "-") + Supper.disk+"\n"
						+ "==" + String.format("%1$-30s", "CONFIG_PATH").replace(" ", "-") + Supper.configPath+"\n"
						+ "==" + String.format("%1$-30s", "LOG_PATH").replace(" ", "-") + Supper.logPath+"\n"
						+ "==" + String.format("%1$-30s", "DATA_PATH").replace(" ", "-") + Supper.dataPath+"\n"
						+ "==" + String.format("%1$-30s", "TMP_PATH").replace(" ", "-") + Supper.tmpPath+"\n";
	}
}
