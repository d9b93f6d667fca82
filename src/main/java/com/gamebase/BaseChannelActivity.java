/*
 * Forwards each lifecycle step to the analytics hub and BehaviorController, and passes result and
 * intent events on to ServiceRegistry and HookEntry as well. onCreate registers the activity with
 * both trackers, queues a one-shot idle task for HookEntry, and then shows the agreement. Only
 * onAgreed starts BehaviorController and HookEntry, so other HookEntry calls can arrive before
 * HookEntry.start.
 */
package com.gamebase;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;

import com.evtelin.hub.AnalyticsHub;

import ads.sdk.manager.StartOptions;
import ads.sdk.manager.hook.entry.HookEntry;
import analytics.bridge.bridge.BehaviorController;
import app.startup.ServiceRegistry;
import sdk.ui.AgreementManager;

/**
 * Host activity of the game engine for one channel build: the project id and the channel
 * of the build are read from the application's meta-data. It first takes the user's consent;
 * the analytics start once the user agrees, and a refusal closes the game.
 */
public class BaseChannelActivity extends Activity {
    public static final String META_PRJID = "prjid";
    public static final String META_CHANNEL = "channel";

    public String getPrjid() {
        return metaData(META_PRJID);
    }

    public String getChannel() {
        return metaData(META_CHANNEL);
    }

    private String metaData(String key) {
        try {
            // Reads this package's manifest meta-data on each call. A missing key, a missing
            // bundle or an unknown package all give "", and a number such as 1001 comes back as
            // "1001".
            ApplicationInfo info = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            Object value = metaData == null ? null : metaData.get(key);
            return value == null ? "" : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsHub.getInstance().activityOnCreate(this);
        BehaviorController.getInstance().activityOnCreate(this);
        // Returning false removes the handler after its first run, so activityOnIdle runs once,
        // the first time the main queue goes idle.
        Looper.myQueue().addIdleHandler(() -> {
            HookEntry.activityOnIdle(this);
            return false;
        });
        // Both trackers hear of the activity before the agreement is shown, so their lifecycle
        // calls do not wait for consent.
        AgreementManager.getInstance(this).show(this, 0, new AgreementManager.Listener() {
            @Override
            public void onAgreed() {
                // init runs before HookEntry.start, and the launch notice comes after the start,
                // so HookEntry has been started by the time it hears of the launch.
                BehaviorController.getInstance().init();
                HookEntry.start(BaseChannelActivity.this, new StartOptions.Builder().withAds(true).build());
                HookEntry.activityOnLaunched(BaseChannelActivity.this);
            }

            @Override
            public void onRefused() {
                // A refusal only finishes this activity; nothing that onAgreed starts gets
                // started.
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsHub.getInstance().activityOnResume(this);
        BehaviorController.getInstance().activityOnResume(this);
    }

    @Override
    protected void onPause() {
        // The trackers hear of the pause before super.onPause, and of destruction before
        // super.onDestroy, so they still see the activity in its earlier state.
        AnalyticsHub.getInstance().activityOnPause(this);
        BehaviorController.getInstance().activityOnPause(this);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        AnalyticsHub.getInstance().activityOnDestroy(this);
        BehaviorController.getInstance().activityOnDestroy(this);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AnalyticsHub.getInstance().activityOnActivityResult(this, requestCode, resultCode, data);
        BehaviorController.getInstance().activityOnActivityResult(this, requestCode, resultCode, data);
        ServiceRegistry.getInstance().onActivityResult(this, requestCode, resultCode, data);
        HookEntry.activityOnActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        ServiceRegistry.getInstance().onActivityNewIntent(intent);
        HookEntry.activityOnNewIntent(this, intent);
    }

    @Override
    protected void onStop() {
        super.onStop();
        HookEntry.activityOnStopped(this);
    }
}
