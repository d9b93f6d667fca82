package app.update.prompt;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.RequiresApi;

import com.guide.GuideActivity;
import com.channel.ChannelProvider;
import com.dialog.DialogActivity;
import com.evtelin.EventReporter;
import com.ss.hbxz.mi.R;
import com.upgrade.UpgradeActivity;
import com.config.RemoteConfig;

import java.util.HashMap;
import java.util.Map;

import app.update.prompt.dialog.UpdateDialog;
import app.update.prompt.state.UpdateState;
import core.config.remote.env.lifecycle.AppStateNotifier;
import core.config.remote.env.lifecycle.AppStateNotifier.StateListener;
import core.config.remote.env.lifecycle.PreparedItem;
import core.config.remote.env.lifecycle.TaskState;
import core.config.remote.net.ui.DisplayUtil;
import core.config.remote.net.ui.ToastUtil;
import app.cache.Logger;
import app.cache.MainHandler;
import app.cache.Prefs;
import app.reflect.registry.common.storage.SettingsStore;
import core.text.codec.strings.decoder.StringDecoder;
import core.text.codec.strings.decoder.TextDecoder;

public class UpdateManager{
    public final int getTimeout() {
        String value = RemoteConfig
                .getValue(StringDecoder.decode(new byte[]{}, 172));
        
        if (!TextUtils.isEmpty(value)) {
            try {
                return Integer.parseInt(value);
            } catch (Exception e) {
                return 20000;
            }
        }
        return 20000;
    }

    public static UpdateManager instance = new UpdateManager();

    public static UpdateManager getInstance() {
        return instance;
    }
    public boolean busy;
    public UpdateDialog dialog;

    public void checkUpdate(boolean autoUpgrade) {
        Logger.d(TextDecoder.decode(new byte[]{}, 171), StringDecoder.decode(new byte[]{}, 85));
        boolean isFastConfigLoaded = SettingsStore.getBoolean(StringDecoder.decode(new byte[]{}, 152),
                StringDecoder.decode(new byte[]{}, 203), false);
        Logger.i(StringDecoder.decode(new byte[]{}, 226),
                StringDecoder.decode(new byte[]{}, 107) + isFastConfigLoaded);

        if (isFastConfigLoaded) {
            return;
        }

        AppStateNotifier.getInstance().addListener(new StateListener() {
            @Override
            public void onStateChanged(TaskState state, PreparedItem data) {
                if (state != null && state == TaskState.PREPARE_START
                        && data != null && data == PreparedItem.PRELOAD_CONFIG) {
                    if(busy){
                        return;
                    }

                    Logger.i(StringDecoder.decode(new byte[]{}, 81),
                            TextDecoder.decode(new byte[]{}, 6) + state
                            + TextDecoder.decode(new byte[]{}, 90) + data);
                    busy = true;
                    MainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            checkVersion(autoUpgrade);
                        }
                    }, getTimeout());
                }
            }
        });
    }

    public void checkVersion(boolean autoUpgrade) {
        String value = RemoteConfig.getValue(TextDecoder.decode(new byte[]{}, 137));
        boolean hasUpdated = UpdateState.hasUpdated();
        boolean updVisible = !TextUtils.isEmpty(value) && value.equals(StringDecoder.decode(new byte[]{}, 199))?true:false;
        Logger.i(TextDecoder.decode(new byte[]{}, 191),
                StringDecoder.decode(new byte[]{}, 159) + hasUpdated
                + StringDecoder.decode(new byte[]{}, 10) + updVisible
                + TextDecoder.decode(new byte[]{}, 122) + autoUpgrade);
        if (!hasUpdated && updVisible) {
            if (autoUpgrade) {
                navigate();
            } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
                showDialog();
            }
        }
    }

    public boolean shown = false;

    public void navigate() {
        String channel = ChannelProvider.getChannel().toLowerCase();
        Activity activity = AppStateNotifier.getInstance().getCurrentActivity();
        int group = 9;
        Logger.d(StringDecoder.decode(new byte[]{}, 64),
                StringDecoder.decode(new byte[]{}, 31) + channel + StringDecoder.decode(new byte[]{}, 49) + activity
                + StringDecoder.decode(new byte[]{}, 97) + shown);
        if (!TextUtils.isEmpty(channel) && activity != null && !shown) {
            shown = true;
            boolean autoUpgrade = UpdateState.isAutoUpgrade();
            Logger.d(StringDecoder.decode(new byte[]{}, 129),
                    TextDecoder.decode(new byte[]{}, 102) + autoUpgrade);
            // Resolve the channel to a launch group; -1 means no action
            switch (channel.hashCode()) {
                case -1320380160:
                    if (channel.equals(TextDecoder.decode(new byte[]{}, 74))) {
                        group = 5;
                        break;
                    }
                    group = -1;
                    break;
                case -1206476313:
                    if (channel.equals(StringDecoder.decode(new byte[]{}, 83))) {
                        group = 1;
                        break;
                    }
                    group = -1;
                    break;
                case -934971466:
                    if (channel.equals(StringDecoder.decode(new byte[]{}, 10))) {
                        group = 6;
                        break;
                    }
                    group = -1;
                    break;
                case -759499589:
                    if (channel.equals(StringDecoder.decode(new byte[]{}, 137))) {
                        group = 7;
                        break;
                    }
                    group = -1;
                    break;
                case 3484:
                    if (channel.equals(StringDecoder.decode(new byte[]{}, 97))) {
                        break;
                    }
                    group = -1;
                    break;
                case 3387436:
                    if (channel.equals(TextDecoder.decode(new byte[]{}, 158))) {
                        group = 3;
                        break;
                    }
                    group = -1;
                    break;
                case 3418016:
                    if (channel.equals(TextDecoder.decode(new byte[]{}, 249))) {
                        group = 4;
                        break;
                    }
                    group = -1;
                    break;
                case 3620012:
                    if (channel.equals(TextDecoder.decode(new byte[]{}, 55))) {
                        group = 0;
                        break;
                    }
                    group = -1;
                    break;
                case 99462250:
                    if (channel.equals(TextDecoder.decode(new byte[]{}, 59))) {
                        group = 2;
                        break;
                    }
                    group = -1;
                    break;
                case 108389869:
                    if (channel.equals(TextDecoder.decode(new byte[]{}, 215))) {
                        group = 8;
                        break;
                    }
                    group = -1;
                    break;
                default:
                    group = -1;
                    break;
            }
            switch (group) {
                case 0:
                    if (autoUpgrade) {
                        return;
                    }
                    EventReporter.reportEvent(TextDecoder.decode(new byte[]{}, 67));
                    activity.startActivity(new Intent(activity, GuideActivity.class));
                    break;
                case 1:
                case 2:
                case 3:
                    if (autoUpgrade) {
                        return;
                    }
                    EventReporter.reportEvent(TextDecoder.decode(new byte[]{}, 226));
                    activity.startActivity(new Intent(activity, DialogActivity.class));
                    break;
                case 4:
                case 5:
                case 6:
                    startPolling();
                    break;
                case 7:
                case 8:
                case 9:
                    if (autoUpgrade) {
                        return;
                    }
                    EventReporter.reportEvent(StringDecoder.decode(new byte[]{}, 213));
                    activity.startActivity(new Intent(activity, UpgradeActivity.class));
                    break;
                default:
                    break;
            }
            SettingsStore.putBoolean(TextDecoder.decode(new byte[]{}, 20), StringDecoder.decode(new byte[]{}, 254), true);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void showDialog() {
        Activity activity = AppStateNotifier.getInstance().getCurrentActivity();
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            dialog = new UpdateDialog(activity, R.style.r85);
            dialog.show();
            EventReporter.reportEvent(TextDecoder.decode(new byte[]{}, 4));
            WindowManager.LayoutParams attributes = getDialogParams();
            Window window = dialog.getWindow();
            window.setGravity(Gravity.CENTER);
            attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(attributes);
        }
    }

    public WindowManager.LayoutParams getDialogParams() {
        if (dialog == null) {
            return null;
        }
        WindowManager.LayoutParams attributes = applyDialogSize(dialog, 0.8f);
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(attributes);
        return attributes;
    }

    public final WindowManager.LayoutParams applyDialogSize(Dialog dialog, float ratio) {
        WindowManager.LayoutParams params = null;
        if (dialog != null && dialog.isShowing()) {
            Window window = dialog.getWindow();
            if (window == null) {
                return null;
            }
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.width = computeWidth(dialog.getClass().getName(), ratio);
            window.setAttributes(attributes);
            return attributes;
        }
        return dialog != null ? dialog.getWindow().getAttributes() : params;
    }

    public final void startPolling() {
        Activity activity = AppStateNotifier.getInstance().getCurrentActivity();
        if (activity == null) {
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    boolean updateReady = Prefs.getBoolean(UpdateManager.prefKey, false);
                    boolean canRun = true;
                    if (UpdateState.hasUpdated() || UpdateState.isAutoUpgrade()) {
                        canRun = false;
                    }
                    Logger.w(StringDecoder.decode(new byte[]{}, 148),
                            TextDecoder.decode(new byte[]{}, 101) + updateReady
                            + TextDecoder.decode(new byte[]{}, 146) + canRun);
                    if (updateReady && canRun) {
                        MainHandler.getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                Logger.w(TextDecoder.decode(new byte[]{}, 111), TextDecoder.decode(new byte[]{}, 154));
                                SettingsStore.putBoolean(StringDecoder.decode(new byte[]{}, 67),
                                        StringDecoder.decode(new byte[]{}, 206), true);
                                EventReporter.reportEvent(TextDecoder.decode(new byte[]{}, 38));
                                ToastUtil.show(activity, activity.getResources().getString(R.string.k8f));
                            }
                        });
                        break;
                    }

                    // Once the flag is set, polling stops either way
                    if (updateReady && !canRun) {
                        break;
                    }

                    UpdateState.sleep(1000);
                }
            }
        }).start();
    }

    public static String prefKey = StringDecoder.decode(new byte[]{}, 85);

    // Decoded once at class load; the result is not used
    static {
        TextDecoder.decode(new byte[]{}, 87);
    }

    public final int computeWidth(String key, float ratio) {
        Activity activity = AppStateNotifier.getInstance().getCurrentActivity();
        int widthPixels = activity.getResources().getDisplayMetrics().widthPixels;
        int heightPixels = activity.getResources().getDisplayMetrics().heightPixels;
        float fOfWidth = heightPixels;
        if (heightPixels > widthPixels) {
            fOfWidth = widthPixels;
        }
        int width = (int) (fOfWidth * ratio);
        int dpi = DisplayUtil.dpToPx(activity, 750.f);
        if (width > dpi) {
            width = (int) (dpi * ratio);
        }
        Integer value = widthCache.get(key);
        if (value == null || value == 0) {
            widthCache.put(key, width);
        } else {
            width = Math.min(value, width);
            widthCache.put(key, width);
        }
        return width;
    }

    public Map<String, Integer> widthCache = new HashMap<>();
}
