/*
 * Draws a text button whose background is a RippleDrawable built from two colours. Each setter
 * rebuilds the drawable, so a colour change shows at once.
 */
package com.ripple;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.RippleDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/** A button that ripples where it is touched: a text on a coloured ground. */
public class RippleButton extends FrameLayout {
    private final TextView button;
    /**
     * ARGB colours: the ground is opaque (alpha FF) and the ripple is partly transparent (alpha
     * 66).
     */
    private int buttonColor = 0xFF2E7D32;
    private int rippleColor = 0x66FFFFFF;

    public RippleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        button = new TextView(context);
        button.setGravity(Gravity.CENTER);
        button.setTextColor(0xFFFFFFFF);
        // -1 is MATCH_PARENT in both directions, so the text fills the frame and the ripple covers
        // the whole button.
        addView(button, new LayoutParams(-1, -1));
        paint();
    }

    public TextView getButtonView() {
        return button;
    }

    public void setButtonColor(int color) {
        buttonColor = color;
        paint();
    }

    public void setRipplesColor(int color) {
        rippleColor = color;
        paint();
    }

    private void paint() {
        // With a null mask, the ripple is clipped to the colour layer. A new drawable replaces the
        // old one on every call.
        button.setBackground(new RippleDrawable(ColorStateList.valueOf(rippleColor), new ColorDrawable(buttonColor), null));
    }
}
