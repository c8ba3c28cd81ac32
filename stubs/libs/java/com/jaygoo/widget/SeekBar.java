// Stand-in for RangeSeekBar (SeekBar, one thumb of it): the library is on JitPack only, which is not served.
package com.jaygoo.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

public class SeekBar {

    private final RangeSeekBar owner;
    private int thumbDrawableId;
    private Drawable thumbDrawable;
    private String indicatorText;
    private int indicatorBackgroundColor = Color.DKGRAY;

    SeekBar(RangeSeekBar owner) {
        this.owner = owner;
    }

    public int getThumbDrawableId() {
        return thumbDrawableId;
    }

    public void setThumbDrawableId(int thumbDrawableId) {
        this.thumbDrawableId = thumbDrawableId;
        thumbDrawable = thumbDrawableId == 0 ? null : ContextCompat.getDrawable(owner.getContext(), thumbDrawableId);
        owner.requestLayout();
        owner.invalidate();
    }

    public void setIndicatorBackgroundColor(int color) {
        indicatorBackgroundColor = color;
        owner.invalidate();
    }

    void setIndicatorText(String indicatorText) {
        this.indicatorText = indicatorText;
        owner.invalidate();
    }

    String getIndicatorText() {
        return indicatorText;
    }

    int getThumbSize(float density) {
        if (thumbDrawable != null && thumbDrawable.getIntrinsicWidth() > 0) {
            return thumbDrawable.getIntrinsicWidth();
        }
        return (int) (24 * density);
    }

    void drawThumb(Canvas canvas, Paint paint, float x, float centerY, int size, int fallbackColor) {
        int half = size / 2;
        if (thumbDrawable != null) {
            thumbDrawable.setBounds((int) x - half, (int) centerY - half, (int) x + half, (int) centerY + half);
            thumbDrawable.draw(canvas);
        } else {
            paint.setColor(fallbackColor);
            canvas.drawCircle(x, centerY, half, paint);
        }
    }

    /** A rounded bubble with the text, above the thumb and kept inside the view. */
    void drawIndicator(Canvas canvas, Paint paint, float x, float bottom, float textSize, float padding, int viewWidth) {
        if (indicatorText == null || indicatorText.isEmpty()) {
            return;
        }
        paint.setTextSize(textSize);
        float width = paint.measureText(indicatorText) + 2 * padding;
        float height = textSize + 2 * padding;
        float left = Math.max(0, Math.min(viewWidth - width, x - width / 2));
        RectF bubble = new RectF(left, bottom - height, left + width, bottom);
        paint.setColor(indicatorBackgroundColor);
        canvas.drawRoundRect(bubble, padding, padding, paint);
        paint.setColor(Color.WHITE);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        float baseline = bubble.centerY() - (metrics.ascent + metrics.descent) / 2;
        canvas.drawText(indicatorText, left + padding, baseline, paint);
    }
}
