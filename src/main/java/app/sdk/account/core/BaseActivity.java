/*
 * Gathers state shared by the account screens. A static AccountListener decides what follows a
 * sign-up. Three runnables each show one fixed error text, and showError moves every toast onto
 * the UI thread. The handler and progress dialog fields start null and are left to subclasses to
 * fill.
 */
package app.sdk.account.core;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import com.channel.ChannelProvider;
import com.ss.hbxz.mi.R;
import com.wellarel.RealNameActivity;

/**
 * Base of the account screens: the shared handler, progress dialog and the field checks that
 * run a while after the user stops typing, with their errors shown as a toast.
 */
public class BaseActivity extends Activity {

    /** Told of each account that has signed up. */
    public interface AccountListener {
        void onRegistered(String account);
    }

    /** By default a new account goes on to the real-name check. */
    public static AccountListener accountListener = new AccountListener() {
        @Override
        public void onRegistered(String account) {
            Context context = ChannelProvider.getContext();
            // Without a channel context the new account goes nowhere.
            if (context != null) RealNameActivity.start(context, account);
        }
    };

    public Handler handler;
    public ProgressDialog progressDialog;
    /** Hash of the captcha the user typed. */
    public String captchaValue;

    /**
     * Each task only shows its message when it runs. Deciding that a field is invalid is left to
     * whoever posts the task, and removing a pending task from the handler cancels its toast.
     */
    public final Runnable checkPhoneTask = new Runnable() {
        @Override
        public void run() {
            showError(getString(R.string.account_phone_invalid));
        }
    };

    public final Runnable checkPasswordTask = new Runnable() {
        @Override
        public void run() {
            showError(getString(R.string.account_password_mismatch));
        }
    };

    public final Runnable checkCaptchaTask = new Runnable() {
        @Override
        public void run() {
            showError(getString(R.string.account_captcha_wrong));
        }
    };

    /** Shows the message as a toast; callable from any thread. */
    public void showError(final String message) {
        // runOnUiThread runs at once when already on the UI thread and otherwise posts, so this is
        // callable from the network callback threads.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(BaseActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
