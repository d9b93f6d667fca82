package com.gamebase;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Host activity of the game engine for one channel build: the project id and the channel
 * of the build are read from the application's meta-data.
 */
public class BaseChannelActivity extends Activity {
    public static final String META_PRJID = "prjid";
    public static final String META_CHANNEL = "channel";

    public String getPrjid() {
        return metaData(META_PRJID);
    }

    public String getChannel() {
        return metaData(META_CHANNEL);
    }

    private String metaData(String key) {
        try {
            ApplicationInfo info = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            Object value = metaData == null ? null : metaData.get(key);
            return value == null ? "" : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
