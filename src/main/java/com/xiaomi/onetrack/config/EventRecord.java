package com.xiaomi.onetrack.config;

import org.json.JSONObject;

import stringguard.runtime.text.codec.impl.StubHolder;
import stringguard.runtime.text.codec.impl.StringDecoder;

public class EventRecord {
    public String type;
    public long priority;
    public long timestamp;
    public String content;
    public JSONObject extras;

    @Override
    public String toString() {
        return StringDecoder.decode(new byte[]{}, 95) + this.type + "'" + StringDecoder.decode(new byte[]{}, 94) + this.priority + StubHolder.decode(new byte[]{}, 244) + this.timestamp + StringDecoder.decode(new byte[]{}, 187) + this.content + "'" + StringDecoder.decode(new byte[]{}, 172) + this.extras + "'}";
    }
}
