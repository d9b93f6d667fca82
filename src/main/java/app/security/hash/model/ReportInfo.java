/*
 * Holds one report entry as public mutable strings, with accessors for most fields and a toString
 * that renders seven of them as encoded labels followed by quoted values.
 */
package app.security.hash.model;

import app.guard.text.codec.runtime.StringDecoder;
import app.guard.text.codec.runtime.StringResolver;

public class ReportInfo {
    /**
     * Fields are public, so callers may bypass the setters, and every field starts as null.
     */
    public String path;
    public String source;
    public String name;
    public String label;
    public String title;
    public String mode;
    public String index;
    public String type;
    public String id;

    public ReportInfo() {
    }

    /**
     * Only name is set; all other fields stay null.
     */
    public ReportInfo(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        // Each value follows an encoded label and is closed by a single quote; null fields print
        // as the text null, and type and id are left out.
        return StringDecoder.decode(new byte[]{}, 57) +
                name + "'" +
                StringDecoder.decode(new byte[]{}, 24) + index + "'" +
                StringResolver.decode(new byte[]{}, 158) +
                label + "'" +
                StringResolver.decode(new byte[]{}, 55) + title + "'" +
                StringDecoder.decode(new byte[]{}, 4) + path + "'" +
                StringDecoder.decode(new byte[]{}, 46) + source + "'" +
                StringResolver.decode(new byte[]{}, 56) + mode + "'}";
    }

    public String getName() {
        return name;
    }

    public String getLabel() {
        return label;
    }

    public String getMode() {
        return mode;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    /**
     * Writes the index field that getIndex returns.
     */
    public void setIndexValue(String index) {
        this.index = index;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIndex() {
        return index;
    }

    /**
     * type and id have no setters, so they change only through the public fields.
     */
    public String getType() {
        return type;
    }

    public String getId() {
        return id;
    }
}
