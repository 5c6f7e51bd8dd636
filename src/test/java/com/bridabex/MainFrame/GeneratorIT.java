/*
 * Drives the code generator's Swing dialogs end to end: each test starts Main in a separate JVM on
 * the packaged classes jar and answers its dialogs with xdotool keystrokes, finding each window by
 * polling the titles of visible windows. generate steps through three dialogs (folder, project
 * name, closing message) and expects the process to exit with status 0, then the tests read the
 * project it wrote. A test is skipped, not failed, when DISPLAY is unset, and the child JVM's
 * output is appended to target/generator.log.
 */
package com.bridabex.MainFrame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.lang.ProcessBuilder.Redirect;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.TimeUnit;

import org.junit.Assume;
import org.junit.Before;
import org.junit.Test;

/**
 * 代码生成器：以 java -cp 类包 启动 Main，用 xdotool 操作其对话框（需要 DISPLAY）
 */
public class GeneratorIT {
	/**
	 * The build must produce this jar before these tests run; Main is started from it, and the
	 * generated project must hold a copy of the same size under WEB-INF/lib.
	 */
	private static final File JAR = new File("target/bridabex-1.0.0-classes.jar");

	@Before
	public void display() {
		// assumeTrue marks the test as skipped rather than failed when no X display exists, since
		// xdotool and the dialogs both need one.
		Assume.assumeTrue("no DISPLAY", System.getenv("DISPLAY") != null);
	}

	@Test
	public void writesSkeleton() throws Exception {
		File app = generate(JAR);
		// Each pair is a path inside the generated project and text that must appear once the name
		// myapp has been filled in; the SN_XXX placeholder must not remain in any of these files.
		String[][] checks = {{"pom.xml", "<artifactId>myapp</artifactId>"},
				{"WebRoot/WEB-INF/web.xml", "<display-name>myapp</display-name>"},
				{"src/com/task/demo/Task.java", "\"myapp\""}, {".project", "<name>myapp</name>"}};
		for (String[] c : checks) {
			String text = new String(Files.readAllBytes(new File(app, c[0]).toPath()), StandardCharsets.UTF_8);
			assertTrue(c[0], text.contains(c[1]));
			assertFalse(c[0], text.contains("SN_XXX"));
		}
		File jar = new File(app, "WebRoot/WEB-INF/lib/" + JAR.getName());
		// Only lengths are compared, so this checks that the copy has the source jar's size, not
		// its content.
		assertEquals(JAR.length(), jar.length());
	}

	@Test
	public void copiesItsJarFromAFolderWithSpaces() throws Exception {
		// The space in the folder name checks that Main can still find and copy its own jar when
		// its path contains a space.
		File jar = new File("target/gen jar", JAR.getName());
		jar.getParentFile().mkdirs();
		Files.copy(JAR.toPath(), jar.toPath(), StandardCopyOption.REPLACE_EXISTING);
		assertEquals(JAR.length(), new File(generate(jar), "WebRoot/WEB-INF/lib/" + JAR.getName()).length());
	}

	/** 以 jar 启动 Main，选目录、填名称 myapp，返回生成的工程目录 */
	private File generate(File jar) throws Exception {
		// A new directory under target for each run; its absolute path is what gets typed into the
		// folder dialog.
		File dir = Files.createTempDirectory(new File("target").toPath(), "gen").toFile().getAbsoluteFile();
		Process p = start(jar);
		try {
			waitWindow("第1步");
			// ctrl+a selects the field's current text so the typed path replaces it instead of
			// being appended.
			xdo("key", "ctrl+a");
			xdo("type", dir.getPath());
			xdo("key", "Return");
			// Input and Message are the English titles of the standard Swing prompt and message
			// dialogs, which the -Duser.language=en passed in start selects.
			waitWindow("Input");
			xdo("type", "myapp");
			xdo("key", "Return");
			waitWindow("Message");
			xdo("key", "Return");
			// waitFor returns false if Main is still running after 30 seconds, and the assertion
			// then fails.
			assertTrue("Main did not exit", p.waitFor(30, TimeUnit.SECONDS));
			assertEquals(0, p.exitValue());
		} finally {
			// Runs even when a step fails, so no child JVM or window is left behind for the next
			// test.
			p.destroyForcibly();
		}
		return new File(dir, "myapp");
	}

	@Test
	public void cancelKeepsWindow() throws Exception {
		Process p = start(JAR);
		try {
			waitWindow("第1步");
			// Escape cancels the first dialog instead of choosing a folder.
			xdo("key", "Escape");
			// 取消后主窗口显示（文本为“用户取消选择”），进程不退出
			waitWindow("代码生成器");
			assertTrue(p.isAlive());
		} finally {
			p.destroyForcibly();
		}
	}

	private Process start(File jar) throws Exception {
		// The child uses the same Java runtime as the test JVM; stdout and stderr are merged and
		// appended to one log file.
		String java = System.getProperty("java.home") + "/bin/java";
		return new ProcessBuilder(java, "-Duser.language=en", "-cp", jar.getPath(), Main.class.getName())
				.redirectErrorStream(true).redirectOutput(Redirect.appendTo(new File("target/generator.log")))
				.start();
	}

	/** 等到某个可见窗口的标题含 title，再稍候让它取得焦点 */
	private void waitWindow(String title) throws Exception {
		// Polls every 300 ms for up to 30 seconds; after a match it waits one more second so the
		// window has focus before keys are sent.
		long end = System.currentTimeMillis() + 30000;
		while (System.currentTimeMillis() < end) {
			// search with name pattern "." matches every visible named window, and getwindowname
			// %@ prints each match's name, so contains succeeds if any title holds the text.
			if (xdo("search", "--onlyvisible", "--name", ".", "getwindowname", "%@").contains(title)) {
				Thread.sleep(1000);
				return;
			}
			Thread.sleep(300);
		}
		fail("no window " + title);
	}

	private String xdo(String... args) throws Exception {
		// The command is xdotool followed by the given arguments.
		String[] cmd = new String[args.length + 1];
		cmd[0] = "xdotool";
		System.arraycopy(args, 0, cmd, 1, args.length);
		Process x = new ProcessBuilder(cmd).redirectErrorStream(true).start();
		byte[] out = new byte[0];
		// When xdotool has not ended within 20 seconds the output stays empty, so a window search
		// simply counts as not found.
		if (x.waitFor(20, TimeUnit.SECONDS)) {
			out = new byte[x.getInputStream().available()];
			x.getInputStream().read(out);
		}
		x.destroyForcibly();
		return new String(out, StandardCharsets.UTF_8);
	}
}
