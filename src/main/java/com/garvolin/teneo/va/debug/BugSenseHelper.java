/*
 * Records app state into BugSense crash extra data so it travels with crash reports. User input,
 * Indigo answer and action result each keep a last and a penultimate slot with timestamps, shifted
 * by putPenultimateAndLast. Endpoints, portal flags and tutorial flags are single keys written
 * through addCrashExtraData. Breadcrumbs, events and handled exceptions pass straight to
 * BugSenseHandler, and setDefaultValues adds the device address and a start timestamp.
 */
package com.garvolin.teneo.va.debug;


import com.bugsense.trace.BugSenseHandler;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ConcurrentModificationException;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;

public class BugSenseHelper {

  // Keys for the values that will be potentially transmitted to BugSense
  private static final String PENULTIMATE_USERINPUT_KEY = "indigo_penultimate_userinput";
  /**
   * Key names match the CrashReportHelper constants, so both reporters label values alike.
   */
  private static final String PENULTIMATE_USERINPUT_AT_KEY =
      "indigo_penultimate_userinput_at";
  private static final String LAST_USERINPUT_KEY = "indigo_last_userinput";
  private static final String LAST_USERINPUT_AT_KEY =
      "indigo_last_userinput_at";
  private static final String PENULTIMATE_ANSWER_KEY =
      "indigo_penultimate_answer";
  private static final String PENULTIMATE_ANSWER_AT_KEY =
      "indigo_penultimate_answer_at";
  private static final String LAST_ANSWER_KEY = "indigo_last_answer";
  private static final String LAST_ANSWER_AT_KEY = "indigo_last_answer_at";
  private static final String PENULTIMATE_ACTION_RESULT_KEY =
      "indigo_penultimate_action_result";
  private static final String PENULTIMATE_ACTION_RESULT_AT_KEY =
      "indigo_penultimate_action_result_at";
  private static final String LAST_ACTION_RESULT_KEY =
      "indigo_last_action_result";
  private static final String LAST_ACTION_RESULT_AT_KEY =
      "indigo_last_action_result_at";
  private static final String KB_KEY = "indigo_kb";
  private static final String PORTAL_KEY = "indigo_portal";
  private static final String PORTAL_USERNAME_KEY = "indigo_portal_username";
  private static final String PORTAL_TOKEN_ACQUIRED_KEY = "indigo_portal_token_acquired";
  private static final String PORTAL_UAID_ACQUIRED_KEY = "indigo_portal_uaid_acquired";
  private static final String IP_KEY = "indigo_ip";
  private static final String VIEW_IS_NULL_KEY = "indigo_view_is_null";
  private static final String CHANGE_TUTORIAL_KEY = "indigo_change_tutorial";
  private static final String REMOVE_TUTORIAL_KEY = "indigo_remove_tutorial";
  private static final String START_TIMESTAMP_KEY = "indigo_start_timestamp";

  /**
   * HashMap.put returns the value it replaces, so the old last value moves into the penultimate
   * key in one statement. Example: with last "hi", storing "bye" leaves last "bye" and penultimate
   * "hi". On the first call the penultimate value becomes null.
   */
  private static void putPenultimateAndLast(HashMap<String, String> crashExtras,
      String penultimateKey, String lastKey, String value) {
    // A ConcurrentModificationException here drops the update without reporting it.
    try {
      crashExtras.put(penultimateKey, crashExtras.put(lastKey, value));
    } catch (ConcurrentModificationException ignored) {
      // Concurrent modification of the extras is ignored
      return;
    }
  }

  /**
   * Epoch milliseconds, then " -> ", then Date's toString form, giving both a sortable number and
   * a readable time.
   */
  private static String currentTimestamp() {
    Date now = new Date();
    return now.getTime() + " -> " + now;
  }

  /**
   * Passes a null action result. The last result becomes null with an empty timestamp, and the
   * previous result shifts to penultimate.
   */
  public static void setLastUserInput(String userInput) {
    setLastUserInputAndActionResult(userInput, null);
  }

  public static void setLastUserInputAndActionResult(String userInput, String jsonResponse) {
    // One timestamp is shared by the input and action-result entries so the two match.
    String timestamp = currentTimestamp();
    // Entries are written into the map returned by getCrashExtraData.
    HashMap<String, String> crashExtras = BugSenseHandler.getCrashExtraData();
    putPenultimateAndLast(crashExtras, PENULTIMATE_USERINPUT_KEY,
        LAST_USERINPUT_KEY, userInput);
    putPenultimateAndLast(crashExtras, PENULTIMATE_USERINPUT_AT_KEY,
        LAST_USERINPUT_AT_KEY, timestamp);
    putPenultimateAndLast(crashExtras, PENULTIMATE_ACTION_RESULT_KEY,
        LAST_ACTION_RESULT_KEY, jsonResponse);
    // An empty string, not a timestamp, marks a missing action result.
    putPenultimateAndLast(crashExtras, PENULTIMATE_ACTION_RESULT_AT_KEY,
        LAST_ACTION_RESULT_AT_KEY, jsonResponse == null ? "" : timestamp);
  }

  public static void setLastIndigoAnswer(String indigoAnswer) {
    HashMap<String, String> crashExtras = BugSenseHandler.getCrashExtraData();
    putPenultimateAndLast(crashExtras, PENULTIMATE_ANSWER_KEY,
        LAST_ANSWER_KEY, indigoAnswer);
    putPenultimateAndLast(crashExtras, PENULTIMATE_ANSWER_AT_KEY,
        LAST_ANSWER_AT_KEY, currentTimestamp());
  }

  public static void setSolutionEndpoint(String endpoint) {
    BugSenseHandler.addCrashExtraData(KB_KEY, endpoint);
  }

  public static void setPortalEndpoint(String endpoint) {
    BugSenseHandler.addCrashExtraData(PORTAL_KEY, endpoint);
  }

  public static void setPortalUsername(String portalUsername) {
    BugSenseHandler.addCrashExtraData(PORTAL_USERNAME_KEY, portalUsername);
    // The username also becomes the BugSense user identifier, not only an extra.
    BugSenseHandler.setUserIdentifier(portalUsername);
  }

  public static void setPortalTokenAcquired(boolean portalTokenAcquired) {
    BugSenseHandler.addCrashExtraData(PORTAL_TOKEN_ACQUIRED_KEY, String.valueOf(portalTokenAcquired));
  }

  public static void setPortalUaidAcquired(boolean portalUaidAcquired) {
    BugSenseHandler.addCrashExtraData(PORTAL_UAID_ACQUIRED_KEY, String.valueOf(portalUaidAcquired));
  }

  public static void setViewIsNull(boolean viewIsNull) {
    BugSenseHandler.addCrashExtraData(VIEW_IS_NULL_KEY, String.valueOf(viewIsNull));
  }

  public static void setChangeTutorial(boolean changeTutorial) {
    BugSenseHandler.addCrashExtraData(CHANGE_TUTORIAL_KEY, String.valueOf(changeTutorial));
  }

  public static void setRemoveTutorial(boolean removeTutorial) {
    BugSenseHandler.addCrashExtraData(REMOVE_TUTORIAL_KEY, String.valueOf(removeTutorial));
  }

  public static void leaveBreadcrumb(String breadcrumb) {
    BugSenseHandler.leaveBreadcrumb(breadcrumb);
  }

  public static void setDefaultValues() {
    // The address may be null when no non-loopback address is found.
    BugSenseHandler.addCrashExtraData(IP_KEY, localIpAddress());
    BugSenseHandler.addCrashExtraData(START_TIMESTAMP_KEY, currentTimestamp());
  }

  public static void sendHandledException(Exception exception) {
    sendHandledExceptionWithMap(exception, null);
  }

  /**
   * The message is wrapped in a one-entry map under the key "message". The one-argument form sends
   * a null map instead.
   */
  public static void sendHandledException(Exception exception, String message) {
    HashMap<String, String> extraMap = new HashMap<>();
    extraMap.put("message", message);
    sendHandledExceptionWithMap(exception, extraMap);
  }

  public static void sendHandledExceptionWithMap(Exception exception, HashMap<String, String> extraMap) {
    BugSenseHandler.sendExceptionMap(extraMap, exception);
  }

  public static void sendEvent(String event) {
    BugSenseHandler.sendEvent(event);
  }

  /**
   * Returns the first non-loopback address in enumeration order, which may be IPv4 or IPv6.
   * Returns null when there is none or when anything throws, including the null that
   * getNetworkInterfaces can return.
   */
  private static String localIpAddress() {
    try {
      for (Enumeration<NetworkInterface> en =
          NetworkInterface.getNetworkInterfaces();
           en.hasMoreElements(); ) {
        NetworkInterface intf = en.nextElement();
        for (Enumeration<InetAddress> enumIpAddr =
            intf.getInetAddresses();
             enumIpAddr.hasMoreElements(); ) {
          InetAddress inetAddress = enumIpAddr.nextElement();
          if (!inetAddress.isLoopbackAddress()) {
            return inetAddress.getHostAddress();
          }
        }
      }
    } catch (Throwable ignored) {
    }
    return null;
  }

}
