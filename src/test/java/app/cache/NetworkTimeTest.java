/*
 * Checks the SNTP client's 48-byte packet handling and its reply validation, then runs a full
 * query against a short-lived UDP server on loopback port 123 whose clock runs AHEAD_MS ahead. The
 * server thread copies the client's transmit stamp into the originate field and stamps receive and
 * transmit with its shifted time, so the offset the client computes should come out close to
 * AHEAD_MS. NetworkTime is then pointed at the same address to check that now() switches from the
 * local clock to the corrected time once its background sync sets synced.
 */
package app.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

import app.core.config.common.cache.NetworkTime;

/** The time-query packet, its checks and the clock offset, against a time server on this machine. */
@RunWith(RobolectricTestRunner.class)
public class NetworkTimeTest {
    /**
     * The fake server's clock lead; the 200 to 300 ms tolerances below leave room for loopback
     * delay and thread scheduling.
     */
    private static final long AHEAD_MS = 5000;

    @Test
    public void timestampsRoundTripToTheMillisecond() {
        SntpClient client = new SntpClient();
        byte[] packet = new byte[48];
        long time = 1_700_000_123_456L;
        client.writeTimestamp(packet, 40, time);
        // The timestamp's fraction field can lose part of a millisecond, so a 1 ms delta is
        // allowed.
        assertEquals(time, client.readTimestamp(packet, 40), 1);
        // An all-zero timestamp field reads back as 0 ms, not as a negative epoch value.
        assertEquals(0L, client.readTimestamp(new byte[48], 0));
    }

    @Test
    public void replyChecksRejectUnsyncedWrongModeAndBadStratum() throws Exception {
        // Arguments are leap indicator, mode, stratum and transmit time; mode 4 and mode 5 both
        // pass, and stratum 2 and 15 sit inside the accepted range.
        SntpClient.validate((byte) 0, (byte) 4, 2, 1L);
        SntpClient.validate((byte) 0, (byte) 5, 15, 1L);
        // Leap indicator 3 is rejected, as are mode 3, stratum 0 or 16, and a zero transmit time
        // in the lines below.
        assertRejected((byte) 3, (byte) 4, 2, 1L);
        assertRejected((byte) 0, (byte) 3, 2, 1L);
        assertRejected((byte) 0, (byte) 4, 0, 1L);
        assertRejected((byte) 0, (byte) 4, 16, 1L);
        assertRejected((byte) 0, (byte) 4, 2, 0L);
    }

    private static void assertRejected(byte leap, byte mode, int stratum, long transmit) {
        try {
            SntpClient.validate(leap, mode, stratum, transmit);
            // Reached only when validate returns normally, which fails the test.
            fail();
        } catch (SntpClient.InvalidServerReplyException expected) {
        }
    }

    @Test
    public void queryTakesTheServersOffsetAndTheSyncUsesIt() throws Exception {
        // The client always asks port 123; try-with-resources closes the socket before the last
        // query, so that query finds no server.
        try (DatagramSocket server = new DatagramSocket(123, InetAddress.getLoopbackAddress())) {
            // Two replies: one for the direct query and one for NetworkTime's sync.
            serve(server, 2);
            SntpClient client = new SntpClient();
            assertTrue(client.query("127.0.0.1", 3000));
            assertEquals(AHEAD_MS, client.getClockOffset(), 200);
            assertEquals(System.currentTimeMillis() + AHEAD_MS, client.getNtpTime(), 300);

            NetworkTime sync = new NetworkTime();
            sync.servers = new String[]{"127.0.0.1"};
            // Before any sync, now() follows the local clock.
            assertEquals(System.currentTimeMillis(), sync.now().getTime(), 300);
            sync.sync();
            // sync works in the background, so poll up to 100 times 20 ms, about 2 s, for synced.
            for (int i = 0; i < 100 && !sync.synced; i++) {
                Thread.sleep(20);
            }
            assertTrue(sync.synced);
            assertEquals(System.currentTimeMillis() + AHEAD_MS, sync.now().getTime(), 300);
        }
        // With the server closed no reply arrives within 300 ms, and query reports failure with
        // false instead of throwing.
        assertFalse(new SntpClient().query("127.0.0.1", 300));
    }

    // Answers each request as a stratum-1 server whose clock is AHEAD_MS ahead.
    private static void serve(final DatagramSocket server, final int replies) {
        Thread thread = new Thread(() -> {
            try {
                SntpClient codec = new SntpClient();
                for (int i = 0; i < replies; i++) {
                    byte[] buf = new byte[48];
                    DatagramPacket request = new DatagramPacket(buf, buf.length);
                    // Blocks until a request arrives; closing the socket ends it with an exception
                    // that the catch swallows.
                    server.receive(request);
                    byte[] reply = new byte[48];
                    reply[0] = 0x24; // leap 0, version 4, mode 4
                    // Stratum 1, inside the range validate accepts.
                    reply[1] = 1;
                    // Copies the request's transmit stamp (offset 40) into the reply's originate
                    // field (offset 24), which the client needs to work out round trip and offset.
                    System.arraycopy(buf, 40, reply, 24, 8);
                    long now = System.currentTimeMillis() + AHEAD_MS;
                    codec.writeTimestamp(reply, 32, now);
                    codec.writeTimestamp(reply, 40, now);
                    server.send(new DatagramPacket(reply, reply.length, request.getSocketAddress()));
                }
            } catch (Exception ignored) {
            }
        });
        // A daemon thread still blocked in receive cannot keep the JVM alive after the test ends.
        thread.setDaemon(true);
        thread.start();
    }
}
