/*
 * Lists the selectable speech engines; GOOGLE is the only value.
 */
package com.garvolin.teneo.va.voice.asr;

@SuppressWarnings("UnusedDeclaration")
public enum AvailableASRs {

	GOOGLE

}
