package app.config.remote.net.cache;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.view.View;

import java.math.BigDecimal;
import java.util.Locale;

import app.remote.remote.net.net.Decoder;
import app.remote.remote.net.net.TextDecoder;

public final class DeviceUtils
{

    public static double divide(double dividend, double divisor, int scale)
    {
        return new BigDecimal(Double.toString(dividend)).divide(new BigDecimal(Double.toString(divisor)), scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * 读取清单 meta-data 值，缺失时返回空串
     */
    public static String metaData(Context context, String name)
    {
        String result = "";
        try
        {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (null != applicationInfo.metaData.get(name)) result += applicationInfo.metaData.get(name);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 是否大屏
     */
    public static boolean isLargeScreen(Context context)
    {
        return ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE);
    }

    /**
     * 网络类型
     */
    public static String networkType(Context context)
    {
        String strNetworkType = "";
        if (context != null)
        {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(TextDecoder.decode(new byte[]
                    {}, 128));
            NetworkInfo networkInfo = manager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnectedOrConnecting())
            {
                if (networkInfo.getTypeName().toLowerCase(Locale.ROOT).equals(TextDecoder.decode(new byte[]
                        {}, 229)))
                    strNetworkType = Decoder.decode(new byte[]
                            {}, 149);
                else
                {
                    String other = TextDecoder.decode(new byte[]
                            {}, 125);
                    switch (networkInfo.getSubtype())
                    {
                        case TelephonyManager.NETWORK_TYPE_UMTS:
                            strNetworkType = TextDecoder.decode(new byte[]
                                    {}, 57);
                            break;
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                            strNetworkType = TextDecoder.decode(new byte[]
                                    {}, 221);
                            break;
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                            strNetworkType = TextDecoder.decode(new byte[]
                                    {}, 88);
                            break;
                        case TelephonyManager.NETWORK_TYPE_1xRTT:
                            strNetworkType = TextDecoder.decode(new byte[]
                                    {}, 232);
                            break;
                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                            strNetworkType = Decoder.decode(new byte[]
                                    {}, 229);
                            break;
                        case TelephonyManager.NETWORK_TYPE_HSUPA:
                            strNetworkType = TextDecoder.decode(new byte[]
                                    {}, 215);
                            break;
                        case TelephonyManager.NETWORK_TYPE_HSPA:
                            strNetworkType = Decoder.decode(new byte[]
                                    {}, 113);
                            break;
                        case TelephonyManager.NETWORK_TYPE_EVDO_B:
                            strNetworkType = Decoder.decode(new byte[]
                                    {}, 206);
                            break;
                        case TelephonyManager.NETWORK_TYPE_LTE:
                            strNetworkType = TextDecoder.decode(new byte[]
                                    {}, 67);
                            break;
                        case TelephonyManager.NETWORK_TYPE_EHRPD:
                            strNetworkType = Decoder.decode(new byte[]
                                    {}, 166);
                            break;
                        case TelephonyManager.NETWORK_TYPE_HSPAP:
                            strNetworkType = TextDecoder.decode(new byte[]
                                    {}, 17);
                            break;
                        default:
                            strNetworkType = other;
                            break;
                    }
                }
            }
        }
        return strNetworkType;
    }

    /**
     * 获取资源ID
     */
    public static int resourceId(Context context, String name, String type)
    {
        if (context != null)
        {
            PackageManager packageManager = context.getPackageManager();
            try
            {
                return packageManager.getResourcesForApplication(context.getPackageName()).getIdentifier(name, type, context.getPackageName());
            }
            catch (PackageManager.NameNotFoundException e)
            {
                e.printStackTrace();
            }
        }
        return 0;
    }

    /**
     * 隐藏系统界面
     */
    public static void hideSystemUi(Activity activity)
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    /**
     * 获取预设资源ID
     */
    public static int presetResourceId(Context context)
    {
        if (context != null) return resourceId(context, Decoder.decode(new byte[]
                {}, 185), TextDecoder.decode(new byte[]
                {}, 80));
        return 0;
    }
}
