/*
 * Looks up the ZIP end of central directory record through ZipEocdLocator. A missing record,
 * reported as null, becomes an ApkSigningException, so callers get a section or an exception,
 * never null.
 */
package com.xiaomi.gamecenter.channel.st.zip;

import com.xiaomi.gamecenter.channel.apksig.ApkSection;

import java.io.IOException;
import java.io.RandomAccessFile;

/** Reads a ZIP file's end of central directory record, which must be there. */
public class EocdReader {
    public static ApkSection readEocd(RandomAccessFile file) throws IOException, ApkSigningException {
        ApkSection eocd = ZipEocdLocator.findEndOfCentralDirectory(file);
        if (eocd == null) {
            throw new ApkSigningException("Not a ZIP file: no end of central directory record");
        }
        return eocd;
    }
}
