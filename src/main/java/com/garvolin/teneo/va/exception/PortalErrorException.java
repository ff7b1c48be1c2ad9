package com.garvolin.teneo.va.exception;

/**
 * Checked exception thrown when the portal reports an error.
 */
public class PortalErrorException extends Exception {

	/**
	 * <code>serialVersionUID</code> a generated serial version UID.
	 */
	private static final long serialVersionUID = -9021241729384160283L;
	
	
}
