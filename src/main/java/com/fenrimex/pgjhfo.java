/*
 * Declares a non-instantiable holder for two static native methods.
 */
package com.fenrimex;

public final class pgjhfo {
    private pgjhfo() {
    }

    public static native void 欚欚矘聰聰欚(int state, int param1, int param2, String param3);

    public static native void gFmDvmYKcSmTfztuAA();
}
