/*
 * A small builder holding the asset folder key. A null key is stored as the empty string, so
 * getKey never returns null.
 */
package analytics.bridge.core.config.query;

/** Names which plugin configs to load: the key is the asset folder that holds them. */
public final class ConfigQuery {
    private String key = "";

    public static ConfigQuery builder() {
        return new ConfigQuery();
    }

    public ConfigQuery withKey(String key) {
        this.key = key == null ? "" : key;
        return this;
    }

    public String getKey() {
        return key;
    }
}
