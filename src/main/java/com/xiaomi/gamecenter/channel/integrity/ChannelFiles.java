package com.xiaomi.gamecenter.channel.integrity;

import com.xiaomi.gamecenter.channel.apksig.ApkSections;
import com.xiaomi.gamecenter.channel.st.zip.PayloadException;

import java.io.File;

import obfuscation.strings.runtime.decode.impl.StringCipher;

/**
 * Reads and checks the channel payload of a file.
 * 读取并校验文件中的渠道载荷。
 */
public final class ChannelFiles {

    /** Reads the text payload from the given file. 从给定的文件读取文本载荷。 */
    public static String readPayload(File apkFile) throws Exception {
        try {
            return ApkSections.readText(apkFile);
        } catch (Exception e) {
            throw new Exception(new StringBuilder(StringCipher.decode(new byte[]{}, 114)).append(apkFile.getAbsolutePath())
                    .append(StringCipher.decode(new byte[]{}, 64)).toString());
        }
    }

    /**
     * Checks whether the file's payload matches the expected text.
     * 校验文件载荷是否与期望值一致。
     */
    public static boolean verifyPayload(File apkFile, String expected) {
        try {
            String actual = PayloadDecoder.decodeText(apkFile, ApkSections.PAYLOAD_ID);
            return expected != null && expected.equals(actual);
        } catch (PayloadException e) {
            return false;
        }
    }
}
