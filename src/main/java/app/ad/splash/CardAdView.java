/*
 * Builds a card-style ad view from three overlapping areas, an image or media container, an anchor
 * view and a text view, all held in one root FrameLayout. initViews creates and tags these
 * children and must run first, because the image and media setters and bindViews all use the
 * fields it fills. bindViews reads a JSON string from the ad and takes one image rectangle plus
 * one or two anchor rectangles. It sizes this view to the box enclosing them and places each child
 * at its offset inside that box. It then attaches the logo row to the image container and lists
 * the three areas in viewList.
 */
package app.ad.splash;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ss.hbxz.mi.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ads.sdk.util.common.log.Logger2;
import app.ad.core.view.TemplateConfig;
import app.preview.holder.ViewBinderHost;
import ads.nativeview.AdTemplateView;
import app.common.text.codec.impl.StringDecoder;
import app.common.text.codec.impl.TextDecoder;

public class CardAdView extends AdTemplateView {

    public View anchorView;
    public FrameLayout imageContainer;
    public TextView textView;
    public LinearLayout logoLayout;
    public FrameLayout rootLayout;

    public CardAdView(@NonNull Context context, TemplateConfig config) {
        super(context, config);
        // Logs the config passed in at construction, with the tag and message prefix decoded from
        // byte arrays at run time.
        Logger2.log(StringDecoder.decode(new byte[]{}, 220), StringDecoder.decode(new byte[]{}, 54) + config);
    }

    @Override
    public void setImageViewParams(Bitmap bitmap) {
        // imageContainer is created in initViews, so this needs initViews to have run first.
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setId(R.id.xw4);
        imageView.setImageBitmap(bitmap);
        // -1 is MATCH_PARENT both ways, so the image fills whatever size bindViews later gives the
        // container, and FIT_CENTER keeps the bitmap's aspect ratio.
        FrameLayout.LayoutParams params=new FrameLayout.LayoutParams(-1, -1);
        params.gravity = Gravity.CENTER;
        imageContainer.addView(imageView, params);
    }

    @Override
    public void setMediaViewParams(View view) {
        FrameLayout.LayoutParams params=new FrameLayout.LayoutParams(-1, -1);
        params.gravity = Gravity.CENTER;
        // Media views go into the same container as bitmaps, so both are sized and placed by the
        // image rectangle from bindViews.
        imageContainer.addView(view, params);
    }

    @Override
    public String title() {
        return TextDecoder.decode(new byte[]{}, 29);
    }

    @Override
    public void initViews() {
        imageContainer = new FrameLayout(getContext());
        anchorView = new View(getContext());
        textView = new TextView(getContext());
        rootLayout = new FrameLayout(getContext());
        logoLayout = new LinearLayout(getContext());
        logoLayout.setOrientation(LinearLayout.HORIZONTAL);
        // In a FrameLayout, addView order sets drawing order, so the anchor and text views are
        // drawn over the image wherever their rectangles overlap.
        rootLayout.addView(imageContainer);
        rootLayout.addView(anchorView);
        rootLayout.addView(textView);
        // -2 is WRAP_CONTENT, and bindViews can replace this view's own params with the computed
        // box.
        addView(rootLayout,new FrameLayout.LayoutParams(-2,-2));

        imageContainer.setId(R.id.h9e);
        anchorView.setId(R.id.yik);
        textView.setId(R.id.z63);
        // A colour of 0 is fully transparent, so the anchor and text areas stay invisible unless
        // bindViews finds a colour for them.
        anchorView.setBackgroundColor(0);
        textView.setBackgroundColor(0);
        // logoLayout is tagged here but not attached to anything; bindViews adds it to the image
        // container.
        logoLayout.setId(R.id.mdl);

        // The binder wraps rootLayout, records the ids of the text view, image container and logo
        // layout, and is stored in the inherited templateBinder field.
        ViewBinderHost.ViewBinder binder = new ViewBinderHost.ViewBinder(rootLayout);
        binder.addTextId(R.id.z63);
        binder.addImageId(R.id.h9e);
        binder.addLayoutId(R.id.mdl);
        templateBinder = binder;
    }

    @Override
    public boolean bindViews() {
        try {
            // The ad value under a decoded key is parsed as a JSON object. A parse failure jumps
            // to the catch below and skips all sizing, but the logo and viewList steps still run.
            String json = ad.getValue(StringDecoder.decode(new byte[]{}, 214));
            JSONObject root = new JSONObject(json);
            Logger2.log(StringDecoder.decode(new byte[]{}, 116), TextDecoder.decode(new byte[]{}, 131) + json);

            JSONObject param = root.optJSONObject(StringDecoder.decode(new byte[]{}, 35));
            JSONArray anchors = root.optJSONArray(StringDecoder.decode(new byte[]{}, 167));
            // Sizing needs both the image rectangle and at least one anchor entry; otherwise every
            // child keeps the params from initViews.
            if (anchors != null && anchors.length() > 0 && param != null) {
                JSONObject anchor = anchors.optJSONObject(0);
                JSONObject extra = null;
                // A second anchor entry, when present, sets the text view's rectangle and can set
                // its background colour.
                if (anchors.length() > 1) {
                    extra = anchors.optJSONObject(1);
                    if (extra != null) {
                        String color = extra.optString(TextDecoder.decode(new byte[]{}, 20));
                        // The colour is applied only when the string is non-empty and contains a
                        // decoded marker substring, and it is then parsed by Color.parseColor.
                        if (!TextUtils.isEmpty(color) && color.contains(TextDecoder.decode(new byte[]{}, 108))) {
                            textView.setBackgroundColor(Color.parseColor(color));
                        }
                    }
                }

                String color = anchor.optString(StringDecoder.decode(new byte[]{}, 237));
                if (!TextUtils.isEmpty(color) && color.contains(TextDecoder.decode(new byte[]{}, 186))) {
                    anchorView.setBackgroundColor(Color.parseColor(color));
                }

                // Any missing numeric key reads as 0 through optInt.
                int anchorX = anchor.optInt(StringDecoder.decode(new byte[]{}, 178));
                int anchorY = anchor.optInt(StringDecoder.decode(new byte[]{}, 91));

                int anchorWidth = anchor.optInt(TextDecoder.decode(new byte[]{}, 220));
                int anchorHeight = anchor.optInt(StringDecoder.decode(new byte[]{}, 139));
                int anchorRight = anchorX + anchorWidth;
                int anchorBottom = anchorY + anchorHeight;

                // Without a second anchor its bounds fall back to the first one
                int extraX = anchorX;
                int extraY = anchorY;
                int extraWidth = anchorWidth;
                int extraHeight = anchorHeight;
                int extraRight = anchorRight;
                int extraBottom = anchorBottom;

                if (extra!=null){
                    extraX = extra.optInt(TextDecoder.decode(new byte[]{}, 41));
                    extraY = extra.optInt(StringDecoder.decode(new byte[]{}, 133));
                    extraWidth = extra.optInt(TextDecoder.decode(new byte[]{}, 122));
                    extraHeight = extra.optInt(TextDecoder.decode(new byte[]{}, 85));
                    extraRight = extraX + extraWidth;
                    extraBottom = extraY + extraHeight;
                }

                int x = param.optInt(TextDecoder.decode(new byte[]{}, 208));
                int y = param.optInt(StringDecoder.decode(new byte[]{}, 106));
                int width = param.optInt(TextDecoder.decode(new byte[]{}, 243));
                int height = param.optInt(StringDecoder.decode(new byte[]{}, 33));

                // These bounds form the box enclosing both anchors and the image. Example: an
                // anchor at x 10, y 20, w 30, h 40 ends at right 40, bottom 60. With no second
                // anchor and an image at x 0, y 50, w 100, h 50, the box runs from (0, 20) to
                // (100, 100).
                int minX = Math.min(Math.min(anchorX, extraX), x);
                int minY = Math.min(Math.min(anchorY, extraY), y);

                int maxX = Math.max(Math.max(anchorRight, extraRight),x + width);
                int maxY = Math.max(Math.max(anchorBottom, extraBottom),y + height);

                // Continuing the example, the box is 100 wide and 80 tall.
                int divWidth = maxX - minX;
                int divHeight = maxY - minY;

                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(divWidth,divHeight);
                // Margins place this view at the box's top-left corner, which is (0, 20) in the
                // example.
                params.topMargin = minY;
                params.leftMargin = minX;
                setLayoutParams(params);
                FrameLayout.LayoutParams anchorParams = new FrameLayout.LayoutParams(anchorWidth, anchorHeight);
                // Each child is offset from the box's corner, so in the example the anchor sits at
                // left 10, top 0.
                anchorParams.topMargin = anchorY - minY;
                anchorParams.leftMargin = anchorX - minX;
                anchorView.setLayoutParams(anchorParams);

                FrameLayout.LayoutParams extraParams = new FrameLayout.LayoutParams(extraWidth, extraHeight);
                extraParams.topMargin = extraY - minY;
                extraParams.leftMargin = extraX - minX;
                // Without a second anchor, the text view gets the first anchor's rectangle and
                // covers the same area.
                textView.setLayoutParams(extraParams);

                FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(width, height);
                imageParams.topMargin = y - minY;
                // In the example the image container lands at left 0, top 30.
                imageParams.leftMargin = x - minX;
                imageContainer.setLayoutParams(imageParams);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        FrameLayout.LayoutParams logoParams=new FrameLayout.LayoutParams(-2,-2);
        // The logo row wraps its content and sits in the image container's bottom-right corner.
        logoParams.gravity=Gravity.BOTTOM|Gravity.RIGHT;
        imageContainer.addView(logoLayout,logoParams);
        setGGLogo(logoLayout);

        // The three areas go into viewList in this order, and true is returned whether or not the
        // JSON was read.
        viewList.add(anchorView);
        viewList.add(imageContainer);
        viewList.add(textView);
        return true;
    }

}
