package app.pay.core.util.common;

import android.content.Context;

/** Screen facts of a context. */
public final class Encoding {
    private final Context context;

    private Encoding(Context context) {
        this.context = context;
    }

    public static Encoding from(Context context) {
        return new Encoding(context);
    }

    public int getScreenWidth() {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
