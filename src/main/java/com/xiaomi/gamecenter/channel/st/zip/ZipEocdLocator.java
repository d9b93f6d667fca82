package com.xiaomi.gamecenter.channel.st.zip;

import com.xiaomi.gamecenter.channel.apksig.ApkSection;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import guard.strings.strings.codec.codec.StubHolder;
import guard.strings.strings.codec.codec.StringDecoder;

/**
 * End of central directory (EOCD) locator and parser.
 *
 * zip 压缩格式 由 若干个zip entry 组成，每一个entry可以表示zip包里的一个文件或文件夹，abort 后续entry放着
 * central directory，中心目录用来描述整个zip文件,中心目录有一些字段,可能表示中心目录的开头,长度。
 */
public abstract class ZipEocdLocator {

    /**
     * Signature.
     */
    public static final int SIGNATURE = 0x06054b50;

    /**
     * Minimum encoded length.
     *
     * public int signature; 4 + public int diskNumber; 2 + public int
     * centralDirectoryStartDisk; 2 + public int numEntriesThisDisk; 2 + public
     * int numEntries; 2 + public int centralDirectorySize; 4 + public int
     * centralDirectoryOffset; 4 + public int commentLength; 2 == 22
     */
    public static final int MIN_ENCODED_LENGTH = 22;

    private static final int OFFSET_CENTRAL_DIRECTORY_OFFSET = 16;
    private static final int OFFSET_CENTRAL_DIRECTORY_SIZE = 12;
    private static final int OFFSET_COMMENT_LENGTH = 20;

    public static int readUnsignedShort(ByteBuffer buffer, int offset) {
        return buffer.getShort(offset) & 0xffff;
    }

    private static long readUnsignedInt(ByteBuffer buffer, int offset) {
        return 0xffffffffL & buffer.getInt(offset);
    }

    /**
     * 从 zip文件中 搜索 End of central directory (EOCD) record，下称中心目录
     * end of central directory
     *
     * @param file RandomAccessFile
     * @return ApkSection
     * @throws IOException
     */
    public static ApkSection findEndOfCentralDirectory(RandomAccessFile file)
            throws IOException {
        if (file.length() < MIN_ENCODED_LENGTH) {
            return null;
        }

        ApkSection candidate = searchEndOfCentralDirectory(file, 0);
        if (candidate != null) {
            return candidate;
        }

        return searchEndOfCentralDirectory(file, 0xffff);
    }

    /**
     * 当去定文件结尾时，从高地址向低地址方向查找中心目录结尾
     *
     * @param file          RandomAccessFile
     * @param maxCommentLen 允许的最大注释长度
     * @return ApkSection
     * @throws IOException
     */
    private static ApkSection searchEndOfCentralDirectory(RandomAccessFile file, int maxCommentLen)
            throws IOException {
        if ((maxCommentLen < 0) || (maxCommentLen > 0xffff)) {
            throw new IllegalArgumentException(
                    StubHolder.decode(new byte[]{}, 19) + maxCommentLen);
        }

        long fileLen = file.length();
        if (fileLen < MIN_ENCODED_LENGTH) {
            return null;
        }
        // 从文件结尾，向前定位到从哪开始查找
        int maxReadCount = (int) Math.min(maxCommentLen,
                fileLen - MIN_ENCODED_LENGTH)
                + MIN_ENCODED_LENGTH;
        ByteBuffer buffer = ByteBuffer.allocate(maxReadCount);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        long filePosition = fileLen - buffer.capacity();
        file.seek(filePosition);
        file.readFully(buffer.array(), buffer.arrayOffset(), buffer.capacity());

        // 从高地址向低地址方向扫描 签名字段 EOCD的第一个字段是signature
        int eocdOffset = indexOfEndOfCentralDirectory(buffer);
        if (eocdOffset == -1) {
            return null;
        }

        // 将 position 设置为 ECOD 的地址
        ((Buffer) buffer).position(eocdOffset);
        ByteBuffer eocd = buffer.slice(); // 创建一个新的缓冲区。并且这个缓冲区的内数据是buffer上 基于 ECOD 为start 的一段。
        eocd.order(ByteOrder.LITTLE_ENDIAN);
        return ApkSection.parse(eocd, filePosition + eocdOffset);
    }

    public static long getCentralDirectoryOffset(ByteBuffer eocd) {
        checkLittleEndian(eocd);
        return readUnsignedInt(eocd, eocd.position()
                + OFFSET_CENTRAL_DIRECTORY_OFFSET);
    }

    public static void setCentralDirectoryOffset(ByteBuffer eocd,
                                                 long centralDirectoryOffset) {
        checkLittleEndian(eocd);
        int offset = eocd.position()
                + OFFSET_CENTRAL_DIRECTORY_OFFSET;
        if ((centralDirectoryOffset < 0)
                || (centralDirectoryOffset > 0xffffffffL)) {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, 246)
                    + centralDirectoryOffset);
        }
        eocd.putInt(offset, (int) centralDirectoryOffset);
    }

    public static long getCentralDirectorySize(ByteBuffer eocd){
        checkLittleEndian(eocd);
        return readUnsignedInt(eocd, eocd.position()
                + OFFSET_CENTRAL_DIRECTORY_SIZE);
    }

    private static int indexOfEndOfCentralDirectory(ByteBuffer eocd) {
        checkLittleEndian(eocd);
        int len = eocd.capacity();
        if (len < MIN_ENCODED_LENGTH) {
            return -1;
        }
        int start = len - MIN_ENCODED_LENGTH;
        int maxCommentSize = Math.min(start, 0xffff);
        for (int i = 0; i <= maxCommentSize; i++) {
            int candidateOffset = start - i;
            int eocdSignature = eocd.getInt(candidateOffset);
            if (eocdSignature != SIGNATURE) {
                continue;
            }
            int commentLength = readUnsignedShort(eocd, candidateOffset
                    + OFFSET_COMMENT_LENGTH);
            if (commentLength == i) {
                return candidateOffset;
            }
        }
        return -1;
    }

    private static void checkLittleEndian(ByteBuffer buffer) {
        if (buffer.order() != ByteOrder.LITTLE_ENDIAN) {
            throw new IllegalArgumentException(
                    StringDecoder.decode(new byte[]{}, 75));
        }
    }

    /**
     * ZIP64 End of Central Directory Locator
     *
     * @param file
     * @param eocdOffset
     * @return
     * @throws IOException
     */
    public static final boolean hasZip64EndLocator(RandomAccessFile file, long eocdOffset) throws IOException {
        // the ZIP64 locator is 20 bytes long and sits right before the EOCD
        final long locatorOffset = eocdOffset - 20L;
        if (locatorOffset < 0) {
            return false;
        }

        file.seek(locatorOffset);
        if (file.readInt() != 0x504b0607) {
            return false;
        }

        return true;
    }


}
