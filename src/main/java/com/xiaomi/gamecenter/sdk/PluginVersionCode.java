/*
 * Supplies the plugin's version code and minimum version code as ints. Each getter first calls
 * PatchProxy.proxy with the shared changeQuickRedirect field and its own int; if the result
 * reports isSupported, that result is cast to int and returned. Otherwise the value is parsed from
 * text returned by StubHolder.decode.
 */
package com.xiaomi.gamecenter.sdk;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import guard.strings.strings.codec.codec.StubHolder;

public class PluginVersionCode {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static int getVersionCode() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null,
                changeQuickRedirect, true, 243,
                new Class[0], Integer.TYPE);
        if (proxyResult.isSupported) {
            return (int) proxyResult.result;
        }
        // Integer.parseInt throws NumberFormatException if the decoded text is not a decimal int,
        // so that text must hold digits only.
        return Integer.parseInt(StubHolder.decode(new byte[]{}, 132));
    }

    public static int getMinVersionCode() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null,
                changeQuickRedirect, true, 244,
                new Class[0], Integer.TYPE);
        if (proxyResult.isSupported) {
            return (int) proxyResult.result;
        }
        return Integer.parseInt(StubHolder.decode(new byte[]{}, 255));
    }

    public final static String versionName = null;
    public final static String packageName = null;
}
