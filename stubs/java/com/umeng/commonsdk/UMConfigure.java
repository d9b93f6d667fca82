/*
 * Stand-in for the Umeng SDK set-up (outside code that can't be had here): it accepts the
 * calls and starts nothing.
 */
package com.umeng.commonsdk;

import android.content.Context;

public final class UMConfigure {
    private UMConfigure() {
    }

    public static void preInit(Context context, String appKey, String channel) {
    }

    public static void init(Context context) {
    }
}
