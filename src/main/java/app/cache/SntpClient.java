/*
 * A one-shot SNTP client. query sends a 48-byte client packet over UDP to port 123 and checks the
 * reply with validate. It then estimates the offset between the server clock and the local clock
 * and stores three fields together: the offset, the derived network time, and the elapsedRealtime
 * tick it belongs to. A caller can get the current network time as ntpTime plus the ticks elapsed
 * since ntpTimeReference. readTimestamp and writeTimestamp convert between Unix milliseconds and
 * the 64-bit NTP format. A failed query leaves all three fields at their previous values.
 */
package app.cache;

import android.os.SystemClock;

import app.config.remote.net.ResourceStrings;
import app.config.remote.net.StringDecoder;
import app.core.config.common.cache.NetworkTime;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Arrays;

public class SntpClient
{
    /**
     * Network time, in Unix milliseconds, at the moment the reply was received.
     */
    public long ntpTime;
    /**
     * Estimated milliseconds to add to the local clock to get server time.
     */
    public long clockOffset;
    public long ntpTimeReference;

    public static void validate(byte leap, byte mode, int stratum, long transmitTime) throws SntpClient.InvalidServerReplyException
    {
        // Rejects a leap indicator of 3 (clock not synchronized) and any mode other than server
        // (4) or broadcast (5). It accepts only stratum 1 to 15: stratum 0 or above 15 throws, and
        // so does a zero transmit time.
        if (leap == 3)
        {
            throw new SntpClient.InvalidServerReplyException(ResourceStrings.decode(new byte[] {}, 122));
        }
        else if (mode != 4 && mode != 5)
        {
            throw new SntpClient.InvalidServerReplyException(StringDecoder.decode(new byte[] {}, 157) + mode);
        }
        else if (stratum != 0 && stratum <= 15)
        {
            if (transmitTime == 0L)
            {
                throw new SntpClient.InvalidServerReplyException(StringDecoder.decode(new byte[] {}, 164));
            }
        }
        else
        {
            throw new SntpClient.InvalidServerReplyException(ResourceStrings.decode(new byte[] {}, 77) + stratum);
        }
    }

    public final long readUnsignedInt(byte[] buffer, int offset)
    {
        // Each signed byte is turned into 0..255 before shifting. For example, byte -1 becomes (-1
        // & 127) + 128 = 255, so bytes {0, 0, 1, -1} read as 256 + 255 = 511.
        long b0 = buffer[offset];

        if ((b0 & 128L) == 128L)
        {
            b0 = (b0 & 127L) + 128L;
        }

        long b1 = buffer[offset + 1];

        if ((b1 & 128L) == 128L)
        {
            b1 = (b1 & 127L) + 128L;
        }

        long b2 = buffer[offset + 2];

        if ((b2 & 128L) == 128L)
        {
            b2 = (b2 & 127L) + 128L;
        }

        long b3 = buffer[offset + 3];

        if ((b3 & 128L) == 128L)
        {
            b3 = (b3 & 127L) + 128L;
        }

        return (b0 << 24) + (b1 << 16) + (b2 << 8) + b3;
    }

    public final void writeTimestamp(byte[] buffer, int offset, long time)
    {
        // A zero time is written as eight zero bytes, which readTimestamp turns back into 0.
        if (time == 0L)
        {
            Arrays.fill(buffer, offset, offset + 8, (byte)0);
        }
        else
        {
            long seconds = time / 1000L;
            // seconds since 1900-01-01 (NTP epoch)
            long ntpSeconds = 2208988800L + seconds;
            int pos1 = offset + 1;
            buffer[offset] = (byte)(ntpSeconds >> 24);
            int pos2 = pos1 + 1;
            buffer[pos1] = (byte)(ntpSeconds >> 16);
            int pos3 = pos2 + 1;
            buffer[pos2] = (byte)(ntpSeconds >> 8);
            int pos4 = pos3 + 1;
            buffer[pos3] = (byte)(ntpSeconds >> 0);
            // Example: time 1500 gives seconds 1, ntpSeconds 2208988801 and milliseconds 500. The
            // fraction is then 2^32 * 500 / 1000 = 0x80000000. The product never overflows because
            // milliseconds stays below 1000.
            long milliseconds = time - 1000L * seconds;
            long fraction = 4294967296L * milliseconds / 1000L;
            int pos5 = pos4 + 1;
            buffer[pos4] = (byte)(fraction >> 24);
            int pos6 = pos5 + 1;
            buffer[pos5] = (byte)(fraction >> 16);
            buffer[pos6] = (byte)(fraction >> 8);
            // The lowest fraction byte gets a random value from 0 to 254. That is under 60
            // nanoseconds, too small to change the millisecond value.
            buffer[pos6 + 1] = (byte)(255.0D * Math.random());
        }
    }

    public long getClockOffset()
    {
        return this.clockOffset;
    }

    public final long readTimestamp(byte[] buffer, int offset)
    {
        long seconds = this.readUnsignedInt(buffer, offset);
        long fraction = this.readUnsignedInt(buffer, offset + 4);

        // Two zero words mean no timestamp, so 0 is returned instead of a large negative time.
        if (seconds == 0L && fraction == 0L)
        {
            return 0L;
        }
        else
        {
            // Example: seconds 2208988801 with fraction 0x80000000 gives 1000 + 500 = 1500
            // milliseconds, the reverse of the writeTimestamp example.
            long millis = (seconds - 2208988800L) * 1000L;
            return millis + fraction * 1000L / 4294967296L;
        }
    }

    public boolean query(String host, int timeout)
    {
        // Declared outside the try so the finally block can close the socket even when the host
        // lookup throws first.
        DatagramSocket socket = null;

        try
        {
            InetAddress address = InetAddress.getByName(host);
            socket = new DatagramSocket();
            // Bounds only the receive below; a timeout of 0 means wait forever.
            socket.setSoTimeout(timeout);
            byte[] buffer = new byte[48];
            DatagramPacket request = new DatagramPacket(buffer, buffer.length, address, 123);
            // The value 27 sets leap indicator 0, version 3 and mode 3 (client).
            buffer[0] = 27;
            long requestTime = System.currentTimeMillis();
            long requestTicks = SystemClock.elapsedRealtime();
            this.writeTimestamp(buffer, 40, requestTime);
            socket.send(request);
            // The reply is read into the same array, overwriting the request bytes.
            DatagramPacket response = new DatagramPacket(buffer, buffer.length);
            socket.receive(response);
            long responseTicks = SystemClock.elapsedRealtime();
            long elapsed = responseTicks - requestTicks;
            // The reply's local time comes from the monotonic tick difference, so a wall-clock
            // change during the exchange does not skew it.
            long responseTime = requestTime + elapsed;
            byte leap = (byte)(buffer[0] >> 6 & 3);
            byte mode = (byte)(buffer[0] & 7);
            int stratum = buffer[1] & 255;
            // The originate stamp is the server's echo of the transmit time written at offset 40.
            long originateTime = this.readTimestamp(buffer, 24);
            long receiveTime = this.readTimestamp(buffer, 32);
            long transmitTime = this.readTimestamp(buffer, 40);
            validate(leap, mode, stratum, transmitTime);
            long requestDelta = receiveTime - originateTime;
            long responseDelta = transmitTime - responseTime;
            // Example: originate 1000, receive 1600, transmit 1610 and responseTime 1210 (elapsed
            // 210) give offset (600 + (-600 + 1000)) / 2 = (600 + 400) / 2 = 500. The round trip
            // is 210 - 10 = 200 and ntpTime is 1710.
            long clockOffset = (requestDelta + responseDelta) / 2L;
            long serverTime = transmitTime - receiveTime;
            long roundTrip = elapsed - serverTime;
            Logger.log(NetworkTime.TAG, StringDecoder.decode(new byte[] {}, 197) + address.toString() + ResourceStrings.decode(new byte[] {}, 19) + roundTrip);
            Logger.log(NetworkTime.TAG, StringDecoder.decode(new byte[] {}, 35) + roundTrip + ResourceStrings.decode(new byte[] {}, 103) + ResourceStrings.decode(new byte[] {}, 9) + clockOffset + StringDecoder.decode(new byte[] {}, 229));
            this.clockOffset = clockOffset;
            this.ntpTime = responseTime + clockOffset;
            this.ntpTimeReference = responseTicks;
            return true;
        }
        catch (Exception e)
        {
            // Any failure, such as a lookup error, receive timeout or rejected reply, is logged
            // and returns false without touching the stored fields.
            Logger.log(NetworkTime.TAG, ResourceStrings.decode(new byte[] {}, 122) + host + StringDecoder.decode(new byte[] {}, 5) + e.getMessage());
            return false;
        }
        finally
        {
            if (socket != null)
            {
                socket.close();
            }
        }
    }

    public long getNtpTime()
    {
        return this.ntpTime;
    }

    public long getNtpTimeReference()
    {
        return this.ntpTimeReference;
    }

    public static class InvalidServerReplyException extends Exception
    {
        public InvalidServerReplyException(String message)
        {
            super(message);
        }
    }
}
