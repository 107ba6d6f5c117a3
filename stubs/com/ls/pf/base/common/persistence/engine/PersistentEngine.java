// Stand-in for the platform library's persistence engine: plain JDBC, no pool.
package com.ls.pf.base.common.persistence.engine;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;

// The database called name is found by the system properties name.url, name.user, name.password.
public class PersistentEngine {
	private final String name;
	private Connection connection;

	public PersistentEngine(String name) {
		this.name = name;
	}

	public void beginTransaction() throws SQLException {
		connection = DriverManager.getConnection(System.getProperty(name + ".url"), System.getProperty(name + ".user"),
				System.getProperty(name + ".password"));
		connection.setAutoCommit(false);
	}

	public void execute(String sql, Object[][] rows) throws SQLException {
		try (PreparedStatement statement = connection.prepareStatement(sql)) {
			for (Object[] row : rows) {
				for (int i = 0; i < row.length; i++) {
					statement.setObject(i + 1, row[i]);
				}
				statement.addBatch();
			}
			statement.executeBatch();
		}
	}

	public void commit() throws SQLException {
		connection.commit();
		connection.close();
	}

	public void rollback() throws SQLException {
		connection.rollback();
		connection.close();
	}
}
