package com.garvolin.teneo.va.media.exceptions;

/**
 * Abstract class to build Indigo specific exceptions regarding media
 */
public abstract class IndigoMediaPlayerException extends Exception{
	
	private static final long serialVersionUID = -6620489154352254287L;

	/**
	 * Subclasses must supply a message; there is no no-argument constructor.
	 */
	public IndigoMediaPlayerException(String msg) {
		super(msg);
	}

}
