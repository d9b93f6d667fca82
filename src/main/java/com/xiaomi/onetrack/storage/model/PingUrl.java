/*
 * Holds one ping URL waiting to be stored or sent, plus the package, category, event id and
 * timestamp copied from the event that produced it. Plain setters fill it and isValid decides
 * whether it is usable. url starts null while packageName, category and eventId start as "", so a
 * fresh instance is invalid until all three checked fields are set.
 */
package com.xiaomi.onetrack.storage.model;

import android.text.TextUtils;

import com.xiaomi.onetrack.util.LogUtil;

import protect.strings.runtime.decode.impl.StubHolder;
import protect.strings.runtime.decode.impl.StringDecoder;

public class PingUrl {

    public static final int STATE_PENDING = 0;
    public static final int STATE_SENT = 1;
    public static final int STATE_FAILED = 2;

    private static final String EMPTY_KEY = null;
    private String url;
    /**
     * Starts as "" rather than null, but isValid treats "" and null alike, so an unset package
     * still makes the entry invalid.
     */
    private String packageName = "";
    private String category = "";
    private long timestamp;
    private int id;
    /**
     * Starts at 0 for a new entry. Nothing in this class changes it except setRetryCount.
     */
    private int retryCount = 0;
    private String eventId = "";

    public String getEventId() {
        return eventId;
    }

    public int getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getCategory() {
        return category;
    }

    public int getRetryCount() {
        return retryCount;
    }

    /**
     * 是否是有效的事件, 即事件名,数据, extra有一项为空, 则判定无效
     */
    public boolean isValid() {
        // Only url, packageName and category are checked. TextUtils.isEmpty is true for null or
        // length 0, so for example url "" fails and a non-empty url with category "x" passes.
        try {
            if (TextUtils.isEmpty(url)) {
                return false;
            }
            if (TextUtils.isEmpty(packageName)) {
                return false;
            }
            if (TextUtils.isEmpty(category)) {
                return false;
            }
            return true;
        } catch (Exception e) {
            // Any exception is logged at debug level and the entry then counts as invalid.
            LogUtil.debug(StubHolder.decode(new byte[]{}, 122),StringDecoder.decode(new byte[]{}, 85)+ e.getMessage());
        }
        return false;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
