/*
 * Stand-in for the payment SDK's fragment base, the pay host (not in the tree). When created it
 * shows a progress dialog and starts onPay with the order in its arguments. Its result query
 * answers "unpaid": onQuery(STATUS_UNPAID), the error code CODE_UNPAID handed to the host
 * activity's result, then the screen closes. Only a test's own call to setPaid(true) makes it
 * answer "paid".
 */
package com.xiaomi.hy.dj.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public abstract class BaseFragment extends Fragment {
    public static final String ARG_PAY_TYPE = "payType";
    public static final String ARG_ORDER = "orderString";
    public static final String ARG_PLATFORM_ID = "platformId";
    public static final String EXTRA_CODE = "code";
    public static final String STATUS_PAID = "paid";
    public static final String STATUS_UNPAID = "unpaid";
    public static final int CODE_PAID = 0;
    public static final int CODE_UNPAID = 1;

    private static volatile boolean paid;

    protected ProgressDialog dialog;

    /** Only for tests: makes the result query answer "paid". */
    public static void setPaid(boolean value) {
        // Static and never reset, so it holds for every later fragment until set again.
        paid = value;
    }

    public abstract void onPay(String payType, String orderString, String platformId);

    public abstract void onQuery(String status);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dialog = new ProgressDialog(getActivity());
        dialog.setCancelable(false);
        dialog.show();
        Bundle args = getArguments();
        if (args != null) {
            onPay(args.getString(ARG_PAY_TYPE), args.getString(ARG_ORDER), args.getString(ARG_PLATFORM_ID));
        }
    }

    protected void queryResult(String payType, long delayMs, long intervalMs) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                boolean isPaid = paid;
                onQuery(isPaid ? STATUS_PAID : STATUS_UNPAID);
                callbackErrorcode(isPaid ? CODE_PAID : CODE_UNPAID);
                dialog.dismiss();
                Activity activity = getActivity();
                if (activity != null) {
                    activity.finish();
                }
            }
        }, delayMs);
    }

    protected void callbackErrorcode(int code) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.setResult(code == CODE_PAID ? Activity.RESULT_OK : Activity.RESULT_CANCELED,
                    new Intent().putExtra(EXTRA_CODE, code));
        }
    }
}
