/*
 * Converts between dp and pixels and reports screen size, density and status bar height from
 * Android display metrics. Every public static method first asks PatchProxy whether the call is
 * supported and, if so, returns its result as is; otherwise it computes locally. The size and
 * density getters share one static DisplayMetrics that initDisplayMetrics fills lazily. The dp and
 * px converters read the metrics again on each call instead.
 */
package com.xiaomi.gamecenter.sdk.utils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import encoded.strings.decode.runtime.codec.StringDecoder;

public class DisplayUtils {
    /**
     * Filled from the first context passed to initDisplayMetrics and then kept; contexts passed
     * later are not consulted by the size and density getters.
     */
    private static DisplayMetrics displayMetrics = null;

    /**
     * Assigns only when the cache is empty, so the first caller's resources decide what every
     * later getter returns; a null context on that first call throws NullPointerException.
     */
    public static void initDisplayMetrics(Context context) {
        if (!PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 1569, new Class[]{Context.class}, Void.TYPE).isSupported) {
            if (displayMetrics == null) {
                displayMetrics = context.getResources().getDisplayMetrics();
            }

        }
    }

    /**
     * Density scale factor from the cached metrics, e.g. 3.0 on a screen where one dp spans three
     * pixels.
     */
    public static float getDensity(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 1570, new Class[]{Context.class}, Float.TYPE);
        if (result.isSupported) {
            return (Float) result.result;
        } else {
            initDisplayMetrics(context);
            return displayMetrics.density;
        }
    }

    /**
     * The pair's first value is the width and its second the height, both in pixels from the
     * cached metrics.
     */
    public static android.util.Pair<Integer, Integer> getScreenSize(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 1571, new Class[]{Context.class}, android.util.Pair.class);
        if (result.isSupported) {
            return (android.util.Pair) result.result;
        } else {
            initDisplayMetrics(context);
            return new android.util.Pair(displayMetrics.widthPixels, displayMetrics.heightPixels);
        }
    }

    public static int getScreenWidth(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 1572, new Class[]{Context.class}, Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        } else {
            initDisplayMetrics(context);
            return displayMetrics.widthPixels;
        }
    }

    public static int getScreenHeight(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 1573, new Class[]{Context.class}, Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        } else {
            initDisplayMetrics(context);
            return displayMetrics.heightPixels;
        }
    }

    /**
     * Shorter side: for 1080 by 2340 it returns 1080, and equal sides return that shared value.
     */
    public static int getMinScreenSize(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 1574, new Class[]{Context.class}, Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        } else {
            int width = getScreenWidth(context);
            int height = getScreenHeight(context);
            return width >= height ? height : width;
        }
    }

    /**
     * Longer side: for 1080 by 2340 it returns 2340.
     */
    public static int getMaxScreenSize(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 1575, new Class[]{Context.class}, Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        } else {
            int width = getScreenWidth(context);
            int height = getScreenHeight(context);
            return width <= height ? height : width;
        }
    }

    /**
     * Height divided by width in float, e.g. 2340 / 1080 ≈ 2.167; a zero width gives Infinity, or
     * NaN if the height is also zero, rather than an exception.
     */
    public static float getScreenRatio(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 1576, new Class[]{Context.class}, Float.TYPE);
        if (result.isSupported) {
            return (Float) result.result;
        } else {
            return (float) getScreenHeight(context) / (float) getScreenWidth(context);
        }
    }

    /**
     * Reads metrics from the activity's default display on each call instead of the shared cache.
     * Adding 0.5 before the int cast rounds halves up for positive results: 10 dp at density 2.75
     * gives 27.5 + 0.5 = 28.
     */
    public static int dpToPx(Activity activity, float dp) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity, new Float(dp)}, null, changeQuickRedirect, true, 1577, new Class[]{Activity.class, Float.TYPE}, Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        } else {
            DisplayMetrics metrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            return (int) (dp * metrics.density + 0.5F);
        }
    }

    /**
     * Same rounding as the Activity overload, but the density comes from the context's resources:
     * 16 dp at density 3.0 gives 48.
     */
    public static int dpToPx(Context context, float dp) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, new Float(dp)}, null, changeQuickRedirect, true, 1578, new Class[]{Context.class, Float.TYPE}, Integer.TYPE);
        return result.isSupported ? (Integer) result.result : (int) (dp * context.getResources().getDisplayMetrics().density + 0.5F);
    }

    /**
     * Divides by density, then rounds: 100 px at density 3.0 gives 33.33 + 0.5, which truncates to
     * 33.
     */
    public static int pxToDp(Activity activity, float px) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity, new Float(px)}, null, changeQuickRedirect, true, 1579, new Class[]{Activity.class, Float.TYPE}, Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        } else {
            DisplayMetrics metrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            float density = metrics.density;
            return (int) (px / density + 0.5F);
        }
    }

    /**
     * Same arithmetic as the Activity overload, with the density taken from the context's
     * resources instead of the window's display.
     */
    public static int pxToDp(Context context, float px) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, new Float(px)}, null, changeQuickRedirect, true, 1580, new Class[]{Context.class, Float.TYPE}, Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        } else {
            float density = context.getResources().getDisplayMetrics().density;
            return (int) (px / density + 0.5F);
        }
    }

    /**
     * Looks up a dimension resource by decoded name, type and package strings. getIdentifier
     * returns 0 when no such resource exists, and in that case -1 is returned instead of a height.
     */
    public static int getStatusBarHeight(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 1581, new Class[]{Context.class}, Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        } else {
            int identifier = context.getResources().getIdentifier(StringDecoder.adData(new byte[]{}, 149), StringDecoder.adData(new byte[]{}, 56), StringDecoder.adData(new byte[]{}, 151));
            return identifier > 0 ? context.getResources().getDimensionPixelSize(identifier) : -1;
        }
    }

    /**
     * Delegates to Resources.getDimensionPixelSize, which throws Resources.NotFoundException for
     * an unknown id.
     */
    public static int getDimenPixelSize(Context context, int resId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, new Integer(resId)}, null, changeQuickRedirect, true, 1582, new Class[]{Context.class, Integer.TYPE}, Integer.TYPE);
        return result.isSupported ? (Integer) result.result : context.getResources().getDimensionPixelSize(resId);
    }

    public DisplayUtils() {
    }

    /**
     * Passed to every PatchProxy.proxy call in this class; nothing in this class assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
}
