/*
 * Abstract checked exception base whose constructor only passes its message up to Exception.
 */
package com.garvolin.teneo.va.media.exceptions;

public abstract class LyraMediaPlayerException extends Exception {

	private static final long serialVersionUID = -6620489154352254287L;

	public LyraMediaPlayerException(String message)	{
		super(message);
	}
	
}
