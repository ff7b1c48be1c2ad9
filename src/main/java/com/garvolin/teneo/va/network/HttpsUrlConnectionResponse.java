package com.garvolin.teneo.va.network;

/**
 * Receives the outcome of an HTTP exchange: whether the server answered with success, and the body.
 */
public interface HttpsUrlConnectionResponse {

	String handleResponse(Boolean success, String response);
}
