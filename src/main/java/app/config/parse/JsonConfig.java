package app.config.parse;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Element;

import app.cache.JsonUtil;
import app.strings.AltStringDecoder;
import app.strings.StringDecoder;

// Holds the configuration parsed from a JSON document
public class JsonConfig {
    public boolean enabled;
    public String source;
    public final ContextList appContexts;
    public final BatchList batches;
    public final HookList hooks;

    public JsonConfig() {
        appContexts = new ContextList();
        batches = new BatchList();
        hooks = new HookList();
        enabled = false;
        StringDecoder.decode(new byte[]{}, 239);
    }

    // Returns the content of the config asset, or null if it is missing
    public static String readAsset(@NonNull Context context) {
        String fileName = AltStringDecoder.decode(new byte[]{}, 182);
        try {
            String[] assets = context.getAssets().list("");
            int found = 0;
            if (assets != null) {
                for (String asset : assets) {
                    if (asset.equals(fileName)) {
                        found = 1;
                        break;
                    }
                }
            }
            if (found != 0) {
                InputStream is = context.getAssets().open(fileName);
                byte[] buffer = new byte[is.available()];
                is.read(buffer);
                is.close();
                return new String(buffer, StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    // Reads the text of the first matching element of an XML file in the files directory
    public static String readTitle(@NonNull Context context) {
        String filePath = context.getFilesDir().getAbsolutePath() + File.separator + StringDecoder.decode(new byte[]{}, 245);
        File file = new File(filePath);
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        try {
            // Refuse DTDs so that external entities are never resolved
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        } catch (ParserConfigurationException ignored) {
        }
        try (FileInputStream fis = new FileInputStream(file)) {
            Element element = (Element) factory.newDocumentBuilder().parse(fis).getDocumentElement()
                    .getElementsByTagName(AltStringDecoder.decode(new byte[]{}, 106)).item(0);
            if (element != null) {
                return element.getTextContent();
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    // Prefers the asset config when it is enabled, otherwise the one from the files directory, else the asset one
    public static JsonConfig load(@NonNull Context context) {
        JsonConfig holder = parse(readAsset(context));
        if (holder == null || !holder.enabled) {
            JsonConfig titleHolder = parse(readTitle(context));
            if (titleHolder != null) {
                return titleHolder;
            }
        }
        return holder;
    }

    public static JsonConfig parse(String jsonString) {
        if (TextUtils.isEmpty(jsonString)) {
            return null;
        }
        JsonConfig holder = new JsonConfig();
        if (holder.parseJson(jsonString)) {
            holder.source = jsonString;
            return holder;
        }
        return null;
    }

    // Main JSON parser that dispatches parsing of batches, hooks, and contexts
    public final boolean parseJson(String jsonStr) {
        boolean contextsDone = false;
        boolean batchesDone = false;
        boolean hooksDone = false;
        JSONObject root;
        try {
            root = new JSONObject(jsonStr);
            if (root.has(AltStringDecoder.decode(new byte[]{}, 36))) {
                contextsDone = parseAppContexts(root.getJSONArray(StringDecoder.decode(new byte[]{}, 159)));
            }
            if (root.has(AltStringDecoder.decode(new byte[]{}, 183))) {
                batchesDone = parseBatches(root.getJSONArray(AltStringDecoder.decode(new byte[]{}, 214)));
            }
            if (root.has(AltStringDecoder.decode(new byte[]{}, 125))) {
                hooksDone = parseHooks(root.getJSONArray(AltStringDecoder.decode(new byte[]{}, 89)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
        // Errors in the optional fields below do not fail the parse
        try {
            if (root.has(StringDecoder.decode(new byte[]{}, 71))) {
                enabled = root.getInt(StringDecoder.decode(new byte[]{}, 9)) == 1;
            }
            if (root.has(AltStringDecoder.decode(new byte[]{}, 18))) {
                root.getString(StringDecoder.decode(new byte[]{}, 83));
            }
            if (root.has(StringDecoder.decode(new byte[]{}, 137))) {
                root.getString(StringDecoder.decode(new byte[]{}, 85));
            }
            if (root.has(AltStringDecoder.decode(new byte[]{}, 78))) {
                root.getString(StringDecoder.decode(new byte[]{}, 127));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return contextsDone && batchesDone && hooksDone;
    }

    public final boolean parseAppContexts(JSONArray array) {
        appContexts.clear();
        boolean hasContent = false;
        for (int i = 0; i < array.length(); i++) {
            try {
                ContextEntry context = new ContextEntry();
                if (context.parse(array.getJSONObject(i))) {
                    appContexts.add(context);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (array.length() > 0) {
            hasContent = true;
        }
        return hasContent;
    }

    public final boolean parseBatches(JSONArray array) {
        batches.clear();
        boolean hasContent = false;
        for (int i = 0; i < array.length(); i++) {
            try {
                BatchEntry entry = new BatchEntry();
                if (entry.parse(array.getJSONObject(i))) {
                    batches.add(entry);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (array.length() > 0) {
            hasContent = true;
        }
        return hasContent;
    }

    // Finds and extracts activity holder for a specific context ID within app context list
    public ActivityEntry findActivity(String contextId, String activityId) {
        if (appContexts.size() > 0 && !TextUtils.isEmpty(contextId) && !TextUtils.isEmpty(activityId)) {
            for (int i = 0; i < appContexts.size(); i++) {
                if (appContexts.get(i) != null && ContextEntry.idOf(appContexts.get(i)).toLowerCase().equals(contextId.toLowerCase())) {
                    return appContexts.get(i).findActivity(activityId);
                }
            }
        }
        return null;
    }

    public final boolean parseHooks(JSONArray array) {
        hooks.clear();
        boolean hasContent = false;
        for (int i = 0; i < array.length(); i++) {
            try {
                HookItem hook = new HookItem();
                if (hook.parse(array.getJSONObject(i))) {
                    hooks.add(hook);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (array.length() > 0) {
            hasContent = true;
        }
        return hasContent;
    }

    public String getSource() {
        return source;
    }

    public static class HookItem {
        public final ArrayList<Integer> ids = new ArrayList<>();
        public final ArrayList<String> names = new ArrayList<>();

        public boolean parse(JSONObject obj) {
            JsonUtil.optString(obj, AltStringDecoder.decode(new byte[]{}, 169), "");
            try {
                JSONArray applications = obj.getJSONArray(StringDecoder.decode(new byte[]{75, 69, 69, 108, 86, 103, 61, 61, 10}, 91));
                for (int i = 0; i < applications.length(); i++) {
                    names.add(applications.getString(i));
                }
                if (obj.has(StringDecoder.decode(new byte[]{}, 202))) {
                    JSONArray idArray = obj.getJSONArray(AltStringDecoder.decode(new byte[]{}, 93));
                    for (int i = 0; i < idArray.length(); i++) {
                        ids.add(idArray.getInt(i));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return true;
        }
    }

    // One entry of the batch list; its values are also collected into params
    public static class BatchEntry {
        public String index;
        public String label;
        public int path;
        public String title;
        public final HashMap<String, String> params;
        public HashMap<String, String> source;
        public String[] mode;

        public BatchEntry() {
            params = new HashMap<>();
            source = null;
            mode = null;
        }

        public boolean parse(JSONObject obj) {
            index = JsonUtil.optString(obj, AltStringDecoder.decode(new byte[]{}, 111), "");
            label = JsonUtil.optString(obj, StringDecoder.decode(new byte[]{}, 130), "");
            title = JsonUtil.optString(obj, AltStringDecoder.decode(new byte[]{}, 93), "");
            path = JsonUtil.optInt(obj, AltStringDecoder.decode(new byte[]{}, 158), 100);
            String modeData = JsonUtil.optString(obj, StringDecoder.decode(new byte[]{}, 213), "");
            if (!TextUtils.isEmpty(modeData)) {
                mode = modeData.split(StringDecoder.decode(new byte[]{}, 57));
            }
            params.put(StringDecoder.decode(new byte[]{}, 161), index);
            params.put(StringDecoder.decode(new byte[]{}, 96), label);
            params.put(StringDecoder.decode(new byte[]{}, 127), title);
            params.put(AltStringDecoder.decode(new byte[]{}, 14), "" + path);
            if (mode != null) {
                StringBuilder modeStr = new StringBuilder();
                for (String m : mode) {
                    modeStr.append(m).append(AltStringDecoder.decode(new byte[]{}, 12));
                }
                String finalModeStr = modeStr.substring(0, modeStr.length() - 1);
                params.put(StringDecoder.decode(new byte[]{}, 243), finalModeStr);
            }
            if (obj.has(AltStringDecoder.decode(new byte[]{}, 205))) {
                try {
                    source = new HashMap<>();
                    JSONObject source = obj.getJSONObject(StringDecoder.decode(new byte[]{}, 158));
                    JSONArray keys = source.names();
                    if (keys != null) {
                        for (int i = 0; i < keys.length(); i++) {
                            this.source.put(keys.getString(i), source.getString(keys.getString(i)));
                            params.put(keys.getString(i), source.getString(keys.getString(i)));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return true;
        }
    }

    public static class ContextList extends ArrayList<ContextEntry> {
    }

    public static class ContextEntry {
        public final ArrayList<ActivityEntry> activities = new ArrayList<>();
        public String id;

        public static String idOf(ContextEntry holder) {
            return holder.id;
        }

        public boolean parse(JSONObject obj) {
            id = JsonUtil.optString(obj, AltStringDecoder.decode(new byte[]{}, 148), "");
            JsonUtil.optString(obj, AltStringDecoder.decode(new byte[]{}, 38), "");
            JsonUtil.optString(obj, StringDecoder.decode(new byte[]{}, 74), "");
            if (obj.has(StringDecoder.decode(new byte[]{}, 215))) {
                try {
                    parseActivities(obj.getJSONArray(AltStringDecoder.decode(new byte[]{}, 184)));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return true;
            }
            return false;
        }

        public void parseActivities(JSONArray array) {
            for (int i = 0; i < array.length(); i++) {
                try {
                    ActivityEntry activity = new ActivityEntry();
                    ActivityEntry.setContextId(activity, id);
                    if (activity.parse(array.getJSONObject(i))) {
                        activities.add(activity);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        public ActivityEntry findActivity(String activityId) {
            if (activities.size() > 0) {
                for (int i = 0; i < activities.size(); i++) {
                    ActivityEntry current = activities.get(i);
                    if (ActivityEntry.activityIdOf(current).equalsIgnoreCase(activityId)) {
                        return current;
                    }
                }
            }
            return null;
        }
    }

    public static class ActivityEntry {
        public String contextId;
        public String label;
        public String title;
        public int path;
        public String activityId;

        public static String activityIdOf(ActivityEntry holder) {
            return holder.activityId;
        }

        public static String setContextId(ActivityEntry holder, String value) {
            holder.contextId = value;
            return value;
        }

        public boolean parse(JSONObject obj) {
            activityId = JsonUtil.optString(obj, StringDecoder.decode(new byte[]{}, 19), "");
            label = JsonUtil.optString(obj, StringDecoder.decode(new byte[]{}, 211), "");
            JsonUtil.optString(obj, AltStringDecoder.decode(new byte[]{}, 248), "");
            title = JsonUtil.optString(obj, StringDecoder.decode(new byte[]{}, 59), "");
            JsonUtil.optInt(obj, AltStringDecoder.decode(new byte[]{}, 162), -1);
            path = JsonUtil.optInt(obj, AltStringDecoder.decode(new byte[]{}, 1), -1);
            return true;
        }

        public String getActivityId() {
            return activityId;
        }

        public String getLabel() {
            return label;
        }

        public int getPath() {
            return path;
        }

        public String getContextId() {
            return contextId;
        }

        public String getTitle() {
            return title;
        }
    }

    public class BatchList extends ArrayList<BatchEntry> {
    }

    public static class HookList extends ArrayList<HookItem> {
    }
}
