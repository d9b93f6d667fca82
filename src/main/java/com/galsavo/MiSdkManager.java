/*
 * Pays through the game-center SDK. pay builds the buy info and calls invokeUniPay, which hands it
 * to MiGameCenter.uniPay with a MiPayListener that carries this manager, the order and a
 * login-retry flag. startLogin signs the user in, deliverResult posts a finished order to the
 * listener, and invokeReportOrder logs the order and sends an event.
 */
package com.galsavo;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import androidx.core.util.Consumer;

import com.channel.ChannelProvider;
import com.evtelin.EventReporter;
import com.xiaomi.gamecenter.sdk.MiGameCenter;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.util.HashMap;

import sdkcore.base.common.util.tools.LogUtil;
import sdkcore.base.pay.model.PayOrder;

/**
 * The game-center channel's pay: hands an order to the game-center SDK, signs in and pays again
 * once when the SDK says nobody is signed in, and delivers the result on the main thread.
 */
public class MiSdkManager {
    private static final String TAG = "MiSdkManager";
    static final String EVENT_ORDER = "pay_order";

    public interface ResultCallback {
        void onSuccess(String token);

        void onFailure(int code, String msg);
    }

    private final Consumer<PayOrder> resultListener;
    /**
     * Bound to the main looper, so deliverResult can be called from any thread and the listener
     * still runs on the main one.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public MiSdkManager(Consumer<PayOrder> resultListener) {
        this.resultListener = resultListener;
    }

    public void pay(Activity activity, PayOrder order) {
        MiBuyInfo info = new MiBuyInfo();
        info.setOrderId(order.getOrderId());
        // The first attempt allows a sign-in retry, and only the order id is copied into the buy
        // info.
        invokeUniPay(this, activity, order, info, true);
    }

    public void deliverResult(final PayOrder order) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                resultListener.accept(order);
            }
        });
    }

    public static void invokeUniPay(MiSdkManager manager, Activity activity, PayOrder order, MiBuyInfo info, boolean allowLoginRetry) {
        MiGameCenter.uniPay(activity, info, new MiPayListener(manager, order, allowLoginRetry, activity, info));
    }

    public static void startLogin(MiSdkManager manager, Activity activity, final ResultCallback callback) {
        MiGameCenter.login(activity, new MiGameCenter.LoginCallback() {
            @Override
            public void finishLoginProcess(int code, String token) {
                // Only code 0 counts as signed in. The token is stored before the callback runs,
                // so the callback can already read it from ChannelProvider; any other code reaches
                // onFailure with the code in its message.
                if (code == 0) {
                    ChannelProvider.setToken(token);
                    callback.onSuccess(token);
                } else {
                    callback.onFailure(code, "sign-in failed: " + code);
                }
            }
        });
    }

    /** Reports a paid order to the analytics. */
    public static void invokeReportOrder(MiSdkManager manager, String orderId, String message, boolean paid) {
        LogUtil.log(TAG, "order " + orderId + " paid=" + paid + " " + message);
        HashMap<String, String> values = new HashMap<String, String>();
        // The event carries only the order id and paid as "true" or "false"; the message goes to
        // the log alone.
        values.put("order_id", orderId);
        values.put("paid", String.valueOf(paid));
        EventReporter.reportEventWithParams(EVENT_ORDER, values);
    }
}
