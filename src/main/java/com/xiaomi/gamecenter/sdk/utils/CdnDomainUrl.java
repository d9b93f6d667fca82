/*
 * Holds CDN address pieces as constants decoded once when the class loads: a domain whose decoded
 * source depends on whether the device runs below API level 18, plus a scheme and a suffix.
 */
package com.xiaomi.gamecenter.sdk.utils;

import android.os.Build;

import encoded.strings.decode.runtime.codec.StubHolder;
import encoded.strings.decode.runtime.codec.StringDecoder;

public class CdnDomainUrl {
    public final static String cdnDomain = Build.VERSION.SDK_INT < 18 ?  // sdk低于4.3
            StringDecoder.adData(new byte[]{}, 231)
            : StringDecoder.adData(new byte[]{}, 161);
    public final static String cdnScheme = StringDecoder.adData(new byte[]{}, 185);
    public final static String cdnSuffix = StubHolder.timer(new byte[]{}, 151);

    private static final int FIRST_BREAKPOINT = 454;
    private static final int SECOND_BREAKPOINT = 680;
    private static final int THIRD_BREAKPOINT = 1020;
}
