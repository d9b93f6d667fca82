/*
 * Builds small ZIP files in a temporary folder and checks how ChannelFiles, EocdReader and
 * ZipEocdLocator read them back. zip() writes a one-entry archive and block() lays out an APK
 * Signing Block of ID-value pairs. deflate() compresses the channel text, and apk() splices the
 * block in front of the central directory, then repoints the end record at the moved directory. A
 * block holding the payload ID must give the inflated text and a block without it null. A file
 * with no end record, no block, a bad pair length or a cut-short payload must throw.
 */
package com.xiaomi.gamecenter.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.xiaomi.gamecenter.channel.apksig.ApkDigest;
import com.xiaomi.gamecenter.channel.apksig.ApkSections;
import com.xiaomi.gamecenter.channel.apksig.ApkSection;
import com.xiaomi.gamecenter.channel.integrity.ChannelFiles;
import com.xiaomi.gamecenter.channel.st.zip.ApkSigningException;
import com.xiaomi.gamecenter.channel.st.zip.EocdReader;
import com.xiaomi.gamecenter.channel.st.zip.ZipEocdLocator;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** The channel payload in an APK's signing block, on small APK-like ZIP files that the test writes. */
@RunWith(RobolectricTestRunner.class)
public class ChannelPayloadTest {
    /**
     * ID of the APK Signature Scheme v3 block, put ahead of the payload pair so the reader has to
     * step over an entry that is not its own.
     */
    private static final int V3_ID = 0xF05368C0;
    /**
     * ID that marks the channel payload pair; a block without it must read as null rather than as
     * an error.
     */
    private static final int PAYLOAD_ID = 0x4D494859;

    /**
     * Each test gets a fresh folder that JUnit deletes afterwards, so written files never carry
     * over between tests.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void readsTheChannelTextFromTheSigningBlock() throws Exception {
        // The v3 pair comes first, so the payload is reached only by skipping a 3-byte value by
        // its length prefix.
        File apk = apk(block(new int[]{V3_ID, PAYLOAD_ID}, new byte[][]{{1, 2, 3}, deflate("xiaomi-channel-7")}));
        assertEquals("xiaomi-channel-7", ChannelFiles.readPayload(apk));
    }

    @Test
    public void findsTheEndRecordBehindAComment() throws Exception {
        byte[] zip = zip("build 7");
        // The end record is 22 bytes plus its comment, so with the 7-byte comment it starts 29
        // bytes before the end of the file.
        int eocdOffset = zip.length - 22 - "build 7".length();
        // Bytes 16 to 19 of the end record hold the central directory's offset, little-endian as
        // ZIP requires.
        int cdOffset = ByteBuffer.wrap(zip).order(ByteOrder.LITTLE_ENDIAN).getInt(eocdOffset + 16);
        try (RandomAccessFile file = new RandomAccessFile(write(zip), "r")) {
            ApkSection eocd = EocdReader.readEocd(file);
            assertEquals(eocdOffset, eocd.offset());
            assertEquals(cdOffset, ZipEocdLocator.getCentralDirectoryOffset(eocd.value()));
            // With no ZIP64 records the central directory runs right up to the end record, so its
            // size is the gap between the two offsets.
            assertEquals(eocdOffset - cdOffset, ZipEocdLocator.getCentralDirectorySize(eocd.value()));
            assertFalse(ZipEocdLocator.hasZip64EndLocator(file, eocd.offset()));
        }
    }

    @Test
    public void aMissingEntryIdGivesNoText() throws Exception {
        assertNull(ChannelFiles.readPayload(apk(block(new int[]{V3_ID}, new byte[][]{{1, 2, 3}}))));
        // A path to a file that does not exist must yield a null digest rather than an exception.
        assertNull(ApkDigest.computeFileDigest(new File(tmp.getRoot(), "absent.apk").getPath(), "MD5"));
    }

    @Test
    public void malformedFilesAreRefused() throws Exception {
        File notZip = write(new byte[100]);
        try (RandomAccessFile file = new RandomAccessFile(notZip, "r")) {
            // 100 zero bytes hold no end-record signature: the locator must answer null while
            // readEocd must throw ApkSigningException; fail() throws an AssertionError, which this
            // catch does not take.
            assertNull(ZipEocdLocator.findEndOfCentralDirectory(file));
            EocdReader.readEocd(file);
            fail("no end record");
        } catch (ApkSigningException expected) {
        }
        assertRefused(notZip);
        // A plain ZIP has no signing block before its central directory and must be an error,
        // unlike a block that merely lacks the payload ID.
        assertRefused(write(zip(null)));

        byte[] block = block(new int[]{PAYLOAD_ID}, new byte[][]{deflate("xiaomi")});
        // Offset 8 is the first pair's length prefix, right after the leading size field; 500
        // reaches far past the block's end, so the pair overruns it.
        ByteBuffer.wrap(block).order(ByteOrder.LITTLE_ENDIAN).putLong(8, 500);
        assertRefused(apk(block));

        byte[] payload = deflate("xiaomi-channel-7");
        // Deflater writes the zlib format by default, whose last four bytes are the Adler-32
        // trailer, so this cut stream cannot be inflated to a checked end.
        assertRefused(apk(block(new int[]{PAYLOAD_ID}, new byte[][]{Arrays.copyOf(payload, payload.length - 4)})));
    }

    /**
     * Any Exception counts as refused; fail() throws an AssertionError, which is not an Exception,
     * so a read that succeeds still fails the test.
     */
    private static void assertRefused(File apk) {
        try {
            ChannelFiles.readPayload(apk);
            fail("read " + apk);
        } catch (Exception expected) {
        }
    }

    private File write(byte[] bytes) throws Exception {
        File file = tmp.newFile();
        Files.write(file.toPath(), bytes);
        return file;
    }

    private static byte[] zip(String comment) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("classes.dex"));
            zip.write("dex".getBytes(StandardCharsets.US_ASCII));
            zip.closeEntry();
            zip.setComment(comment);
        }
        return out.toByteArray();
    }

    /** A ZIP with the signing block put right before its central directory, as in an APK. */
    private File apk(byte[] block) throws Exception {
        // Without a comment the end record is exactly the file's last 22 bytes, which the offsets
        // below rely on.
        byte[] zip = zip(null);
        int eocd = zip.length - 22;
        int cd = ByteBuffer.wrap(zip).order(ByteOrder.LITTLE_ENDIAN).getInt(eocd + 16);
        ByteBuffer out = ByteBuffer.allocate(zip.length + block.length).order(ByteOrder.LITTLE_ENDIAN);
        // The block goes in after the local file headers, so their offsets stay valid and only the
        // end record's pointer needs changing.
        out.put(zip, 0, cd).put(block).put(zip, cd, zip.length - cd);
        // The end record has moved by block.length and so has the directory; e.g. a directory at
        // 100 behind a 47-byte block is now at 147. Unpatched, the offset would point into the
        // block.
        out.putInt(block.length + eocd + 16, cd + block.length);
        return write(out.array());
    }

    /**
     * Layout: a uint64 size, then per pair a uint64 length covering the 4-byte ID and the value,
     * then the size again and the 16-byte magic. ids and values must be the same length.
     */
    private static byte[] block(int[] ids, byte[][] values) {
        int pairs = 0;
        for (byte[] value : values) {
            pairs += 12 + value.length;
        }
        // The size counts all but the leading size field: the pairs, the trailing size copy and
        // the magic. One 3-byte value gives 15 + 24 = 39, and a 47-byte buffer.
        long size = pairs + 8 + 16;
        ByteBuffer block = ByteBuffer.allocate((int) size + 8).order(ByteOrder.LITTLE_ENDIAN);
        block.putLong(size);
        for (int i = 0; i < ids.length; i++) {
            block.putLong(4 + values[i].length).putInt(ids[i]).put(values[i]);
        }
        block.putLong(size).put("APK Sig Block 42".getBytes(StandardCharsets.US_ASCII));
        return block.array();
    }

    private static byte[] deflate(String text) {
        Deflater deflater = new Deflater();
        deflater.setInput(text.getBytes(StandardCharsets.UTF_8));
        deflater.finish();
        // A single deflate call into 256 bytes only holds texts that compress to at most that; the
        // short strings used here do.
        byte[] buf = new byte[256];
        int n = deflater.deflate(buf);
        deflater.end();
        return Arrays.copyOf(buf, n);
    }
}
