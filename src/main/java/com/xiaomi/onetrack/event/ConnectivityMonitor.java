/*
 * Keeps one process-wide monitor, whose construction starts a task on a thread pool, and registers
 * a shared broadcast receiver for two intent actions. Calling init and calling register are
 * independent of each other.
 */
package com.xiaomi.onetrack.event;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import com.xiaomi.onetrack.cache.EventBroadcastReceiver;
import com.xiaomi.onetrack.util.ThreadPool;

import protection.strings.runtime.decode.impl.StubHolder;
import protection.strings.runtime.decode.impl.StringDecoder;

public class ConnectivityMonitor {
    private static ConnectivityMonitor instance;

    private static final String TAG = StubHolder.timer(new byte[]{}, 126);
    /**
     * Created once per class load, so every register call passes this same receiver object.
     */
    private static BroadcastReceiver receiver = new EventBroadcastReceiver();

    private ConnectivityMonitor(Context context) {
        // The application context outlives the caller's context, so the background task can hold
        // it.
        Context appContext = context.getApplicationContext();
        ThreadPool.execute(new ConnectivityTask(this, appContext));
    }

    public static void init(Context context) {
        // Later calls keep the first instance and ignore their context.
        if (instance == null) {
            instance = new ConnectivityMonitor(context);
        }
    }

    public static void register(Context context) {
        registerActions(context);
    }

    private static void registerActions(Context context) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(StringDecoder.adData(new byte[]{}, 123));
        intentFilter.addAction(StringDecoder.adData(new byte[]{}, 2));
        context.registerReceiver(receiver, intentFilter);
    }
}
