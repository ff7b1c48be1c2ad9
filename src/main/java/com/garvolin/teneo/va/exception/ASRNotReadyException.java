package com.garvolin.teneo.va.exception;

/**
 * Checked exception with no message or cause; only its type carries meaning.
 */
public class ASRNotReadyException extends Exception {
	/**
	 * <code>serialVersionUID</code> a generated serial version UID.
	 */
	private static final long serialVersionUID = -7718932705836250009L;
}
