package app.core.config.common.cache;

import android.content.Context;

import app.config.remote.net.resources.Decoder;

public class HttpClientFactory {
    public static int getDimensionSize(Context context) {
        int dimens = context.getResources().getIdentifier(
                Decoder.name(new byte[]{}, 153),
                Decoder.name(new byte[]{}, 211),
                Decoder.name(new byte[]{}, 52)
        );
        if (dimens > 0) {
            return context.getResources().getDimensionPixelSize(dimens);
        } else {
            return 0;
        }
    }
}
