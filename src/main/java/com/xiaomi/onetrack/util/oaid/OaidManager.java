/*
 * Fetches the OAID once per process over a binder service and caches it. getOaid decides by
 * calling thread: the main thread only starts the read on ThreadPool and returns "", while a
 * worker thread reads in place. readOaid walks the configured services in order, readFrom binds
 * one service and waits for its binder, and queryId asks it for the id by kind.
 */
package com.xiaomi.onetrack.util.oaid;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;

import com.ss.hbxz.mi.R;
import com.xiaomi.onetrack.util.LogUtil;
import com.xiaomi.onetrack.util.ThreadPool;
import com.xiaomi.onetrack.util.oaid.aidl.IdentifierInterface;
import com.xiaomi.onetrack.util.oaid.aidl.IdentifierSimple;
import com.xiaomi.onetrack.util.oaid.aidl.IdentifierStatus;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The device's advertising id (OAID), read once from the device's id service over binder and
 * then kept. The services are the app's setting {@code onetrack_oaid_services}: each item is
 * "kind:package/class", kind being {@code interface}, {@code simple} or {@code status} after the
 * binder client that talks to it. The first service that gives an id wins; "" while there is none.
 */
public class OaidManager {
    private static final String TAG = "OaidManager";
    /**
     * Maximum wait for each service's binder before moving on to the next configured service.
     */
    private static final long BIND_TIMEOUT_MS = 3000;
    private static final OaidManager INSTANCE = new OaidManager();

    /**
     * null until a read has finished. volatile so that a value set on a pool thread is seen by the
     * main thread. A finished read that found nothing stores "", which is cached and never
     * retried.
     */
    private volatile String oaid;
    /**
     * Flips only once, so at most one read ever runs in the process.
     */
    private final AtomicBoolean started = new AtomicBoolean(false);

    private OaidManager() {
    }

    public static OaidManager getInstance() {
        return INSTANCE;
    }

    /**
     * Returns the id known so far. The first call starts the read in the background; a call off
     * the main thread waits for it.
     */
    public String getOaid(Context context) {
        if (oaid != null) {
            return oaid;
        }
        final Context appContext = context.getApplicationContext();
        // The main thread must never block here. It only starts the read and returns "" until that
        // read has stored a value.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            if (started.compareAndSet(false, true)) {
                ThreadPool.execute(() -> oaid = readOaid(appContext));
            }
            return "";
        }
        // Only the thread that wins the flag reads and waits. Another worker arriving while a read
        // is running gets "" at once because oaid is still null.
        if (started.compareAndSet(false, true)) {
            oaid = readOaid(appContext);
        }
        return oaid == null ? "" : oaid;
    }

    private String readOaid(Context context) {
        for (String item : context.getResources().getStringArray(R.array.onetrack_oaid_services)) {
            int colon = item.indexOf(':');
            // An item without a colon, or whose remainder is not a valid "package/class", is
            // skipped. For example "simple:a.b/a.b.C" gives kind "simple" and component a.b/a.b.C.
            ComponentName component = colon < 0 ? null : ComponentName.unflattenFromString(item.substring(colon + 1));
            if (component == null) {
                continue;
            }
            String id = readFrom(context, item.substring(0, colon), component);
            // A null or empty answer falls through to the next service, and "" is returned when
            // none answers.
            if (!TextUtils.isEmpty(id)) {
                return id;
            }
        }
        return "";
    }

    private String readFrom(Context context, String kind, ComponentName component) {
        // onServiceConnected runs on the main thread, and the queue hands the binder to the thread
        // waiting in poll. Running this on the main thread would stall until the timeout, which is
        // why getOaid sends main-thread calls to ThreadPool.
        final BlockingQueue<IBinder> binders = new LinkedBlockingQueue<>();
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                binders.offer(service);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        try {
            // When binding is refused, the finally block still tries to unbind, and that failure
            // is caught below.
            if (!context.bindService(new Intent().setComponent(component), connection, Context.BIND_AUTO_CREATE)) {
                return null;
            }
            // Waits at most BIND_TIMEOUT_MS and yields null when the service has not connected by
            // then.
            IBinder binder = binders.poll(BIND_TIMEOUT_MS, TimeUnit.MILLISECONDS);
            return binder == null ? null : queryId(kind, binder);
        } catch (Exception e) {
            LogUtil.warn(TAG, "reading the id from " + component + " failed: " + e);
            return null;
        } finally {
            try {
                // Unbinding always runs, whether the query succeeded, timed out or threw.
                context.unbindService(connection);
            } catch (IllegalArgumentException ignored) {
                // it was never bound
            }
        }
    }

    /**
     * Any exception thrown by these calls is caught and logged by readFrom, which then answers
     * null.
     */
    static String queryId(String kind, IBinder binder) {
        switch (kind) {
            case "interface": {
                IdentifierInterface service = IdentifierInterface.Stub.asInterface(binder);
                // Answers null when the service reports no support for the id.
                return service.isSupported() ? service.getOaid() : null;
            }
            case "simple":
                return IdentifierSimple.Stub.asInterface(binder).getId();
            case "status": {
                IdentifierStatus service = new IdentifierStatus.Stub.Proxy(binder);
                // Answers null when the service reports limited ad tracking, so that no id is
                // read.
                return service.isLimitEnabled() ? null : service.getAdId();
            }
            default:
                // An unknown kind gives null, so its service is skipped.
                return null;
        }
    }
}
