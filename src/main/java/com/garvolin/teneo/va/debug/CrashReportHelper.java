/*
 * Single entry point for crash context that forwards every call to BugSenseHelper and then
 * HockeyAppHelper with the same arguments, so both reporters receive identical data. It also holds
 * the shared key names. HockeyAppHelper reads these names, and their text matches BugSenseHelper's
 * private keys. Callers need no knowledge of either reporter, though the two handle some calls
 * differently.
 */
package com.garvolin.teneo.va.debug;

import java.util.HashMap;

public class CrashReportHelper {

  /**
   * Protected so package classes such as HockeyAppHelper can use them. Transaction keys come as
   * penultimate and last pairs, each with a matching _AT timestamp key.
   */
  protected static final String PENULTIMATE_USERINPUT = "indigo_penultimate_userinput";
  protected static final String PENULTIMATE_USERINPUT_AT = "indigo_penultimate_userinput_at";
  protected static final String LAST_USERINPUT = "indigo_last_userinput";
  protected static final String LAST_USERINPUT_AT = "indigo_last_userinput_at";
  protected static final String PENULTIMATE_ANSWER = "indigo_penultimate_answer";
  protected static final String PENULTIMATE_ANSWER_AT = "indigo_penultimate_answer_at";
  protected static final String LAST_ANSWER = "indigo_last_answer";
  protected static final String LAST_ANSWER_AT = "indigo_last_answer_at";
  protected static final String PENULTIMATE_ACTION_RESULT = "indigo_penultimate_action_result";
  protected static final String PENULTIMATE_ACTION_RESULT_AT = "indigo_penultimate_action_result_at";
  protected static final String LAST_ACTION_RESULT = "indigo_last_action_result";
  protected static final String LAST_ACTION_RESULT_AT = "indigo_last_action_result_at";
  protected static final String KB = "indigo_kb";
  protected static final String PORTAL = "indigo_portal";
  protected static final String PORTAL_USERNAME = "indigo_portal_username";
  protected static final String IP = "indigo_ip";
  /**
   * Only HockeyAppHelper uses this here; it stores a handled exception's extra map under it.
   */
  protected static final String MESSAGE = "indigo_message";
  protected static final String VIEW_IS_NULL = "indigo_view_is_null";
  protected static final String CHANGE_TUTORIAL = "indigo_change_tutorial";
  protected static final String REMOVE_TUTORIAL = "indigo_remove_tutorial";
  protected static final String START_TIMESTAMP = "indigo_start_timestamp";
  protected static final String PORTAL_TOKEN_ACQUIRED = "indigo_portal_token_acquired";
  protected static final String PORTAL_UAID_ACQUIRED = "indigo_portal_uaid_acquired";

  /**
   * Both reporters treat this as an input with a null action result.
   */
  public static void setLastUserInput(String userInput) {
    BugSenseHelper.setLastUserInput(userInput);
    HockeyAppHelper.setLastUserInput(userInput);
  }

  public static void setLastUserInputAndActionResult(String userInput, String jsonResponse) {
    BugSenseHelper.setLastUserInputAndActionResult(userInput, jsonResponse);
    HockeyAppHelper.setLastUserInputAndActionResult(userInput, jsonResponse);
  }

  public static void setLastIndigoAnswer(String indigoAnswer) {
    BugSenseHelper.setLastIndigoAnswer(indigoAnswer);
    HockeyAppHelper.setLastIndigoAnswer(indigoAnswer);
  }

  public static void setSolutionEndpoint(String endpoint) {
    BugSenseHelper.setSolutionEndpoint(endpoint);
    HockeyAppHelper.setSolutionEndpoint(endpoint);
  }

  public static void setPortalEndpoint(String endpoint) {
    BugSenseHelper.setPortalEndpoint(endpoint);
    HockeyAppHelper.setPortalEndpoint(endpoint);
  }

  /**
   * BugSense also adopts the username as its user identifier, while HockeyApp only stores it.
   */
  public static void setPortalUsername(String portalUsername) {
    BugSenseHelper.setPortalUsername(portalUsername);
    HockeyAppHelper.setPortalUsername(portalUsername);
  }

  public static void setPortalTokenAcquired(boolean portalTokenAcquired) {
    BugSenseHelper.setPortalTokenAcquired(portalTokenAcquired);
    HockeyAppHelper.setPortalTokenAcquired(portalTokenAcquired);
  }

  public static void setPortalUaidAcquired(boolean portalUaidAcquired) {
    BugSenseHelper.setPortalUaidAcquired(portalUaidAcquired);
    HockeyAppHelper.setPortalUaidAcquired(portalUaidAcquired);
  }

  public static void setViewIsNull(boolean viewIsNull) {
    BugSenseHelper.setViewIsNull(viewIsNull);
    HockeyAppHelper.setViewIsNull(viewIsNull);
  }

  public static void setChangeTutorial(boolean changeTutorial) {
    BugSenseHelper.setChangeTutorial(changeTutorial);
    HockeyAppHelper.setChangeTutorial(changeTutorial);
  }

  public static void setRemoveTutorial(boolean removeTutorial) {
    BugSenseHelper.setRemoveTutorial(removeTutorial);
    HockeyAppHelper.setRemoveTutorial(removeTutorial);
  }

  /**
   * BugSense records the breadcrumb itself. HockeyApp appends it, with a timestamp, to a local
   * list shown in its crash description.
   */
  public static void leaveBreadcrumb(String breadcrumb) {
    BugSenseHelper.leaveBreadcrumb(breadcrumb);
    HockeyAppHelper.leaveBreadcrumb(breadcrumb);
  }

  /**
   * Each reporter computes its own address and start timestamp, so the two timestamps can differ
   * by the time between the calls.
   */
  public static void setDefaultValues() {
    BugSenseHelper.setDefaultValues();
    HockeyAppHelper.setDefaultValues();
  }

  public static void sendHandledException(Exception exception) {
    sendHandledExceptionWithMap(exception, null);
  }

  public static void sendHandledException(Exception exception, String message) {
    // The map is built once, and the same instance goes to both reporters.
    HashMap<String, String> extraMap = new HashMap<>();
    extraMap.put("message", message);
    sendHandledExceptionWithMap(exception, extraMap);
  }

  public static void sendHandledExceptionWithMap(Exception exception, HashMap<String, String> extraMap) {
    // BugSense sends the map with the exception. HockeyApp stores the map's text under MESSAGE and
    // saves the exception through its listener.
    BugSenseHelper.sendHandledExceptionWithMap(exception, extraMap);
    HockeyAppHelper.sendHandledExceptionWithMap(exception, extraMap);
  }

  public static void sendEvent(String event) {
    // HockeyApp discards events, so only BugSense receives them.
    BugSenseHelper.sendEvent(event);
    HockeyAppHelper.sendEvent(event);
  }

}
