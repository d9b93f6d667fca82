/*
 * Keeps a network-corrected clock: sync queries SNTP servers on a background executor and records
 * the corrected wall time together with the elapsed-realtime moment it was taken, and now
 * extrapolates from that pair on the monotonic elapsed clock. Until a sync succeeds, now gives
 * device time. The lazy singleton is created without locking.
 */
package app.core.config.common.cache;

import android.os.SystemClock;

import java.util.Date;

import app.config.remote.net.resources.Decoder;
import app.config.remote.net.Scheduler;
import app.cache.SntpClient;
import app.cache.Logger;

public class NetworkTime {
    public long syncNetworkTime;
    public volatile long syncElapsedRealtime;
    public String[] servers = new String[]{};
    public boolean synced = false;
    public static String TAG = "DNTimeUtils";
    public static NetworkTime instance;

    public static NetworkTime getInstance() {
        if (instance == null) {
            instance = new NetworkTime();
        }
        return instance;
    }

    // Queries the configured time servers in the background and keeps the first successful result.
    public void sync() {
        Scheduler.executor().execute(new Runnable() {
            @Override
            public void run() {
                SntpClient sntpClient = new SntpClient();
                // Servers are tried in array order and the loop stops at the first that answers
                // within 30000 ms; with the default empty array nothing is queried and synced
                // stays false.
                for (String server : servers) {
                    if (sntpClient.query(server, 30000)) {
                        // NTP time advanced by the elapsed time since its reference point, in
                        // seconds; it is only logged.
                        long responseTime = (sntpClient.getNtpTime() + SystemClock.elapsedRealtime() - sntpClient.getNtpTimeReference()) / 1000;
                        Logger.log(TAG, Decoder.name(new byte[]{}, 249) + responseTime);
                        syncNetworkTime = System.currentTimeMillis() + sntpClient.getClockOffset();
                        // Written after syncNetworkTime into a volatile field, so a reader that
                        // sees it non-zero also sees the new network time.
                        syncElapsedRealtime = SystemClock.elapsedRealtime();
                        synced = true;
                        return;
                    }
                }
            }
        });
    }

    // Current time corrected by the last successful sync, or the device time if there was none.
    public Date now() {
        long currentTime = SystemClock.elapsedRealtime();
        if (syncElapsedRealtime == 0) {
            // Both elapsedRealtime readings are taken moments apart, so this is in effect
            // System.currentTimeMillis().
            return new Date(System.currentTimeMillis() - SystemClock.elapsedRealtime() + currentTime);
        } else {
            // Example: synced at network time 1,000,000 when elapsed was 5,000; at elapsed 8,000
            // this gives 1,003,000, unaffected by later changes to the device clock.
            return new Date(currentTime - syncElapsedRealtime + syncNetworkTime);
        }
    }

    public long elapsedRealtime() {
        return SystemClock.elapsedRealtime();
    }
}
