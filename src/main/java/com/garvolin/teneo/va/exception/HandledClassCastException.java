/*
 * Checked exception for a type mismatch; its message names the canonical class names of the
 * expected and received types.
 */
package com.garvolin.teneo.va.exception;

public class HandledClassCastException extends Exception {

	/**
	 * <code>serialVersionUID</code> a generated serial version UID.
	 */
	private static final long serialVersionUID = 3111008399478897046L;
	public String message;

	@SuppressWarnings("rawtypes")
	public HandledClassCastException (Class expected, Class received) {
		super();
		message = "Expected : " + expected.getCanonicalName() + " but received " + received.getCanonicalName();
	}
	
	/**
	 * Returns the text built in the constructor, since the superclass was given no message.
	 */
	@Override
	public String getMessage() {
		return this.message;
	}
	
	
}
