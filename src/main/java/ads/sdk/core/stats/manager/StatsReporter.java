/*
 * Sends analytics events through EventReporter and fetches a remote body over HTTP. setStatus
 * moves a shared status only upward. On reaching 1, 2 or 3 it reports a named event with the CPU
 * ABI and the time since the first accepted status. One of those events can also send a one-off
 * install report, guarded by a SharedP flag. track and putEvent build a one-entry map and pass it
 * to report. report goes through sendReport, which copies the map before handing it to
 * EventReporter.
 */
package ads.sdk.core.stats.manager;

import android.os.Build;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.evtelin.EventReporter;

import java.util.HashMap;
import java.util.Map;

import ads.sdk.core.common.net.HttpRequester;
import ads.sdk.core.common.net.HttpResult;
import ads.sdk.core.common.thread.TaskExecutor;
import ads.sdk.core.common.util.InstallInfo;
import ads.sdk.core.common.util.LogUtil;
import ads.sdk.core.common.util.SharedP;
import ads.strings.codec.base.decoder.AltStringDecoder;
import ads.strings.codec.base.decoder.StringDecoder;

public final class StatsReporter {

    /**
     * -1 means no status has been accepted yet, so the first call with 0 or more passes the check
     * in setStatus.
     */
    public static int status = -1;
    /**
     * 0 means unset. setStatus stores the time of the first accepted status here.
     */
    public static long startTime = 0;

    public interface FetchCallback {

        void onResult(String body);
    }

    /**
     * Appends aid to a fixed URL prefix and runs the request through TaskExecutor. The callback is
     * called from that task: with the body on HTTP 200, and with "" for any other code.
     */
    public static void fetch(String aid, final FetchCallback callback) {
        String url = StringDecoder.decode(new byte[]{}, 63) + aid;
        LogUtil.log(AltStringDecoder.decode(new byte[]{}, 170), url);
        TaskExecutor.getInstance().execute(new Runnable() {

            @Override
            public void run() {
                HttpResult result = new HttpRequester().request(url, "");
                if (result.getCode() == 200) {
                    String message = StringDecoder.decode(new byte[]{}, 210) + result.getBody();
                    LogUtil.log(StringDecoder.decode(new byte[]{}, 12), message);
                    if (callback != null) {
                        callback.onResult(result.getBody());
                    }
                } else {
                    if (callback != null) {
                        callback.onResult("");
                    }
                    LogUtil.log(StringDecoder.decode(new byte[]{}, 94), StringDecoder.decode(new byte[]{}, 169));
                }
            }
        });
    }

    /**
     * Uses the action name as the event name and also as the single parameter's key and value.
     */
    public static void track(String actionName) {
        putEvent(actionName, actionName);
    }

    /**
     * Because equal or lower values return early, each status is reported at most once per
     * process. For example, after 2 is accepted, calls with 1 or 2 do nothing. Status 0 is stored
     * and starts the clock but sends no event.
     */
    public static void setStatus(int newStatus) {
        if (newStatus <= status) {
            return;
        }
        status = newStatus;
        if (startTime == 0) {
            startTime = System.currentTimeMillis();
        }
        String eventName = "";
        switch(status) {
            case 1:
                eventName = StringDecoder.decode(new byte[]{}, 112);
                break;
            case 2:
                eventName = AltStringDecoder.decode(new byte[]{}, 7);
                break;
            case 3:
                eventName = StringDecoder.decode(new byte[]{}, 201);
                break;
            default:
                break;
        }
        if (eventName.length() > 0) {
            Map<String, String> params = new ArrayMap<>(1);
            params.put(AltStringDecoder.decode(new byte[]{}, 20), Build.CPU_ABI);
            // Elapsed time since the first status, capped at ten minutes and rounded down to 100 ms
            long diff = System.currentTimeMillis() - startTime;
            if (diff > 10 * 60 * 1000) {
                diff = 10 * 60 * 1000;
            } else if (diff < 0) {
                diff = -1;
            } else {
                diff = (diff / 100) * 100;
            }
            params.put(StringDecoder.decode(new byte[]{}, 83), "" + diff);
            // For one particular event name, a second event is reported first, carrying the same
            // parameters.
            if (eventName.equals(AltStringDecoder.decode(new byte[]{}, 71))) {
                report(StringDecoder.decode(new byte[]{}, 127), params);
            }
            report(eventName, params);
            if (TextUtils.equals(eventName, StringDecoder.decode(new byte[]{}, 30))) {
                // The install report goes out when the stored flag reads 0, which is also the
                // default when it is absent. A flag is then stored as 1 before reporting.
                int newInstall = SharedP.getInt(AltStringDecoder.decode(new byte[]{}, 109), 0);
                if (newInstall == 0) {
                    Map<String, String> install = new HashMap<String, String>();
                    install.put(StringDecoder.decode(new byte[]{}, 229), "" + InstallInfo.getInstance().getInfo());
                    SharedP.putInt(AltStringDecoder.decode(new byte[]{}, 215), 1);
                    report(StringDecoder.decode(new byte[]{}, 247), install);
                }
            }
        }
    }

    public static void putEvent(String eventName, String partName) {
        Map<String, String> params = new ArrayMap<>(1);
        params.put(eventName, partName);
        report(eventName, params);
    }

    public static void report(String eventName, Map<String, String> params) {
        sendReport(eventName, params, false);
    }

    /**
     * Copies params into a new HashMap, so the caller's map is not passed on. A null params gives
     * an empty map. The event name is logged before reporting.
     */
    public static void sendReport(String eventName, Map<String, String> params, boolean override) {
        Map<String, String> attributes = new HashMap<>();
        if (params != null) {
            for (String key : params.keySet()) {
                attributes.put(key, params.get(key));
            }
        }
        String currentPage = AltStringDecoder.decode(new byte[]{}, 107) + eventName;
        LogUtil.log(StringDecoder.decode(new byte[]{}, 145), currentPage);
        EventReporter.reportEventWithParams(eventName, attributes);
    }

    /**
     * Returns 0 until setStatus has accepted a first status.
     */
    public static long getStartTime() {
        return startTime;
    }
}
