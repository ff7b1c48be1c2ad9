package com.garvolin.teneo.va.exception;

/**
 * Exception thrown when Text-To-Speech hasn't been initialized and configured yet.
 */
public class TTSNotReadyException extends Exception {

	/**
	 * <code>serialVersionUID</code> a generated serial version UID.
	 */
	private static final long serialVersionUID = 6631117914729790679L;
}
