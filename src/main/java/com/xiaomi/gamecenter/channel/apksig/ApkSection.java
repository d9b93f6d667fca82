/*
 * Finds and parses the APK signing block that sits just before the ZIP central directory.
 * readEntryBytes locates the end record, refuses ZIP64, checks the magic and size in the 24 bytes
 * before the central directory, then reads the whole block and matches its leading size.
 * parseEntries walks the length-prefixed id-value pairs into a map in file order, and every read
 * is little-endian.
 */
package com.xiaomi.gamecenter.channel.apksig;

import com.xiaomi.gamecenter.channel.st.zip.BufferSlicer;
import com.xiaomi.gamecenter.channel.st.zip.PayloadException;
import com.xiaomi.gamecenter.channel.st.zip.ZipEocdLocator;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A section of an APK (its bytes and its offset in the file), and the reader of the APK signing
 * block's id-value pairs.
 */
public final class ApkSection {
    /** "APK Sig Block 42", the block's magic, as two little-endian longs. */
    public static final long MAGIC_LO = 0x20676953204b5041L;
    public static final long MAGIC_HI = 0x3234206b636f6c42L;

    private final ByteBuffer value;
    private final long offset;

    private ApkSection(ByteBuffer value, long offset) {
        this.value = value;
        this.offset = offset;
    }

    public static ApkSection of(ByteBuffer value, long offset) {
        return new ApkSection(value, offset);
    }

    public static ApkSection parse(ByteBuffer value, long offset) {
        return of(value, offset);
    }

    public ByteBuffer value() {
        return value;
    }

    public long offset() {
        return offset;
    }

    /** Reads the APK signing block (size, pairs, size, magic) that ends where the central directory starts. */
    public static ByteBuffer readEntryBytes(File apk) throws IOException, PayloadException {
        try (RandomAccessFile file = new RandomAccessFile(apk, "r")) {
            ApkSection eocd = ZipEocdLocator.findEndOfCentralDirectory(file);
            if (eocd == null) {
                throw new PayloadException("Not a ZIP file: no end of central directory record");
            }
            if (ZipEocdLocator.hasZip64EndLocator(file, eocd.offset)) {
                throw new PayloadException("ZIP64 is not supported");
            }
            long centralDirOffset = ZipEocdLocator.getCentralDirectoryOffset(eocd.value);
            // The block needs at least 32 bytes before the central directory (two 8-byte sizes and
            // the 16-byte magic), and the central directory cannot start past the end record.
            if (centralDirOffset < 32 || centralDirOffset > eocd.offset) {
                throw new PayloadException("Bad central directory offset " + centralDirOffset);
            }
            // These are the block's last 24 bytes: the trailing size at 0, then the two halves of
            // the magic at 8 and 16.
            ByteBuffer footer = read(file, centralDirOffset - 24, 24);
            if (footer.getLong(8) != MAGIC_LO || footer.getLong(16) != MAGIC_HI) {
                throw new PayloadException("No APK signing block before the central directory");
            }
            long blockSize = footer.getLong(0);
            // The size counts everything after the leading size field, so the block spans
            // blockSize + 8 bytes, and the upper bound keeps that sum within an int. Example: a
            // central directory at 4096 with size 1000 gives a block of 1008 bytes read from 3088.
            if (blockSize < 24 || blockSize > Integer.MAX_VALUE - 8 || centralDirOffset - blockSize - 8 < 0) {
                throw new PayloadException("Bad APK signing block size " + blockSize);
            }
            ByteBuffer block = read(file, centralDirOffset - blockSize - 8, (int) (blockSize + 8));
            // The leading and trailing sizes describe the same block, so they must agree.
            if (block.getLong(0) != blockSize) {
                throw new PayloadException("APK signing block sizes differ: " + block.getLong(0) + " and " + blockSize);
            }
            return block;
        }
    }

    /** The id-value pairs of a signing block, in their order; each value shares the block's bytes. */
    public static Map<Integer, ByteBuffer> parseEntries(ByteBuffer block) throws PayloadException {
        if (block.capacity() < 32) {
            throw new PayloadException("APK signing block too short: " + block.capacity());
        }
        // Skips the leading size and leaves off the trailing size and magic. A 1008-byte block
        // gives 984 bytes of pairs starting at offset 8.
        ByteBuffer pairs = BufferSlicer.slice(block, 8, block.capacity() - 24);
        Map<Integer, ByteBuffer> entries = new LinkedHashMap<>();
        int count = 0;
        while (pairs.hasRemaining()) {
            count++;
            if (pairs.remaining() < 8) {
                throw new PayloadException("Truncated size of pair #" + count);
            }
            long size = pairs.getLong();
            // Each pair is an 8-byte length, then a 4-byte id and length - 4 value bytes. A length
            // below 4 cannot hold the id, and one past the remaining bytes would overrun.
            if (size < 4 || size > pairs.remaining()) {
                throw new PayloadException("Bad size of pair #" + count + ": " + size);
            }
            int id = pairs.getInt();
            // A repeated id replaces the earlier value but keeps the first one's place in the map.
            // The loop only advances if the slice moves pairs past the value.
            entries.put(id, BufferSlicer.slice(pairs, (int) size - 4));
        }
        return entries;
    }

    private static ByteBuffer read(RandomAccessFile file, long offset, int length) throws IOException {
        ByteBuffer buffer = ByteBuffer.allocate(length);
        // The block stores its sizes and magic little-endian. readFully throws EOFException if the
        // file ends before length bytes.
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        file.seek(offset);
        file.readFully(buffer.array(), buffer.arrayOffset(), buffer.capacity());
        ((Buffer) buffer).position(0);
        return buffer;
    }
}
