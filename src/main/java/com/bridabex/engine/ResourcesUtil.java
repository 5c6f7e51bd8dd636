/*
 * Loads text resources that sit beside the engine's runtime class.
 */
package com.bridabex.engine;

import com.bridabex.common.FileUtil;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * 页面资源：任务类旁的 name.ext
 */
public class ResourcesUtil {
	/**
	 * 资源内容，没有时为空
	 */
	public static String getFileContent(PageEngine engine, String name, String ext) {
		// A relative name resolves in the package of engine's actual subclass, not PageEngine's;
		// bytes are read as UTF-8, and any read error also yields empty text.
		InputStream is = engine.getClass().getResourceAsStream(name + "." + ext);
		try {
			return is == null ? "" : new String(FileUtil.read(is), StandardCharsets.UTF_8);
		} catch (Exception e) {
			return "";
		}
	}
}
