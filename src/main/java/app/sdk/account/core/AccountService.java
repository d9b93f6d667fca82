/*
 * register builds a URL-encoded form in which the password is replaced by its MD5 hex from Hasher.
 * It sends the form asynchronously to the host that ChannelProvider holds under META_ACCOUNT_HOST,
 * followed by "/register". Every outcome, including parse and network failures, ends in exactly
 * one RegisterCallback call.
 */
package app.sdk.account.core;

import android.net.Uri;

import com.channel.ChannelProvider;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import httpclient.Callback;
import httpclient.HttpCall;
import httpclient.HttpResponse;

/** The account service: signs a phone number up on the account host that the build names. */
public final class AccountService {
    public static final String META_ACCOUNT_HOST = "account_host";
    private static final AccountService INSTANCE = new AccountService();

    /** Called off the main thread: code 0 when signed up, with the new account's id. */
    public interface RegisterCallback {
        void onResult(int code, String message, int id);
    }

    public static AccountService getInstance() {
        return INSTANCE;
    }

    public void register(String phone, String password, String captcha, final RegisterCallback callback) {
        // Uri.Builder is used only to percent-encode the values; getEncodedQuery yields
        // "phone=...&password=...&captcha=..." without a leading "?".
        String form = new Uri.Builder()
                .appendQueryParameter("phone", phone)
                .appendQueryParameter("password", Hasher.hash(password))
                .appendQueryParameter("captcha", captcha)
                .build().getEncodedQuery();
        // With no host configured the default "" leaves just "/register".
        String url = ChannelProvider.getHost(META_ACCOUNT_HOST, "") + "/register";
        new HttpCall(url, form).enqueue(new Callback() {
            @Override
            public void onResponse(HttpCall call, HttpResponse response) {
                try {
                    JSONObject o = new JSONObject(response.body().string());
                    // A reply without "code" counts as -1, a missing "msg" gives "" and a missing
                    // "id" gives 0.
                    callback.onResult(o.optInt("code", -1), o.optString("msg"), o.optInt("id"));
                } catch (JSONException e) {
                    // A body that is not JSON is reported as -1, with a message saying whether the
                    // HTTP status was a success.
                    callback.onResult(-1, "bad answer (HTTP " + (response.isSuccessful() ? "ok" : "error") + ")", 0);
                }
            }

            @Override
            public void onError(HttpCall call, IOException e) {
                // String.valueOf turns a null exception message into the text "null".
                callback.onResult(-1, String.valueOf(e.getMessage()), 0);
            }
        });
    }
}
