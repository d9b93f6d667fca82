/*
 * Static helpers for the payment flow that share no state. getChannel tries the provider's channel
 * sources in a fixed order. isConfigDefault and readAssetValue read a remote setting and a bundled
 * number, and log what they saw before deciding. sign turns a parameter map into an upper-case MD5
 * signature that ends with the channel's sign key. buildPayOrder maps a ReportInfo onto a new
 * PayOrder.
 */
package app.order.pay.util;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.channel.ChannelProvider;
import com.config.RemoteConfig;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import app.cache.Logger;
import app.sdk.account.core.Hasher;
import app.order.pay.PayOrder;
import app.security.hash.model.ReportInfo;
import app.res.text.crypt.decode.StringCipher;
import app.res.text.crypt.decode.StringDecoder;

public class PayUtils {
    // Returns the first non-empty channel from the provider's sources, or an empty string.
    public static String getChannel() {
        String channel = ChannelProvider.getPrimaryChannel();
        if (!TextUtils.isEmpty(channel)) {
            return channel;
        } else {
            channel = ChannelProvider.getSecondaryChannel();
            if (!TextUtils.isEmpty(channel)) {
                return channel;
            } else {
                channel = ChannelProvider.getTertiaryChannel();
                if (!TextUtils.isEmpty(channel)) {
                    return channel;
                } else {
                    channel = ChannelProvider.getDefaultChannel();
                    // When even the default channel is null or empty the caller gets "", never
                    // null.
                    return !TextUtils.isEmpty(channel) ? channel : "";
                }
            }
        }
    }

    public static boolean isMainThread() {
        // Comparing thread ids works on threads that have no Looper of their own.
        long mainThreadId = Looper.getMainLooper().getThread().getId();
        long currentThreadId = Thread.currentThread().getId();
        return mainThreadId == currentThreadId;
    }

    // True when the stored config value is missing or matches the expected value (case-insensitive).
    public static boolean isConfigDefault() {
        // The value is logged before the empty check, so a missing value still shows up in the log
        // as the text "null".
        String value = RemoteConfig.getValue(StringDecoder.decode(new byte[]{}, 156));
        String message = StringDecoder.decode(new byte[]{}, 158) + value;
        Logger.log(StringDecoder.decode(new byte[]{}, 126), message);
        if (TextUtils.isEmpty(value)) {
            return true;
        } else {
            String lowerValue = value.toLowerCase();
            return TextUtils.equals(StringCipher.decrypt(new byte[]{}, 154), lowerValue) ? true : false;
        }
    }

    // Joins the non-empty params sorted by key (except one reserved key), appends the sign key and hashes the result.
    public static String sign(HashMap<String, String> params) {
        StringBuffer buffer = new StringBuffer();
        // The TreeMap copy visits keys in natural String order whatever the HashMap order was, and
        // leaves the caller's map untouched. For {b=2, a=1, c=""} the pairs come out as a then b,
        // and c is dropped below. A null key makes this copy throw NullPointerException.
        Iterator<Map.Entry<String, String>> iterator = new TreeMap<>(params).entrySet().iterator();

        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            // A pair whose value is null or empty is left out whole, key included.
            if (entry.getValue() != null && entry.getValue().length() > 0) {
                String key = entry.getKey();
                if (!StringCipher.decrypt(new byte[]{}, 41).equals(key)) {
                    buffer.append(entry.getKey());
                    // Each kept pair is written as key, a separator, the value and a closing
                    // separator.
                    buffer.append(StringCipher.decrypt(new byte[]{}, 168));
                    buffer.append(entry.getValue());
                    buffer.append(StringDecoder.decode(new byte[]{}, 6));
                }
            }
        }

        // Hasher gives lower-case hex, which is upper-cased here, so the result is always 32
        // characters from 0-9 and A-F. With no kept pairs, only the separator and the sign key are
        // hashed.
        return Hasher.hash(buffer.append(StringDecoder.decode(new byte[]{}, 124)).append(ChannelProvider.getSignKey()).toString()).toUpperCase();
    }

    // Reads a number from a file in the assets; returns 0 when the file can't be read.
    public static int readAssetValue(Context context) {
        String path = StringDecoder.decode(new byte[]{}, 137) + File.separator + StringDecoder.decode(new byte[]{}, 244);
        InputStream stream = null;
        String content = null;

        // An IOException from opening or reading is swallowed and leaves content null, which the
        // empty check below turns into 0.
        try {
            stream = context.getAssets().open(path);
            // The buffer is sized by available() and filled by a single read call.
            byte[] bytes = new byte[stream.available()];
            stream.read(bytes);
            content = new String(bytes, StringDecoder.decode(new byte[]{}, 12));
        } catch (IOException e) {
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }

        String message = StringDecoder.decode(new byte[]{}, 205) + content;
        Logger.log(StringCipher.decrypt(new byte[]{}, 169), message);
        if (TextUtils.isEmpty(content)) {
            return 0;
        } else {
            // A decoded substring is removed and whitespace trimmed before parsing. Text that is
            // still not an integer throws NumberFormatException to the caller, since only
            // IOException is caught above.
            int value = Integer.valueOf(content.replace(StringDecoder.decode(new byte[]{}, 187), "").trim());
            message = StringCipher.decrypt(new byte[]{}, 20) + value;
            Logger.log(StringDecoder.decode(new byte[]{}, 203), message);
            return value;
        }
    }

    /**
     * Null info gives null. Empty type and mode become 0 and an empty index becomes -1, while
     * non-numeric text throws NumberFormatException. For example, type "3", mode "" and index ""
     * give type 3, mode 0 and index -1. Extra is always a fixed decoded string and flag is always
     * 0.
     */
    public static PayOrder buildPayOrder(ReportInfo info) {
        if (info == null) {
            return null;
        } else {
            PayOrder order = new PayOrder();
            String type = info.getType();
            String mode = info.getMode();
            String index = info.getIndex();
            order.setId(info.getId());
            order.setType(TextUtils.isEmpty(type) ? 0 : Integer.valueOf(type).intValue());
            order.setMode(TextUtils.isEmpty(mode) ? 0 : Integer.valueOf(mode).intValue());
            order.setName(info.getName());
            order.setIndex(TextUtils.isEmpty(index) ? -1 : Integer.valueOf(index).intValue());
            order.setExtra(StringDecoder.decode(new byte[]{}, 245));
            order.setFlag(0);
            return order;
        }
    }
}
