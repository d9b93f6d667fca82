/*
 * Looks values up in the app's manifest meta-data through DeviceUtils.metaData, each first under a
 * primary key and, when that gives nothing, under a key with PrefKeys.prefix in front. The keys
 * and defaults come from Decoder and TextDecoder calls. readWithPrefix can end empty, while both
 * readOrDefault methods end with a fixed default instead.
 */
package app.config.remote.net.cache;

import android.content.Context;
import android.text.TextUtils;

import app.cache.PrefKeys;

import app.remote.remote.net.net.Decoder;
import app.remote.remote.net.net.TextDecoder;

/**
 * 读取清单中的 meta-data 值
 */
public class MetaDataReader
{

    /**
     * Plain concatenation, so a null raw gives the prefix followed by "null".
     */
    public static String withPrefix(String raw)
    {
        return PrefKeys.prefix + raw;
    }

    public static String readWithPrefix(Context context)
    {
        String value = DeviceUtils.metaData(context, Decoder.decode(new byte[]
                {}, 53));
        // TextUtils.isEmpty treats null and "" alike, so a missing entry and an empty one both
        // fall through to the prefixed key.
        return (TextUtils.isEmpty(value) ? DeviceUtils.metaData(context, withPrefix(TextDecoder.decode(new byte[]
                {}, 159))) : value);
    }

    /**
     * 读取值，缺失时取前缀键，再缺失时返回默认值
     */
    public static String readOrDefault(Context context)
    {
        String value = DeviceUtils.metaData(context, TextDecoder.decode(new byte[]
                {}, 68));
        if (TextUtils.isEmpty(value)) value = DeviceUtils.metaData(context, withPrefix(TextDecoder.decode(new byte[]
                {}, 39)));
        // Reached only when both lookups gave null or empty; the default itself is not checked.
        return (TextUtils.isEmpty(value) ? Decoder.decode(new byte[]
                {}, 192) : value);
    }

    /**
     * 读取值，缺失时取前缀键，再缺失时返回默认值
     */
    public static String readOrDefaultAlt(Context context)
    {
        String value = DeviceUtils.metaData(context, Decoder.decode(new byte[]
                {}, 243));
        if (TextUtils.isEmpty(value)) value = DeviceUtils.metaData(context, withPrefix(Decoder.decode(new byte[]
                {}, 43)));
        return (TextUtils.isEmpty(value) ? Decoder.decode(new byte[]
                {}, 37) : value);
    }
}
