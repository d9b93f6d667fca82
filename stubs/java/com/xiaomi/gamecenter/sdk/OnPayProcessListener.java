/*
 * Stand-in for the game-center SDK's pay-result callback (outside billing service that is not
 * rebuilt). See MiGameCenter for the answers.
 */
package com.xiaomi.gamecenter.sdk;

public interface OnPayProcessListener {
    void finishPayProcess(int code);
}
