/*
 * Mutable holder that carries one content object to a processor.
 */
package com.ls.athena.core;

public class MessageContext {
	private Object content;

	public Object getContent() {
		return content;
	}

	public void setContent(Object content) {
		this.content = content;
	}
}
