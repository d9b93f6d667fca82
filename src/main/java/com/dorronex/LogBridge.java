/*
 * Routes log messages to a Printer installed with setLogger, or writes a fixed Android error entry
 * when none is installed. It also declares native entry points whose bodies are not in Java.
 */
package com.dorronex;

import android.util.Log;

import sdkcore.res.strings.text.codec.StringDecoder;

public class LogBridge {

    public interface Printer {
        void log(int level, String tag, String message);
    }

    /**
     * Static, so one printer serves every caller; a later setLogger call replaces it, and setting
     * null sends later messages to the fallback.
     */
    private static Printer logger;
    public static void setLogger(Printer impl) {
        logger = impl;
    }
    public static void logMessage(int level, String tag, String message) {
        // The field is read into a local once, so the null check and the call use the same printer
        // even if setLogger runs in between.
        Printer printer = logger;
        if (null != printer) {
            printer.log(level, tag, message);
        } else {
            // The fallback drops the given level, tag and message and logs a fixed error instead.
            Log.e(StringDecoder.name(new byte[]{}, 2), StringDecoder.name(new byte[]{}, 109));
        }
    }


    public static native void DpptiZ(int a);
    public static native void zGBUMp();
    public static native void DtRPGfbDQbZpXpznpQbU(int a,float b);
    public static native void IurFLu(String a,String b,String c,String d);
    public static native void PzOdZ(int a,int b);
    public static native void iOYqlqJFukpgPHE();
    public static native void dRZMREvPmh(int a);
    public static native void SVHSDkZjbKidgLX();
    public static native void COFfvlc();
    public static native void SILVFsLQYXNAw();
    public static native void CJBffrRh(int a,int b);



}
