/*
 * Thin wrappers over Android Log at debug and error level. String.valueOf turns a null message
 * into the text "null" before it is logged.
 */
package com.xiaomi.gamecenter.sdk.log;

import android.util.Log;

/** Log output of the game-center code. */
public class Logger {
    public static final String DEF_TAG = "GameCenter";

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
