/*
 * Wires the channel agent and the splash adapter into one list. onStart fills the list once. The
 * SDK is started once by loadSource, either at start when AppInfo asks for it or at the first
 * activity creation, with an app key read from manifest meta-data. Requests are routed by ad type,
 * and a splash request is also kept as splashParam. Activity lifecycle calls go to every agent in
 * list order. onStart must run before any load, open or close, or the agent fields are still null.
 */
package ad.loader.core.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import ad.loader.ActivityBridge;
import ad.loader.AdParam;
import ad.sdk.core.loader.AdAgent;
import ads.sdk.manager.base.core.AdModule;
import ads.sdk.manager.base.model.AppInfo;
import ads.sdk.manager.hook.entry.AppContextHolder;
import adsdk.channel.xiaomi.XiaomiAdAgent;
import com.ads.adapter.SplashAdAdapter;

/**
 * The ad loader: on start it makes the channel's agent and the splash adapter and starts their
 * SDK; requests go to the splash adapter for a splash, to the channel's agent otherwise.
 */
public class AdManager extends AdModule {
    /** The meta-data entry of the manifest that holds the ad SDK's app key. */
    public static final String META_APP_KEY = "ad_app_key";

    /**
     * Created lazily by getInstance without synchronization; the field is also public and can be
     * assigned directly.
     */
    public static AdManager instance;

    public final List<AdAgent> agents = new ArrayList<>();
    public AdAgent channelAgent;
    public AdAgent splashAgent;
    public AdParam splashParam;
    /**
     * Guards loadSource, so the SDK start runs once per instance even if onStart and several
     * activities all trigger it.
     */
    private boolean sourceLoaded;

    public static AdManager getInstance() {
        if (instance == null) instance = new AdManager();
        return instance;
    }

    public static ActivityBridge getHolder() {
        return ActivityBridge.getInstance();
    }

    public Application getApplication() {
        return AppContextHolder.getInstance().getApplication();
    }

    /** The splash request in hand. */
    public AdParam getSplashParam() {
        return splashParam;
    }

    /** Shows a ready native ad view through the default host. */
    public void notifyAction(View view, String placement) {
        ActivityBridge.getInstance().onViewAction(view, placement);
    }

    @Override
    public void onStart(Context context) {
        // The guard keeps a repeated onStart from adding a second pair of agents.
        if (agents.isEmpty()) {
            channelAgent = new XiaomiAdAgent();
            splashAgent = new SplashAdAdapter();
            agents.add(channelAgent);
            agents.add(splashAgent);
        }
        if (AppInfo.getInstance().isAlwaysInit()) loadSource(context);
    }

    private void loadSource(Context context) {
        // The flag is set before the loop, so a call reached again while agents are loading
        // returns at once.
        if (sourceLoaded) return;
        sourceLoaded = true;
        SdkInitParams request = new SdkInitParams(appKey(context));
        for (AdAgent agent : agents) agent.loadAdSource(request);
    }

    private static String appKey(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // A missing meta-data bundle or key gives "". An unknown package also gives "", so the
            // agents always get a non-null key.
            return info.metaData == null ? "" : info.metaData.getString(META_APP_KEY, "");
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    private AdAgent agentFor(AdParam param) {
        // Any type other than TYPE_SPLASH, such as TYPE_BANNER (1), goes to the channel agent. A
        // splash (2) replaces splashParam, even on closeAD.
        if (param.getAdType() != AdParam.TYPE_SPLASH) return channelAgent;
        splashParam = param;
        return splashAgent;
    }

    public void loadAD(AdParam param) {
        agentFor(param).loadAD(param);
    }

    public void openAD(AdParam param, AdContainer container) {
        agentFor(param).openAD(param, container);
    }

    public void closeAD(AdParam param) {
        agentFor(param).closeAD(param);
    }

    @Override
    public void activityOnCreate(Activity activity) {
        // Every agent gets init(activity) before loadAdSource runs for the first time.
        for (AdAgent agent : agents) agent.init(activity);
        loadSource(activity);
    }

    @Override
    public void activityOnResume(Activity activity) {
        for (AdAgent agent : agents) agent.onResume();
    }

    @Override
    public void activityOnPause(Activity activity) {
        for (AdAgent agent : agents) agent.onPause();
    }

    @Override
    public void activityOnDestroy(Activity activity) {
        for (AdAgent agent : agents) agent.onDestroy();
    }
}
