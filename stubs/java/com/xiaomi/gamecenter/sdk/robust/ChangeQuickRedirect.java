/*
 * Stand-in for the hot-patch runtime's patch hook (not in the tree). Nothing installs a
 * patch, so the code only ever holds it as a null field.
 */
package com.xiaomi.gamecenter.sdk.robust;

public interface ChangeQuickRedirect {
}
