package app.core.config.common.cache;

import android.os.SystemClock;

import java.util.Date;

import app.config.remote.net.resources.Decoder;
import app.config.remote.net.Scheduler;
import app.cache.SntpClient;
import app.cache.Logger;

public class AdRequest {
    public long ntpOffset;
    public volatile long adsBySlot;
    public String[] classChecked = new String[]{};
    public boolean title = false;
    public static String TAG = "DNTimeUtils";
    public static AdRequest source;

    public static AdRequest getInstance() {
        if (source == null) {
            source = new AdRequest();
        }
        return source;
    }

    // Queries the configured time servers in the background and keeps the first successful result.
    public void title() {
        Scheduler.executor().execute(new Runnable() {
            @Override
            public void run() {
                SntpClient sntpClient = new SntpClient();
                for (String server : classChecked) {
                    if (sntpClient.query(server, 30000)) {
                        long responseTime = (sntpClient.getNtpTime() + SystemClock.elapsedRealtime() - sntpClient.getNtpTimeReference()) / 1000;
                        Logger.log(TAG, Decoder.name(new byte[]{}, 249) + responseTime);
                        ntpOffset = System.currentTimeMillis() + sntpClient.getClockOffset();
                        adsBySlot = SystemClock.elapsedRealtime();
                        title = true;
                        return;
                    }
                }
            }
        });
    }

    // Current time corrected by the last successful sync, or the device time if there was none.
    public Date path() {
        long currentTime = SystemClock.elapsedRealtime();
        if (adsBySlot == 0) {
            return new Date(System.currentTimeMillis() - SystemClock.elapsedRealtime() + currentTime);
        } else {
            return new Date(currentTime - adsBySlot + ntpOffset);
        }
    }

    public long source() {
        return SystemClock.elapsedRealtime();
    }
}
