/*
 * Maps the Xiaomi payment result code to a status and message on the PayOrder and returns the
 * order through the manager's deliverResult. A -102 result can start a login instead, with
 * MiPayRetryCallback resuming the payment afterwards. Statuses used are 0 for success, 2 for codes
 * -18004 and -12, and 1 for everything else.
 */
package com.galsavo;

import android.app.Activity;

import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import sdkcore.base.pay.model.PayOrder;
import sdkcore.base.common.util.tools.LogUtil;
import sdkcore.res.strings.text.codec.StubHolder;
import sdkcore.res.strings.text.codec.StringDecoder;

public class MiPayListener implements OnPayProcessListener {
    /**
     * These fields are public so MiPayRetryCallback can repeat the same payment with the same
     * manager, activity, order and buy info.
     */
    public final MiSdkManager manager;
    public final PayOrder order;
    public final boolean allowLoginRetry;
    public final Activity activity;
    public final MiBuyInfo buyInfo;

    public MiPayListener(MiSdkManager sdkManager, PayOrder payOrder, boolean retryAfterLogin, Activity payActivity, MiBuyInfo info) {
        manager = sdkManager;
        order = payOrder;
        allowLoginRetry = retryAfterLogin;
        activity = payActivity;
        buyInfo = info;
    }

    @Override
    public void finishPayProcess(int code) {
        LogUtil.log(
                StringDecoder.name(new byte[]{}, 33),
                StubHolder.name(new byte[]{}, 8) + code
        );
        // Result codes reported by the Xiaomi SDK pay callback
        switch (code) {
            case 0:
                order.setMessage(StringDecoder.name(new byte[]{}, 66));
                order.setStatus(0);
                manager.deliverResult(order);
                // Only the success branch also reports the order id to the manager, with true as
                // the last argument.
                MiSdkManager.invokeReportOrder(manager, order.getOrderId(), StringDecoder.name(new byte[]{}, 76), true);
                break;
            case -18004:
            case -12:
                order.setMessage(StringDecoder.name(new byte[]{}, 34));
                order.setStatus(2);
                manager.deliverResult(order);
                break;
            case -102:
                // The break sits inside the if, so when retry is not allowed, -102 falls through
                // to the default branch and becomes status 1.
                if (allowLoginRetry) {
                    // No result is delivered here; MiPayRetryCallback delivers it or starts the
                    // payment again.
                    MiSdkManager.startLogin(manager, activity, new MiPayRetryCallback(this));
                    break;
                }
                // still not signed in after the retry: reported as failed below
            default:
                // Any unlisted code, for example -1, is also reported as status 1.
                order.setMessage(StubHolder.name(new byte[]{}, 157));
                order.setStatus(1);
                manager.deliverResult(order);
                break;
        }
    }
}
