/*
 * Reads streams into byte arrays, hex-encodes bytes, and extracts zip archives from a file or a
 * stream into a directory. The three extractors share one flow. They reject a target path that is
 * null or lacks a required decoded suffix, and check each entry with checkEntryInsideDir. They
 * then create directories through createDirectory or ensureParentDirectory before copying file
 * data in chunks of up to 1024 bytes. Extraction failures are caught and reported as false, and
 * entries already written stay on disk. Each public static method first defers to PatchProxy and
 * returns its result when the call is reported as supported.
 */
package com.xiaomi.gamecenter.sdk.utils;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

import encoded.strings.decode.runtime.codec.StubHolder;
import encoded.strings.decode.runtime.codec.StringDecoder;

public class IOUtils {
    private static final String logTag = null;

    /**
     * 将输入流内容转换成byte数组
     */
    public static byte[] toByteArray(InputStream input) throws IOException {
        // Uses a 1024-byte read buffer through the two-argument overload, which also closes the
        // stream.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{input}, null, changeQuickRedirect, true, 1634, new Class[]{InputStream.class}, byte[].class);
        return result.isSupported ? (byte[])result.result : toByteArray(input, 1024);
    }

    /**
     * Returns null for a null stream. A buffer size below 1, e.g. 0 or -5, is raised to 1 so the
     * read loop can still make progress. The stream is closed only after reading reaches its end,
     * and an IOException from read propagates to the caller.
     */
    public static byte[] toByteArray(InputStream input, int bufferSize) throws IOException {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{input, new Integer(bufferSize)}, null, changeQuickRedirect, true, 1635, new Class[]{InputStream.class, Integer.TYPE}, byte[].class);
        if(result.isSupported) {
            return (byte[])result.result;
        } else if(input == null) {
            return null;
        } else {
            if(bufferSize < 1) {
                bufferSize = 1;
            }

            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[bufferSize];

            int n;
            // read returns -1 only at end of stream, and exactly n bytes are copied per pass, so a
            // short read of 300 bytes appends 300.
            while((n = input.read(buf)) != -1) {
                out.write(buf, 0, n);
            }

            out.close();
            input.close();
            return out.toByteArray();
        }
    }

    /**
     * Unlike toByteArray, no error escapes: any exception, including a NullPointerException from a
     * null stream, is printed and turned into null. Both streams are closed in the finally block
     * whether reading succeeded or not.
     */
    public static byte[] readAllBytes(InputStream inputStream) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{inputStream}, null, changeQuickRedirect, true, 1636, new Class[]{InputStream.class}, byte[].class);
        if(proxyResult.isSupported) {
            return (byte[])proxyResult.result;
        } else {
            ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];

            byte[] result;
            try {
                int readLen;
                // The test is greater than zero rather than not -1. Because a nonzero length is
                // requested, InputStream.read returns at least one byte or -1, so both tests stop
                // at the same point.
                while((readLen = inputStream.read(buf, 0, buf.length)) > 0) {
                    byteOut.write(buf, 0, readLen);
                }

                result = byteOut.toByteArray();
            } catch (Exception ex) {
                ex.printStackTrace();
                return null;
            } finally {
                closeQuietly(inputStream);
                closeQuietly(byteOut);
            }

            return result;
        }
    }

    /**
     * Null is ignored, and any exception from close is printed rather than thrown, so callers can
     * use it in finally blocks without masking an earlier error.
     */
    public static void closeQuietly(Closeable closeable) {
        if(!PatchProxy.proxy(new Object[]{closeable}, null, changeQuickRedirect, true, 1643, new Class[]{Closeable.class}, Void.TYPE).isSupported) {
            if(closeable != null) {
                try {
                    closeable.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }
        }
    }

    /**
     * Null input gives an empty string rather than an exception.
     */
    public static String bytesToHex(byte[] bytes) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{bytes}, null, changeQuickRedirect, true, 1637, new Class[]{byte[].class}, String.class);
        if(result.isSupported) {
            return (String)result.result;
        } else if(bytes == null) {
            return "";
        } else {
            StringBuilder stringBuilder = new StringBuilder();
            int length = bytes.length;

            for(int i = 0; i < length; ++i) {
                byte value = bytes[i];

                // left-pad single hex digits
                String hex;
                // Masking with 255 maps the signed byte into 0..255 before formatting, so -1
                // becomes ff instead of ffffffff. For values below 16, e.g. 10 giving a, the
                // decoded prefix is prepended until the text reaches two characters.
                for(hex = Integer.toHexString(value & 255); hex.length() < 2; hex = StringDecoder.adData(new byte[]{}, 92) + hex) {
                    ;
                }

                stringBuilder.append(hex);
            }

            return stringBuilder.toString();
        }
    }

    /**
     * Returns true only if every entry was extracted. The first exception stops extraction and
     * returns false, after the finally block closes the archive.
     */
    public static boolean unzipFile(File zipFile, String unZipDirPath) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{zipFile, unZipDirPath}, null, changeQuickRedirect, true, 1641, new Class[]{File.class, String.class}, Boolean.TYPE);
        if(result.isSupported) {
            return ((Boolean)result.result).booleanValue();
        } else {
            boolean isSuc = true;
            ZipFile zip = null;

            try {
                // The exception thrown here lands in the catch below, so a bad target path is
                // reported as false rather than thrown to the caller.
                if(unZipDirPath == null || !unZipDirPath.endsWith(StubHolder.timer(new byte[]{}, 170))) {
                    throw new IllegalArgumentException(StringDecoder.adData(new byte[]{}, 185));
                }

                zip = new ZipFile(zipFile);
                Enumeration entries = zip.entries();
                byte[] buffer = new byte[1024];

                while(entries.hasMoreElements()) {
                    ZipEntry entry = (ZipEntry)entries.nextElement();
                    Logger.e(StringDecoder.adData(new byte[]{}, 150), StubHolder.timer(new byte[]{}, 106) + entry.getName());
                    // Runs before anything is created or written for the entry, so a name such as
                    // ../x that resolves outside the target aborts the whole extraction.
                    checkEntryInsideDir(unZipDirPath, entry.getName());
                    if(entry.isDirectory()) {
                        createDirectory(unZipDirPath, entry.getName());
                    } else {
                        ensureParentDirectory(unZipDirPath, entry.getName());
                        // Each file entry gets its own output stream, which the inner finally
                        // closes even if copying fails; the 1024-byte buffer is reused across
                        // entries.
                        FileOutputStream out = new FileOutputStream(unZipDirPath + entry.getName());
                        BufferedInputStream bis = new BufferedInputStream(zip.getInputStream(entry));

                        try {
                            int readLen;
                            while((readLen = bis.read(buffer, 0, 1024)) != -1) {
                                out.write(buffer, 0, readLen);
                            }
                        } finally {
                            closeQuietly(bis);
                            closeQuietly(out);
                        }
                    }
                }
            } catch (Exception ex) {
                isSuc = false;
                ex.printStackTrace();
                return isSuc;
            } finally {
                if(zip != null) {
                    try {
                        zip.close();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

            }

            return isSuc;
        }
    }

    /**
     * Extracts like unzipFile, but only entries whose name contains a match for regex. find
     * searches anywhere in the name, so \.so$ selects lib/a.so, while a plain so would also select
     * sound/x.wav. An invalid or null regex makes compile throw, which is caught and returns
     * false.
     */
    public static boolean unzipFilesMatching(File zipFile, String unZipDirPath, String regex) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{zipFile, unZipDirPath, regex}, null, changeQuickRedirect, true, 1642, new Class[]{File.class, String.class, String.class}, Boolean.TYPE);
        if(result.isSupported) {
            return ((Boolean)result.result).booleanValue();
        } else {
            boolean isSuc = true;
            ZipFile zip = null;

            try {
                if(unZipDirPath == null || !unZipDirPath.endsWith(StringDecoder.adData(new byte[]{}, 151))) {
                    throw new IllegalArgumentException(StringDecoder.adData(new byte[]{}, 254));
                }

                Pattern pattern = Pattern.compile(regex);
                zip = new ZipFile(zipFile);
                Enumeration entries = zip.entries();
                byte[] buffer = new byte[1024];

                while(entries.hasMoreElements()) {
                    ZipEntry entry = (ZipEntry)entries.nextElement();
                    Logger.e(StringDecoder.adData(new byte[]{}, 140), StringDecoder.adData(new byte[]{}, 3) + entry.getName());
                    Matcher matcher = pattern.matcher(entry.getName());
                    if(matcher != null && matcher.find()) {
                        // The outside-directory check applies only to matching entries; skipped
                        // entries are never resolved against the target.
                        checkEntryInsideDir(unZipDirPath, entry.getName());
                        if(entry.isDirectory()) {
                            createDirectory(unZipDirPath, entry.getName());
                        } else {
                            ensureParentDirectory(unZipDirPath, entry.getName());
                            FileOutputStream out = new FileOutputStream(unZipDirPath + entry.getName());
                            BufferedInputStream bis = new BufferedInputStream(zip.getInputStream(entry));

                            try {
                                int readLen;
                                while((readLen = bis.read(buffer, 0, 1024)) != -1) {
                                    out.write(buffer, 0, readLen);
                                }
                            } finally {
                                closeQuietly(bis);
                                closeQuietly(out);
                            }
                        }
                    }
                }
            } catch (Exception ex) {
                isSuc = false;
                ex.printStackTrace();
                return isSuc;
            } finally {
                if(zip != null) {
                    try {
                        zip.close();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

            }

            return isSuc;
        }
    }

    /**
     * Reads entries one after another from the stream rather than by random access, so the data
     * need not be a file. The caller's stream is closed in the finally block, and exceptions are
     * swallowed without printing, leaving only the false result.
     */
    public static boolean unzipStream(InputStream inputStream, String unZipDirPath) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inputStream, unZipDirPath}, null, changeQuickRedirect, true, 1640, new Class[]{InputStream.class, String.class}, Boolean.TYPE);
        if(result.isSupported) {
            return ((Boolean)result.result).booleanValue();
        } else {
            ZipInputStream inZip = null;
            boolean isSuc = true;

            try {
                if(unZipDirPath == null || !unZipDirPath.endsWith(StringDecoder.adData(new byte[]{}, 109))) {
                    throw new IllegalArgumentException(StringDecoder.adData(new byte[]{}, 134));
                }

                byte[] buffer = new byte[1024];
                inZip = new ZipInputStream(inputStream);

                ZipEntry zipEntry;
                while((zipEntry = inZip.getNextEntry()) != null) {
                    String entryName = zipEntry.getName();
                    Logger.e(StringDecoder.adData(new byte[]{}, 250), StringDecoder.adData(new byte[]{}, 228) + entryName);
                    checkEntryInsideDir(unZipDirPath, entryName);
                    if(zipEntry.isDirectory()) {
                        createDirectory(unZipDirPath, entryName);
                        continue;
                    }

                    ensureParentDirectory(unZipDirPath, entryName);
                    FileOutputStream out = new FileOutputStream(unZipDirPath + entryName);

                    try {
                        int len;
                        // On a ZipInputStream, read returns -1 at the end of the current entry,
                        // not of the whole stream; closeEntry then positions the stream for the
                        // next getNextEntry.
                        while((len = inZip.read(buffer, 0, buffer.length)) != -1) {
                            out.write(buffer, 0, len);
                        }

                        inZip.closeEntry();
                    } finally {
                        out.close();
                    }
                }

                inZip.close();
            } catch (Exception ex) {
                isSuc = false;
            } finally {
                if(inZip != null) {
                    try {
                        inZip.close();
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                }

                closeQuietly(inputStream);
            }

            return isSuc;
        }
    }

    /**
     * Both paths are canonicalised, which resolves .. segments and symbolic links, before they are
     * compared. A separator is appended to the base so that a sibling such as /data/outside is not
     * accepted as lying under /data/out. A target equal to the base itself is allowed, as for an
     * entry that resolves to the directory root.
     */
    private static void checkEntryInsideDir(String unZipDirPath, String entryName) throws IOException {
        File base = new File(unZipDirPath).getCanonicalFile();
        File target = new File(unZipDirPath + entryName).getCanonicalFile();
        String basePath = base.getPath();
        if(!basePath.endsWith(File.separator)) {
            basePath = basePath + File.separator;
        }
        if(!target.equals(base) && !target.getPath().startsWith(basePath)) {
            throw new IOException("Zip entry outside of target directory: " + entryName);
        }
    }

    /**
     * Joins the target path, a decoded string and the entry name. mkdirs also creates any missing
     * ancestors and is skipped when the path is already a directory.
     */
    private static void createDirectory(String unZipDirPath, String entryName) {
        if(!PatchProxy.proxy(new Object[]{unZipDirPath, entryName}, null, changeQuickRedirect, true, 1638, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            File f = new File(unZipDirPath + StubHolder.timer(new byte[]{}, 81) + entryName);
            if(!f.isDirectory()) {
                f.mkdirs();
            }

        }
    }

    /**
     * Takes the entry name up to and including the last occurrence of a decoded string: if that
     * string starts at index 3, the first four characters form the parent. Nothing is created when
     * the name is null or the string is absent, where lastIndexOf gives -1.
     */
    private static void ensureParentDirectory(String unZipDirPath, String zipItemName) {
        if(!PatchProxy.proxy(new Object[]{unZipDirPath, zipItemName}, null, changeQuickRedirect, true, 1639, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            if(zipItemName != null) {
                int idx = zipItemName.lastIndexOf(StringDecoder.adData(new byte[]{}, 240));
                if(idx >= 0) {
                    String parentDir = zipItemName.substring(0, idx + 1);
                    File f = new File(unZipDirPath + StringDecoder.adData(new byte[]{}, 227) + parentDir);
                    if(!f.isDirectory()) {
                        f.mkdirs();
                    }

                }
            }
        }
    }

    public IOUtils() {
    }

    /**
     * Passed to every PatchProxy.proxy call in this class; nothing in this class assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
}
