/*
 * Static getters for the device's model, maker, Android ID, IMEI, OAID and a coarse device type.
 * The identifier getters turn null, missing permission or failures into "" rather than throwing,
 * and the OAID is delegated to OaidManager.
 */
package com.xiaomi.onetrack.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.UiModeManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.xiaomi.onetrack.event.AppContext;
import com.xiaomi.onetrack.util.oaid.OaidManager;

/**
 * Device identifiers and descriptors; an identifier the app may not read is "".
 */
public class DeviceUtil {

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    /**
     * Joins the two fields with one space, for example a maker "Acme" and model "X1" give "Acme
     * X1".
     */
    public static String getDeviceInfo() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static String getDeviceId() {
        String id = Settings.Secure.getString(AppContext.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        // Settings.Secure may return null, and this is mapped to "".
        return id == null ? "" : id;
    }

    /**
     * On the main thread the first calls give "" until OaidManager's background read finishes.
     */
    public static String getRecommendOaid(Context context) {
        return OaidManager.getInstance().getOaid(context);
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei(Context context) {
        // Apps may read the IMEI only with the phone permission, and not at all from Android 10 on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || context.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            // Returns early on API 29 and above before touching TelephonyManager, where reading
            // the id would throw without privileged access.
            return "";
        }
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm == null ? null : tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (RuntimeException e) {
            return "";
        }
    }

    public static String getDeviceType() {
        Context context = AppContext.getContext();
        UiModeManager uiMode = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
        // Television mode is checked first, so a TV with a large screen still reports "tv".
        if (uiMode != null && uiMode.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION) {
            return "tv";
        }
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        // The masked size is compared against LARGE, so large and xlarge give "pad" while small,
        // normal and undefined give "phone".
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE ? "pad" : "phone";
    }
}
