/*
 * A flat record of an ad load result that converts to and from a string map. The map constructor
 * skips entries with a null key or value, sends recognised keys to typed setters, parsing numbers
 * on the way, and keeps unknown keys in extras. toMap writes every field under decoded keys and
 * then copies extras over them. A non-numeric value for a numeric key throws NumberFormatException
 * and leaves the object partly filled.
 */
package app.order.pay.params;

import app.core.runtime.text.codec.SecondaryStringDecoder;
import app.core.runtime.text.codec.StringDecoder;
import com.f.loader.BaseAdLoader;

import java.util.HashMap;
import java.util.Map;

public class LoadResult {
    public int name = 1;
    public int errorCode = 0;
    /**
     * Set only by copyFrom; the map constructor never fills it, though toMap writes it.
     */
    public int adType = -1;
    public int title = -1;
    public int path = 0;
    public String source = "";
    public String mode = "";
    /**
     * Starts at -4, outside the -1 to -3 range for which setLevel changes tag.
     */
    public int level = -4;
    public String text = "";
    public String tag = "";
    public String enabled = "";
    public int kind = 0;
    public float data = 0f;
    public float scale = 1f;
    public String summary = "";
    public String unitId = "";
    /**
     * Keys the constructor did not recognise. toMap copies them last, so an extra sharing a key
     * with a field replaces that field's value.
     */
    public HashMap<String, String> extras = new HashMap<>();

    public LoadResult() {}

    public LoadResult(HashMap<String, String> list) {
        for (Map.Entry<String, String> entry : list.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            // Such entries are dropped rather than kept as extras.
            if (null == key || null == value) {
                continue;
            }
            // Known keys fill the matching field; anything else is kept as an extra
            if (key.equals(StringDecoder.decode(new byte[]{}, 186))) {
                setUnitId(value);
            } else if (key.equals(StringDecoder.decode(new byte[]{}, 90))) {
                setText(value);
            } else if (key.equals(SecondaryStringDecoder.decode(new byte[]{}, 113))) {
                setTag(value);
            } else if (key.equals(SecondaryStringDecoder.decode(new byte[]{}, 197))) {
                // setLevel may overwrite tag. HashMap order is unspecified, so when the tag key
                // and a level from -1 to -3 are both present, the final tag depends on which entry
                // comes last.
                setLevel(Integer.parseInt(value));
            } else if (key.equals(StringDecoder.decode(new byte[]{}, 84))) {
                setSource(value);
            } else if (key.equals(SecondaryStringDecoder.decode(new byte[]{}, 71))) {
                setMode(value);
            } else if (key.equals(SecondaryStringDecoder.decode(new byte[]{}, 109))) {
                setErrorCode(Integer.parseInt(value));
            } else if (key.equals(StringDecoder.decode(new byte[]{}, 123))) {
                setKind(Integer.parseInt(value));
            } else if (key.equals(SecondaryStringDecoder.decode(new byte[]{}, 134))) {
                setData(Float.parseFloat(value));
            } else if (key.equals(StringDecoder.decode(new byte[]{}, 6))) {
                setSummary(value);
            } else if (key.equals(SecondaryStringDecoder.decode(new byte[]{}, 215))) {
                setTitle(Integer.parseInt(value));
            } else if (key.equals(SecondaryStringDecoder.decode(new byte[]{}, 6))) {
                setScale(Float.parseFloat(value));
            } else if (key.equals(SecondaryStringDecoder.decode(new byte[]{}, 229))) {
                setEnabled(value);
            } else if (key.equals(SecondaryStringDecoder.decode(new byte[]{}, 7))) {
                setPath(Integer.parseInt(value));
            } else if (key.equals(StringDecoder.decode(new byte[]{}, 16))) {
                setName(Integer.parseInt(value));
            } else {
                // Unknown keys are kept as given, so they come back out of toMap.
                putExtra(key, value);
            }
        }
    }

    public static HashMap<String, String> toMap(LoadResult result) {
        // A double-brace initialiser, an anonymous HashMap subclass. String.valueOf turns floats
        // into text such as "1.0" for the default scale and "0.0" for data.
        HashMap<String, String> map = new HashMap<String, String>() {{
            put(StringDecoder.decode(new byte[]{}, 135), String.valueOf(result.getName()));
            put(SecondaryStringDecoder.decode(new byte[]{}, 59), String.valueOf(result.getErrorCode()));
            put(StringDecoder.decode(new byte[]{}, 232), String.valueOf(result.getAdType()));
            put(SecondaryStringDecoder.decode(new byte[]{}, 111), String.valueOf(result.getTitle()));
            put(SecondaryStringDecoder.decode(new byte[]{}, 40), String.valueOf(result.getPath()));
            put(SecondaryStringDecoder.decode(new byte[]{}, 70), String.valueOf(result.getSource()));
            // setText and setEnabled turn null into an empty string, but setMode, setSummary and
            // setUnitId store what they get, so these values may be null.
            put(SecondaryStringDecoder.decode(new byte[]{}, 51), result.getMode());
            put(StringDecoder.decode(new byte[]{}, 106), String.valueOf(result.getLevel()));
            put(SecondaryStringDecoder.decode(new byte[]{}, 224), result.getText());
            put(StringDecoder.decode(new byte[]{}, 62), String.valueOf(result.getTag()));
            put(SecondaryStringDecoder.decode(new byte[]{}, 237), result.getEnabled());
            put(StringDecoder.decode(new byte[]{}, 201), String.valueOf(result.getKind()));
            put(StringDecoder.decode(new byte[]{}, 59), String.valueOf(result.getData()));
            put(SecondaryStringDecoder.decode(new byte[]{}, 41), String.valueOf(result.getScale()));
            put(SecondaryStringDecoder.decode(new byte[]{}, 144), result.getSummary());
            put(StringDecoder.decode(new byte[]{}, 161), result.getUnitId());
        }};
        for (Map.Entry<String, String> entry : result.getExtras().entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            // Extras with a null or empty key, or a null value, are skipped.
            if (key != null && !key.equals("") && value != null) {
                map.put(key, value);
            }
        }
        return map;
    }

    public String getSummary() {
        return summary;
    }

    public void setTitle(int title) {
        this.title = title;
    }

    public void setName(int name) {
        this.name = name;
    }

    public float getScale() {
        return scale;
    }

    public int getAdType() {
        return adType;
    }

    public void putExtra(String key, String value) {
        extras.put(key, value);
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setTag(String msg) {
        // null becomes an empty string here; setLevel is the other writer of tag.
        if (null == msg) {
            msg = "";
        }
        this.tag = msg;
    }

    /**
     * Stores level, and only for -1, -2 or -3 also replaces tag with a decoded name; other levels
     * leave tag untouched.
     */
    public void setLevel(int level) {
        this.level = level;
        String name;
        switch (level) {
            case -1:
                name = StringDecoder.decode(new byte[]{}, 216);
                break;
            case -2:
                name = SecondaryStringDecoder.decode(new byte[]{}, 43);
                break;
            case -3:
                name = SecondaryStringDecoder.decode(new byte[]{}, 159);
                break;
            default:
                return;
        }
        tag = name;
    }

    public int getKind() {
        return kind;
    }

    public String getSource() {
        return source;
    }

    public String getTag() {
        return tag;
    }

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * Takes only errorCode and adType from the loader; all other fields keep their values.
     */
    public void copyFrom(BaseAdLoader model) {
        this.errorCode = model.getErrorCode();
        this.adType = model.getAdType();
    }

    public int getTitle() {
        return title;
    }

    public String getEnabled() {
        return enabled;
    }

    public float getData() {
        return data;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public void setEnabled(String enabled) {
        if (null == enabled) {
            enabled = "";
        }
        this.enabled = enabled;
    }

    public void setPath(int path) {
        this.path = path;
    }

    public int getErrorCode() {
        return errorCode;
    }

    /**
     * Returns the live map, so changes made by the caller affect this object and later toMap
     * output.
     */
    public HashMap<String, String> getExtras() {
        return extras;
    }

    public int getLevel() {
        return level;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getName() {
        return name;
    }

    public void setData(float data) {
        this.data = data;
    }

    public int getPath() {
        return path;
    }

    public String getText() {
        return text;
    }

    public void setKind(int kind) {
        this.kind = kind;
    }

    public void setText(String text) {
        if (null == text) {
            text = "";
        }
        this.text = text;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getMode() {
        return mode;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public String getUnitId() {
        return unitId;
    }

}
