/*
 * Static helpers that write messages to the Android log under one fixed tag. The i, w and e
 * methods all pass through write, which builds the text with format. format labels the area and
 * request ID and runs each part through oneLine, which turns line breaks and tabs into spaces and
 * caps the length. e appends a short exception summary to the message before formatting. Because
 * the combined text is capped like any message, a long message can push the summary out. write
 * swallows runtime exceptions thrown by the logger.
 */
package com.valtavo.common.wechat.utils;

import android.util.Log;

import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import java.nio.charset.StandardCharsets;

/** Uniform one-line, bounded logging for xp_sdk_wechat. */
public final class WechatLog {

  public static final String TAG = "xp_sdk_wechat";

  private WechatLog() {}

  public static void i(String area, String requestId, String msg) {
    write(Log.INFO, area, requestId, msg);
  }

  public static void w(String area, String requestId, String msg) {
    write(Log.WARN, area, requestId, msg);
  }

  public static void e(String area, String requestId, String msg, Throwable throwable) {
    // The summary is added before the 1800-char cap, so it can be cut off when msg is already
    // long.
    write(Log.ERROR, area, requestId, msg + exceptionSummary(throwable));
  }

  /** UTF-8 byte count, never negative. */
  public static int bytes(@Nullable String value) {
    if (value == null) return 0;
    // Counts encoded bytes, not chars, so "é" gives 2 while its length() is 1.
    return value.getBytes(StandardCharsets.UTF_8).length;
  }

  private static void write(int level, String area, String requestId, String msg) {
    try {
      Log.println(level, TAG, format(area, requestId, msg));
    } catch (RuntimeException ignored) {
      // Logging itself must never affect WeChat flow.
    }
  }

  @VisibleForTesting
  static String format(@Nullable String area, @Nullable String requestId, @Nullable String msg) {
    // The caps are 64, 128 and 1800 chars. A 2000-char message keeps its first 1800 chars plus
    // "...(truncated)", and a null area prints as "[-]".
    return "[" + oneLine(area, 64) + "] requestId="
        + oneLine(requestId, 128) + " " + oneLine(msg, 1800);
  }

  @VisibleForTesting
  static String exceptionSummary(@Nullable Throwable throwable) {
    if (throwable == null) return "";
    StringBuilder out = new StringBuilder(" exception=")
        .append(throwable.getClass().getName());
    StackTraceElement[] stack = throwable.getStackTrace();
    // Keeps at most the top three frames. An empty stack adds none.
    for (int i = 0; i < Math.min(3, stack.length); i++) {
      out.append(" at=").append(stack[i]);
    }
    if (throwable.getCause() != null) {
      // Only the direct cause's class name is added, not its message or any deeper causes.
      out.append(" cause=").append(throwable.getCause().getClass().getName());
    }
    return out.toString();
  }

  private static String oneLine(@Nullable String value, int maxChars) {
    // null and "" both become "-", so an empty field stays visible in the line.
    if (value == null || value.isEmpty()) return "-";
    String normalized = value.replace('\n', ' ')
        .replace('\r', ' ')
        .replace('\t', ' ');
    // The limit counts UTF-16 chars, not bytes.
    if (normalized.length() <= maxChars) return normalized;
    return normalized.substring(0, maxChars) + "...(truncated)";
  }
}
