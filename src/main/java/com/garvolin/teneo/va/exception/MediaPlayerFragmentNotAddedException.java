package com.garvolin.teneo.va.exception;

/**
 * Checked exception with no message or cause; only its type carries meaning.
 */
public class MediaPlayerFragmentNotAddedException extends Exception {
	/**
	 * <code>serialVersionUID</code> a generated serial version UID.
	 */
	private static final long serialVersionUID = -9080099081992349571L;
}
