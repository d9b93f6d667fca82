package com.xiaomi.onetrack.storage.model;

import android.text.TextUtils;

import com.xiaomi.onetrack.util.Logger;

import protect.strings.runtime.decode.impl.StubHolder;
import protect.strings.runtime.decode.impl.StringDecoder;

public class EventRecord {

    public static final int STATE_PENDING = 0;
    public static final int STATE_SENT = 1;
    public static final int STATE_FAILED = 2;

    private static final String EMPTY_KEY = null;
    private String eventName;
    private String payload = "";
    private String extra = "";
    private long timestamp;
    private int type;
    private int retryCount = 0;
    private String channel = "";

    public String getChannel() {
        return channel;
    }

    public int getType() {
        return type;
    }

    public String getEventName() {
        return eventName;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getPayload() {
        return payload;
    }

    public String getExtra() {
        return extra;
    }

    public int getRetryCount() {
        return retryCount;
    }

    /**
     * 是否是有效的事件, 即事件名,数据, extra有一项为空, 则判定无效
     */
    public boolean isValid() {
        try {
            if (TextUtils.isEmpty(eventName)) {
                return false;
            }
            if (TextUtils.isEmpty(payload)) {
                return false;
            }
            if (TextUtils.isEmpty(extra)) {
                return false;
            }
            return true;
        } catch (Exception e) {
            Logger.debug(StubHolder.decode(new byte[]{}, 122),StringDecoder.decode(new byte[]{}, 85)+ e.getMessage());
        }
        return false;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
