/*
 * Continues a payment after the login started by a -102 result. On success it starts the payment
 * again for the same order; on failure it marks the order with status 1 and delivers it.
 */
package com.galsavo;

import sdkcore.res.strings.text.codec.StubHolder;

public class MiPayRetryCallback implements MiSdkManager.ResultCallback {
    public final MiPayListener listener;
    public MiPayRetryCallback(MiPayListener payListener) {
        listener = payListener;
    }

    @Override
    public void onSuccess(String token) {
        // The token is unused, and false is passed as the last argument to this second payment
        // attempt.
        MiSdkManager.invokeUniPay(listener.manager, listener.activity, listener.order, listener.buyInfo, false);
    }

    @Override
    public void onFailure(int code, String msg) {
        listener.order.setMessage(StubHolder.name(new byte[]{}, 43));
        listener.order.setStatus(1);
        listener.manager.deliverResult(listener.order);
    }
}
