package com.garvolin.teneo.va.exception;

/**
 * Checked exception thrown when there is a failure in the portal landing redirection.
 */
public class PortalLandingRedirectionException extends Exception {

	/**
	 * <code>serialVersionUID</code> a generated serial version UID.
	 */
	private static final long serialVersionUID = -1961943938431432356L;
	
	
}
