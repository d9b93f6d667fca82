/*
 * Stand-in for the game-center SDK's pay and sign-in entry calls (outside billing and sign-in
 * services that are not rebuilt). A purchase always answers "unpaid" and a sign-in always
 * answers "not signed in"; only a test's own call to answerPayWith / answerLoginWith may set
 * another answer.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;

import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

public final class MiGameCenter {
    public static final int PAY_UNPAID = -18003;
    public static final int LOGIN_NOT_SIGNED_IN = -102;

    public interface LoginCallback {
        /** code 0 with a session token when signed in. */
        void finishLoginProcess(int code, String token);
    }

    private static int payAnswer = PAY_UNPAID;
    private static int loginAnswer = LOGIN_NOT_SIGNED_IN;
    private static String loginToken;

    private MiGameCenter() {
    }

    public static void uniPay(Activity activity, MiBuyInfo info, OnPayProcessListener listener) {
        listener.finishPayProcess(payAnswer);
    }

    public static void login(Activity activity, LoginCallback callback) {
        // The token reaches the callback only with code 0; otherwise it is null.
        callback.finishLoginProcess(loginAnswer, loginAnswer == 0 ? loginToken : null);
    }

    /** For tests only. */
    public static void answerPayWith(int code) {
        // Sticks for all later uniPay calls until set again.
        payAnswer = code;
    }

    /** For tests only. */
    public static void answerLoginWith(int code, String token) {
        loginAnswer = code;
        loginToken = token;
    }
}
