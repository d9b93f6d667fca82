/*
 * Reacts to a received broadcast. run ignores any intent whose action is not one of two accepted
 * values; otherwise it asks UploadManager to dispatch and then UploadScheduler to request an
 * upload.
 */
package com.xiaomi.onetrack.cache;

import android.content.Intent;

import com.xiaomi.onetrack.scheduler.UploadScheduler;
import com.xiaomi.onetrack.util.LogUtil;

import stringguard.runtime.support.codec.internal.StubHolder;
import stringguard.runtime.support.codec.internal.StringDecoder;

/**
 * 根据广播动作调度事件上报
 */
public class NetworkChangeTask implements Runnable {
    public final Intent intent;
    public final EventBroadcastReceiver owner;

    public NetworkChangeTask(EventBroadcastReceiver owner, Intent intent) {
        this.owner = owner;
        this.intent = intent;
    }

    @Override
    public void run() {
        String action = this.intent.getAction();
        if (!action.equals(StringDecoder.decode(new byte[]{}, 57)) && !action.equals(StubHolder.decode(new byte[]{}, 159))) {
            return;
        }
        String tag = StringDecoder.decode(new byte[]{}, 21);
        LogUtil.debug(tag, StringDecoder.decode(new byte[]{}, 13));
        // One specific action dispatches at priority 0, and every other accepted action uses
        // priority 2. This is the same dispatch call shape EventSaveTask uses, with false as the
        // second argument.
        int priority = action.equals(StubHolder.decode(new byte[]{}, 221)) ? 0 : 2;
        UploadManager.getInstance().dispatch(priority, false);
        UploadScheduler.getInstance().requestUpload();
    }
}
