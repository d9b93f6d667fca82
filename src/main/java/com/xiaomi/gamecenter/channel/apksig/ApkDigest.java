/*
 * Computes a hex digest of an APK as if the entry with ID ApkSections.PAYLOAD_ID were absent from
 * its APK Signing Block. computeFileDigest finds the EoCD and central directory, checks and reads
 * the signing block, and splits it into ID-value pairs with parseIdValuePairs. It then rebuilds
 * the block without that entry using buildSigningBlock and streams the file through a
 * MessageDigest. While streaming, the bytes before the block are hashed unchanged, the rebuilt
 * block is hashed in place of the original, and the EoCD central directory offset is hashed as the
 * value it would have once the block shrinks.
 */
package com.xiaomi.gamecenter.channel.apksig;

import com.xiaomi.gamecenter.channel.apksig.util.HexUtil;
import com.xiaomi.gamecenter.channel.st.zip.ApkSigningException;
import com.xiaomi.gamecenter.channel.st.zip.BufferSlicer;
import com.xiaomi.gamecenter.channel.st.zip.EocdReader;
import com.xiaomi.gamecenter.channel.st.zip.ZipEocdLocator;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedHashMap;
import java.util.Map;

import protect.strings.strings.codec.codec.StubHolder;
import protect.strings.strings.codec.codec.StringDecoder;

public class ApkDigest {
    private final ByteBuffer leadingSection;
    private final long signingBlockOffset;
    private final long centralDirOffset;
    private final long eocdOffset;
    private final ByteBuffer eocdBuffer;

    public ApkDigest(
            ByteBuffer leadingSection,
            long signingBlockOffset,
            long centralDirOffset,
            long eocdOffset,
            ByteBuffer eocdBuffer) {
        this.leadingSection = leadingSection;
        this.signingBlockOffset = signingBlockOffset;
        this.centralDirOffset = centralDirOffset;
        this.eocdOffset = eocdOffset;
        this.eocdBuffer = eocdBuffer;
    }

    /**
     * 计算APK文件的摘要信息（去掉签名块中的指定条目后计算）
     *
     * @param apkPath APK文件路径
     * @param digestAlgorithm 摘要算法（如："MD5"、"SHA-256"）
     * @return 十六进制格式的摘要字符串；文件不存在或签名块中没有对应条目时返回null
     * @throws IOException I/O操作异常
     * @throws NoSuchAlgorithmException 指定算法不存在
     */
    public static String computeFileDigest(String apkPath, String digestAlgorithm)
            throws ApkSigningException, IOException, NoSuchAlgorithmException {
        // A missing path yields null rather than an exception, so callers must treat null as "no
        // digest".
        File apkFile = new File(apkPath);
        if (!apkFile.exists()) {
            return null;
        }

        // 1. Find ZIP Central Directory and EoCD
        try (RandomAccessFile apk = new RandomAccessFile(apkFile, StringDecoder.loadStr(new byte[]{}, 58))) {
            ApkSection eocd = EocdReader.readEocd(apk);
            ByteBuffer eocdBuf = eocd.value();
            long eocdOffset = eocd.offset();

            // ZIP64 archives are rejected because only the 4-byte central directory offset in the
            // plain EoCD is read and later rewritten.
            if (ZipEocdLocator.hasZip64EndLocator(apk, eocdOffset)) {
                throw new ApkSigningException(StringDecoder.loadStr(new byte[]{}, 122));
            }
            long actualCentralDirOffset = ZipEocdLocator.getCentralDirectoryOffset(eocdBuf);
            if (actualCentralDirOffset > eocdOffset) {
                throw new ApkSigningException(StringDecoder.loadStr(new byte[]{}, 90) + actualCentralDirOffset + StubHolder.loadStr(new byte[]{}, 116) + eocdOffset);
            }

            // The central directory must end exactly where the EoCD starts; any gap would put
            // unaccounted bytes between the sections this method rebuilds.
            if ((actualCentralDirOffset + ZipEocdLocator.getCentralDirectorySize(eocdBuf)) != eocdOffset) {
                throw new ApkSigningException(StubHolder.loadStr(new byte[]{}, 18));
            }
            // The smallest possible signing block is 32 bytes (an 8-byte leading size plus a
            // 24-byte footer), so a central directory starting earlier cannot have a block in
            // front of it.
            if (actualCentralDirOffset < 32L) {
                throw new ApkSigningException(StubHolder.loadStr(new byte[]{}, 137) + actualCentralDirOffset);
            }

            // 2. Parse APK Signing Block
            // 2.1 read APK Signing Block Footer
            ByteBuffer apkSigningBlockFooter = ByteBuffer.allocate(24);
            apkSigningBlockFooter.order(ByteOrder.LITTLE_ENDIAN);
            // The footer is the last 24 bytes before the central directory: the block size at
            // offset 0, then the two magic longs at offsets 8 and 16.
            apk.seek(actualCentralDirOffset - apkSigningBlockFooter.capacity());
            apk.readFully(apkSigningBlockFooter.array(), apkSigningBlockFooter.arrayOffset(), apkSigningBlockFooter.capacity());

            // 2.2 check Magic in APK Signing Block Footer
            if ((apkSigningBlockFooter.getLong(8) != ApkSection.MAGIC_LO)
                    || (apkSigningBlockFooter.getLong(16) != ApkSection.MAGIC_HI)) {
                throw new ApkSigningException(StubHolder.loadStr(new byte[]{}, 141));
            }

            // 2.3 读取APK Signing Block
            // 2.3.1 检查apk签名块大小
            long apkSigningBlockSize = apkSigningBlockFooter.getLong(0);
            // The size excludes the leading 8-byte size field, so it must cover at least the
            // 24-byte footer. The upper bound keeps 8 + size within an int for the cast and
            // allocation below.
            if ((apkSigningBlockSize < apkSigningBlockFooter.capacity())
                    || (apkSigningBlockSize > Integer.MAX_VALUE - 8)) {
                throw new ApkSigningException(StubHolder.loadStr(new byte[]{}, 137)
                        + apkSigningBlockSize);
            }

            // 2.3.2 检查apk签名块偏移量
            int totalSize = (int) (8 + apkSigningBlockSize);
            // Example: a central directory at 100000 and a footer size of 4088 give totalSize 4096
            // and a block starting at 95904.
            long apkSigningBlockOffset = actualCentralDirOffset - totalSize;
            if (apkSigningBlockOffset < 0) {
                throw new ApkSigningException(StringDecoder.loadStr(new byte[]{}, 202) + apkSigningBlockOffset);
            }

            // 2.3.3 读取apk签名块
            ByteBuffer apkSigningBlock = ByteBuffer.allocate(totalSize);
            apkSigningBlock.order(ByteOrder.LITTLE_ENDIAN);
            apk.seek(apkSigningBlockOffset);
            apk.readFully(apkSigningBlock.array(), apkSigningBlock.arrayOffset(), apkSigningBlock.capacity());

            // 2.4 读取APK Signing Block大小check
            long apkSigningBlockSizeInHeader = apkSigningBlock.getLong(0);
            // The size is stored both at the start and in the footer; a mismatch means the
            // computed start offset is wrong.
            if (apkSigningBlockSizeInHeader != apkSigningBlockSize) {
                throw new ApkSigningException(StubHolder.loadStr(new byte[]{}, 167) + apkSigningBlockSizeInHeader
                        + StringDecoder.loadStr(new byte[]{}, 138) + apkSigningBlockSize);
            }

            ApkSection apkSigningBlockSection = ApkSection.of(apkSigningBlock, apkSigningBlockOffset);

            ByteBuffer centralDirectoryData = readRange(apk, actualCentralDirOffset, (int) (eocdOffset - actualCentralDirOffset));
            ApkSection centralDirectorySection = ApkSection.of(centralDirectoryData, actualCentralDirOffset);
            // The leading section is every byte from the file start up to the signing block, i.e.
            // the ZIP entries.
            ApkSection apkLeadingSection = ApkSection.of(readRange(apk, 0L, (int) apkSigningBlockSection.offset()), 0L);

            ApkSections apkSections = new ApkSections();
            apkSections.leadingSection = apkLeadingSection;
            apkSections.signingBlock = apkSigningBlockSection;
            apkSections.centralDirectory = centralDirectorySection;
            apkSections.eocd = eocd;

            // 添加APK片段及其ID-value映射
            Map<Integer, ByteBuffer> idValuePairs = parseIdValuePairs(apkSigningBlockSection.value());
            // 签名块中必须存在该条目
            if (!idValuePairs.containsKey(-262969152)) {
                throw new ApkSigningException(StringDecoder.loadStr(new byte[]{}, 165));
            }

            if (!idValuePairs.containsKey(ApkSections.PAYLOAD_ID)) {
                return null;
            }

            // 去掉该条目后重新构建签名块
            idValuePairs.remove(Integer.valueOf(ApkSections.PAYLOAD_ID));
            // The remaining pairs keep their file order because parseIdValuePairs fills a
            // LinkedHashMap.
            ByteBuffer newSigningBlock = buildSigningBlock(idValuePairs);

            // 流式计算摘要：原签名块替换为新签名块，EoCD中的中央目录偏移量同步修正
            byte[] signingBlockOutBytes = newSigningBlock.array();
            int leadingSectionSize = apkSections.leadingSection.value().remaining();
            long signingBlockSize = apkSections.signingBlock.value().remaining();

            long centralDirectoryOff = apkSections.centralDirectory.offset();
            // In a standard EoCD record the central directory offset is the 4-byte field at offset
            // 16, after the signature, disk numbers, entry counts and directory size.
            int centralDirOffsetFieldInFile = (int) apkSections.eocd.offset() + 16;

            RandomAccessFile in = new RandomAccessFile(apkPath, StubHolder.loadStr(new byte[]{}, 51));

            byte[] buf = new byte[8192];
            int bufLength;
            long length = in.length();
            MessageDigest messageDigest = MessageDigest.getInstance(digestAlgorithm);

            boolean centralDirOffsetReplaced = false;
            boolean signingBlockReplaced = false;
            boolean atCentralDirOffsetField = false;
            boolean leadingSectionRead = false;

            // The loop hashes in three phases: bytes up to the signing block, then from the
            // central directory up to the EoCD offset field, then the rest. Each boundary first
            // clips one read to end exactly at it. On the next pass the replacement bytes are
            // hashed, and done is advanced in original-file coordinates.
            int done = 0;
            while (done < length) {
                // The rebuilt block is hashed instead of reading the old one. Seeking to the
                // central directory and adding the old block size keeps done equal to the file
                // pointer.
                if (leadingSectionRead && !signingBlockReplaced) {
                    messageDigest.update(signingBlockOutBytes);
                    in.seek(centralDirectoryOff);
                    done += signingBlockSize;
                    signingBlockReplaced = true;
                }

                if (atCentralDirOffsetField && !centralDirOffsetReplaced) {
                    // Example: an old block of 4096 bytes, a rebuilt block of 3072 and a central
                    // directory at 100000 give 100000 - 1024 = 98976, written little-endian as the
                    // EoCD field requires.
                    int newCentralDirOffset = (int) (apkSections.centralDirectory.offset() - (signingBlockSize - newSigningBlock.remaining()));
                    byte[] centralDirOffsetBytes = {(byte)newCentralDirOffset, (byte)(newCentralDirOffset >> 8), (byte)(newCentralDirOffset >> 16), (byte)(newCentralDirOffset >>> 24)};
                    messageDigest.update(centralDirOffsetBytes);
                    // The original 4 offset bytes are skipped so they are not hashed alongside
                    // their replacement.
                    in.skipBytes(4);
                    done += 4;
                    centralDirOffsetReplaced = true;
                }

                // When the next full buffer would cross a boundary, the read is shortened to stop
                // exactly at it. The flag set here triggers the substitution on the next pass.
                if (!leadingSectionRead && (done + buf.length) > leadingSectionSize) {
                    bufLength = leadingSectionSize - done;
                    leadingSectionRead = true;
                } else if (!atCentralDirOffsetField && (done + buf.length) > centralDirOffsetFieldInFile) {
                    bufLength = centralDirOffsetFieldInFile - done;
                    atCentralDirOffsetField = true;
                } else {
                    // 重置读取大小
                    bufLength = (length - done > buf.length) ? buf.length : (int) (length - done);
                }

                int read = in.read(buf, 0, bufLength);
                if (read == -1) {
                    break;
                }

                messageDigest.update(buf, 0, read);
                done += read;
            }
            in.close();

            byte[] digest = messageDigest.digest();
            return HexUtil.toHex(digest);
        }
    }

    /**
     * 从RandomAccessFile中读取指定范围的数据
     */
    private static ByteBuffer readRange(RandomAccessFile file, long offset, int length) throws IOException {
        // readFully fills the whole buffer or throws, so callers always get exactly length bytes,
        // ordered little-endian like the signing block fields.
        ByteBuffer buffer = ByteBuffer.allocate(length);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        file.seek(offset);
        file.readFully(buffer.array(), buffer.arrayOffset(), buffer.capacity());
        return buffer;
    }

    private static ByteBuffer buildSigningBlock(Map<Integer, ByteBuffer> idValuePairs) {
        // 构建signing block并返回ByteBuffer
        long signingBlockLength = 0;
        // An empty map would produce a block with no pairs, so it is refused.
        if (idValuePairs == null || idValuePairs.isEmpty()) {
            throw new RuntimeException(StringDecoder.loadStr(new byte[]{}, 236));
        }
        for (Map.Entry<Integer, ByteBuffer> entry : idValuePairs.entrySet()) {
            // Each pair costs 12 bytes of framing (an 8-byte length and a 4-byte ID) plus its
            // value.
            signingBlockLength += 12;
            signingBlockLength += entry.getValue().remaining();
        }

        // The repeated size field (8) and the two magic longs (16) are counted. The leading size
        // field is excluded, matching the size stored in the block.
        signingBlockLength += 8 + 16;

        // Example: one pair with a 10-byte value gives 22 + 24 = 46 as the stored size and 54
        // bytes in total.
        long signingBlockTotalSize = signingBlockLength + 8;
        ByteBuffer signingBlockBuilder = ByteBuffer.allocate((int) signingBlockTotalSize);
        signingBlockBuilder.order(ByteOrder.LITTLE_ENDIAN);
        signingBlockBuilder.putLong(signingBlockLength);
        for (Map.Entry<Integer, ByteBuffer> entry : idValuePairs.entrySet()) {
            ByteBuffer idValue = entry.getValue();
            // The pair length counts the 4-byte ID plus the value, mirroring the entrySize that
            // parseIdValuePairs reads.
            signingBlockBuilder.putLong(4 + idValue.remaining());
            signingBlockBuilder.putInt(entry.getKey());
            // Copies from the value's current position through its remaining bytes via the backing
            // array, so the value buffers must be array-backed.
            signingBlockBuilder.put(idValue.array(), idValue.arrayOffset()+idValue.position(), idValue.remaining());
        }

        signingBlockBuilder.putLong(signingBlockLength);
        signingBlockBuilder.putLong(ApkSection.MAGIC_LO);
        signingBlockBuilder.putLong(ApkSection.MAGIC_HI);

        // Any unfilled byte means the length computed above disagrees with what was written.
        if (signingBlockBuilder.remaining() > 0) {
            throw new RuntimeException(StubHolder.loadStr(new byte[]{}, 235));
        }

        ((Buffer) signingBlockBuilder).flip();
        return signingBlockBuilder;
    }

    private static Map<Integer, ByteBuffer> parseIdValuePairs(ByteBuffer signingBlock) throws ApkSigningException {
        if (signingBlock.order() != ByteOrder.LITTLE_ENDIAN) {
            throw new IllegalArgumentException(StringDecoder.loadStr(new byte[]{}, 196));
        }

        // Offsets 8 and capacity minus 24 skip the leading size field and the footer, leaving only
        // the length-prefixed pairs.
        ByteBuffer pairs = BufferSlicer.slice(signingBlock, 8, signingBlock.capacity() - 24);
        Map<Integer, ByteBuffer> idValuePairs = new LinkedHashMap<>();
        int entryCount = 0;

        while (pairs.hasRemaining()) {

            // The count is 1-based so error messages name the pair being parsed.
            entryCount++;

            if (pairs.remaining() < 8) {
                throw new ApkSigningException(StringDecoder.loadStr(new byte[]{}, 251)+ entryCount);
            }

            long entrySize = pairs.getLong();
            // A pair needs at least 4 bytes for its ID; the upper bound keeps the int casts below
            // exact.
            if ((entrySize < 4) || (entrySize > Integer.MAX_VALUE)) {
                throw new ApkSigningException(StubHolder.loadStr(new byte[]{}, 247) + entryCount + StubHolder.loadStr(new byte[]{}, 108) + entrySize);
            }

            // The next position is computed before the ID and value are consumed, so the explicit
            // reposition below advances past the value whatever the slice call leaves behind.
            int nextEntryPos = pairs.position() + (int) entrySize;
            if ((int) entrySize > pairs.remaining()) {
                throw new ApkSigningException(StubHolder.loadStr(new byte[]{}, 149) + entryCount + StringDecoder.loadStr(new byte[]{}, 157)
                        + (int) entrySize + StringDecoder.loadStr(new byte[]{}, 106) + pairs.remaining());
            }

            int id = pairs.getInt();
            // A repeated ID overwrites the earlier value, so only the last pair with that ID
            // survives into a rebuilt block.
            idValuePairs.put(id, BufferSlicer.slice(pairs, (int) entrySize - 4));
            ((Buffer) pairs).position(nextEntryPos);
        }

        // A block with no pairs is reported as an error together with the number of pairs seen.
        if (idValuePairs.isEmpty()) {
            throw new ApkSigningException(StubHolder.loadStr(new byte[]{}, 119) + entryCount);
        }

        return idValuePairs;
    }
}
