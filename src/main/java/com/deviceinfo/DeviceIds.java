/*
 * Reads hardware and system identifiers through the context held by AppContextHolder. Each getter
 * checks the runtime permission it needs through granted, which is false while no context is held.
 * Null values and SecurityExceptions become "", so callers never see null or an exception for a
 * missing id.
 */
package com.deviceinfo;

import android.Manifest;
import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import app.base.core.common.AppContextHolder;

/** The device's identifiers; "" for each one the app may not read or the device lacks. */
@SuppressLint({"HardwareIds", "MissingPermission"})
public final class DeviceIds {

    private static Context context() {
        return AppContextHolder.getInstance().getContext();
    }

    private static boolean granted(String permission) {
        Context c = context();
        return c != null && c.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    private static String orEmpty(String s) {
        return s == null ? "" : s;
    }

    public static String getBoardSerial() {
        return orEmpty(Build.BOARD);
    }

    public static String getAndroidId() {
        Context c = context();
        return c == null ? "" : orEmpty(Settings.Secure.getString(c.getContentResolver(), Settings.Secure.ANDROID_ID));
    }

    public static String getSerialNumber() {
        // Before API 26 the serial is a plain Build field. From 26 on it needs READ_PHONE_STATE
        // and Build.getSerial, which can still throw.
        if (Build.VERSION.SDK_INT < 26) {
            return orEmpty(Build.SERIAL);
        }
        if (!granted(Manifest.permission.READ_PHONE_STATE)) {
            return "";
        }
        try {
            return orEmpty(Build.getSerial());
        } catch (SecurityException e) {
            return "";
        }
    }

    public static String getMacAddress() {
        Context c = context();
        // Without a context or ACCESS_WIFI_STATE the answer is "" before any system service is
        // touched.
        if (c == null || !granted(Manifest.permission.ACCESS_WIFI_STATE)) {
            return "";
        }
        WifiManager wifi = (WifiManager) c.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
        return info == null ? "" : orEmpty(info.getMacAddress());
    }

    public static String getManufacturer() {
        return orEmpty(Build.MANUFACTURER);
    }

    // A system property, read through android.os.SystemProperties.
    public static String getProp(String name) {
        try {
            // SystemProperties is reached by reflection. Any failure to find or call get, and any
            // result that is not text, gives "".
            Object value = Class.forName("android.os.SystemProperties")
                    .getMethod("get", String.class).invoke(null, name);
            return value instanceof String ? (String) value : "";
        } catch (Exception e) {
            return "";
        }
    }

    private static TelephonyManager telephony() {
        Context c = context();
        // Null here stands for no access, and getImei and getMeid turn it into "" instead of
        // calling the manager.
        if (c == null || !granted(Manifest.permission.READ_PHONE_STATE)) {
            return null;
        }
        return (TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE);
    }

    public static String getImei() {
        TelephonyManager tm = telephony();
        try {
            // The try also covers a SecurityException thrown in spite of the granted check.
            return tm == null ? "" : orEmpty(tm.getImei());
        } catch (SecurityException e) {
            return "";
        }
    }

    public static String getMeid() {
        TelephonyManager tm = telephony();
        try {
            return tm == null ? "" : orEmpty(tm.getMeid());
        } catch (SecurityException e) {
            return "";
        }
    }

    public static String getBluetoothMac() {
        // From API 31, reading the adapter address needs BLUETOOTH_CONNECT, while earlier versions
        // go straight to the adapter. A device without Bluetooth has no default adapter and gives
        // "".
        if (Build.VERSION.SDK_INT >= 31 && !granted(Manifest.permission.BLUETOOTH_CONNECT)) {
            return "";
        }
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        try {
            return adapter == null ? "" : orEmpty(adapter.getAddress());
        } catch (SecurityException e) {
            return "";
        }
    }

    public static String getFingerprint() {
        return orEmpty(Build.FINGERPRINT);
    }
}
