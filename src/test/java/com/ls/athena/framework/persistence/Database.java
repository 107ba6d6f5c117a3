package com.ls.athena.framework.persistence;

import com.ls.athena.core.MessageContext;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;

/**
 * Test helper: points "athena" at an H2 database in memory and reads its tables.
 */
public class Database {
	private static final String URL = "jdbc:h2:mem:athena;DB_CLOSE_DELAY=-1";

	public static void open(String... sqls) throws Exception {
		System.setProperty("athena.url", URL);
		try (Connection connection = DriverManager.getConnection(URL)) {
			for (String sql : sqls) {
				connection.createStatement().execute(sql);
			}
		}
	}

	/**
	 * The rows of a two-column table, e.g. "1,a;2,b;", once it holds count rows or after 5 seconds.
	 */
	public static String rows(String table, int count) throws Exception {
		for (long end = System.currentTimeMillis() + 5000;; Thread.sleep(20)) {
			StringBuilder sb = new StringBuilder();
			int n = 0;
			try (Connection connection = DriverManager.getConnection(URL)) {
				ResultSet rs = connection.createStatement().executeQuery("SELECT * FROM " + table + " ORDER BY 1, 2");
				for (; rs.next(); n++) {
					sb.append(rs.getObject(1)).append(',').append(rs.getObject(2)).append(';');
				}
			}
			if (n >= count || System.currentTimeMillis() > end)
				return sb.toString();
		}
	}

	public static MessageContext context(Object content) {
		MessageContext context = new MessageContext();
		context.setContent(content);
		return context;
	}
}
