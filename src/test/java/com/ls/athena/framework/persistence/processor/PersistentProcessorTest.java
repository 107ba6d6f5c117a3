/*
 * Checks the direct processor on table T, where ID is the primary key. Every row of each object is
 * written, an array of objects is accepted, a null sql writes nothing, other content is refused,
 * and a failing object is rolled back.
 */
package com.ls.athena.framework.persistence.processor;

import static com.ls.athena.framework.persistence.Database.*;
import static org.junit.Assert.*;

import com.ls.athena.framework.persistence.api.PersistentObject;

import java.sql.SQLException;

import org.junit.Before;
import org.junit.Test;

public class PersistentProcessorTest {
	private static final String INSERT = "INSERT INTO T VALUES(?, ?)";
	private final PersistentProcessor processor = new PersistentProcessor();

	@Before
	public void setUp() throws Exception {
		open("DROP TABLE IF EXISTS T", "CREATE TABLE T(ID INT PRIMARY KEY, NAME VARCHAR(9))");
	}

	@Test
	public void writesEveryRowOfEachObject() throws Exception {
		assertTrue(processor.process(context(new PersistentObject("a", INSERT, new Object[][] { { 1, "a" }, { 2, "b" } }))));
		assertTrue(processor.process(context(new PersistentObject[] { new PersistentObject("a", INSERT, new Object[] { 3, "c" }) })));
		assertEquals("1,a;2,b;3,c;", rows("T", 0));
	}

	@Test
	public void skipsNullSqlRollsBackFailedObjectAndRefusesOtherContent() throws Exception {
		assertTrue(processor.process(context(new PersistentObject("a", null, new Object[] { 1, "a" }))));
		assertFalse(processor.process(context("text")));
		PersistentObject[] objs = { new PersistentObject("a", INSERT, new Object[] { 1, "a" }),
				new PersistentObject("a", INSERT, new Object[][] { { 2, "b" }, { 1, "x" } }) };
		// The second object's row 1,x repeats ID 1, so an SQLException is expected. The remaining
		// 1,a shows that that object's 2,b was rolled back while the first object stayed.
		assertThrows(SQLException.class, () -> processor.process(context(objs)));
		assertEquals("1,a;", rows("T", 0));
	}
}
