/*
 * Lists an asset folder and returns, in listing order, the UTF-8 text of each file whose name ends
 * in .xml; the behaviour controller parses each string as one plugin config.
 */
package analytics.bridge.core.common.util;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import analytics.bridge.core.config.query.ConfigQuery;

/**
 * Reads the analytics plugin configs: the text of every .xml file in an asset folder.
 * A folder that is missing or can't be read gives an empty list, never null entries.
 */
public final class ConfigLoader {
    private ConfigLoader() {
    }

    public static List<String> loadConfigs(Context context, ConfigQuery query) {
        // A null query becomes the empty folder name, which lists the asset root.
        return loadConfigs(context, query == null ? "" : query.getKey());
    }

    public static List<String> loadConfigs(Context context, String folder) {
        List<String> configs = new ArrayList<String>();
        if (context == null) return configs;
        String dir = folder == null ? "" : folder;
        AssetManager assets = context.getAssets();
        String[] names;
        try {
            names = assets.list(dir);
        } catch (IOException e) {
            return configs;
        }
        if (names == null) return configs;
        for (String name : names) {
            // The match is case-sensitive, so a name ending in .XML is skipped.
            if (!name.endsWith(".xml")) continue;
            String path = dir.length() == 0 ? name : dir + "/" + name;
            // Each file is read whole through a 4096-byte buffer. A file that fails to open or
            // read is left out, and the rest still load.
            try (InputStream in = assets.open(path)) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
                configs.add(new String(out.toByteArray(), StandardCharsets.UTF_8));
            } catch (IOException ignored) {
                // not a readable file
            }
        }
        return configs;
    }
}
