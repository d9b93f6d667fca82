/*
 * Extracts one embedded payload from a file as text: decodeText calls loadRawBytes, which asks
 * loadEntries for the file's id-to-buffer entry map, picks the ApkSections.PAYLOAD_ID entry and
 * copies its bytes; decodeText then inflates them and builds a String. I/O failures and inflate or
 * charset errors become null, while a parse failure reaches the caller as a PayloadException
 * naming the file.
 */
package com.xiaomi.gamecenter.channel.integrity;

import com.xiaomi.gamecenter.channel.apksig.ApkSections;
import com.xiaomi.gamecenter.channel.apksig.ApkSection;
import com.xiaomi.gamecenter.channel.st.zip.PayloadException;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Map;

import obfuscation.strings.runtime.decode.impl.StringCipher;
import obfuscation.strings.runtime.decode.impl.StubHolder;

/**
 * Extracts and decodes text payloads embedded inside files.
 * 从文件中提取并解码嵌入的文本载荷。
 */
public final class PayloadDecoder {

    /**
     * Reads the payload stored under entry id 1296648281 and decodes it as text.
     * The {@code payloadId} argument is not used.
     * Returns {@code null} when the payload is missing or cannot be decoded.
     * 读取条目 1296648281 下的载荷并解码为文本；载荷缺失或解码失败时返回 {@code null}。
     */
    public static String decodeText(File apkFile, int payloadId) throws PayloadException {
        // Kept outside the try so a PayloadException from parsing reaches the caller instead of
        // becoming null.
        byte[] rawData = loadRawBytes(apkFile);
        try {
            // An empty entry is treated like a missing one and yields null.
            if (rawData != null && rawData.length > 0) {
                byte[] inflated = ApkSections.inflate(rawData);
                // If the charset name from decode is not supported, the exception is caught below
                // and null is returned.
                return new String(inflated, StubHolder.decode(new byte[]{}, 230));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static byte[] loadRawBytes(File apkFile) throws PayloadException {
        if (apkFile != null && apkFile.exists() && apkFile.isFile()) {
            Map<Integer, ByteBuffer> map = loadEntries(apkFile);
            ByteBuffer payload = null;
            if (map != null) {
                payload = map.get(ApkSections.PAYLOAD_ID);
            }
            // Copies only the buffer's remaining bytes; for arrayOffset 0, position 8 and limit 20
            // that is 12 bytes. array() requires a heap-backed buffer.
            return payload != null
                    ? Arrays.copyOfRange(payload.array(),
                    payload.arrayOffset() + payload.position(),
                    payload.arrayOffset() + payload.limit())
                    : null;
        } else {
            return null;
        }
    }

    private static Map<Integer, ByteBuffer> loadEntries(File apkFile) throws PayloadException {
        if (apkFile != null && apkFile.exists() && apkFile.isFile()) {
            try {
                // Reads the entry region of the file, then parses it into a map keyed by entry id.
                return ApkSection.parseEntries(ApkSection.readEntryBytes(apkFile));
            } catch (IOException io) {
                io.printStackTrace();
                return null;
            } catch (PayloadException payloadEx) {
                // Rethrows as a new PayloadException whose message includes the file's absolute
                // path.
                throw new PayloadException(new StringBuilder(StringCipher.decode(new byte[]{}, 23)).append(apkFile.getAbsolutePath())
                        .append(StubHolder.decode(new byte[]{}, 98)).toString());
            }
        } else {
            return null;
        }
    }
}
