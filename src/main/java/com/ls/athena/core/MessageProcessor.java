/*
 * One processing step that takes a context and returns a boolean.
 */
package com.ls.athena.core;

public interface MessageProcessor {
	boolean process(MessageContext context) throws Exception;
}
