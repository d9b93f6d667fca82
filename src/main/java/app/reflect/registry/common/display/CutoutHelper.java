/*
 * Works out display insets for a context. hasCutout checks its argument and always reports false.
 * getStatusBarInsets looks up the system status bar height and passes it to getInsets, which puts
 * that inset on the screen edge matching the current rotation.
 */
package app.reflect.registry.common.display;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import java.lang.reflect.InvocationTargetException;

import app.text.codec.strings.table.StringCipher;
import app.text.codec.strings.table.StringDecoder;
import support.lang.runtime.NullChecks;

public class CutoutHelper {

    public boolean hasCutout(Context context) throws IllegalAccessException, InvocationTargetException {
        // A null context throws here before the constant false is returned.
        NullChecks.checkParameter(context, StringCipher.decode(new byte[]{}, 98));
        return false;
    }

    @SuppressLint({"DiscouragedApi", "InternalInsetResource"})
    public Rect getStatusBarInsets(Context context) {
        NullChecks.checkParameter(context, StringDecoder.name(new byte[]{}, 133));
        int statusBarHeight = 0;
        // getIdentifier returns 0 when no such resource exists, so the height then stays 0 and
        // every edge of the result is 0.
        int statusBarHeightId = context.getResources().getIdentifier(StringDecoder.name(new byte[]{}, 240),
                StringCipher.decode(new byte[]{}, 112), StringCipher.decode(new byte[]{}, 2));
        if (statusBarHeightId > 0) {
            statusBarHeight = context.getResources().getDimensionPixelOffset(statusBarHeightId);
        }
        return getInsets(context, statusBarHeight);
    }

    public final Rect getInsets(Context context, int safeInset) {
        NullChecks.checkParameter(context, StringDecoder.name(new byte[]{}, 80));
        // The service is looked up by a decoded name and cast to WindowManager; a null service
        // throws NullPointerException with a decoded message.
        Object service = context.getSystemService(StringCipher.decode(new byte[]{}, 136));
        if (service == null) {
            throw new NullPointerException(StringCipher.decode(new byte[]{}, 14));
        }
        Display display = ((WindowManager) service).getDefaultDisplay();
        NullChecks.checkValue(display, StringDecoder.name(new byte[]{}, 78));
        // Puts the inset on the edge that matches the current display rotation.
        switch (display.getRotation()) {
            // For a status bar height of 72 px, rotation 0 gives Rect(0, 72, 0, 0), rotation 90
            // gives Rect(72, 0, 0, 0) and rotation 270 gives Rect(0, 0, 72, 0).
            case Surface.ROTATION_0:
                return new Rect(0, safeInset, 0, 0);
            case Surface.ROTATION_90:
                return new Rect(safeInset, 0, 0, 0);
            case Surface.ROTATION_270:
                return new Rect(0, 0, safeInset, 0);
            // ROTATION_180 and any other value fall here, so no inset is applied.
            default:
                return new Rect(0, 0, 0, 0);
        }
    }
}
