/*
 * A FrameLayout that, before normal measurement, replaces one measure spec with an EXACTLY spec
 * computed from the other dimension's size and a stored ratio. Ratio and mode come from two styled
 * attributes when inflated from XML, or from the setters, which take effect on the next measure
 * pass.
 */
package com.beldania;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.ss.hbxz.mi.R;

/**
 * 按给定比例调整尺寸的FrameLayout容器
 */
public class AspectRatioFrameLayout extends FrameLayout {

    private float ratio = 0.f;
    /**
     * 0：宽度按高度和比例计算
     * 1：高度按宽度和比例计算
     * 其他值：不调整
     */
    private int resizeMode = -1;

    public float getRatio() {
        return ratio;
    }

    public AspectRatioFrameLayout(Context context) {
        super(context);
    }

    public AspectRatioFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        // Values are read by position in this attribute array, so ratio comes from R.attr.uin and
        // resizeMode from R.attr.k5y; an absent mode attribute gives 0, not the field's -1.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, new int[]{
                R.attr.uin,
                R.attr.k5y});
        ratio = typedArray.getFloat(0, 0f);
        resizeMode = typedArray.getInt(1, 0);
        typedArray.recycle();
    }

    public AspectRatioFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Adjust given size specs based on aspect ratio
        // 0: width follows height
        if (resizeMode == 0) {

            int height = MeasureSpec.getSize(heightMeasureSpec);

            if (ratio != 0f) {
                widthMeasureSpec = MeasureSpec.makeMeasureSpec((int) (height * ratio),
                        MeasureSpec
                                .EXACTLY);
            }
        }
        // 1: height follows width
        else if (resizeMode == 1) {

            int width = MeasureSpec.getSize(widthMeasureSpec);

            if (ratio != 0f) {
                // Example: width 300 with ratio 1.5 gives an exact height of 200; the nonzero
                // check avoids dividing by zero.
                heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (width / ratio),
                        MeasureSpec
                                .EXACTLY);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    public void setResizeMode(int resizeMode) {
        this.resizeMode = resizeMode;
    }
}
