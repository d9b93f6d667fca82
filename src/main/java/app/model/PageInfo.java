/*
 * Plain holder for a name and a title, with public fields, setters for both, a getter only for the
 * title, and a toString that combines both values.
 */
package app.model;

public class PageInfo {

    public String name;

    public String title;

    @Override
    public String toString() {
        // Each field is placed after a string returned by the helper and followed by a single
        // quote, and the whole result ends with a closing brace.
        return u6b1au77d8u6b1au8070u8975u8975.u8975u8975u6b1au8070u7e92u8070u6b1au77d8.u8975u8975u6b1au8070u7e92u8070u6b1au77d8.u6b1au6b1au77d8u8070u8070u6b1a.u6b1au6b1au77d8u8070u8070u6b1a.u6b1au6b1au77d8u8070u8070u6b1a.欚欚矘聰聰欚(new byte[]{}, 163) + name + '\'' +
                u6b1au77d8u6b1au8070u8975u8975.u8975u8975u6b1au8070u7e92u8070u6b1au77d8.u8975u8975u6b1au8070u7e92u8070u6b1au77d8.u6b1au6b1au77d8u8070u8070u6b1a.u6b1au6b1au77d8u8070u8070u6b1a.u6b1au6b1au77d8u8070u8070u6b1a.欚欚矘聰聰欚(new byte[]{}, 88) + title + '\'' +
                '}';
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * The parameter is named packageName but is stored as name.
     */
    public void setName(String packageName) {
        this.name = packageName;
    }
}
