/*
 * Reads the SDK settings from the app's resources once, in the constructor: the app id, the
 * channel and the international flag. The getters return these stored values. The ad-event app id
 * is the same app id, the plug-in id is always empty, and the mode is always APP, whose type text
 * OneTrack puts into every tracked event.
 */
package com.xiaomi.onetrack;

import android.content.Context;

import com.ss.hbxz.mi.R;

/**
 * The SDK's setup for this app, read from the app's settings: the tracking app id, the channel
 * and whether the build is an international one.
 */
public class Configuration {
    private final String appId;
    private final String channel;
    private final boolean international;

    /**
     * A missing resource makes getString or getBoolean throw Resources.NotFoundException, so
     * construction fails rather than yielding a partial configuration.
     */
    public Configuration(Context context) {
        this.appId = context.getString(R.string.onetrack_app_id);
        this.channel = context.getString(R.string.onetrack_channel);
        this.international = context.getResources().getBoolean(R.bool.onetrack_international);
    }

    public String getAppId() {
        return appId;
    }

    /** App id of events sent for the ad SDK: the app's own. */
    public String getAdEventAppId() {
        return appId;
    }

    public String getChannel() {
        return channel;
    }

    /** The app runs on its own, not as a plug-in of another: no plug-in id. */
    public String getPluginId() {
        return "";
    }

    public boolean isInternational() {
        return international;
    }

    public OneTrack.Mode getMode() {
        return OneTrack.Mode.APP;
    }
}
