/*
 * Keeps crash context for HockeyApp in process-wide static state: a map of keyed values and a list
 * of timestamped breadcrumbs. Setters fill the map using CrashReportHelper's key names, with the
 * same penultimate/last shift as BugSenseHelper. getCrashDescription renders the map and the
 * breadcrumbs as a sectioned text report. Handled exceptions are saved through ExceptionHandler
 * with a lazily created CrashReportListener.
 */
package com.garvolin.teneo.va.debug;


import java.net.InetAddress;
import java.net.NetworkInterface;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;

import net.hockeyapp.android.CrashManagerListener;
import net.hockeyapp.android.ExceptionHandler;

import unnamed.CrashReportListener;

public class HockeyAppHelper {

  /**
   * Keyed by CrashReportHelper constants. formatEntry reads it, so a key that was never set prints
   * as null.
   */
  private static final HashMap<String, String> crashExtras = new HashMap<>();
  /**
   * Appended in call order; this class never removes entries.
   */
  private static final List<String> breadcrumbs = new ArrayList<>();
  /**
   * Created on the first call to getCrashManagerListener and reused afterwards.
   */
  private static CrashManagerListener crashListener;
  /**
   * Date and time to milliseconds, used only for breadcrumb prefixes.
   */
  private static final SimpleDateFormat timestampFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");

  public static CrashManagerListener getCrashManagerListener() {
    if (crashListener == null) {
      crashListener = new CrashReportListener();
    }
    return crashListener;
  }

  /**
   * put returns the replaced last value, which becomes the penultimate one. For example, with last
   * "a", storing "b" gives last "b" and penultimate "a". A ConcurrentModificationException drops
   * the update silently.
   */
  private static void putPenultimateAndLast(HashMap<String, String> crashExtras,
      String penultimateKey, String lastKey, String value) {
    try {
      crashExtras.put(penultimateKey, crashExtras.put(lastKey, value));
    } catch (ConcurrentModificationException ignored) {
      // Concurrent modification of the extras is ignored
      return;
    }
  }

  /**
   * Epoch milliseconds, " -> ", then Date's toString form. Breadcrumbs use timestampFormat
   * instead.
   */
  private static String currentTimestamp() {
    Date now = new Date();
    return now.getTime() + " -> " + now;
  }

  public static void setLastUserInput(String userInput) {
    setLastUserInputAndActionResult(userInput, null);
  }

  public static void setLastUserInputAndActionResult(String userInput, String jsonResponse) {
    // Input and result share one timestamp. A null result gets an empty timestamp, so
    // setLastUserInput clears the last result and shifts the previous one to penultimate.
    String timestamp = currentTimestamp();
    putPenultimateAndLast(crashExtras, CrashReportHelper.PENULTIMATE_USERINPUT,
        CrashReportHelper.LAST_USERINPUT, userInput);
    putPenultimateAndLast(crashExtras, CrashReportHelper.PENULTIMATE_USERINPUT_AT,
        CrashReportHelper.LAST_USERINPUT_AT, timestamp);
    putPenultimateAndLast(crashExtras, CrashReportHelper.PENULTIMATE_ACTION_RESULT,
        CrashReportHelper.LAST_ACTION_RESULT, jsonResponse);
    putPenultimateAndLast(crashExtras, CrashReportHelper.PENULTIMATE_ACTION_RESULT_AT,
        CrashReportHelper.LAST_ACTION_RESULT_AT, jsonResponse == null ? "" : timestamp);
  }

  public static void setLastIndigoAnswer(String indigoAnswer) {
    putPenultimateAndLast(crashExtras, CrashReportHelper.PENULTIMATE_ANSWER,
        CrashReportHelper.LAST_ANSWER, indigoAnswer);
    putPenultimateAndLast(crashExtras, CrashReportHelper.PENULTIMATE_ANSWER_AT,
        CrashReportHelper.LAST_ANSWER_AT, currentTimestamp());
  }

  public static void setSolutionEndpoint(String endpoint) {
    storeEntry(CrashReportHelper.KB, endpoint);
  }

  public static void setPortalEndpoint(String endpoint) {
    storeEntry(CrashReportHelper.PORTAL, endpoint);
  }

  public static void setPortalUsername(String portalUsername) {
    // Unlike BugSenseHelper, no user identifier is set here.
    storeEntry(CrashReportHelper.PORTAL_USERNAME, portalUsername);
  }

  public static void setPortalTokenAcquired(boolean portalTokenAcquired) {
    storeEntry(CrashReportHelper.PORTAL_TOKEN_ACQUIRED, String.valueOf(portalTokenAcquired));
  }

  public static void setPortalUaidAcquired(boolean portalUaidAcquired) {
    storeEntry(CrashReportHelper.PORTAL_UAID_ACQUIRED, String.valueOf(portalUaidAcquired));
  }

  public static void setViewIsNull(boolean viewIsNull) {
    storeEntry(CrashReportHelper.VIEW_IS_NULL, String.valueOf(viewIsNull));
  }

  public static void setChangeTutorial(boolean changeTutorial) {
    storeEntry(CrashReportHelper.CHANGE_TUTORIAL, String.valueOf(changeTutorial));
  }

  public static void setRemoveTutorial(boolean removeTutorial) {
    storeEntry(CrashReportHelper.REMOVE_TUTORIAL, String.valueOf(removeTutorial));
  }

  public static void leaveBreadcrumb(String breadcrumb) {
    // Each entry is "<timestamp> : <text>" with its own newline, so getCrashDescription can join
    // them as they are.
    StringBuilder builder = new StringBuilder();
    builder.append(timestampFormat.format(new Date())).append(" : ");
    builder.append(breadcrumb).append('\n');
    breadcrumbs.add(builder.toString());
  }

  public static void setDefaultValues() {
    // The address is null when no non-loopback address is found, and then it prints as null.
    storeEntry(CrashReportHelper.IP, localIpAddress());
    storeEntry(CrashReportHelper.START_TIMESTAMP, currentTimestamp());
  }

  public static void sendHandledException(Exception exception) {
    sendHandledExceptionWithMap(exception, null);
  }

  public static void sendHandledException(Exception exception, String message) {
    HashMap<String, String> extraMap = new HashMap<>();
    extraMap.put("message", message);
    sendHandledExceptionWithMap(exception, extraMap);
  }

  public static void sendHandledExceptionWithMap(Exception exception, HashMap<String, String> extraMap) {
    // A non-null map's toString replaces any earlier MESSAGE. A null map leaves the previous
    // message in place, so it may describe an older exception.
    if (extraMap != null) {
      storeEntry(CrashReportHelper.MESSAGE, extraMap.toString());
    }
    // The listener is created here on first use if getCrashManagerListener was never called.
    ExceptionHandler.saveException(exception, getCrashManagerListener());
  }

  /**
   * The event is discarded, though CrashReportHelper still calls this alongside BugSense.
   */
  public static void sendEvent(String event) {
    // Events are not reported to HockeyApp
    return;
  }

  public static String getCrashDescription() {
    // Sections print in a fixed order: penultimate transaction, last transaction, misc keys, then
    // breadcrumbs, or "none" when the list is empty. Every line is "key : value", so an unset key
    // shows as, for example, "indigo_kb : null".
    StringBuilder result = new StringBuilder();
    result.append("== penultimate transaction ==\n");
    result.append(formatEntry(CrashReportHelper.PENULTIMATE_USERINPUT));
    result.append(formatEntry(CrashReportHelper.PENULTIMATE_USERINPUT_AT));
    result.append(formatEntry(CrashReportHelper.PENULTIMATE_ACTION_RESULT));
    result.append(formatEntry(CrashReportHelper.PENULTIMATE_ACTION_RESULT_AT));
    result.append(formatEntry(CrashReportHelper.PENULTIMATE_ANSWER));
    result.append(formatEntry(CrashReportHelper.PENULTIMATE_ANSWER_AT));
    result.append("\n== last transaction ==\n");
    result.append(formatEntry(CrashReportHelper.LAST_USERINPUT));
    result.append(formatEntry(CrashReportHelper.LAST_USERINPUT_AT));
    result.append(formatEntry(CrashReportHelper.LAST_ACTION_RESULT));
    result.append(formatEntry(CrashReportHelper.LAST_ACTION_RESULT_AT));
    result.append(formatEntry(CrashReportHelper.LAST_ANSWER));
    result.append(formatEntry(CrashReportHelper.LAST_ANSWER_AT));
    result.append("\n== misc ==\n");
    result.append(formatEntry(CrashReportHelper.KB));
    result.append(formatEntry(CrashReportHelper.PORTAL));
    result.append(formatEntry(CrashReportHelper.PORTAL_USERNAME));
    result.append(formatEntry(CrashReportHelper.PORTAL_TOKEN_ACQUIRED));
    result.append(formatEntry(CrashReportHelper.PORTAL_UAID_ACQUIRED));
    result.append(formatEntry(CrashReportHelper.IP));
    result.append(formatEntry(CrashReportHelper.VIEW_IS_NULL));
    result.append(formatEntry(CrashReportHelper.CHANGE_TUTORIAL));
    result.append(formatEntry(CrashReportHelper.REMOVE_TUTORIAL));
    result.append(formatEntry(CrashReportHelper.START_TIMESTAMP));
    result.append("\n== breadcrumbs ==\n");
    if (breadcrumbs != null && !breadcrumbs.isEmpty()) {
      for (String breadcrumb : breadcrumbs) {
        result.append(breadcrumb);
      }
    } else {
      result.append("none\n");
    }
    return result.toString();
  }

  private static String formatEntry(String key) {
    return key + " : " + crashExtras.get(key) + "\n";
  }

  /**
   * A plain put. A ConcurrentModificationException drops the value without notice.
   */
  private static void storeEntry(String key, String value) {
    try {
      crashExtras.put(key, value);
    } catch (ConcurrentModificationException ignored) {
      // Concurrent modification of the extras is ignored
      return;
    }
  }

  /**
   * First non-loopback address in enumeration order, possibly IPv6. Returns null when none exists
   * or when anything throws, including a null interface enumeration.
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
