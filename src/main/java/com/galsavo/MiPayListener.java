package com.galsavo;

import android.app.Activity;

import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import sdkcore.base.pay.model.PayParams;
import sdkcore.base.common.util.tools.LogUtil;
import sdkcore.res.strings.text.codec.StubHolder;
import sdkcore.res.strings.text.codec.StringDecoder;

public class MiPayListener implements OnPayProcessListener {
    public final MiSdkManager manager;
    public final PayParams payParams;
    public final boolean allowLoginRetry;
    public final Activity activity;
    public final MiBuyInfo buyInfo;

    public MiPayListener(MiSdkManager m, PayParams p, boolean d, Activity a, MiBuyInfo i) {
        manager = m;
        payParams = p;
        allowLoginRetry = d;
        activity = a;
        buyInfo = i;
    }

    @Override
    public void finishPayProcess(int r) {
        LogUtil.log(
                StringDecoder.name(new byte[]{}, 33),
                StubHolder.name(new byte[]{}, 8) + r
        );
        // Result codes reported by the Xiaomi SDK pay callback
        switch (r) {
            case 0:
                payParams.setUserId(StringDecoder.name(new byte[]{}, 66));
                payParams.setStatus(0);
                manager.mainScheduler(payParams);
                MiSdkManager.invokeReportOrder(manager, payParams.getOrderId(), StringDecoder.name(new byte[]{}, 76), true);
                break;
            case -18004:
            case -12:
                payParams.setUserId(StringDecoder.name(new byte[]{}, 34));
                payParams.setStatus(2);
                manager.mainScheduler(payParams);
                break;
            case -102:
                if (allowLoginRetry) {
                    MiSdkManager.startLogin(manager, activity, new MiPayRetryCallback(this));
                    break;
                }
                // still not signed in after the retry: reported as failed below
            default:
                payParams.setUserId(StubHolder.name(new byte[]{}, 157));
                payParams.setStatus(1);
                manager.mainScheduler(payParams);
                break;
        }
    }
}
