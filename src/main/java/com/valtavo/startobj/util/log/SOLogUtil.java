package com.valtavo.startobj.util.log;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 日志工具
 * <p>
 * d and e print only while the debug switch is on. With print-all on, a message longer than one
 * logcat entry (about 4000 characters) is printed in several pieces instead of being cut. With
 * write-log on, every printed line is also appended, on a background thread, to
 * log/xp_sdk_log.txt in the app's external files directory (the internal files directory when
 * there is none).
 */
public class SOLogUtil {

    /** Logcat drops what goes beyond about 4 KB of one entry, so long messages are cut below it. */
    private static final int MAX_LENGTH = 3000;

    private static volatile boolean mIsDebug = false;
    private static volatile boolean mIsPrintAll = false;
    private static volatile File mLogFile;
    private static ExecutorService mWriteExecutor;

    public static void setDebug(boolean isDebug) {
        mIsDebug = isDebug;
    }

    public static void setPrintAll(boolean isPrintAll) {
        mIsPrintAll = isPrintAll;
    }

    /**
     * Turns writing to the log file on or off. The context is only used to find the directory.
     */
    public static synchronized void setWriteLog(boolean isWriteLog, Context context) {
        if (!isWriteLog || context == null) {
            mLogFile = null;
            return;
        }
        File dir = context.getExternalFilesDir("log");
        if (dir == null) {
            dir = new File(context.getFilesDir(), "log");
        }
        if (mWriteExecutor == null) {
            mWriteExecutor = Executors.newSingleThreadExecutor();
        }
        mLogFile = new File(dir, "xp_sdk_log.txt");
    }

    public static void d(String tag, String msg) {
        print(Log.DEBUG, tag, msg);
    }

    public static void e(String tag, String msg) {
        print(Log.ERROR, tag, msg);
    }

    private static void print(int priority, String tag, String msg) {
        if (!mIsDebug) {
            return;
        }
        String text = msg == null ? "null" : msg;
        if (mIsPrintAll && text.length() > MAX_LENGTH) {
            for (int start = 0; start < text.length(); start += MAX_LENGTH) {
                Log.println(priority, tag, text.substring(start, Math.min(text.length(), start + MAX_LENGTH)));
            }
        } else {
            Log.println(priority, tag, text);
        }
        write(priority, tag, text);
    }

    private static void write(int priority, String tag, String msg) {
        final File logFile = mLogFile;
        if (logFile == null) {
            return;
        }
        final String line = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date())
                + " " + (priority == Log.ERROR ? "E" : "D") + "/" + tag + ": " + msg + "\n";
        mWriteExecutor.execute(new Runnable() {
            @Override
            public void run() {
                File dir = logFile.getParentFile();
                if (dir != null && !dir.exists()) {
                    dir.mkdirs();
                }
                try (Writer writer = new OutputStreamWriter(new FileOutputStream(logFile, true), StandardCharsets.UTF_8)) {
                    writer.write(line);
                } catch (IOException e) {
                    Log.e("SOLogUtil", "write log failed: " + e.getMessage());
                }
            }
        });
    }
}
