/*
 * Captures the activity's window into a PNG in the cache and builds a mail intent whose body holds
 * device details and the user's comment, with the log file and the screenshot as optional
 * attachments. The beta report and the internal feedback both go through sendReport.
 * takeScreenshotAndDisplayModal has to run before sendScreenshot, or there is no screenshot to
 * attach. deleteTempFiles clears the capture folder.
 */
package com.garvolin.teneo.va.debug;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.view.View;

import androidx.core.content.FileProvider;

import com.garvolin.teneo.va.app;
import com.garvolin.teneo.va.model.GenericModal;
import com.garvolin.teneo.va.model.GenericModalFactory;
import com.garvolin.teneo.va.prod.R;
import com.garvolin.teneo.va.settings.SettingsManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Feedback by mail: the beta report from the portal screens, and the internal feedback with a
 * screenshot of the current screen and the log file. Attachments reach the mail app through the
 * app's FileProvider (authority "<package>.fileprovider", paths in res/xml/report_paths.xml).
 */
public class ScreenshotHandler {

  /**
   * This is a subfolder of the cache dir, and it has to lie under a path declared for the
   * FileProvider, or getUriForFile throws IllegalArgumentException.
   */
  private static final String SCREENSHOT_DIR = "screenshots";
  /**
   * The file name is fixed, so each capture overwrites the one before it.
   */
  private static final String SCREENSHOT_FILE = "screenshot.png";

  /**
   * Draws the activity's window into a temporary PNG, then asks for a comment; the modal's OK
   * button calls sendScreenshot.
   */
  public static void takeScreenshotAndDisplayModal(Activity activity) {
    // The window must already be laid out, because createBitmap rejects a width or height of zero.
    // The bitmap takes 4 bytes per pixel, so 1080×1920 needs about 8.3 million bytes.
    View view = activity.getWindow().getDecorView();
    Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
    view.draw(new Canvas(bitmap));
    File file = getScreenshotFile(activity);
    // The result of mkdirs is ignored, since it also returns false when the folder already exists.
    file.getParentFile().mkdirs();
    try {
      FileOutputStream out = new FileOutputStream(file);
      try {
        // PNG is lossless, so the encoder ignores the quality value of 100.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
      } finally {
        out.close();
      }
    } catch (IOException e) {
      app.loge("ScreenshotHandler: could not save the screenshot: " + e);
    }
    // Frees the pixel memory at once instead of waiting for garbage collection.
    bitmap.recycle();
    // The comment modal is shown even when saving failed, and sendReport then leaves out the
    // missing file.
    GenericModal modal = GenericModalFactory.getScreenshotComment(activity);
    if (modal != null) {
      modal.show(activity.getFragmentManager(), null);
    }
  }

  /**
   * Only files directly inside the screenshots folder are deleted. listFiles returns null while
   * that folder does not exist yet.
   */
  public static void deleteTempFiles(Context context) {
    File[] files = new File(context.getCacheDir(), SCREENSHOT_DIR).listFiles();
    if (files != null) {
      for (File file : files) {
        file.delete();
      }
    }
  }

  public static void sendBetaReport(Activity activity) {
    sendBetaReport(activity, SettingsManager.getReaderInstance().getPortalUserName());
  }

  public static void sendBetaReport(Activity activity, String username) {
    // A beta report always asks for the log, never for the screenshot, and its comment is empty.
    sendReport(activity, "beta report", username, "", true, false);
  }

  public static void sendScreenshot(Activity activity, String comment, boolean attachLogs,
      boolean attachScreenshot) {
    sendReport(activity, "internal feedback", SettingsManager.getReaderInstance().getPortalUserName(),
        comment, attachLogs, attachScreenshot);
  }

  /**
   * Attachments that do not exist (no log written yet, no screenshot taken) are left out.
   */
  private static void sendReport(Activity activity, String kind, String username, String comment,
      boolean attachLogs, boolean attachScreenshot) {
    ArrayList<Uri> attachments = new ArrayList<>();
    if (attachLogs) {
      addAttachment(activity, ConfigureLog4j.getLogFile(activity), attachments);
    }
    if (attachScreenshot) {
      addAttachment(activity, getScreenshotFile(activity), attachments);
    }
    // EXTRA_STREAM is put as a list, so ACTION_SEND_MULTIPLE is used as soon as there is one
    // attachment. With none, ACTION_SEND carries only the subject and the text.
    Intent intent = new Intent(attachments.isEmpty() ? Intent.ACTION_SEND : Intent.ACTION_SEND_MULTIPLE);
    // Marks the message as mail, so mail apps are the ones offered.
    intent.setType("message/rfc822");
    // For example, the subject reads "<app name> internal feedback".
    intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name) + " " + kind);
    intent.putExtra(Intent.EXTRA_TEXT, deviceDetails(activity, username) + "\n" + comment);
    if (!attachments.isEmpty()) {
      intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, attachments);
      // Lets the receiving app read these content URIs, which it could not open otherwise.
      intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }
    activity.startActivity(intent);
  }

  private static void addAttachment(Context context, File file, ArrayList<Uri> attachments) {
    if (file.exists()) {
      attachments.add(FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file));
    }
  }

  private static File getScreenshotFile(Context context) {
    return new File(new File(context.getCacheDir(), SCREENSHOT_DIR), SCREENSHOT_FILE);
  }

  /**
   * A failed package lookup gives "N/A", so the report is still sent. A null username prints as
   * "null".
   */
  private static String deviceDetails(Context context, String username) {
    String version;
    try {
      version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
    } catch (PackageManager.NameNotFoundException e) {
      version = "N/A";
    }
    return "User: " + username + "\n"
        + "App version: " + version + "\n"
        + "Device: " + Build.BRAND + " " + Build.MODEL + "\n"
        + "OS: Android " + Build.VERSION.RELEASE + "\n";
  }

}
