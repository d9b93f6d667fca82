package com.galsavo;

import sdkcore.res.strings.text.codec.StubHolder;

public class MiPayRetryCallback implements MiSdkManager.ResultCallback {
    public final MiPayListener listener;
    public MiPayRetryCallback(MiPayListener l) {
        listener = l;
    }

    @Override
    public void onSuccess(String toke) {
        MiSdkManager.invokeUniPay(listener.manager, listener.activity, listener.payParams, listener.buyInfo, false);
    }

    @Override
    public void onFailure(int code, String t) {
        listener.payParams.setUserId(StubHolder.name(new byte[]{}, 43));
        listener.payParams.setStatus(1);
        listener.manager.mainScheduler(listener.payParams);
    }
}
