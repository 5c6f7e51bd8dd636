/*
 * Checks WhiteListUtil's address rules: with no rules any address passes, a white rule with *
 * admits only addresses matching it, a black rule refuses its address even inside a white range,
 * and saved rules are read again by a fresh load of the class. clearRules runs before and after
 * every test and deletes each rule through del, which also rewrites the saved file, so no rule
 * leaks between tests.
 */
package com.bridabex.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.bridabex.common.WhiteListUtil.Type;
import com.bridabex.exception.AuthException;
import com.google.gson.Gson;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.slf4j.LoggerFactory;

public class WhiteListUtilTest {

	/** removes every white and black rule, saved file included */
	@Before
	@After
	public void clearRules() throws Exception {
		for (Type type : new Type[] { Type.white, Type.black }) {
			// Iterates over a copy because del removes the address from the very list returned by
			// getList.
			for (String ip : new ArrayList<String>(WhiteListUtil.getList().get(type.name()))) {
				WhiteListUtil.del(ip, type);
			}
		}
	}

	@Test
	public void noRulesLetEveryAddressIn() throws Exception {
		WhiteListUtil.vali("10.1.2.3");
		WhiteListUtil.vali("255.255.255.255");
	}

	@Test
	public void whiteRuleAdmitsItsAddressesOnlyAndBlackRuleOverrides() throws Exception {
		WhiteListUtil.add("192.168.1.*", Type.white);
		WhiteListUtil.vali("192.168.1.0");
		WhiteListUtil.vali("192.168.1.255");
		assertRefused("192.168.2.7");
		// 256 is refused, so * stands only for a value from 0 to 255.
		assertRefused("192.168.1.256");
		assertRefused("192.168.10.7");
		WhiteListUtil.add("192.168.1.13", Type.black);
		assertRefused("192.168.1.13");
		WhiteListUtil.vali("192.168.1.14");
	}

	private static void assertRefused(String ip) throws Exception {
		try {
			WhiteListUtil.vali(ip);
			fail(ip + " let in");
		} catch (AuthException e) {
			// refused
		}
	}

	@Test
	public void savedRulesAreReadByALaterStart() throws Exception {
		WhiteListUtil.add("10.0.*.*", Type.white);
		WhiteListUtil.add("10.0.0.9", Type.black);
		// Each add rewrites the file at once, white rules first, then black ones.
		String json = new String(FileUtil.read(WhiteListUtil.configFilePath), "utf-8");
		assertEquals("{\"white\":[\"10.0.*.*\"],\"black\":[\"10.0.0.9\"]}", json);

		// a fresh copy of the classes stands for the next start of the application (its slf4j has
		// no binding and says so)
		try (URLClassLoader next = new URLClassLoader(new URL[] { codeOf(WhiteListUtil.class), codeOf(Gson.class),
				codeOf(LoggerFactory.class) }, null)) {
			Class<?> cls = next.loadClass(WhiteListUtil.class.getName());
			assertTrue(cls != WhiteListUtil.class);
			Method vali = cls.getMethod("vali", String.class);
			vali.invoke(null, "10.0.3.4");
			try {
				vali.invoke(null, "10.0.0.9");
				fail("black rule not read back");
			} catch (InvocationTargetException e) {
				// Compared by name, since AuthException from the other loader is a different class
				// from the one imported here.
				assertEquals(AuthException.class.getName(), e.getCause().getClass().getName());
			}
			// getList holds its rules as Vectors, so the expected value is one too.
			assertEquals(new Vector<String>(Arrays.asList("10.0.*.*")),
					((Map<?, ?>) cls.getMethod("getList").invoke(null)).get("white"));
		}
	}

	private static URL codeOf(Class<?> cls) {
		return cls.getProtectionDomain().getCodeSource().getLocation();
	}
}
