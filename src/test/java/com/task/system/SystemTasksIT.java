/*
 * Integration tests that call the deployed app's system tasks through Http. Each test checks both
 * the returned message and the files left under Http.WEB_PATH or the app folder. Http.call returns
 * the decoded message map, whose "content" or "status" entries are asserted; Http.post returns the
 * raw status, headers and body of pages. All tests share one deployed app, so the design, version
 * and whitelist tests remove the pages, classes, second app and rules they add.
 */
package com.task.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bridabex.Http;
import com.bridabex.common.FileUtil;
import com.sn.util.base64.Base64Util;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;

import org.junit.Test;

/**
 * The design, version, whitelist, update/manage and sso_logout tasks in Tomcat 9.
 */
public class SystemTasksIT {
	/**
	 * Path prefix of the design task; the segment after "fn/" names the task method called.
	 */
	private static final String DESIGN = "task/system/design/fn/";
	/**
	 * Class name the design calls use to choose which task's files to read and write.
	 */
	private static final String DEMO = "com.task.system.demo.Task";

	/**
	 * Content arrives as Base64 of UTF-8 text; joining with "" lets any Object from the message
	 * map be passed.
	 */
	private static String decode(Object base64) {
		return new String(Base64Util.decode(("" + base64).getBytes()), StandardCharsets.UTF_8);
	}

	/**
	 * Mirror of decode, for content sent to doSetContent.
	 */
	private static String encode(String text) {
		return Base64Util.encodeToString(text.getBytes(StandardCharsets.UTF_8));
	}

	@Test
	public void designListsTasksFilesAndPages() throws Exception {
		// Content is a map or list turned into text by toString, hence the key=value form checked.
		assertTrue(("" + Http.call(DESIGN + "doList").get("content")).contains("D_URL=system/demo"));
		assertTrue(("" + Http.call(DESIGN + "doGetFileList").get("content")).contains("name=" + DEMO));
		assertTrue(("" + Http.call(DESIGN + "doGetPageList", "className", DEMO).get("content")).contains("name=index.html"));
		// The page file comes back raw, so its ${TITLE} placeholder is still unfilled.
		assertTrue(decode(Http.call(DESIGN + "doGetContent", "className", DEMO, "name", "index.html").get("content")).contains("${TITLE}"));
		// toEdit returns an HTML page whose script embeds the chosen class name.
		assertTrue(Http.post(DESIGN + "toEdit", false, null, "className", DEMO).body.contains("var className = '" + DEMO + "'"));
		assertTrue(Http.post(DESIGN + "toAddPage", false, null, "className", DEMO).body.contains("fn/doAddPage"));
	}

	@Test
	public void designAddsSavesAndDeletesAPage() throws Exception {
		// doAddPage answers "ok" and doSetContent "OK"; the test pins both spellings.
		assertEquals("ok", Http.call(DESIGN + "doAddPage", "className", DEMO, "name", "it.html").get("content"));
		assertEquals("OK", Http.call(DESIGN + "doSetContent", "className", DEMO, "name", "it.html", "content", encode("<p>页面</p>")).get("content"));
		assertEquals("<p>页面</p>", decode(Http.call(DESIGN + "doGetContent", "className", DEMO, "name", "it.html").get("content")));
		// doDelPage returns Boolean true, not a string.
		assertEquals(true, Http.call(DESIGN + "doDelPage", "className", DEMO, "name", "it.html").get("content"));
		// The demo task's pages live beside its class files under WEB-INF/classes, so deleting a
		// page removes that file.
		assertFalse(new File(Http.WEB_PATH + "WEB-INF/classes/com/task/system/demo/it.html").exists());
	}

	@Test
	public void designCompilesAJavaSourceIntoTheClassesFolder() throws Exception {
		// A temporary folder serves as srcPath, so the saved .java file can be found there under
		// its package path.
		String src = Files.createTempDirectory("src").toString() + "/";
		String source = "package com.task.system.demo;\nimport com.bridabex.engine.PageEngine;\n"
				+ "import javax.servlet.http.*;\npublic class ItHello extends PageEngine {\n"
				+ "public Object hi(HttpServletRequest request, HttpServletResponse response) { return message_success(\"hi\"); }\n}";
		HashMap<String, Object> mess = Http.call(DESIGN + "doSetContent", "className", DEMO, "name", "ItHello.java", "content", encode(source), "srcPath", src);
		// The content reports the compile result, true here, after the Chinese label.
		assertEquals("编译结果为：true", mess.get("content"));
		assertTrue(new File(Http.WEB_PATH + "WEB-INF/classes/com/task/system/demo/ItHello.class").isFile());
		assertTrue(new File(src + "com/task/system/demo/ItHello.java").isFile());
		// Removes the compiled class so it does not stay in the deployed app for later runs.
		new File(Http.WEB_PATH + "WEB-INF/classes/com/task/system/demo/ItHello.class").delete();
	}

	@Test
	public void versionAsksTheServerUrlForItsDescription() throws Exception {
		// a second app on this Tomcat is the version server; it has no server url of its own
		File war = new File(System.getProperty("tomcat.home") + "/webapps/bridabex2.war");
		// A copy of the built war under another name becomes a second app on the same Tomcat,
		// acting as the version server.
		Files.copy(Paths.get("target/bridabex-1.0.0.war"), war.toPath(), StandardCopyOption.REPLACE_EXISTING);
		try {
			// Http.BASE ends with "/bridabex/", and the replacement drops the trailing slash, so
			// later paths are joined with a leading "/".
			String server = Http.BASE.replace("/bridabex/", "/bridabex2");
			// Polls up to 120 times at 500 ms, about 60 s, until the second app answers with
			// status 200.
			for (int i = 0; i < 120 && Http.post(server + "/task/system/sso_logout", true, null).status != 200; i++) {
				Thread.sleep(500);
			}
			Http.call("task/system/version/fn/doUpdateServerUrl", "url", server);
			String page = Http.post("task/system/version", false, null).body;
			assertTrue(page.contains("<h3>bridabex</h3>") && page.contains("value=\"" + server + "\""));
			HashMap<?, ?> version = (HashMap<?, ?>) Http.call("task/system/version/fn/getVersion").get("content");
			assertEquals("1.0.0", version.get("currentVersion"));
			// the server's newer version is reported
			FileUtil.write(System.getProperty("tomcat.home") + "/webapps/bridabex2/WEB-INF/version/2.0.0.html", "new".getBytes());
			assertEquals("2.0.0", ((HashMap<?, ?>) Http.call("task/system/version/fn/getVersion").get("content")).get("serverVersion"));
			// Both versions are 1.0.0, and both apps hold the same war's 1.0.0.html, so each
			// description must equal the local file.
			HashMap<?, ?> desc = (HashMap<?, ?>) Http.call("task/system/version/fn/getVersionDesc", "currentVersion", "1.0.0", "serverVersion", "1.0.0").get("content");
			String file = new String(FileUtil.read(Http.WEB_PATH + "WEB-INF/version/1.0.0.html"), StandardCharsets.UTF_8);
			assertEquals(file, desc.get("currentVersionDesc"));
			assertEquals(file, desc.get("serverVersionDesc"));
		} finally {
			// Clears the server url and deletes the war even when an assertion fails, so other
			// tests see no version server.
			Http.call("task/system/version/fn/doUpdateServerUrl", "url", "");
			war.delete();
		}
	}

	@Test
	public void whitelistAddsListsAndDeletesRules() throws Exception {
		String list = "task/system/whitelist/fn/";
		// A rule is an IP or "*" pattern, a list type (white or black) and an op (add or del).
		Http.call(list + "saveIpList", "ip", "10.9.8.*", "type", "white", "op", "add");
		Http.call(list + "saveIpList", "ip", "10.9.8.7", "type", "black", "op", "add");
		HashMap<?, ?> rules = (HashMap<?, ?>) Http.call(list + "dogetIpList").get("content");
		assertTrue(("" + rules.get("white")).contains("10.9.8.*") && ("" + rules.get("black")).contains("10.9.8.7"));
		// Rules are saved as quoted strings in config/iptable.cnf under the app folder.
		String saved = new String(FileUtil.read(Http.appFolder("bridabex") + "config/iptable.cnf"), StandardCharsets.UTF_8);
		assertTrue(saved.contains("\"10.9.8.*\"") && saved.contains("\"10.9.8.7\""));
		Http.call(list + "saveIpList", "ip", "10.9.8.*", "type", "white", "op", "del");
		Http.call(list + "saveIpList", "ip", "10.9.8.7", "type", "black", "op", "del");
		assertFalse(("" + Http.call(list + "dogetIpList").get("content")).contains("10.9.8"));
		// a rule that cannot be saved is an error
		File cnf = new File(Http.appFolder("bridabex") + "config/iptable.cnf");
		// Replacing the file with a folder of the same name makes the save fail, which must come
		// back as status false.
		assertTrue(cnf.delete() && cnf.mkdir());
		assertEquals(false, Http.call(list + "saveIpList", "ip", "10.9.8.6", "type", "white", "op", "add").get("status"));
		assertTrue(cnf.delete());
		Http.call(list + "saveIpList", "ip", "10.9.8.6", "type", "white", "op", "del");
	}

	@Test
	public void updateManageListsBackupsAndRestoresFiles() throws Exception {
		// Backups sit under backup/<app>/<folder>/old or new/, followed by the file's path
		// relative to the web root.
		String backup = Http.appFolder("bridabex") + "backup/itapp/";
		FileUtil.write(backup + "20260101/old/WEB-INF/it-one.txt", "old one".getBytes());
		FileUtil.write(backup + "20260101/new/WEB-INF/it-one.txt", "new one".getBytes());
		FileUtil.write(backup + "20260102/old/it-two.txt", "old two".getBytes());
		String manage = "task/system/update/manage/fn/";
		// tar_url is this same app without its trailing slash.
		String url = Http.BASE.replaceAll("/$", "");

		String tree = "" + Http.call(manage + "doQueryBackupClient", "tar_app", "itapp", "tar_url", url).get("content");
		// The tree lists each backup folder by id and each file by its path from the web root,
		// with a leading "/".
		assertTrue(tree.contains("id=20260101") && tree.contains("name=/WEB-INF/it-one.txt") && tree.contains("name=/it-two.txt"));

		// Restoring a file writes its old copy to the same path under WEB_PATH and removes the
		// matching new copy.
		Http.call(manage + "doRecoverClient", "tar_app", "itapp", "tar_url", url, "path", "/20260101/old/WEB-INF/it-one.txt");
		assertEquals("old one", new String(FileUtil.read(Http.WEB_PATH + "WEB-INF/it-one.txt")));
		assertFalse(new File(backup + "20260101/new/WEB-INF/it-one.txt").exists());
		// A trailing "*" restores every file in that old folder; a path without the leading "/" is
		// accepted, and the returned tree no longer lists the restored file.
		tree = "" + Http.call(manage + "doRecoverClient", "tar_app", "itapp", "tar_url", url, "path", "20260102/old/*").get("content");
		assertEquals("old two", new String(FileUtil.read(Http.WEB_PATH + "it-two.txt")));
		assertFalse(tree.contains("it-two.txt"));
		// a file that cannot be put back is an error, and its new copy stays
		FileUtil.write(backup + "20260103/old/it-none/it-three.txt", "old three".getBytes());
		FileUtil.write(backup + "20260103/new/it-none/it-three.txt", "new three".getBytes());
		// A failed restore must report status false and leave the new copy in place.
		assertEquals(false, Http.call(manage + "doRecoverClient", "tar_app", "itapp", "tar_url", url, "path", "/20260103/old/it-none/it-three.txt").get("status"));
		assertTrue(new File(backup + "20260103/new/it-none/it-three.txt").exists());

		// An app name containing ".." must be refused with status false.
		HashMap<String, Object> refused = Http.call(manage + "doQueryBackupClient", "tar_app", "../x", "tar_url", url);
		assertEquals(false, refused.get("status"));
	}

	@Test
	public void ssoLogoutClearsTheTokenCookie() throws Exception {
		Http logout = Http.post("task/system/sso_logout", true, null);
		assertEquals(true, Http.message(logout.body).get("status"));
		// The logout response expires the sso_sn_token cookie with Max-Age=0.
		assertTrue(("" + logout.headers.get("Set-Cookie")).contains("sso_sn_token=xxxxxxxxxxx; Max-Age=0;"));
	}
}
