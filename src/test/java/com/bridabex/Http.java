package com.bridabex;

import com.bridabex.common.FileUtil;
import com.bridabex.security.EncryptMD5;
import com.sn.util.json.JsonUtil;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Requests to the app that cargo runs in Tomcat 9 (mvn verify), and the app's folders there.
 */
public class Http {
	public static final String BASE = "http://localhost:8080/bridabex/";
	public static final String WEB_PATH = System.getProperty("tomcat.home") + "/webapps/bridabex/";

	public final int status;
	public final String body;
	public final Map<String, List<String>> headers;

	private Http(HttpURLConnection c) throws Exception {
		status = c.getResponseCode();
		InputStream is = status < 400 ? c.getInputStream() : c.getErrorStream();
		body = is == null ? "" : new String(FileUtil.read(is), StandardCharsets.UTF_8);
		headers = c.getHeaderFields();
	}

	/** POST (to a path of this app or a whole url) with a form body, or a JSON body when json is set */
	public static Http post(String path, boolean acceptJson, String json, String... params) throws Exception {
		StringBuilder form = new StringBuilder();
		for (int i = 0; i < params.length; i += 2) {
			form.append(i == 0 ? "" : "&").append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "utf-8"));
		}
		String url = (path.startsWith("http") ? "" : BASE) + path + (json != null && form.length() > 0 ? "?" + form : "");
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		c.setRequestMethod("POST");
		c.setDoOutput(true);
		c.setReadTimeout(30000);
		if (acceptJson) {
			c.setRequestProperty("Accept", "application/json");
		}
		c.setRequestProperty("Content-Type", json != null ? "application/json" : "application/x-www-form-urlencoded");
		try (OutputStream os = c.getOutputStream()) {
			os.write((json != null ? json : form.toString()).getBytes(StandardCharsets.UTF_8));
		}
		return new Http(c);
	}

	/** A handler's JSON message, from a form POST */
	public static HashMap<String, Object> call(String path, String... params) throws Exception {
		return message(post(path, true, null, params).body);
	}

	@SuppressWarnings("unchecked")
	public static HashMap<String, Object> message(String json) {
		return (HashMap<String, Object>) JsonUtil.parseObject(json);
	}

	/** The app's own folder for config, log, data and backup (SupperI's rule for this web path) */
	public static String appFolder(String app) {
		String webPath = System.getProperty("tomcat.home") + "/webapps/" + app + "/";
		String[] dirs = webPath.split("/");
		String id = EncryptMD5.encrypt(webPath.split(app)[0]).substring(9, 14);
		return "/" + dirs[1] + "/" + dirs[2] + "/sn/" + id + "/" + app + "/";
	}
}
