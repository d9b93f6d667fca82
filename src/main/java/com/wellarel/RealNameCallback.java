/*
 * Handles the HTTP reply to a request made for RealNameActivity. A successful reply with a
 * non-empty JSON body gives an integer code, which ApplyResultTask receives through TaskRunner.
 * Malformed JSON and transport errors show an error on the activity. An unsuccessful reply, an
 * empty body or a null field ends quietly.
 */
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

    public RealNameCallback(RealNameActivity screen, String account) {
        activity = screen;
        accountName = account;
    }

    @Override
    public void onResponse(HttpCall call, HttpResponse response) throws IOException {
        // An unsuccessful or null response returns without telling the activity anything.
        if (response == null || !response.isSuccessful()) return;
        // The body is read once into a string and reused for logging and parsing.
        String body = response.body().string();
        LogUtil.log(
                RealNameActivity.logTag(activity),
                StringDecoder.name(new byte[]{}, 35) + body
        );
        if (TextUtils.isEmpty(body)) return;

        try {
            JSONObject json = new JSONObject(body);
            // If that field is missing or null, processing stops here and no error is shown.
            if (json.isNull(StubHolder.name(new byte[]{}, 65))) return;

            // getInt throws JSONException when the key is missing or not numeric, and the catch
            // below handles that case.
            int code = json.getInt(StringDecoder.name(new byte[]{}, 138));
            LogUtil.log(
                    RealNameActivity.logTag(activity),
                    StubHolder.name(new byte[]{}, 107) + code
            );
            // The code is not applied here; ApplyResultTask gets this callback and the code and
            // runs through TaskRunner.
            TaskRunner.postTask(new ApplyResultTask(this, code));
        } catch (JSONException e) {
            activity.showError(StubHolder.name(new byte[]{}, 90));
        }
    }

    @Override
    public void onError(HttpCall call, IOException e) {
        // A network failure shows the same error message as a parse failure.
        activity.showError(StubHolder.name(new byte[]{}, 90));
    }
}
