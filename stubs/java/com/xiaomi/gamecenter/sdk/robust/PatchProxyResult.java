/*
 * Stand-in for the hot-patch runtime's result holder (not in the tree).
 */
package com.xiaomi.gamecenter.sdk.robust;

public class PatchProxyResult {
    public boolean isSupported;
    public Object result;
}
