/*
 * Checks when the batch processor writes to table B, which is recreated empty before each test:
 * after its interval, when a queue fills, and on stop. Keyed rows keep the newest row given for
 * each key.
 */
package com.ls.athena.framework.persistence.processor;

import static com.ls.athena.framework.persistence.Database.*;
import static org.junit.Assert.*;

import com.ls.athena.framework.persistence.api.PersistentObject;

import org.junit.Before;
import org.junit.Test;

public class BatchPersistentProcessorTest {
	private final BatchPersistentProcessor processor = new BatchPersistentProcessor();

	@Before
	public void setUp() throws Exception {
		open("DROP TABLE IF EXISTS B", "CREATE TABLE B(ID INT, NAME VARCHAR(9))");
	}

	private static PersistentObject row(String key, int id, String name) {
		PersistentObject obj = new PersistentObject("a", "INSERT INTO B VALUES(?, ?)", new Object[] { id, name });
		obj.setKey(key);
		return obj;
	}

	@Test
	public void writesKeylessRowsWithinTheInterval() throws Exception {
		processor.setInterval(500);
		processor.start();
		assertTrue(processor.doCanProcess(context(row(null, 1, "a"))));
		// An array content is taken item by item. The object with a null sql is expected never to
		// appear in the table.
		processor.process(context(new PersistentObject[] { row(null, 2, "b"), new PersistentObject("a", null, new Object[] { 3, "c" }) }));
		assertFalse(processor.doCanProcess(context("text")));
		// Read at once with count 0, before the 500 ms interval has passed, the table is expected
		// to be still empty.
		assertEquals("", rows("B", 0));
		assertEquals("1,a;2,b;", rows("B", 2));
		processor.stop();
	}

	@Test
	public void writesNewestRowOfEachKey() throws Exception {
		processor.process(context(new PersistentObject[] { row("k1", 1, "old"), row("k2", 2, "b"), row("k1", 1, "new") }));
		processor.stop();
		assertEquals("1,new;2,b;", rows("B", 2));
	}

	@Test
	public void flushesFullQueueAtOnceAndTheRestOnStop() throws Exception {
		processor.setThreadCount(1);
		processor.setPoolName("writer");
		processor.setQueueCount(2);
		processor.setInterval(60000);
		processor.start();
		processor.process(context(new PersistentObject[] { row(null, 1, "a"), row(null, 2, "b") }));
		// Two rows fill a queue of queueCount 2, so they are expected without waiting out the 60
		// second interval, written on a thread named writer-.
		assertEquals("1,a;2,b;", rows("B", 2));
		assertTrue(Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t.getName().startsWith("writer-")));
		processor.process(context(row(null, 3, "c")));
		processor.stop();
		assertEquals("1,a;2,b;3,c;", rows("B", 3));
	}
}
