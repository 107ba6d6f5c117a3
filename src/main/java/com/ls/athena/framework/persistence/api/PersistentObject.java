package com.ls.athena.framework.persistence.api;

/**
 * An sql with rows of parameters, and a key for batches that keep one row a key.
 */
public class PersistentObject {
	private final String alias;
	private final String sql;
	private final Object[][] objects;
	private String key;

	public PersistentObject(String alias, String sql, Object[][] objects) {
		this.alias = alias;
		this.sql = sql;
		this.objects = objects;
	}

	public PersistentObject(String alias, String sql, Object[] object) {
		this(alias, sql, new Object[][] { object });
	}

	public String getAlias() {
		return alias;
	}

	public String getSql() {
		return sql;
	}

	public Object[][] getObjects() {
		return objects;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}
}
