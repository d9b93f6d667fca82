/*
 * Draws a circular countdown: a filled disc, a progress arc that sweeps clockwise from the top,
 * and centred text showing the remaining whole seconds. The constructor reads colours, stroke
 * width, text and text size from styled attributes, then builds the paints and a text layout that
 * onMeasure uses. startCountDown runs an Android CountDownTimer that updates the sweep angle and
 * text fields every 50 ms and calls invalidate, so onDraw only renders the current state.
 * mDuration (default 5000 ms) is the full length against which every sweep angle is computed, so
 * setTimeLength changes how far the arc reaches for a given remaining time.
 */
package com.quavotor;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.CountDownTimer;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.ss.hbxz.mi.R;

import sdk.core.base.common.util.AppLog;
import base.common.common.util.util.StringDecoder;
import base.common.common.util.util.StubHolder;

/**
 * 倒计时
 */

public class CountdownCircleView extends View {

    private static final String TAG = CountdownCircleView.class.getSimpleName();

    private int mCircleColor;
    private int mProgressColor;
    private int mTextColor;
    private float mStrokeWidth;
    private float mTextSize;

    private static final float DEFAULT_STROKE_WIDTH = 5.0f;
    private static final int DEFAULT_PROGRESS_COLOR = 0xFF6ADBFE;
    private static final int DEFAULT_CIRCLE_COLOR = 0x50555555;
    private static final int DEFAULT_TEXT_COLOR = Color.WHITE;
    private static final float DEFAULT_TEXT_SIZE = 50.0f;

    private String mText;
    private String mDefaultText = "";

    private Paint mBackgroundPaint;
    private TextPaint mTextPaint;
    private Paint mProgressPaint;
    private StaticLayout mTextLayout;

    /**
     * Arc extent in degrees, 0 to 360 in a normal run; 0 draws no arc and 360 a full ring.
     */
    private float mSweepAngle = 0;
    /**
     * Full countdown length in milliseconds and the divisor of every sweep calculation; if it is
     * zero, the float division yields NaN or infinity instead of throwing.
     */
    private long mDuration = 5000;

    /**
     * 构造
     * @param context
     */
    public CountdownCircleView(Context context) {
        this(context, null);
    }

    /**
     * 构造
     * @param context
     * @param attrs
     */
    public CountdownCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes are read by position in this array, so reordering it changes which value each
        // index below receives; the array is recycled once every value is copied.
        TypedArray attributeArray = context.obtainStyledAttributes(attrs, new int[]{
                R.attr.b58,
                R.attr.nm7,
                R.attr.cui,
                R.attr.nvj,
                R.attr.ud6,
                R.attr.ydq
        });

        // Indices follow the order of the attribute array above
        mCircleColor = attributeArray.getColor(0,
                DEFAULT_CIRCLE_COLOR);
        mStrokeWidth = attributeArray.getDimension(2,
                DEFAULT_STROKE_WIDTH);
        mProgressColor = attributeArray.getColor(1,
                DEFAULT_PROGRESS_COLOR
        );
        mText = attributeArray.getString(3);
        // A missing text attribute yields null, which is replaced by mDefaultText so measuring and
        // drawing never receive null.
        if (mText == null) {
            mText = mDefaultText;
        }
        mTextSize = attributeArray.getDimension(5,
                DEFAULT_TEXT_SIZE);
        mTextColor = attributeArray.getColor(4,
                DEFAULT_TEXT_COLOR);

        attributeArray.recycle();

        initPaints();
    }

    /**
     * 初始化
     */
    private void initPaints() {

        mBackgroundPaint = new Paint();
        mBackgroundPaint.setAntiAlias(true);
        mBackgroundPaint.setDither(true);
        mBackgroundPaint.setColor(mCircleColor);
        mBackgroundPaint.setStyle(Paint.Style.FILL);

        mTextPaint = new TextPaint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setDither(true);
        mTextPaint.setColor(mTextColor);
        mTextPaint.setTextSize(mTextSize);
        mTextPaint.setTextAlign(Paint.Align.CENTER);

        mProgressPaint = new Paint();
        mProgressPaint.setAntiAlias(true);
        mProgressPaint.setDither(true);
        mProgressPaint.setColor(mProgressColor);
        mProgressPaint.setStrokeWidth(mStrokeWidth);
        mProgressPaint.setStyle(Paint.Style.STROKE);

        // The layout is as wide as the initial text measures and is built only here, so later text
        // changes do not resize it; onMeasure reads its width and height.
        int textLength = (int) mTextPaint.measureText(mText);
        mTextLayout = new StaticLayout(mText, mTextPaint, textLength, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
    }

    @Override
    public void onDraw(Canvas canvas) {

        int width = this.getMeasuredWidth();
        int height = this.getMeasuredHeight();
        // The shorter side sets the disc size so it fits the view; integer halves round down, e.g.
        // a width of 301 gives a centre x of 150.
        int length = Math.min(width, height);

        canvas.drawCircle(width / 2, height / 2, length / 2, mBackgroundPaint);

        RectF arcBounds;
        // The arc bounds are a square of side length, centred on the longer axis and inset by half
        // the stroke so the stroke stays inside the view; for 300x200 with stroke 5 this gives
        // left 52.5, top 2.5, right 247.5 and bottom 197.5.
        if (width > height) {
            arcBounds = new RectF(width / 2 - length / 2 + mStrokeWidth / 2,
                    0 + mStrokeWidth / 2,
                    width / 2 + length / 2 - mStrokeWidth / 2,
                    height - mStrokeWidth / 2
            );
        } else {
            arcBounds = new RectF(0 + mStrokeWidth / 2,
                    height / 2 - length / 2 + mStrokeWidth / 2,
                    width - mStrokeWidth / 2,
                    height / 2 - mStrokeWidth / 2 + length / 2
            );
        }

        // A start angle of -90 puts the arc's start at the top, and a positive sweep runs
        // clockwise.
        canvas.drawArc(arcBounds, -90, mSweepAngle, false, mProgressPaint);
        // Centre alignment places the glyphs horizontally; moving the baseline down by half the
        // text size minus the descent roughly centres them vertically.
        canvas.drawText(mText, width / 2, height / 2 - mTextPaint.descent() + mTextPaint.getTextSize() / 2, mTextPaint);
        // Moves the origin so the layout's left edge sits at the horizontal centre and its top
        // sits half its height above the vertical centre.
        canvas.translate(width / 2, height / 2 - mTextLayout.getHeight() / 2);
        mTextLayout.draw(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        int width = widthSize;
        int height = heightSize;

        // Any mode other than EXACTLY, AT_MOST included, takes the text layout's size and ignores
        // the size it was given.
        if (widthMode != MeasureSpec.EXACTLY) {
            width = mTextLayout.getWidth();
        }
        if (heightMode != MeasureSpec.EXACTLY) {
            height = mTextLayout.getHeight();
        }
        setMeasuredDimension(width, height);
    }

    /**
     * 倒计时监听
     */
    public interface CountdownListener {
        void onStart();
        void onFinish();
    }

    /**
     * Holds the running timer so a later start or cancel can stop it; it stays set after a cancel
     * or a finish.
     */
    public CountDownTimer countDownTimer = null;
    private CountdownListener listener;

    /**
     * 监听设置
     * @param listener
     */
    public void setCountDownTimerListener(CountdownListener listener) {
        this.listener = listener;
    }

    /**
     * 倒计时结束文字
     * @param text
     */
    public void setEndText(String text) {
        mText = text;

        // The text size of 35 is applied only when the text matches the decoded string, and it
        // remains for any text shown afterwards.
        if (mTextPaint != null && !TextUtils.isEmpty(text) && text.equals(StringDecoder.decode(new byte[]{}, 94))) {
            mTextPaint.setTextSize(35);
        }

        invalidate();
    }

    /**
     * 倒计时时长
     * @param duration
     */
    public void setTimeLength(long duration) {
        this.mDuration = duration;

        // Shows truncated whole seconds: 5000 gives 5 and 4999 gives 4.
        mText = String.valueOf(duration / 1000);

        invalidate();
    }

    /**
     * 开始倒计时
     * @param duration
     */
    public void startCountDown(long duration) {
        // onStart fires on every call, before any earlier timer is cancelled.
        if (listener != null) {
            listener.onStart();
        }

        if (countDownTimer != null) {
            countDownTimer.cancel(); // 重置倒计时
        }

        // 倒计时，已用时间elapsed
        if (duration > 0) {
            // A positive argument is the time still left, so the arc starts part-filled: with
            // mDuration 5000 and duration 2000, an elapsed time of 3000 gives 216 degrees; a
            // duration above mDuration gives a negative angle.
            long elapsed = mDuration - duration; // 已用时间
            mSweepAngle = (float) elapsed / mDuration * 360.0f;
            mText = String.valueOf(duration / 1000);

            // The text is swapped for the second decoded string only when it matches the first and
            // at least 50 ms remain.
            if (mText.equals(StubHolder.decode(new byte[]{}, 231)) && duration / 50 > 0) {
                mText = StringDecoder.decode(new byte[]{}, 236);
            }

            invalidate();
        } else { // 倒计时从0
            // A zero or negative argument restarts from an empty arc and runs the full mDuration.
            mSweepAngle = 0;
            duration = mDuration;
        }
        AppLog.log(TAG, StringDecoder.decode(new byte[]{}, 109) + mDuration + StubHolder.decode(new byte[]{}, 100) + duration);

        // Ticks every 50 ms, and each tick recomputes from mDuration, e.g. 1250 ms left of 5000
        // gives 270 degrees and the text 1.
        countDownTimer = new CountDownTimer(duration, 50) {
            @Override
            public void onTick(long millisUntilFinished) {
                mSweepAngle = (float) (mDuration - millisUntilFinished) / mDuration * 360.0f;
                mText = String.valueOf(millisUntilFinished / 1000);
                if (mText.equals(StubHolder.decode(new byte[]{}, 51)) && millisUntilFinished / 50 > 0) {
                    mText = StringDecoder.decode(new byte[]{}, 43);
                }

                invalidate();
            }

            @Override
            public void onFinish() {
                // Fills the ring while the text keeps its last tick value; the listener runs after
                // the redraw is requested.
                mSweepAngle = 360;

                invalidate();

                if (listener != null) {
                    listener.onFinish();
                }
            }
        }.start();
    }

    /**
     * 取消倒计时
     */
    public void cancelCountDown() {
        // Cancelling calls neither listener callback and leaves the angle and text as they were.
        if (countDownTimer != null) {
            countDownTimer.cancel(); // 重置倒计时
        }
    }
}
