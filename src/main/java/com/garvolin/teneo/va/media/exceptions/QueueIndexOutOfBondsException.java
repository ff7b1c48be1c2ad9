/*
 * Concrete subtype of the abstract base exception that passes its message straight up.
 */
package com.garvolin.teneo.va.media.exceptions;

public class QueueIndexOutOfBondsException extends LyraMediaPlayerException {

	private static final long serialVersionUID = -4795766121614534580L;

	public QueueIndexOutOfBondsException(String message) {
		super(message);
	}

}
