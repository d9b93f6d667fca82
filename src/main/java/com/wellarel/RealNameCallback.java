package com.wellarel;

import android.text.TextUtils;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import sdkcore.base.common.util.tools.TaskRunner;
import sdkcore.base.common.util.tools.LogUtil;
import sdkcore.res.strings.text.codec.StubHolder;
import sdkcore.res.strings.text.codec.StringDecoder;

import httpclient.HttpResponse;
import httpclient.HttpCall;
import httpclient.Callback;

public class RealNameCallback implements
        Callback {
    public final RealNameActivity activity;
    public final String accountName;

    public RealNameCallback(RealNameActivity a, String b) {
        activity = a;
        accountName = b;
    }

    @Override
    public void name(HttpCall c, HttpResponse r) throws IOException {
        if (r == null || !r.isSuccessful()) return;
        String body = r.body().string();
        LogUtil.log(
                RealNameActivity.forgotPasswordText(activity),
                StringDecoder.name(new byte[]{}, 35) + body
        );
        if (TextUtils.isEmpty(body)) return;

        try {
            JSONObject o = new JSONObject(body);
            if (o.isNull(StubHolder.name(new byte[]{}, 65))) return;

            int v = o.getInt(StringDecoder.name(new byte[]{}, 138));
            LogUtil.log(
                    RealNameActivity.forgotPasswordText(activity),
                    StubHolder.name(new byte[]{}, 107) + v
            );
            TaskRunner.postTask(new DelayedRunnable(this, v));
        } catch (JSONException e) {
            activity.showError(StubHolder.name(new byte[]{}, 90));
        }
    }

    @Override
    public void onError(HttpCall call, IOException e) {
        activity.showError(StubHolder.name(new byte[]{}, 90));
    }
}
