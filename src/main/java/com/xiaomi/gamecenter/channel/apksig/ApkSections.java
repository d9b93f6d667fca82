/*
 * Reads a channel text from an APK's signing block. readText has ApkSection read the signing block
 * entries of the file and parse them into buffers keyed by id, then takes the one stored under
 * PAYLOAD_ID. It copies that buffer's remaining bytes and inflates them as zlib data into UTF-8
 * text. inflate runs the Inflater until the stream ends and fails on input that stops early. The
 * four section fields are plain holders for the APK's leading part, signing block, central
 * directory and end record.
 */
package com.xiaomi.gamecenter.channel.apksig;

import com.xiaomi.gamecenter.channel.st.zip.PayloadException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

/** The four sections of an APK, and the reader of the channel text stored in its signing block. */
public class ApkSections {
    /** Id of the channel payload in the signing block ("MIHY"). */
    public static final int PAYLOAD_ID = 0x4D494859;

    public ApkSection leadingSection;
    public ApkSection signingBlock;
    public ApkSection centralDirectory;
    public ApkSection eocd;

    /** Inflates zlib data; incomplete or bad data throws. */
    public static byte[] inflate(byte[] data) throws DataFormatException {
        Inflater inflater = new Inflater();
        try {
            inflater.setInput(data);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            while (!inflater.finished()) {
                int n = inflater.inflate(buf);
                // If the inflater produces no output while it wants more input or a dictionary,
                // the data ended before the stream did. Without this check the loop would spin
                // forever. Empty input fails here on the first pass.
                if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
                    throw new DataFormatException("Truncated compressed data");
                }
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } finally {
            // end() frees the inflater's native memory even when inflation throws.
            inflater.end();
        }
    }

    /** The channel text of an APK (UTF-8), or null when its signing block holds none. */
    public static String readText(File apk) throws IOException, PayloadException, DataFormatException {
        ByteBuffer payload = ApkSection.parseEntries(ApkSection.readEntryBytes(apk)).get(PAYLOAD_ID);
        if (payload == null) {
            return null;
        }
        // array() needs an array-backed buffer. The copy runs from the position to the limit,
        // offset into the backing array; for example, offset 0, position 8 and limit 20 copy 12
        // bytes.
        byte[] raw = Arrays.copyOfRange(payload.array(), payload.arrayOffset() + payload.position(),
                payload.arrayOffset() + payload.limit());
        return new String(inflate(raw), StandardCharsets.UTF_8);
    }
}
