/*
 * Runs a payment through an SDK class that is loaded and constructed by reflection, on a new
 * worker thread, and then acts on the returned status on the UI thread. onPay builds the SDK
 * object with the hosting activity, calls its pay method with the order string and the flag true,
 * and wraps the raw result in PayResult. One status value updates the dialog and starts
 * queryResult with the pay type. Every other status, and any exception, finishes the activity.
 * onQuery reports code 169 and passes it to callbackErrorcode only when the status matches one
 * fixed value.
 */
package com.xiaomi.hy.dj.fragment;

import android.app.Activity;
import android.os.Bundle;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.utils.ReporterUtils;
import com.xiaomi.hy.dj.model.PayResult;

import java.lang.reflect.Method;

import stringguard.runtime.pool.decode.impl.StubHolder;
import stringguard.runtime.pool.decode.impl.StringDecoder;

public class HyAlipayFragment extends BaseFragment {
    public static final String TAG = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onPay(final String payType, final String orderString,
                      String platformId) {
        Logger.e(Logger.DEF_TAG, StringDecoder.adData(new byte[0], 46)
                + orderString + StringDecoder.adData(new byte[0], 43) + platformId);
        // The reflective pay call returns its result directly, so it runs on its own thread, and
        // every UI change is posted back with runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The Alipay SDK is loaded and called reflectively
                    Class<?> aliPay = Class
                            .forName(StubHolder.timer(new byte[0], 249));
                    Object instance = aliPay.getConstructor(Activity.class)
                            .newInstance(getActivity());
                    Method pay = aliPay.getMethod(
                            StringDecoder.adData(new byte[0], 54), String.class,
                            boolean.class);
                    // invoke returns Object, which is cast to String; a result of any other type
                    // throws ClassCastException, which the catch below turns into finishing the
                    // activity.
                    String result = (String) pay.invoke(instance,
                            orderString, true);
                    PayResult payResult = new PayResult(result);
                    // A null status would make the equals call below throw; the catch block then
                    // finishes the activity.
                    final String resultStatus = payResult.getResultStatus();
                    Logger.d(Logger.DEF_TAG, StubHolder.timer(new byte[0], 250)
                            + payResult.toString());
                    // Only this status leads to the result query; the dialog text is changed
                    // before the query starts.
                    if (resultStatus.equals(StringDecoder.adData(new byte[0], 81))) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                Logger.d(Logger.DEF_TAG, StringDecoder.adData(new byte[0], 170));
                                dialog.setMessage(StubHolder.timer(new byte[0], 254));
                                // 启动轮询
                                queryResult(payType, 4000L, 1000L);
                            }
                        });
                    } else if (resultStatus.equals(StringDecoder.adData(new byte[0], 45))) {
                        // This status and the fallback branch behave the same way: the activity is
                        // finished and no error code is sent.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                getActivity().finish();
                            }
                        });
                    } else {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                getActivity().finish();
                            }
                        });

                    }
                } catch (Exception e) {
                    // Failures in loading the class, building it, invoking pay or parsing the
                    // result all end here, and the activity is finished without calling
                    // callbackErrorcode.
                    e.printStackTrace();
                    Logger.e(StubHolder.timer(new byte[0], 129), StubHolder.timer(new byte[0], 209));
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            getActivity().finish();
                        }
                    });
                }
            }
        }).start();
    }

    @Override
    public void onQuery(String resultStatus) {
        Logger.d(Logger.DEF_TAG, StringDecoder.adData(new byte[0], 132) + resultStatus);
        // Statuses other than this one are ignored, so onQuery then neither reports, calls back
        // nor finishes.
        if (resultStatus.equals(StringDecoder.adData(new byte[0], 95))) {
            Logger.d(Logger.DEF_TAG, StringDecoder.adData(new byte[0], 195));
            ReporterUtils.getInstance().report(169);
            callbackErrorcode(169);
        }
    }
}
