/*
 * Thin wrappers over android.util.Log that put one shared marker in front of every tag, so the
 * app's messages can be filtered together.
 */
package com.renbevia.jallalor.utils;

import android.util.Log;

public class LogUtils {

    private static final String TAG = "vvv: ";

    private LogUtils() {}

    public static final boolean isDebug = true;

    public static void e(String tag, String message) {
        // For example, e("Net", msg) logs at error level under the tag "vvv: Net".
        Log.e(TAG + tag, message);
    }

    public static void i(String tag, String message) {
        Log.i(TAG + tag, message);
    }

    public static void v(String tag, String message) {
        Log.v(TAG + tag, message);
    }

    public static void wtf(String tag, String message) {
        Log.wtf(TAG + tag, message);
    }

    public static void w(String tag, String message) {
        Log.w(TAG + tag, message);
    }
}
