/*
 * Writes two rows without a key and the keyed row 3 twice, as Cid and then Cyd, through the batch
 * processor, and then prints the PERSON table one row per line.
 */
package com.ls.athena.framework.persistence;

import static com.ls.athena.framework.persistence.Database.context;

import com.ls.athena.framework.persistence.api.PersistentObject;
import com.ls.athena.framework.persistence.processor.BatchPersistentProcessor;

// Batches keyless rows and a keyed row given twice into an H2 table, then prints it.
public class Example {
	public static void main(String[] args) throws Exception {
		Database.open("CREATE TABLE PERSON(ID INT, NAME VARCHAR(9))");
		String insert = "INSERT INTO PERSON VALUES(?, ?)";
		BatchPersistentProcessor processor = new BatchPersistentProcessor();
		processor.start();
		processor.process(context(new PersistentObject("example", insert, new Object[][] { { 1, "Ann" }, { 2, "Bob" } })));
		for (String name : new String[] { "Cid", "Cyd" }) {
			PersistentObject obj = new PersistentObject("example", insert, new Object[] { 3, name });
			obj.setKey("3");
			processor.process(context(obj));
		}
		processor.stop();
		// rows polls for up to 5 seconds until PERSON holds 3 rows, and then each ';' becomes a
		// line break.
		System.out.println(Database.rows("PERSON", 3).replace(';', '\n'));
	}
}
