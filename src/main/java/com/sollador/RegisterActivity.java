/*
 * Runs a registration screen. onCreate binds the six views, creates a Handler and calls
 * setupListeners, which attaches text watchers and click handlers. Each watcher debounces a field
 * check by reposting a task three seconds after the latest edit, and the captcha watcher also
 * stores a hash that submission relies on. submitRegistration validates the fields in a fixed
 * order, shows a progress dialog and calls AccountService.register. Its callback posts back
 * through the handler, and on success it notifies BaseActivity.accountListener and finishes after
 * one second.
 */
package com.sollador;

import android.animation.ObjectAnimator;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.ss.hbxz.mi.R;

import app.sdk.account.core.AccountService;
import app.sdk.account.core.BaseActivity;
import app.sdk.account.core.Hasher;
import app.util.strings.codec.decode.StringDecoder;
import app.util.strings.codec.decode.TextDecoder;

public class RegisterActivity extends BaseActivity {
    public EditText captchaEdit;
    public EditText confirmPasswordEdit;
    public ImageView backButton;
    public EditText passwordEdit;
    public ImageView submitButton;
    public EditText phoneEdit;
    public String logTag = TextDecoder.decode(new byte[]{}, 131);
    /**
     * These static accessors let the anonymous listeners reach the tag, the password field and
     * submitRegistration through an explicit RegisterActivity instance.
     */
    public static String getLogTag(RegisterActivity activity){return activity.logTag;}
    public static EditText getPasswordEdit(RegisterActivity activity){return activity.passwordEdit;}
    public static void triggerRegistration(RegisterActivity activity){activity.submitRegistration();}

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The layout must be set before the findViewById lookups, or they find no views.
        setContentView(R.layout.i2x);
        backButton = (ImageView) findViewById(R.id.nnu);
        phoneEdit = (EditText) findViewById(R.id.yyq);
        passwordEdit = (EditText) findViewById(R.id.yul);
        confirmPasswordEdit = (EditText) findViewById(R.id.n1w);
        captchaEdit = (EditText) findViewById(R.id.thg);
        submitButton = (ImageView) findViewById(R.id.tv_realname_login);
        // The handler must exist before setupListeners, because every watcher and the register
        // callback post to it. Since it is created in onCreate, its runnables run on the main
        // thread.
        handler = new Handler();
        setupListeners();
    }

    /**
     * The checks stop at the first failure, showing one message and returning. For example, an
     * empty phone with mismatched passwords reports only the phone error.
     */
    public final void submitRegistration() {
        String phone = phoneEdit.getText().toString().trim();
        if (phone.length() == 0){
            showError(TextDecoder.decode(new byte[]{}, 202));
            return;
        }
        String password = passwordEdit.getText().toString().trim();
        if (password.length() == 0){
            showError(StringDecoder.decode(new byte[]{}, 204));
            return;
        }
        String confirmPassword = confirmPasswordEdit.getText().toString().trim();
        if (confirmPassword.length() == 0){
            showError(TextDecoder.decode(new byte[]{}, 154));
            return;
        }
        String captcha = captchaEdit.getText().toString().trim();
        if (captcha.length() == 0){
            showError(TextDecoder.decode(new byte[]{}, 80));
            return;
        }
        // The phone must contain a fixed substring. This runs only after all four fields are
        // non-empty.
        if (!phone.contains(StringDecoder.decode(new byte[]{}, 195))){
            showError(TextDecoder.decode(new byte[]{}, 204));
            return;
        }
        // Both passwords were trimmed above, so trailing spaces alone never cause a mismatch here.
        if (!password.equals(confirmPassword)){
            showError(StringDecoder.decode(new byte[]{}, 29));
            return;
        }
        // captchaValue holds the result of the last captcha check; anything else than the expected value is shown as is
        if (!captchaValue.equals(StringDecoder.decode(new byte[]{}, 231))){
            showError(captchaValue);
            return;
        }
        // The dialog is kept in a field so that the callback can dismiss it later.
        progressDialog = ProgressDialog.show(this, "", StringDecoder.decode(new byte[]{}, 146));

        AccountService.getInstance().register(phone, password, captcha, new AccountService.RegisterCallback() {
            @Override
            public void onResult(int code, String message, int id) {
                // Posting to the handler moves the dismissal and the messages onto the handler's
                // thread, whatever thread calls onResult.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();
                            // A code of 0 is treated as success. Any other code shows a prefix
                            // followed by the returned message.
                            if (code == 0) {
                                showError(StringDecoder.decode(new byte[]{}, 86));
                                // The listener is notified and the screen is closed one second
                                // after the success message, not at once.
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The listener receives the trimmed phone.
                                        BaseActivity.accountListener.onRegistered(phone);
                                        finish();
                                    }
                                }, 1000);
                            } else {
                                showError(StringDecoder.decode(new byte[]{}, 143) + message);
                            }
                        }
                });
            }
        });
    }

    public final void setupListeners() {
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                Log.i(getLogTag(RegisterActivity.this), TextDecoder.decode(new byte[]{}, 183) + editable.toString().trim());
                // Removing the pending task before reposting keeps at most one check queued, so
                // each edit restarts the three-second wait. For example, edits at 0 s and 2 s run
                // the check once, at 5 s.
                handler.removeCallbacks(checkPhoneTask);
                // No check is scheduled when the trimmed text contains this substring.
                if (!editable.toString().trim().contains(StringDecoder.decode(new byte[]{}, 79))) {
                    handler.postDelayed(checkPhoneTask, 3000);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }
        });
        confirmPasswordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                handler.removeCallbacks(checkPasswordTask);
                // This compares the raw texts without trimming, unlike submitRegistration. A
                // difference in spaces alone therefore schedules the check.
                if (!getPasswordEdit(RegisterActivity.this).getText().toString().equals(editable.toString())) {
                    handler.postDelayed(checkPasswordTask, 3000);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }
        });
        captchaEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                handler.removeCallbacks(checkCaptchaTask);
                // captchaValue is refreshed on every edit with the hash of the trimmed input.
                // submitRegistration compares this stored hash, not the raw captcha.
                captchaValue = Hasher.hash(editable.toString().trim());
                if (!captchaValue.equals(StringDecoder.decode(new byte[]{}, 100))) {
                    handler.postDelayed(checkCaptchaTask, 3000);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The fade starts and finish runs in the same click.
                ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, View.ALPHA, new float[]{0.0f, 1.0f});
                objectAnimator.setDuration(300);
                objectAnimator.start();
                finish();
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, View.ALPHA, new float[]{0.0f, 1.0f});
                objectAnimator.setDuration(300);
                objectAnimator.start();
                // Every validation and the network call happen in submitRegistration, reached
                // through the static accessor.
                triggerRegistration(RegisterActivity.this);
            }
        });
    }
}
