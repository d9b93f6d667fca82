/*
 * Shows a form for a name and an id-card number. On submit, it sends them with the account as an
 * encoded form to /realname on the host from ChannelProvider, through HttpCall.enqueue. The answer
 * comes back through a RealNameCallback built with this activity, and applyResult then closes the
 * screen or shows the error.
 */
package com.wellarel;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.channel.ChannelProvider;
import com.ss.hbxz.mi.R;

import app.sdk.account.core.BaseActivity;
import httpclient.HttpCall;

/**
 * Real-name check of an account: sends the name and id-card number that the user types to the
 * real-name host of the build; RealNameCallback takes the answer.
 */
public class RealNameActivity extends BaseActivity {
    public static final String EXTRA_ACCOUNT = "account";
    public static final String META_REALNAME_HOST = "realname_host";
    private static final String TAG = "RealNameActivity";

    private String account;
    private EditText nameEdit;
    private EditText idNumberEdit;

    public static void start(Context context, String account) {
        Intent intent = new Intent(context, RealNameActivity.class).putExtra(EXTRA_ACCOUNT, account);
        // A context that is not an Activity has no task to start into, so Android requires
        // FLAG_ACTIVITY_NEW_TASK for such starts.
        if (!(context instanceof android.app.Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** The log tag of the screen. */
    public static String logTag(RealNameActivity activity) {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.realname);
        // The account may be absent from the intent, in which case submit sends "" for it.
        account = getIntent().getStringExtra(EXTRA_ACCOUNT);
        nameEdit = (EditText) findViewById(R.id.realname_name);
        idNumberEdit = (EditText) findViewById(R.id.realname_id_number);
        findViewById(R.id.realname_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        // Uri.Builder percent-encodes each value, and getEncodedQuery returns only the a=b&c=d
        // part. The inputs are trimmed, so " x " is sent as "x".
        String form = new Uri.Builder()
                .appendQueryParameter("account", account == null ? "" : account)
                .appendQueryParameter("name", nameEdit.getText().toString().trim())
                .appendQueryParameter("id_number", idNumberEdit.getText().toString().trim())
                .build().getEncodedQuery();
        // With no realname_host meta-data, the default "" leaves the URL as the bare path
        // "/realname".
        String url = ChannelProvider.getHost(META_REALNAME_HOST, "") + "/realname";
        new HttpCall(url, form).enqueue(new RealNameCallback(this, account));
    }

    /** Applies the check's result code: 0 passes and closes the screen. */
    void applyResult(int code) {
        if (code == 0) {
            setResult(RESULT_OK);
            finish();
        } else {
            // The code is formatted into realname_failed, so the user sees which code came back.
            showError(getString(R.string.realname_failed, code));
        }
    }
}
