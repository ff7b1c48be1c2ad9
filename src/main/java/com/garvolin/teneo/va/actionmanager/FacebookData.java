/*
 * Empty JsonRepresentedData subclass that FacebookStatusData extends to reach the JSON read
 * helpers.
 */
package com.garvolin.teneo.va.actionmanager;

public class FacebookData extends JsonRepresentedData {

}
