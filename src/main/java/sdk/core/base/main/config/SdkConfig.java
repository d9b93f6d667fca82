/*
 * Reads the build's consent settings from ChannelProvider meta-data and turns them into typed
 * values: an int age level, a risk-tag array and the tip text for a level. It also resolves the
 * game's screen orientation, trying the launcher activity's declared value first and the current
 * configuration second. setupActivity has to run before a consent screen sets its content. The
 * class keeps no state of its own, so each getter reads the meta-data again.
 */
package sdk.core.base.main.config;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.Window;

import com.channel.ChannelProvider;
import com.ss.hbxz.mi.R;

/**
 * The consent settings of the build (manifest meta-data): the extra policy link, the age
 * rating (1..3 for 8+, 12+, 16+) and its tip, the risk tags; and the game's screen orientation.
 */
public final class SdkConfig {
    public static final String META_POLICY_URL = "policy_url";
    public static final String META_AGE_LEVEL = "age_level";
    public static final String META_RISK_TAGS = "risk_tags";
    private static final SdkConfig INSTANCE = new SdkConfig();

    public static SdkConfig getInstance() {
        return INSTANCE;
    }

    /** Link of the third (extra) policy; "" when the build has none. */
    public String getPolicyUrl() {
        return ChannelProvider.metaData(META_POLICY_URL);
    }

    public int getAgeLevel() {
        try {
            // Trimmed before parsing. Text that is not an integer gives 0, a value outside the
            // 1..3 ratings.
            return Integer.parseInt(ChannelProvider.metaData(META_AGE_LEVEL).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The risk tags of the build (comma-separated in the meta-data), or null when none. */
    public String[] getRiskTags() {
        String tags = ChannelProvider.metaData(META_RISK_TAGS);
        // Entries are split but not trimmed, so "a, b" gives "a" and " b".
        return TextUtils.isEmpty(tags) ? null : tags.split(",");
    }

    /** The tip text of an age level, "" for a level without one. */
    public String getAgeTipsContent(Context context, int level) {
        String[] tips = context.getResources().getStringArray(R.array.age_tips);
        // Levels are 1-based into the resource array. Level 1 maps to tips[0], and 0, negatives or
        // levels past the array length give "".
        return level >= 1 && level <= tips.length ? tips[level - 1] : "";
    }

    public void showAgeTips(Context context, String content) {
        // The OK button has no listener, so a tap only dismisses the dialog.
        new AlertDialog.Builder(context).setMessage(content).setPositiveButton(android.R.string.ok, null).show();
    }

    /** The orientation the game's launcher screen declares; else that of the current screen. */
    public int getScreenOrientation() {
        Context context = ChannelProvider.getContext();
        // Without a context, neither the package manager nor the configuration can be read.
        if (context == null) return ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launcher != null && launcher.getComponent() != null) {
            try {
                int declared = context.getPackageManager().getActivityInfo(launcher.getComponent(), 0).screenOrientation;
                // Only a concrete declared orientation wins. An unspecified declaration falls
                // through to the configuration check below.
                if (declared != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) return declared;
            } catch (PackageManager.NameNotFoundException ignored) {
                // fall back to the current screen
            }
        }
        // Any configuration orientation other than landscape, including square or undefined, maps
        // to portrait.
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

    /** Readies a consent screen's window before its content is set: no title bar. */
    public void setupActivity(Activity activity) {
        // Android requires window features to be requested before setContentView, and throws if
        // asked later.
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }
}
