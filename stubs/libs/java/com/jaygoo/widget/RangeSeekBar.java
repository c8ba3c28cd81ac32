// Stand-in for RangeSeekBar (com.jaygoo.widget.RangeSeekBar): the library is on JitPack only, which is not served; a one- or two-thumb seek bar with steps.
package com.jaygoo.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Attributes (read by name from the app's resources): rsb_mode (1 single, 2 range), rsb_min,
 * rsb_max, rsb_steps and rsb_thumb_drawable.
 */
public class RangeSeekBar extends View {

    public static final int SEEKBAR_MODE_SINGLE = 1;
    public static final int SEEKBAR_MODE_RANGE = 2;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private final SeekBar leftSeekBar;
    private final SeekBar rightSeekBar;
    private final List<Bitmap> stepsBitmaps = new ArrayList<>();

    private int mode = SEEKBAR_MODE_SINGLE;
    private float minProgress = 0f;
    private float maxProgress = 100f;
    private int steps;
    private float leftProgress;
    private float rightProgress;

    private int progressColor = Color.parseColor("#4BD962");
    private int progressDefaultColor = Color.parseColor("#D7D7D7");
    private int stepsColor = Color.parseColor("#9A9A9A");
    private final int progressHeight;
    private final float stepsWidth;
    private final float stepsHeight;
    private final float stepsRadius;
    private final float indicatorTextSize;
    private final float indicatorPadding;

    private int progressLeft;
    private int progressTop;
    private int progressRight;
    private int progressBottom;
    private int progressWidth;

    private SeekBar touched;

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        progressHeight = (int) (4 * density);
        stepsWidth = 10 * density;
        stepsHeight = 10 * density;
        stepsRadius = 5 * density;
        indicatorTextSize = 12 * getResources().getDisplayMetrics().scaledDensity;
        indicatorPadding = 4 * density;
        leftSeekBar = new SeekBar(this);
        rightSeekBar = new SeekBar(this);
        // Until rsb_thumb_drawable names another, a framework drawable is the thumb.
        leftSeekBar.setThumbDrawableId(android.R.drawable.radiobutton_on_background);
        rightSeekBar.setThumbDrawableId(android.R.drawable.radiobutton_on_background);
        if (attrs != null) {
            readAttributes(attrs);
        }
        rightProgress = maxProgress;
        leftProgress = minProgress;
    }

    private void readAttributes(AttributeSet attrs) {
        TypedArray values = attribute(attrs, "rsb_mode");
        if (values != null) {
            mode = values.getInt(0, mode);
            values.recycle();
        }
        values = attribute(attrs, "rsb_min");
        if (values != null) {
            minProgress = values.getFloat(0, minProgress);
            values.recycle();
        }
        values = attribute(attrs, "rsb_max");
        if (values != null) {
            maxProgress = values.getFloat(0, maxProgress);
            values.recycle();
        }
        values = attribute(attrs, "rsb_steps");
        if (values != null) {
            steps = values.getInt(0, steps);
            values.recycle();
        }
        values = attribute(attrs, "rsb_thumb_drawable");
        if (values != null) {
            int thumb = values.getResourceId(0, 0);
            values.recycle();
            if (thumb != 0) {
                leftSeekBar.setThumbDrawableId(thumb);
                rightSeekBar.setThumbDrawableId(thumb);
            }
        }
    }

    /**
     * Unlike the library, which ships its own attribute declarations, this stub looks each
     * attribute up by name in the app's resources. An attribute the app does not declare is
     * skipped, and the default stays.
     */
    private TypedArray attribute(AttributeSet attrs, String name) {
        int id = getResources().getIdentifier(name, "attr", getContext().getPackageName());
        return id == 0 ? null : getContext().obtainStyledAttributes(attrs, new int[]{id});
    }

    public SeekBar getLeftSeekBar() {
        return leftSeekBar;
    }

    public void setProgress(float value) {
        setProgress(value, rightProgress);
    }

    /**
     * Unlike the library, which also reports a change to its range-changed listener, this stub
     * only clamps the two values into min..max, keeps the right one at least the left one, and
     * redraws.
     */
    public void setProgress(float leftValue, float rightValue) {
        leftProgress = clamp(leftValue);
        rightProgress = Math.max(leftProgress, clamp(rightValue));
        invalidate();
    }

    public void setIndicatorText(String text) {
        leftSeekBar.setIndicatorText(text);
    }

    public int getSteps() {
        return steps;
    }

    public int getStepsColor() {
        return stepsColor;
    }

    public void setStepsColor(int stepsColor) {
        this.stepsColor = stepsColor;
        invalidate();
    }

    public void setProgressColor(int progressColor) {
        this.progressColor = progressColor;
        invalidate();
    }

    public float getStepsWidth() {
        return stepsWidth;
    }

    public float getStepsHeight() {
        return stepsHeight;
    }

    public float getStepsRadius() {
        return stepsRadius;
    }

    public List<Bitmap> getStepsBitmaps() {
        return stepsBitmaps;
    }

    public int getProgressHeight() {
        return progressHeight;
    }

    public int getProgressLeft() {
        return progressLeft;
    }

    public int getProgressTop() {
        return progressTop;
    }

    public int getProgressBottom() {
        return progressBottom;
    }

    public int getProgressWidth() {
        return progressWidth;
    }

    private float clamp(float value) {
        return Math.max(minProgress, Math.min(maxProgress, value));
    }

    private int thumbSize() {
        return leftSeekBar.getThumbSize(density);
    }

    private float indicatorHeight() {
        return indicatorTextSize + 2 * indicatorPadding + 4 * density;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) Math.ceil(indicatorHeight() + Math.max(thumbSize(), stepsHeight))
                + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int half = Math.max(thumbSize(), (int) stepsWidth) / 2;
        progressLeft = getPaddingLeft() + half;
        progressRight = w - getPaddingRight() - half;
        progressWidth = Math.max(0, progressRight - progressLeft);
        float centerY = getPaddingTop() + indicatorHeight() + Math.max(thumbSize(), stepsHeight) / 2f;
        progressTop = (int) (centerY - progressHeight / 2f);
        progressBottom = progressTop + progressHeight;
    }

    private float xOf(float value) {
        float span = maxProgress - minProgress;
        return progressLeft + (span == 0 ? 0 : (value - minProgress) / span * progressWidth);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = progressHeight / 2f;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(progressDefaultColor);
        canvas.drawRoundRect(new RectF(progressLeft, progressTop, progressRight, progressBottom), radius, radius, paint);

        float leftX = xOf(leftProgress);
        float rightX = xOf(rightProgress);
        paint.setColor(progressColor);
        if (mode == SEEKBAR_MODE_RANGE) {
            canvas.drawRoundRect(new RectF(leftX, progressTop, rightX, progressBottom), radius, radius, paint);
        } else {
            canvas.drawRoundRect(new RectF(progressLeft, progressTop, leftX, progressBottom), radius, radius, paint);
        }

        if (steps > 0) {
            onDrawSteps(canvas, paint);
        }

        float centerY = (progressTop + progressBottom) / 2f;
        int size = thumbSize();
        leftSeekBar.drawThumb(canvas, paint, leftX, centerY, size, progressColor);
        leftSeekBar.drawIndicator(canvas, paint, leftX, centerY - size / 2f - 4 * density,
                indicatorTextSize, indicatorPadding, getWidth());
        if (mode == SEEKBAR_MODE_RANGE) {
            rightSeekBar.drawThumb(canvas, paint, rightX, centerY, size, progressColor);
            rightSeekBar.drawIndicator(canvas, paint, rightX, centerY - size / 2f - 4 * density,
                    indicatorTextSize, indicatorPadding, getWidth());
        }
    }

    /** Draws a marker at each of the steps + 1 step positions. */
    protected void onDrawSteps(Canvas canvas, Paint paint) {
        float span = (float) progressWidth / steps;
        float top = (progressTop + progressBottom) / 2f - stepsHeight / 2f;
        for (int i = 0; i <= steps; i++) {
            float left = progressLeft + span * i - stepsWidth / 2f;
            RectF rect = new RectF(left, top, left + stepsWidth, top + stepsHeight);
            if (stepsBitmaps.size() > i) {
                canvas.drawBitmap(stepsBitmaps.get(i), null, rect, paint);
            } else {
                paint.setColor(stepsColor);
                canvas.drawRoundRect(rect, stepsRadius, stepsRadius, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || progressWidth == 0) {
            return false;
        }
        float value = minProgress + (event.getX() - progressLeft) / progressWidth * (maxProgress - minProgress);
        // Unlike the library, which reports the start, each change and the end of a drag to its
        // range-changed listener, this stub tells no one. A drag only moves the nearer thumb and
        // redraws.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touched = mode == SEEKBAR_MODE_RANGE
                        && Math.abs(value - rightProgress) < Math.abs(value - leftProgress)
                        ? rightSeekBar : leftSeekBar;
                getParent().requestDisallowInterceptTouchEvent(true);
                // fall through
            case MotionEvent.ACTION_MOVE:
                if (touched == rightSeekBar) {
                    setProgress(leftProgress, Math.max(leftProgress, value));
                } else {
                    setProgress(Math.min(value, rightProgress), rightProgress);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touched = null;
                getParent().requestDisallowInterceptTouchEvent(false);
                return true;
            default:
                return true;
        }
    }
}
