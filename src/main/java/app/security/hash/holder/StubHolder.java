package app.security.hash.holder;

import app.security.core.base.security.events.security.ResultCallback;

public class StubHolder {
    public static volatile StubHolder instance = null;

    public static StubHolder getInstance() {
        if (instance == null) {
            synchronized (StubHolder.class) {
                if (instance == null) {
                    instance = new StubHolder();
                }
            }
        }
        return instance;
    }

    public void handle(ResultCallback CacheGroup) {
        StringDecoder adCallback = (StringDecoder) CacheGroup;
    }
}
