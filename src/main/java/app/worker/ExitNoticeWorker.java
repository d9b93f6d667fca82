/*
 * Background work that switches to the main thread and shows a dialog over the current activity
 * that cannot be cancelled. Tapping one view in the dialog fades that view in and then ends the
 * process. doWork logs a message, posts the display step to the main handler and reports success
 * at once, so the result never reflects whether the dialog appeared. showExitDialog gets the
 * current activity from AppContextHolder and does nothing if there is no usable activity.
 */
package app.worker;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.ss.hbxz.mi.R;

import app.cache.Logger;
import app.cache.MainHandler;
import app.base.core.common.AppContextHolder;

public class ExitNoticeWorker extends Worker {
    public ExitNoticeWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        u6b1au77d8u6b1au8070u8975u8975.u8975u8975u6b1au8070u7e92u8070u6b1au77d8.u8975u8975u6b1au8070u7e92u8070u6b1au77d8.u6b1au6b1au77d8u8070u8070u6b1a.u6b1au6b1au77d8u8070u8070u6b1a.u8975u8975u6b1au8070u7e92u8070u6b1au77d8_2.欚欚矘聰聰欚(new byte[]{}, 133);
    }


    public static void showFromWorker(ExitNoticeWorker worker, Context context) {
        worker.showExitDialog(context);
    }

    @NonNull
    @Override
    public Result doWork() {
        Logger.log(u6b1au77d8u6b1au8070u8975u8975.u8975u8975u6b1au8070u7e92u8070u6b1au77d8.u8975u8975u6b1au8070u7e92u8070u6b1au77d8.u6b1au6b1au77d8u8070u8070u6b1a.u6b1au6b1au77d8u8070u8070u6b1a.u6b1au6b1au77d8u8070u8070u6b1a.欚欚矘聰聰欚(new byte[]{}, 82),
                u6b1au77d8u6b1au8070u8975u8975.u8975u8975u6b1au8070u7e92u8070u6b1au77d8.u8975u8975u6b1au8070u7e92u8070u6b1au77d8.u6b1au6b1au77d8u8070u8070u6b1a.u6b1au6b1au77d8u8070u8070u6b1a.u6b1au6b1au77d8u8070u8070u6b1a.欚欚矘聰聰欚(new byte[]{}, 243));
        // Dialogs must be built and shown on the main thread, but doWork runs off it, so the
        // display step is posted.
        MainHandler.post(new Runnable() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
            @Override
            public void run() {
                showFromWorker(ExitNoticeWorker.this, AppContextHolder.getInstance().getContext());
            }
        });
        // Success is returned as soon as the post is queued, before the dialog exists.
        return Result.success();
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public final void showExitDialog(Context context) {
        Activity activity = AppContextHolder.getInstance().getActivity();
        // Skips the dialog when no activity is held or the activity is finishing or destroyed,
        // since a dialog cannot be shown there; isDestroyed needs API 17, hence the annotation.
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            Dialog dialog = new Dialog(activity, R.style.jzt);
            // Inflated with a null parent, so the root layout's own size is not applied; the
            // window width is set below instead.
            View rootView = LayoutInflater.from(context)
                    .inflate(R.layout.lux, null);
            TextView tv = rootView.findViewById(R.id.rw3);
            tv.setText(context.getString(R.string.czr));

            rootView.findViewById(R.id.n29)
                    .setOnClickListener(
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Fades the clicked view from fully transparent to opaque over
                                    // 300 ms, and the exit happens only after the animation ends.
                                    ObjectAnimator animator =
                                            ObjectAnimator.ofFloat(
                                                    view, View.ALPHA, 0F, 1F);
                                    animator.setDuration(300);
                                    animator.addListener(new AnimatorListenerAdapter() {
                                        @Override
                                        public void onAnimationEnd(Animator animation) {
                                            // Ends the whole process with status zero instead of
                                            // only closing the dialog.
                                            System.exit(0);
                                        }
                                    });
                                    animator.start();
                                }
                            });
            dialog.setContentView(rootView);
            // Back presses and outside touches cannot dismiss the dialog, so the click handler is
            // the only way out.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            // Window attributes are changed after show(); for example, a 1080-pixel-wide screen
            // gives a dialog width of 864 pixels.
            Window win = dialog.getWindow();
            WindowManager.LayoutParams params = win.getAttributes();
            params.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8);
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            win.setAttributes(params);
        }
    }
}
