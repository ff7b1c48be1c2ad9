/*
 * Enumerates the recognition failures the voice layer reports, each with a user-facing message and
 * two flags that let callers sort a failure into network, client or other handling.
 */
package com.garvolin.teneo.va.voice.asr;

@SuppressWarnings("UnusedDeclaration")
public enum ASRErrorCodes {

	ERROR_NETWORK_TIMEOUT("Google ASR Error : Network Connection Timeout", true, false),
	ERROR_NETWORK("The speech recognition engine has not been initialized yet. If the problem persists, please contact Lyra Support.", true, false),
	ERROR_AUDIO("Google ASR Error : Audio Error", false, false),
	ERROR_SERVER("Google ASR Error : Connecting to Server", true, false),
	ERROR_CLIENT("Google ASR Error : Client Error", false, true),
	ERROR_SPEECH_TIMEOUT("Google ASR Error : Speech Timeout", false, false),
	ERROR_NO_MATCH("Google ASR Error : No Match", false, false),
	ERROR_RECOGNIZER_BUSY("Google ASR Error : Recognizer Busy", false, false),
	ERROR_INSUFFICIENT_PERMISSIONS("Google ASR Error : Insuficient Permissions", false, false),
	ERROR_UNKNOWN("ASR Error : Error Unknown", false, false);

	/**
	 * Only ERROR_NETWORK_TIMEOUT, ERROR_NETWORK and ERROR_SERVER set networkError, and only
	 * ERROR_CLIENT sets clientError; every other constant has both false. The fields are public
	 * and not final, so any code can change them for every user of that constant.
	 */
	public String message;
	public boolean networkError;
	public boolean clientError;

	private ASRErrorCodes(String message,boolean networkError, boolean clientError) {
		this.message = message;
		this.networkError = networkError;
		this.clientError = clientError;
	}

	public String getErrorMessage() {
		return message;
	}

	public boolean isClientError() {
		return clientError;
	}

	public boolean isNetworkError() {
		return networkError;
	}
	
}
