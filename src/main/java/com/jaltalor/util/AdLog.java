package com.jaltalor.util;

import android.util.Log;

/**
 * The ad layer's log, written to {@link android.util.Log}.
 */
public class AdLog {
    private static final String TAG = "AdLog";

    /** Debug build: a failed config request is treated as a valid config. */
    public static boolean debugMode = false;
    /** Shows {@code ToastLogger.showAndLog} messages as toasts too. */
    public static boolean debugEnabled = false;

    public static void log(Object message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void logInfo(String message) {
        Log.i(TAG, message);
    }

    public static void debug(String message) {
        Log.d(TAG, message);
    }

    public static void warn(String message) {
        Log.w(TAG, message);
    }
}
