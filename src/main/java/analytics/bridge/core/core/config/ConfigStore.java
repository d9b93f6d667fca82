/*
 * Reads a build setting by key through one shared instance, passing the lookup straight to
 * ChannelProvider.metaData.
 */
package analytics.bridge.core.core.config;

import com.channel.ChannelProvider;

/** The settings packaged with the build (manifest meta-data); "" when absent. */
public final class ConfigStore {
    private static final ConfigStore INSTANCE = new ConfigStore();

    public static ConfigStore getInstance() {
        return INSTANCE;
    }

    public String getString(String key) {
        return ChannelProvider.metaData(key);
    }
}
