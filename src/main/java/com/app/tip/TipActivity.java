/*
 * Shows a short tip message in a small window pinned to the top of the screen and closes it when
 * the user taps it or touches outside it. onCreate sets the orientation, touch flags, gravity and
 * vertical offset of the window before super.onCreate and setContentView. It then puts the message
 * from the launching Intent into the title view, restyling that view for landscape. onTouchEvent
 * handles the outside touches that the window flags enable.
 */
package com.app.tip;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ss.hbxz.mi.R;

import lib.base.util.text.codec.StringDecoder;
import lib.base.util.text.codec.StubHolder;
import lib.sdk.core.common.log.FlagStore;
import sdk.core.base.common.util.AppLog;
import lib.sdk.core.common.ui.DisplayUtil;
import lib.sdk.core.config.screen.ScreenConfig;

public class TipActivity extends Activity {
    public String message;
    public TextView titleView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        final int sdkVersion = getApplicationInfo().targetSdkVersion;
        final int orientation = ScreenConfig.getInstance().getOrientation();

        // The requested orientation is skipped, and a log line written instead, only when the app
        // targets API 28 or higher and the device runs API 26 or 27. Every other combination
        // applies the orientation from ScreenConfig.
        if (sdkVersion >= Build.VERSION_CODES.P && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            AppLog.info(StringDecoder.decode(new byte[]{}, 234), StubHolder.decode(new byte[]{}, 225));
        } else {
            setRequestedOrientation(orientation);
        }

        // NOT_TOUCH_MODAL lets touches outside this window reach the windows behind it.
        // WATCH_OUTSIDE_TOUCH still reports those touches here as ACTION_OUTSIDE, and onTouchEvent
        // turns that into finish().
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);


        Window window = getWindow();
        View decorView = window.getDecorView();
        //去掉window的内边距
        decorView.setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();

        lp.gravity = Gravity.TOP;
        //横向填充
        lp.horizontalMargin = 0;
        //竖向填充，否则会有一个padding
        int y = 0;
        // In landscape the window spans the full width at y 0. Otherwise it is shifted down by the
        // status bar height, so it is not drawn under the bar.
        if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.verticalMargin = 0;
        } else {
            y = getStatusBarHeight();
        }

        lp.y = y;
        // The attributes are applied before super.onCreate and setContentView, so the window is
        // already placed when the layout is attached.
        window.setAttributes(lp);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.n3x);


        View content = findViewById(R.id.s1_);
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        Intent intent = getIntent();
        message = intent.getStringExtra(StringDecoder.decode(new byte[]{}, 186));

        titleView = (TextView) this.findViewById(R.id.ajb);


        // Landscape gets a smaller 10sp left-aligned title with 10dp side margins and a 2dp top
        // margin. The new params are RelativeLayout ones, so the title's parent is expected to be
        // a RelativeLayout.
        if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            AppLog.info(StringDecoder.decode(new byte[]{}, 191), StubHolder.decode(new byte[]{}, 134));
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            titleView.setGravity(Gravity.LEFT);

            RelativeLayout.LayoutParams contentLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            contentLayoutParams.leftMargin = DisplayUtil.dip2px(this, 10f);
            contentLayoutParams.rightMargin = DisplayUtil.dip2px(this, 10f);
            contentLayoutParams.topMargin = DisplayUtil.dip2px(this, 2f);

            titleView.setLayoutParams(contentLayoutParams);

        }
        titleView.setText(message);
        // Records a flag in FlagStore once the tip text has been set.
        FlagStore.put(StubHolder.decode(new byte[]{}, 117), StubHolder.decode(new byte[]{}, 135), true);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consumes the outside touch and closes the tip; other events go to the default handling.
        if (MotionEvent.ACTION_OUTSIDE == event.getAction()) {
            finish();
            return true;
        }

        return super.onTouchEvent(event);
    }

    /**
     * Looks up the status bar height resource by name and returns its pixel size. An id of 0
     * leaves the result at 0, so the window sits at the very top; any exception falls back to 30dp
     * converted with DisplayUtil.
     */
    public int getStatusBarHeight() {
        int statusBarHeight = 0;
        try {
            int resourceId = getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 66), StringDecoder.decode(new byte[]{}, 68), StringDecoder.decode(new byte[]{}, 61));
            if (resourceId > 0) {
                statusBarHeight = getResources().getDimensionPixelSize(resourceId);
            }
        } catch (Exception e) {
            statusBarHeight = DisplayUtil.dip2px(this, 30f);
        }
        return statusBarHeight;
    }
}
