package com.garvolin.teneo.va.exception;

/**
 * Checked exception thrown when user info is missing.
 */
public class MissingUserInfoException extends Exception {

	/**
	 * <code>serialVersionUID</code> a generated serial version UID.
	 */
	private static final long serialVersionUID = -6262000392065877601L;
	
}
