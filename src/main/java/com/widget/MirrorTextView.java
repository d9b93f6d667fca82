package com.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import com.channel.ChannelProvider;

public class MirrorTextView extends TextView {

    public TextView target;

    @Override
    public void onDraw(Canvas canvas) {
        target.draw(canvas);
        super.onDraw(canvas);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        target.layout(l, t, r, b);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        target.setLayoutParams(params);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        CharSequence text = target.getText();
        if (text == null || !text.equals(getText())) {
            target.setText(getText());
            postInvalidate();
        }
        target.measure(widthMeasureSpec, heightMeasureSpec);
    }

    protected MirrorTextView() {
        this(ChannelProvider.getContext());
    }

    public MirrorTextView(Context context) {
        this(context, null);
    }

    public MirrorTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        target = new TextView(context, attrs);
    }
}
