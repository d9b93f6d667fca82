package app.security.hash.model;

import app.core.core.base.base.StringDecoder;
import app.core.core.base.base.TextDecoder;

public class StubHolder {
    public String index;
    public String title;
    public String path;
    public int name = -1;
    public boolean label = false;

    public StubHolder(BatchHandler batchHandler) {
        this.name = BatchHandler.getName(batchHandler);
        this.index = BatchHandler.getIndex(batchHandler);
        this.label = BatchHandler.isLabel(batchHandler);
        this.title = BatchHandler.getTitle(batchHandler);
        this.path = BatchHandler.getPath(batchHandler);
    }

    public static class BatchHandler {
        public String index;
        public String title;
        public String path;
        public int name = -1;
        public boolean label = false;

        public BatchHandler label(boolean label) {
            this.label = label;
            return this;
        }

        public BatchHandler index(String index) {
            this.index = index;
            return this;
        }

        public BatchHandler name(int name) {
            this.name = name;
            return this;
        }

        public BatchHandler title(String title) {
            this.title = title;
            return this;
        }

        public static String getTitle(BatchHandler batchHandler) {
            return batchHandler.title;
        }

        public static int getName(BatchHandler batchHandler) {
            return batchHandler.name;
        }

        public static boolean isLabel(BatchHandler batchHandler) {
            return batchHandler.label;
        }

        public static String getIndex(BatchHandler batchHandler) {
            return batchHandler.index;
        }

        public static String getPath(BatchHandler batchHandler) {
            return batchHandler.path;
        }

        public StubHolder build() {
            return new StubHolder(this);
        }

    }

    @Override
    public String toString() {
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
