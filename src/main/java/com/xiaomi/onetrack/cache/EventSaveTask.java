/*
 * Persists one event and then triggers an upload. run first writes the record to the event cache
 * database, then stores its ping URLs, logs the event id and data, and finally asks UploadManager
 * to dispatch at the record's own priority.
 */
package com.xiaomi.onetrack.cache;

import com.xiaomi.onetrack.event.Event;
import com.xiaomi.onetrack.storage.PingUrlDatabase;
import com.xiaomi.onetrack.util.LogUtil;

import stringguard.runtime.support.codec.internal.StubHolder;
import stringguard.runtime.support.codec.internal.StringDecoder;

/**
 * 事件保存任务
 */
public class EventSaveTask implements Runnable {
    public final EventCache cache;
    public final Event record;

    public EventSaveTask(EventCache cache, Event record) {
        this.cache = cache;
        this.record = record;
    }

    @Override
    public void run() {
        // Any exception ends the sequence at the failing step. If the cache write throws, the ping
        // URLs are not saved and no dispatch is requested; the error is only logged.
        try {
            // 缓存数据库
            EventCache.saveRecord(cache, this.record);

            // event数据库
            PingUrlDatabase.getInstance().savePingUrls(this.record);

            String tag = StubHolder.decode(new byte[]{}, 161);
            LogUtil.debug(tag, StringDecoder.decode(new byte[]{}, 193) + this.record.getEventId() + StringDecoder.decode(new byte[]{}, 28) + this.record.getData().toString());
            // 使用record的优先级
            int eventPriority = this.record.getPriority();
            UploadManager.getInstance().dispatch(eventPriority, false);
        } catch (Exception e) {
            LogUtil.error(StringDecoder.decode(new byte[]{}, 175), StringDecoder.decode(new byte[]{}, 129), e);
        }
    }
}
