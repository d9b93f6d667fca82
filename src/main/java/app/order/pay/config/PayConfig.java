/*
 * Loads a pay configuration XML and exposes it as name-to-text pairs plus a list of PayItem
 * records found by code. readText tries app-private storage first and falls back to an asset of
 * the same name. loadXml keeps the raw text in source and walks it with a pull parser. A start tag
 * matching a decoded item name begins a loop that gathers child texts into one PayItem until its
 * end tag; one other name is skipped; any other element followed by text goes into attributes.
 * Errors are logged, and whatever was read so far is kept.
 */
package app.order.pay.config;

import android.content.Context;
import android.util.Log;
import android.util.Xml;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

import app.common.util.strings.codec.AltStringCodec;
import app.common.util.strings.codec.StringCodec;

public class PayConfig {
    /**
     * Element name to trimmed text; a repeated name keeps the last value.
     */
    public HashMap<String, String> attributes = new HashMap<>();
    /**
     * Filled in document order; each call to loadXml appends to it.
     */
    public List<PayItem> items = new ArrayList<>();

    /**
     * Raw XML text of the last successful read; null until loadXml finds the file.
     */
    public String source = null;

    public final String readText(Context context, String filename){
        try {
            FileInputStream iss = context.openFileInput(filename);
            // available() is taken as the whole size and one read fills the buffer; the bytes
            // become a String in the platform default charset.
            byte[] buffer = new byte[iss.available()];
            iss.read(buffer);
            iss.close();
            return new String(buffer);
        } catch (IOException e) {
            // not in app storage, fall back to the bundled asset
            try {
                InputStream ins = context.getAssets().open(filename);
                byte[] buffer = new byte[ins.available()];
                ins.read(buffer);
                ins.close();
                return new String(buffer);
            } catch (IOException e1) {
                // When both sources fail, the trace is printed and null is returned, which loadXml
                // treats as nothing to load.
                e1.printStackTrace();
            }
        }
        return null;
    }
    public PayItem findItem(int code){
        // A linear scan that skips null entries: the first item with the code wins, and null comes
        // back if there is none.
        for(PayItem item: items) {
            if(item != null) {
                if (item.getCode() == code)
                    return item;
            }
        }
        return null;
    }
    public int itemCount(){
        return items.size();
    }


    public void loadXml(Context context, String filename)
    {
        try
        {
            XmlPullParser xmlPullParser = Xml.newPullParser();
            String source = readText(context, filename);
            // A missing file returns early with attributes, items and source unchanged.
            if(source == null)
                return;
            this.source = source;
            xmlPullParser.setInput(new StringReader(source));
            int eventType = xmlPullParser.getEventType();
            // plain elements are stored in attributes, item elements become PayItem entries
            while(eventType != XmlPullParser.END_DOCUMENT)
            {
                // Only start tags are handled; text, end tags and other events are stepped over.
                if(eventType != XmlPullParser.START_TAG)
                {
                    eventType = xmlPullParser.next();
                    continue;
                }
                String name = xmlPullParser.getName();
                // The parser moves past the start tag before the name is tested, so eventType now
                // describes what follows it, normally its text or first child.
                eventType = xmlPullParser.next();
                if(AltStringCodec.decode(new byte[]{}, 12).equals(name) == true) {
                    continue;
                }
                // Item block: the inner loop consumes events up to the end tag with the same name.
                if(StringCodec.decode(new byte[]{}, 104).equals(name) == true){
                    PayItem item = null;
                    while(eventType != XmlPullParser.END_DOCUMENT)
                    {
                        if(eventType == XmlPullParser.START_TAG)
                        {
                            String childName = xmlPullParser.getName();
                            // A child is read only when text directly follows its start tag. The
                            // item is created at the first such text, so an item block with no
                            // child text adds nothing.
                            if(xmlPullParser.next() == XmlPullParser.TEXT)
                            {
                                String text = xmlPullParser.getText();
                                if(text != null) {
                                    text = text.trim();
                                    if(item == null) {
                                        item = new PayItem();
                                    }
                                    if(StringCodec.decode(new byte[]{}, 218).equals(childName) == true) {
                                        // parseInt throws on non-numeric text; the outer catch
                                        // then ends the whole parse, so later items and attributes
                                        // are not loaded.
                                        item.setCode(Integer.parseInt(text));
                                    }
                                    else if(AltStringCodec.decode(new byte[]{}, 145).equals(childName) == true) {
                                        item.setIndex(Integer.parseInt(text));
                                    }
                                    else if(StringCodec.decode(new byte[]{}, 120).equals(childName) == true) {
                                        item.setLabel(text);
                                    }
                                    else if(AltStringCodec.decode(new byte[]{}, 231).equals(childName) == true) {
                                        item.setTitle(text);
                                    }
                                    else if(StringCodec.decode(new byte[]{}, 16).equals(childName) == true) {
                                        // A child with any other name is ignored, though its text
                                        // still causes the item to be created.
                                        item.setPath(Float.parseFloat(text));
                                    }
                                }
                            }
                        }
                        else if(eventType == XmlPullParser.END_TAG)
                        {
                            // The item is added only if one was built; then the inner loop ends.
                            if(StringCodec.decode(new byte[]{}, 104).equals(xmlPullParser.getName()) == true) {
                                if(item != null)
                                    items.add(item);
                                break;
                            }
                        }

                        eventType = xmlPullParser.next();
                    }
                    // eventType is still the end tag here, and the outer loop's non-start branch
                    // steps past it.
                    continue;
                }
                // A plain element counts only when text directly follows its start tag. The text
                // is trimmed, so in <cfg>\n <a>1</a></cfg> the whitespace after cfg is stored as
                // an empty string under cfg.
                if (eventType == XmlPullParser.TEXT) {
                    String text = xmlPullParser.getText();
                    if (text != null) {
                        text = text.trim();
                        attributes.put(name, text);
                    }
                }
            }

        }catch(Exception ex)
        {
            // Any exception, including a number format error, is logged by its toString; items and
            // attributes already stored stay.
            String errormsg = ex.toString();
            Log.e(StringCodec.decode(new byte[]{}, 66), errormsg);
        }
    }
    public String getSource(){
        return source;
    }
    /**
     * One configured item; its fields keep 0 or empty strings when their child elements are
     * absent.
     */
    static public class PayItem {
        public int code;
        public int index;
        public String label = "";
        public String title = "";
        public float path = 0;

        public int getCode() {
            return code;
        }

        public void setCode(int value) {
            code = value;
        }

        public int getIndex() {
            return index;
        }

        public void setIndex(int value) {
            index = value;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String value) {
            title = value;
        }

        public void setPath(float value) {
            path = value;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String value) {
            label = value;
        }
        public String describe(){
            // Joins decoded separators with each field into one line of text.
            return StringCodec.decode(new byte[]{}, 223) + code + StringCodec.decode(new byte[]{}, 183) + index + AltStringCodec.decode(new byte[]{}, 96) + label + StringCodec.decode(new byte[]{}, 66) + title + StringCodec.decode(new byte[]{}, 14) + path + StringCodec.decode(new byte[]{}, 196);
        }
    }
}
