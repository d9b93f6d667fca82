/*
 * Stand-in for the hot-patch runtime (not in the tree). It answers "no patch": a result whose
 * isSupported is false, so every guarded method runs its own body.
 */
package com.xiaomi.gamecenter.sdk.robust;

public class PatchProxy {
    public static PatchProxyResult proxy(Object[] params, Object current, ChangeQuickRedirect redirect,
                                         boolean isStatic, int methodNumber, Class[] paramTypes, Class returnType) {
        // Every argument, redirect included, is ignored.
        return new PatchProxyResult();
    }
}
