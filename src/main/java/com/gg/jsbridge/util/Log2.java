/*
 * Error logging hooks whose bodies are empty, so reported errors go nowhere.
 */
package com.gg.jsbridge.util;

public class Log2 {
    public static void logError(Throwable e) {
    }

    public static void logFormatted(Throwable e, String format, Object... args) {
    }
}
