/*
 * Loads status.properties once, when the class is first used. Each getter then reads the shared
 * Properties with its own fallback, so a missing file leaves every setting at its default.
 */
package com.bridabex.common;

import java.io.InputStream;
import java.util.Properties;

/**
 * 系统状态：默认数据源、开发模式、令牌Cookie名，读自类路径下的 status.properties
 */
public class StatusUtil {
	private static final Properties properties = new Properties();

	static {
		// A missing resource is skipped; an error while reading is printed and loading goes on.
		try (InputStream is = StatusUtil.class.getResourceAsStream("/status.properties")) {
			if (is != null) {
				properties.load(is);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 默认数据源名称 */
	public static String getDatasource() {
		return properties.getProperty("datasource", "SYSTEM");
	}

	/** 开发模式：每次重新读取 Task.properties */
	public static boolean isDEV() {
		// Only the text true, in any letter case, turns it on.
		return "true".equalsIgnoreCase(properties.getProperty("dev", "false"));
	}

	/** 令牌Cookie名 */
	public static String getTokenCookieName() {
		return properties.getProperty("token_cookie", "sso_sn_token");
	}

	public static String getDesc() {
		return
				"================加载状态信息================\n"
						+ "==" + String.format("%1$-30s", "DATASOURCE").replace(" ", "-") + getDatasource() + "\n"
						+ "==" + String.format("%1$-30s", "DEV").replace(" ", "-") + isDEV() + "\n"
						+ "==" + String.format("%1$-30s", "TOKEN_COOKIE").replace(" ", "-") + getTokenCookieName() + "\n";
	}
}
