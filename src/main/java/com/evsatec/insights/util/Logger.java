package com.evsatec.insights.util;

import android.util.Log;

public class Logger {

    private static final String APP_TAG = "Evsatec";
    private static boolean enabled;

    public static void logError(String message) {
        Log.e(APP_TAG, message);
    }

    public static void logError(Throwable e) {
        Log.e(APP_TAG, "", e);
    }

    public static void logErrorWithMessage(Throwable e, String message) {
        Log.e(APP_TAG, message, e);
    }

    public static void logWarning(String message, Object... args) {
        Log.w(APP_TAG, args != null && args.length > 0 ? String.format(message, args) : message);
    }

    public static void logInfo(String message) {
        if (enabled) {
            Log.i(APP_TAG, message);
        }
    }

    public static void logVerbose(String message, Object... args) {
        if (enabled) {
            Log.println(Log.INFO, APP_TAG, args != null && args.length > 0 ?
                    String.format(message, args) : message);
        }
    }

    public static void logWarningThrowable(Throwable e) {
        Log.w(APP_TAG, e);
    }

    public static void setEnabled(boolean enable) {
        enabled = enable;
    }
}
