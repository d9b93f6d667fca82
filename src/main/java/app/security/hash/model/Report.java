/*
 * Holds one report's index, title, path, numeric name and label flag. Callers fill a Builder with
 * chained setters and call build; the Report constructor then copies each field through the
 * Builder's static getters. Title and path can still be changed afterwards through the setters.
 */
package app.security.hash.model;

import app.core.core.base.base.StringDecoder;
import app.core.core.base.base.TextDecoder;

public class Report {
    public String index;
    public String title;
    public String path;
    /**
     * Defaults to -1, the same as the builder's default, so a report built without name(...) keeps
     * -1.
     */
    public int name = -1;
    public boolean label = false;

    /**
     * Copies every field from the builder, so later changes to that builder do not alter this
     * report.
     */
    public Report(Builder builder) {
        this.name = Builder.getName(builder);
        this.index = Builder.getIndex(builder);
        this.label = Builder.isLabel(builder);
        this.title = Builder.getTitle(builder);
        this.path = Builder.getPath(builder);
    }

    public static class Builder {
        public String index;
        public String title;
        /**
         * No chained method sets path, so unless the public field is assigned, a built report has
         * a null path until setPath is called.
         */
        public String path;
        public int name = -1;
        public boolean label = false;

        public Builder label(boolean label) {
            this.label = label;
            return this;
        }

        public Builder index(String index) {
            this.index = index;
            return this;
        }

        public Builder name(int name) {
            this.name = name;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public static String getTitle(Builder builder) {
            return builder.title;
        }

        public static int getName(Builder builder) {
            return builder.name;
        }

        public static boolean isLabel(Builder builder) {
            return builder.label;
        }

        public static String getIndex(Builder builder) {
            return builder.index;
        }

        public static String getPath(Builder builder) {
            return builder.path;
        }

        public Report build() {
            return new Report(this);
        }

    }

    @Override
    public String toString() {
        // Joins decoded labels with each field; each string field is followed by a single quote,
        // and the text ends with a brace.
        return StringDecoder.decode(new byte[]{}, 205) + name +
                TextDecoder.decode(new byte[]{}, 240) + index + '\'' +
                StringDecoder.decode(new byte[]{}, 22) + label +
                StringDecoder.decode(new byte[]{}, 166) + title + '\'' +
                TextDecoder.decode(new byte[]{}, 251) + path + '\'' +
                '}';
    }

    public String getIndex() {
        return index;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getName() {
        return name;
    }

    public boolean isLabel() {
        return label;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

}
