package com.garvolin.teneo.va.debug;

import android.content.Context;

import com.garvolin.teneo.va.ApplicationClass;
import com.garvolin.teneo.va.app;

import java.io.File;
import java.io.IOException;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.RollingFileAppender;

/**
 * Sends all log4j output to a file in the app's private files; the Logs screen shows it and the
 * internal feedback attaches it.
 */
public class ConfigureLog4j {

  public static final String LOG_FILE_NAME = "lyra.log";

  /**
   * May run more than once (each QA or DEV login); the root logger always ends with one appender.
   */
  public static void configure() {
    Logger root = Logger.getRootLogger();
    root.removeAllAppenders();
    try {
      RollingFileAppender appender = new RollingFileAppender(
          new PatternLayout("%d{yyyy-MM-dd HH:mm:ss.SSS} %-5p [%t] %c{1} - %m%n"),
          getLogFile(ApplicationClass.getApp()).getAbsolutePath());
      appender.setMaximumFileSize(512 * 1024);
      appender.setMaxBackupIndex(1);
      root.addAppender(appender);
    } catch (IOException e) {
      app.loge("ConfigureLog4j: " + e);
    }
    root.setLevel(Level.DEBUG);
  }

  public static File getLogFile(Context context) {
    return new File(context.getFilesDir(), LOG_FILE_NAME);
  }

}
