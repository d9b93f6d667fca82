/*
 * Initializes the mediation ad SDK once per process and tells callers when it is ready. The shared
 * instance from getInstance holds the initialized flag, and init checks that flag first; if it is
 * set, init answers the callback at once. Otherwise init builds the SDK config from the channel's
 * debug mode and a staging check on the package name. It then logs a tracking value and starts the
 * SDK with the application context, the key and the app label. The SDK listener records the
 * outcome in the flag and posts the callback as a task.
 */
package app.ad.interstitial;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.channel.ChannelProvider;
import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;
import com.xiaomi.ad.mediation.internal.track.BaseAction;
import com.xiaomi.ad.mediation.mimonew.MIMOAdSdkConfig;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;

import app.common.util.text.codec.StringDecoder;
import app.common.util.text.codec.StubHolder;
import ads.sdk.manager.hook.entry.AppContextHolder;
import app.config.remote.net.Scheduler.MainThread;
import app.cache.Logger;

public class MediationInitHelper {

    /**
     * Created on the first getInstance call and then returned by every later call.
     */
    public static MediationInitHelper instance;
    public int initCounter;
    public String logPrefix = StubHolder.decode(new byte[]{}, 207);
    /**
     * Set to true by the SDK's success answer and to false by its failure answer; while it is
     * true, init never reaches the SDK.
     */
    public boolean initialized = false;

    public static MediationInitHelper getInstance() {
        if (instance == null) {
            instance = new MediationInitHelper();
        }
        return instance;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void init(final String key, final InitCallback callback) {
        // After a success, a later init does not start the SDK again, and the callback runs
        // directly on the caller's thread rather than through a posted task.
        if (this.initialized) {
            if (callback != null) {
                callback.onSuccess();
            }
            Logger.log(StringDecoder.decode(new byte[]{}, 255), logPrefix + StringDecoder.decode(new byte[]{}, 86));
            return;
        }
        final String packageName = AppContextHolder.getInstance().getApplication().getPackageName();
        // Staging is true only when the running package name equals one fixed name.
        final boolean staging = TextUtils.equals(packageName, StringDecoder.decode(new byte[]{}, 81));

        final String appName = getAppName();

        // Debug is on only when the channel reports exactly 1; any other value builds a non-debug
        // config.
        final boolean debug = ChannelProvider.getDebugMode() == 1;
        MIMOAdSdkConfig sdkConfig = new MIMOAdSdkConfig.Builder().setDebug(debug).setStaging(staging).build();
        // The tracking action is built only for this log line, so any exception is swallowed and
        // cannot stop the SDK init below.
        try {
            BaseAction baseAction = new BaseAction.Builder(AppContextHolder.getInstance().getApplication()).action(StringDecoder.decode(new byte[]{}, 7)).tagId("").triggerId("").build();
            String trackValue = baseAction.mContent.optString(StubHolder.decode(new byte[]{}, 133));
            Logger.log(StubHolder.decode(new byte[]{}, 0), logPrefix + StringDecoder.decode(new byte[]{}, 214) + trackValue);
        } catch (Exception xe) {
        }
        // Each init call creates a new listener, so two calls made before the first answer arrives
        // each start the SDK and each get their own answer.
        MiMoNewSdk.init(AppContextHolder.getInstance().getApplication(), key, appName, sdkConfig, new IMediationConfigInitListener() {
            // each call counts its own answers, so every caller hears once
            int initCounter;

            @Override
            public void onFailed(int i) {
                Logger.log(StringDecoder.decode(new byte[]{}, 127), logPrefix + StringDecoder.decode(new byte[]{}, 12) + i);
                // The per-listener counter lets only the first answer, of either kind, change the
                // flag and post the callback, so a repeated SDK answer is ignored.
                if (initCounter == 0) {
                    initCounter++;
                    initialized = false;
                    MainThread.postTask(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onSuccess();
                            }
                        }
                    });
                }
            }

            @Override
            public void onSuccess() {
                Logger.log(StubHolder.decode(new byte[]{}, 35), logPrefix + StubHolder.decode(new byte[]{}, 212));
                if (initCounter == 0) {
                    initCounter++;
                    initialized = true;
                    MainThread.postTask(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onSuccess();
                            }
                        }
                    });
                }
            }
        });
    }


    /**
     * Returns the label the package manager shows for this app, which init passes to the SDK as
     * the app name. Returns an empty string if looking up its own package throws
     * NameNotFoundException.
     */
    public String getAppName() {
        try {
            Context context = AppContextHolder.getInstance().getApplication();
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
            return packageManager.getApplicationLabel(applicationInfo).toString();
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public interface InitCallback {
        void onSuccess();
    }
}
