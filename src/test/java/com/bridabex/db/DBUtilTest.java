/*
 * Integration checks of DBUtil and DBUtilFactory on the SYSTEM database: named {key} and
 * positional ? parameters, paging by row bounds, rows as maps or as arrays led by column names,
 * one pool per URL, saved settings with a masked password, statements closed on a caller's
 * connection, and pools that fail to build. rows runs once per class and fills it_rows with n from
 * 1 to 5; the other tests read those rows, and the one update writes row1 back with its old value.
 */
package com.bridabex.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.bridabex.Supper;
import com.bridabex.api.SNTest;
import com.bridabex.context.ContextHolderDB;
import com.bridabex.engine.RequestPage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Properties;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * DBUtil and DBUtilFactory against the MariaDB of db.SYSTEM.properties, and SNTest's main.
 */
public class DBUtilTest {
	/**
	 * Shared by all tests; taken from the current thread's context in rows.
	 */
	private static DBUtil db;

	@BeforeClass
	public static void rows() throws Exception {
		// the thread's first DBUtil: its pool comes from getDataSource(name)
		db = ContextHolderDB.getContext();
		db.execute("drop table if exists it_rows", new Object[0]);
		db.execute("create table it_rows (n integer, name varchar(20))", new Object[0]);
		for (int n = 1; n <= 5; n++) {
			HashMap<String, Object> row = new HashMap<>();
			row.put("n", n);
			row.put("name", "row" + n);
			// {n} and {name} are filled from the map's keys, and execute returns the number of
			// rows changed, here 1.
			assertEquals(1, db.execute("insert into it_rows (n, name) values ({n}, {name})", row));
		}
	}

	@Test
	public void queryPagesByTheDriverAndNamesParameters() throws Exception {
		RequestPage page = new RequestPage();
		page.setCurrentPage(2);
		page.setPageSize(2);
		HashMap<String, Object> param = new HashMap<>();
		param.put("min", 0);
		// Page 2 of size 2 gives the bounds for the third and fourth rows, so n 3 and 4 come back;
		// column keys are upper-case.
		ArrayList<HashMap<String, Object>> rows = db.query("select n from it_rows where n > {min} order by n", param, page.getMin(), page.getMax());
		assertEquals("[{N=3}, {N=4}]", rows.toString());
		// size 0 reads every row
		assertEquals(5, db.query("select n from it_rows", new Object[0], 0, 0).size());
	}

	@Test
	public void arrayRowsAreLedByTheColumnNames() throws Exception {
		// The extra empty array selects the array form: row 0 holds the column names, the data
		// rows follow.
		ArrayList<Object[]> rows = db.query("select n, name from it_rows where n = ?", new Object[] {2}, 0, 0, new Object[0]);
		assertEquals("[N, NAME]", Arrays.toString(rows.get(0)));
		assertEquals("[2, row2]", Arrays.toString(rows.get(1)));
	}

	@Test
	public void factoryGivesOnePoolPerUrlAndKeepsSettings() throws Exception {
		Properties system = DBUtilFactory.loadProperties("SYSTEM");
		assertNotNull(DBUtilFactory.getDataSource("SYSTEM"));
		// Asking by name or by the name's four settings returns the very same pool.
		assertSame(DBUtilFactory.getDataSource("SYSTEM"), DBUtilFactory.getDataSource(system.getProperty("DB.driver"),
				system.getProperty("DB.url"), system.getProperty("DB.user"), system.getProperty("DB.pass")));
		// query masks the password as six asterisks.
		assertEquals("******", DBUtilFactory.query("SYSTEM").get("pass"));

		new File(Supper.configPath).mkdirs();
		HashMap<String, String> settings = DBUtilFactory.query("SYSTEM");
		settings.put("pass", "secret");
		DBUtilFactory.save("ittest", settings);
		// save does not keep the password as typed: DB.pass holds the stored form of secret.
		assertEquals("c2VjcmV0", DBUtilFactory.loadProperties("ittest").getProperty("DB.pass"));
		// Saving the mask back keeps the stored password, while the changed user is written.
		settings.put("pass", "******");
		settings.put("user", "other");
		DBUtilFactory.save("ittest", settings);
		assertEquals("c2VjcmV0", DBUtilFactory.loadProperties("ittest").getProperty("DB.pass"));
		assertEquals("other", DBUtilFactory.loadProperties("ittest").getProperty("DB.user"));
		assertTrue(DBUtilFactory.getDbNameList().containsAll(Arrays.asList("SYSTEM", "ittest")));

		// deleteDataSource removes the name from the list of saved databases.
		DBUtilFactory.deleteDataSource("ittest");
		assertFalse(DBUtilFactory.getDbNameList().contains("ittest"));
	}

	@Test
	public void snTestMainPrintsBothRowForms() throws Exception {
		db.execute("drop table if exists sn_sys_user", new Object[0]);
		db.execute("create table sn_sys_user (user_id varchar(20))", new Object[0]);
		db.execute("insert into sn_sys_user values (?)", new Object[] {"u1"});
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Captures stdout in UTF-8 for SNTest's output; the original stream is restored in
		// finally.
		System.setOut(new PrintStream(printed, true, "utf-8"));
		try {
			SNTest.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		String lines = printed.toString("utf-8");
		// One line must carry the rows as JSON objects, another as arrays led by the header row.
		assertTrue(lines, lines.contains("[{\"USER_ID\":\"u1\"}]") && lines.contains("[[\"USER_ID\"],[\"u1\"]]"));
	}

	@Test
	public void aConnectionRunsPagedQueriesUpdatesAndCallsAndClosesThem() throws Exception {
		Connection real = DBUtilFactory.getDataSource("SYSTEM").getConnection();
		ArrayList<Statement> made = new ArrayList<>();
		// The proxy forwards every call to the real connection and records each Statement it
		// creates, so the test can check afterwards that every one was closed.
		DBUtil byConn = new DBUtil((Connection) Proxy.newProxyInstance(DBUtilTest.class.getClassLoader(), new Class<?>[] {Connection.class}, (proxy, method, args) -> {
			Object result = method.invoke(real, args);
			if (result instanceof Statement) made.add((Statement) result);
			return result;
		}));
		db.execute("drop procedure if exists it_proc", new Object[0]);
		// The procedure selects the row whose n equals its argument.
		db.execute("create procedure it_proc(in m integer) select n from it_rows where n = m", new Object[0]);
		try {
			assertEquals("[{N=1}, {N=2}]", byConn.query("select n from it_rows order by n", new Object[0], 0, 2).toString());
			assertEquals(1, byConn.execute("update it_rows set name = ? where n = ?", new Object[] {"row1", 1}));
			assertEquals("[{N=3}]", byConn.call("{call it_proc(?)}", new Object[] {3}).toString());
			for (Statement statement : made) {
				assertTrue(statement.isClosed());
			}
		} finally {
			// Runs even if an assertion fails, so the borrowed connection is not left open.
			byConn.close();
		}
	}

	@Test
	public void failedPoolsAreReportedAndNotKept() throws Exception {
		Properties p = DBUtilFactory.loadProperties("SYSTEM");
		// Appending connectTimeout gives a URL no other test uses, so getDataSource builds a new
		// pool instead of returning SYSTEM's.
		String driver = p.getProperty("DB.driver"), url = p.getProperty("DB.url") + "&connectTimeout=24000", user = p.getProperty("DB.user");
		// An unknown name raises a RuntimeException instead of giving a DBUtil.
		assertThrows(RuntimeException.class, () -> new DBUtil("it_none"));
		assertThrows(IllegalArgumentException.class, () -> new DBUtil(driver, url, user, "not base64"));
		HashMap<String, Object> option = new HashMap<>();
		option.put("maxWait", "ten");
		// A maxWait that is not a number fails the build with NumberFormatException.
		assertThrows(NumberFormatException.class, () -> DBUtilFactory.getDataSource(driver, url, user, p.getProperty("DB.pass"), option));
		// The same URL now gives a pool with maxWait 10000, so the pool that failed above was not
		// kept.
		assertEquals(10000, DBUtilFactory.getDataSource(driver, url, user, p.getProperty("DB.pass")).getMaxWait());
	}

	@Test
	public void savedSettingsGiveAnOpenPool() throws Exception {
		new File(Supper.configPath).mkdirs();
		HashMap<String, String> settings = DBUtilFactory.query("SYSTEM");
		// Its own connectTimeout gives this test a URL of its own.
		settings.put("url", settings.get("url") + "&connectTimeout=21000");
		settings.put("pass", "bridabex"); // the password of create-database.sql
		DBUtilFactory.save("it21", settings);
		DBUtilFactory.getDataSource("it21").getConnection().close();
		// Saving again under the same name must still leave a pool that can open a connection.
		DBUtilFactory.save("it21", settings);
		try {
			DBUtilFactory.getDataSource("it21").getConnection().close();
		} finally {
			DBUtilFactory.deleteDataSource("it21");
		}
	}

	@Test
	public void columnsAreAddedTogether() throws Exception {
		db.dropTable("it_cols");
		db.createTable("it_cols");
		// Both columns go in with one call; selecting both on the empty table then returns no rows
		// instead of failing.
		db.createColumn("it_cols", new ArrayList<Field>(Arrays.asList(new Field("a", "col_a", "A"), new Field("b", "col_b", "B"))));
		assertEquals(0, db.query("select col_a, col_b from it_cols", new Object[0], 0, 0).size());
	}

	@Test
	public void aComputedFieldGivesItsDisplayColumn() throws Exception {
		Field field = new Field("n", "n", "N").setName_case("n*10");
		// setName_case makes the field print as an expression with the display column D_N; for n =
		// 1, n*10 comes back as 10.
		assertEquals("10", "" + db.query("select " + field + " from it_rows where n = 1", new Object[0], 0, 0).get(0).get("D_N"));
	}
}
