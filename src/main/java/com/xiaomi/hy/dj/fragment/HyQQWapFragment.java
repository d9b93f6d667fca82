/*
 * Opens the order string as a URI through an intent on a worker thread, then blocks that thread
 * until onResume wakes it, and only then starts queryResult on the UI thread. The wait in onPay
 * and the notify in onResume work together through the shared lock. If the intent cannot be
 * started, or the wait is interrupted, the activity is finished instead. onQuery reports code 181
 * and passes it to callbackErrorcode for one fixed status.
 */
package com.xiaomi.hy.dj.fragment;

import android.content.Intent;
import android.net.Uri;

import com.xiaomi.gamecenter.sdk.utils.ReporterUtils;

import stringguard.runtime.pool.decode.impl.StringDecoder;
import stringguard.runtime.pool.decode.impl.StubHolder;

public class HyQQWapFragment extends BaseFragment {

    public static final String TAG = null;
    /**
     * A zero-length array used only as the monitor shared by the worker thread and onResume.
     */
    byte[] lock = new byte[0];

    @Override
    public void onPay(final String payType, final String orderString, String platformId) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    Intent schemeIntent = new Intent(StubHolder.timer(new byte[0], 198), Uri.parse(orderString));
                    startActivity(schemeIntent);
                }
                catch (Exception e) {
                    e.printStackTrace();
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            getActivity().finish();
                        }
                    });
                    // Returning here skips the wait, because no other screen was opened.
                    return;
                }
                // Block until onResume signals the return to this screen
                synchronized (lock) {
                    try {
                        // wait releases the monitor while blocked, which lets onResume enter its
                        // synchronized block and call notify.
                        lock.wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        // An interruption is handled as a failed payment: code 183 is reported and
                        // sent through callbackErrorcode, then the activity is finished.
                        ReporterUtils.getInstance().report(183);
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                callbackErrorcode(183);
                                getActivity().finish();
                            }
                        });
                        return;
                    }
                }
                // This point is reached only after notify wakes the thread; the query is then
                // posted to the UI thread.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        queryResult(payType, 4000L, 1000L);
                    }
                });
            }
        }).start();
    }

    @Override
    public void onQuery(String resultStatus) {
        // Any other status leaves the flow unchanged here.
        if (resultStatus.equals(StringDecoder.adData(new byte[0], 119))) {
            ReporterUtils.getInstance().report(181);
            callbackErrorcode(181);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        synchronized (lock) {
            // notify wakes at most one waiting thread; when onResume runs with no payment waiting,
            // the call has no effect.
            lock.notify();
        }
    }
}
