package com.ax.umeng;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.channel.ChannelProvider;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.statistics.common.DeviceConfig;

import java.util.HashMap;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import app.lib.text.codec.strings.StringDecoder;
import app.lib.text.codec.strings.StringDecryptor;
import analytics.bridge.plugin.AnalyticsBase;
import app.analytics.umeng.AnalyticsReporter;
import sdk.core.base.common.util.ActivityHolder;
import sdk.core.base.common.util.AppLog;

public class UmengAgent extends AnalyticsBase {

    private static final String TAG = null;

    private boolean inited = false;

    private static int convertPayType(int type) {
        //[1-29] to [21-49], [100-149] to [50-99], Default 1
        int umType = 1;
        if (type >= 1 && type <= 29)
            umType = type + 20;
        else if (type >= 100 && type < 150)
            umType = type + 50 - 100;

        if (umType <= 0 || umType >= 100)
            umType = 1;

        return umType;
    }

    public static String[] getTestDeviceInfo(Context context) {
        String[] deviceInfo = new String[2];
        if (context != null) {
            try {
                deviceInfo[0] = DeviceConfig.getDeviceIdForGeneral(context);
                deviceInfo[1] = DeviceConfig.getMac(context);
            } catch (Exception e) {

            }
        }
        return deviceInfo;
    }

    @Override
    public void setOpenGLContext(GL10 gl) {

    }

    @Override
    public void setDebugMode(boolean debug) {

    }

    @Override
    public void applicationAttachBaseContext(Application app) {

    }

    @Override
    public void applicationOnCreate(Application app) {
        String appKey = ActivityHolder.getAppKey(app, StringDecoder.name(new byte[]{}, 232));
        String channel = ChannelProvider.getChannel();
        UMConfigure.preInit(app, appKey, channel);

    }

    @Override
    public void onCreate(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {
        if (!inited)
            return;
        MobclickAgent.onResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        if (!inited)
            return;
        MobclickAgent.onPause(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        if (!inited)
            return;
        MobclickAgent.onKillProcess(activity);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public boolean init(Context context) {
        if (!inited)
            AnalyticsReporter.init(context);

        inited = true;
        return true;
    }

    @Override
    public void event(Context context, String eventId) {
        event(context, eventId, (HashMap<String, String>) null);
    }

    @Override
    public void event(Context context, String eventId, String label) {
        HashMap<String, String> map = new HashMap<>();
        map.put(eventId, label);
        event(context, eventId, map);
    }

    @Override
    public void event(Context context, String eventId, HashMap<String, String> params) {
        HashMap eventParams = AnalyticsReporter.buildEventParams(params);
        AppLog.log(StringDecoder.name(new byte[]{}, 214), StringDecryptor.name(new byte[]{}, 98) + eventId + StringDecryptor.name(new byte[]{}, 41) + eventParams);

        if (TextUtils.equals(eventId, StringDecryptor.name(new byte[]{}, 152)) && eventParams.containsKey(StringDecryptor.name(new byte[]{}, 159))) {
            try {
                String sCurrencyAmount = (String) eventParams.get(StringDecryptor.name(new byte[]{}, 163));
                eventParams.remove(StringDecryptor.name(new byte[]{}, 31));
                eventParams.put(StringDecryptor.name(new byte[]{}, 68), Integer.parseInt(sCurrencyAmount));
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }

        if (eventParams.size() == 0)
            MobclickAgent.onEventObject(context, eventId, null);
        else
            MobclickAgent.onEventObject(context, eventId, eventParams);
    }

    @Override
    public void eventValue(Context context, String key, HashMap<String, String> params, int duration) {
        MobclickAgent.onEventValue(context, key, params, duration);
    }

    @Override
    public void onPageStart(String name) {
        MobclickAgent.onPageStart(name);
    }

    @Override
    public void onPageEnd(String name) {
        MobclickAgent.onPageEnd(name);
    }

    @Override
    public void profileSignIn(String userId) {
        MobclickAgent.onProfileSignIn(userId);
    }

    @Override
    public void profileSignIn(String provider, String userId) {
        MobclickAgent.onProfileSignIn(provider, userId);
    }

    @Override
    public void profileSignOff() {
        MobclickAgent.onProfileSignOff();
    }

    @Override
    public void setPlayerLevel(int level) {
        UMGameAgent.setPlayerLevel(level);
    }

    @Override
    public void startLevel(String levelName) {
        UMGameAgent.startLevel(levelName);
    }

    @Override
    public void finishLevel(String levelName, String args) {
        UMGameAgent.finishLevel(levelName);
    }

    @Override
    public void failLevel(String levelName, String args) {
        UMGameAgent.failLevel(levelName);
    }

    @Override
    public void bonus(double coin, int source) {
        UMGameAgent.bonus(coin, source);
    }

    @Override
    public void bonus(String name, int amount, double price, int source) {
        UMGameAgent.bonus(name, amount, price, source);
    }

    @Override
    public void pay(double cash, double coin, int source) {
        UMGameAgent.pay(cash, coin, convertPayType(source));
    }

    @Override
    public void pay(double cash, String name, int amount, double price, int source) {
        UMGameAgent.pay(cash, name, amount, price, convertPayType(source));
    }

    @Override
    public void buy(String name, int count, double price) {
        UMGameAgent.buy(name, count, price);
    }

    @Override
    public void use(String name, int count, double price) {
        UMGameAgent.use(name, count, price);
    }

    @Override
    public void setFirstLaunchEvent(Context context, List<String> list) {
        MobclickAgent.setFirstLaunchEvent(context, list);
    }
}
