package com.renbevia.jallalor.views.circleprogressbar;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * Draws the progress arc along the edge of the largest circle in the view, clockwise from twelve
 * o'clock: value min draws nothing and value max the whole ring.
 */
public class JallalorProgressPainterImp implements ProgressJallalorProgressPainter {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float min;
    private float max;
    private float value;

    public JallalorProgressPainterImp(int color, float min, float max) {
        this.min = min;
        this.max = max;
        this.value = min;
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(color);
    }

    @Override
    public void onSizeChanged(int w, int h) {
        float size = Math.min(w, h);
        // the ring is a twelfth of the diameter wide and lies inside the view
        float stroke = size / 12f;
        paint.setStrokeWidth(stroke);
        float left = (w - size + stroke) / 2f;
        float top = (h - size + stroke) / 2f;
        oval.set(left, top, left + size - stroke, top + size - stroke);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawArc(oval, -90f, 360f * (value - min) / (max - min), false, paint);
    }

    @Override
    public int getColor() {
        return paint.getColor();
    }

    @Override
    public void setColor(int color) {
        paint.setColor(color);
    }

    @Override
    public void setValue(float value) {
        this.value = value;
    }

    @Override
    public void setMin(float min) {
        this.min = min;
    }

    @Override
    public void setMax(float max) {
        this.max = max;
    }
}
