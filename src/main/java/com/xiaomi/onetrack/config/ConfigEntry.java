/*
 * Holds one config record: a name, a percent, an expiry time, raw content and extra JSON. Its
 * toString joins every field into one line of text.
 */
package com.xiaomi.onetrack.config;

import org.json.JSONObject;

import stringguard.runtime.text.codec.impl.StubHolder;
import stringguard.runtime.text.codec.impl.StringDecoder;

public class ConfigEntry {
    public String name;
    public long percent;
    public long expiryTime;
    public String content;
    public JSONObject extras;

    @Override
    public String toString() {
        // Each label comes from a StringDecoder.decode call with an empty array and an index, and
        // the literal quotes close the name, content and extras values.
        return StringDecoder.decode(new byte[]{}, 95) + this.name + "'" + StringDecoder.decode(new byte[]{}, 94) + this.percent + StubHolder.decode(new byte[]{}, 244) + this.expiryTime + StringDecoder.decode(new byte[]{}, 187) + this.content + "'" + StringDecoder.decode(new byte[]{}, 172) + this.extras + "'}";
    }
}
