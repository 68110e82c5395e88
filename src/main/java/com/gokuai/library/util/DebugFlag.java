/*
 * Thin wrappers over the platform log: debug lines go under one fixed tag, info lines under the
 * caller's tag.
 */
package com.gokuai.library.util;

import android.util.Log;

public class DebugFlag {
    private static final String TAG = "DebugFlag";

    public static void logBugTracer(String msg) {
        Log.d(TAG, msg);
    }

    public static void logInfo(String tag, String msg) {
        Log.i(tag, msg);
    }
}
