/*
 * Reports support by reading a string property reflectively through getProperty and comparing it
 * with an expected value. getBounds sizes its Rect from a named dimension resource and uses the
 * parent VendorCutoutHelper's bounds when that dimension is missing or zero.
 */
package app.device.screen.display.impl;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;

import java.lang.reflect.Method;

import app.core.util.text.decode.HookEntry_2;
import app.core.util.text.decode.ResourceStrings;
import support.lang.runtime.NullChecks;

public final class PropertyCutoutHelper extends VendorCutoutHelper {
    public final String className = HookEntry_2.name(new byte[]{}, 208);

    @Override
    public boolean isSupported(Context context) {
        NullChecks.checkParameter(context, ResourceStrings.name(new byte[]{}, 115));
        String value = getProperty(ResourceStrings.name(new byte[]{}, 182), ResourceStrings.name(new byte[]{}, 0));
        return NullChecks.areEqual(value, HookEntry_2.name(new byte[]{}, 246));
    }

    @Override
    public Rect getBounds(Context context) {
        NullChecks.checkParameter(context, ResourceStrings.name(new byte[]{}, 236));
        int identifier = context.getResources().getIdentifier(HookEntry_2.name(new byte[]{}, 213),
                ResourceStrings.name(new byte[]{}, 150),
                ResourceStrings.name(new byte[]{}, 109));
        // getIdentifier gives 0 for an absent resource, so the size becomes 0 and the parent's
        // bounds are returned.
        int dimensionPixelSize = identifier > 0 ? context.getResources().getDimensionPixelSize(identifier) : 0;
        return dimensionPixelSize == 0 ?
                super.getBounds(context) : createBounds(context, dimensionPixelSize);
    }

    // Reflectively calls a static (String, String) method on the class named by the className field;
    // any failure yields the fallback value.
    @SuppressLint("PrivateApi")
    public final String getProperty(String key, String defaultValue) {
        NullChecks.checkParameter(key, ResourceStrings.name(new byte[]{}, 94));
        NullChecks.checkParameter(defaultValue, HookEntry_2.name(new byte[]{}, 22));
        try {
            // Class.forName and getMethod find only a public method taking two Strings; a missing
            // class or method throws and ends in the default value.
            Class<?> cls = Class.forName(className);
            NullChecks.checkValue(cls, ResourceStrings.name(new byte[]{}, 247));
            String methodName = HookEntry_2.name(new byte[]{}, 41);
            Method method = cls.getMethod(methodName, String.class, String.class);
            NullChecks.checkValue(method, ResourceStrings.name(new byte[]{}, 36));
            // The first invoke argument is ignored for static methods, so passing the Class object
            // works only when the method is static; otherwise invoke throws and the default is
            // returned.
            Object value = method.invoke(cls, key, defaultValue);
            // A null result is turned into an exception, so it also ends in the default value.
            if (value == null) {
                throw new NullPointerException(ResourceStrings.name(new byte[]{}, 236));
            } else {
                return (String) value;
            }
        } catch (Exception e) {
            // Exceptions are printed and swallowed; other Throwables are swallowed silently, and
            // either way the caller gets defaultValue.
            e.printStackTrace();
        } catch (Throwable ignore) {
        }
        return defaultValue;
    }
}
